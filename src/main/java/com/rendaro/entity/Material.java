package com.rendaro.entity;

import java.io.Serializable;

/**
 * A material-use record, passed through Serializable.
 */
public class Material implements Serializable {

    private int id;//唯一id
    private String usedTypeName;//领料类别名称
    private String usedModeName;//领料型号名称
    private String usedTime;//领料时间
    private int count;//数量
    private String unit;//单位

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsedTypeName() {
        return usedTypeName;
    }

    public void setUsedTypeName(String usedTypeName) {
        this.usedTypeName = usedTypeName;
    }

    public String getUsedModeName() {
        return usedModeName;
    }

    public void setUsedModeName(String usedModeName) {
        this.usedModeName = usedModeName;
    }

    public String getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(String usedTime) {
        this.usedTime = usedTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
