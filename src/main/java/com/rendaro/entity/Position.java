package com.rendaro.entity;

import java.io.Serializable;

/**
 * One line of the position statistics.
 */
public class Position implements Serializable {

    private String orgName;//组织名称
    private String positionName;//岗位名称
    private double fine;//单价
    private int count;//数量
    private String unit;//单位
    private double amoutTo;//合计

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public double getFine() {
        return fine;
    }

    public void setFine(double fine) {
        this.fine = fine;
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
