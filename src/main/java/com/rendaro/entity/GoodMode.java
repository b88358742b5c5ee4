package com.rendaro.entity;

import java.io.Serializable;

/**
 * A model of a goods or material type, offered by ChooseTextActivity.
 */
public class GoodMode implements Serializable {

    private int id;//唯一id
    private String modeName;//型号名称

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getModeName() {
        return modeName;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }
}
