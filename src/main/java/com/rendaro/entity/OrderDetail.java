/*
 * Serializable holder for one line of an order: item category and model, each by name and id, plus
 * unit price, quantity, unit and total. Every field is private, with a getter and setter that
 * store or return the value unchanged and do no checks.
 */
package com.rendaro.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or renaming
 * fields changes it.
 */
public class OrderDetail implements Serializable {

    private String goodTypeName;//物品类别名称
    private String goodModeName;//物品型号名称
    private double price;//物品单价
    private int count;//物品数量
    private String unit;//物品单位
    /**
     * Stored exactly as set; nothing here computes it from price and count, so callers must keep
     * the three consistent.
     */
    private double amoutTo;//物品合计
    /**
     * The ids and the names are set separately, and nothing here keeps each id matched to its
     * name.
     */
    private int goodTypeId;//物品类别id
    private int goodModeId;//物品型号id

    public String getGoodTypeName() {
        return goodTypeName;
    }

    public void setGoodTypeName(String goodTypeName) {
        this.goodTypeName = goodTypeName;
    }

    public String getGoodModeName() {
        return goodModeName;
    }

    public void setGoodModeName(String goodModeName) {
        this.goodModeName = goodModeName;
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

    public int getGoodTypeId() {
        return goodTypeId;
    }

    public void setGoodTypeId(int goodTypeId) {
        this.goodTypeId = goodTypeId;
    }

    public int getGoodModeId() {
        return goodModeId;
    }

    public void setGoodModeId(int goodModeId) {
        this.goodModeId = goodModeId;
    }


}
