/*
 * Serializable holder for one warehouse stock line: warehouse category, material category and
 * model names, unit price, quantity, unit, total and supplier name. Every field has a plain getter
 * and setter with no validation or derived values, so callers fill and read them directly.
 */
package com.rendaro.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the fields changes the derived one and breaks
 * reading older serialized copies.
 */
public class Warehouse implements Serializable {


    private String warehouseTypeName;//库房类别名称
    private String materialTypeName;//物料类别名称
    private String materialModeName;//物料型号名称
    private double price;//物料单价
    /**
     * A plain int with no bounds check, so zero or negative counts are stored as given.
     */
    private int count;//物料数量
    private String unit;//物料单位
    /**
     * Not computed from price and count here; whoever sets price or count must update this too.
     */
    private double amoutTo;//物料合计
    private String orgName;//供应商名称

    public String getWarehouseTypeName() {
        return warehouseTypeName;
    }

    public void setWarehouseTypeName(String warehouseTypeName) {
        this.warehouseTypeName = warehouseTypeName;
    }

    public String getMaterialTypeName() {
        return materialTypeName;
    }

    public void setMaterialTypeName(String materialTypeName) {
        this.materialTypeName = materialTypeName;
    }

    public String getMaterialModeName() {
        return materialModeName;
    }

    public void setMaterialModeName(String materialModeName) {
        this.materialModeName = materialModeName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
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

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }
}
