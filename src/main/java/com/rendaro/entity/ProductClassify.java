package com.rendaro.entity;

import java.io.Serializable;

/**
 * Stock-in totals of one material and model, passed through Serializable.
 */
public class ProductClassify implements Serializable {

    private String orgName;//组织名称
    private String materialName;//物料名称
    private String modeName;//型号名称
    private int count;//数量
    private String unit;//单位
    private double amoutTo;//合计

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getModeName() {
        return modeName;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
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

    public double getAmoutTo() {
        return amoutTo;
    }

    public void setAmoutTo(double amoutTo) {
        this.amoutTo = amoutTo;
    }
}
