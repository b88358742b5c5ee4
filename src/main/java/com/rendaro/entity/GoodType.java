package com.rendaro.entity;

import java.io.Serializable;

/**
 * A goods or material type offered in the type pickers.
 */
public class GoodType implements Serializable {

    private int id;//唯一id
    private String materialName;//物料名称

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }
}
