/*
 * Serializable record of one purchase: an id, its name, the factory, the purchase time, money and
 * poorMoney. Each field has a getter and a setter that store values unchanged.
 */
package com.rendaro.entity;

import java.io.Serializable;

public class Pruchase implements Serializable {

    /**
     * Assigned by callers; nothing here generates the id or checks that it is unique.
     */
    private int id;//唯一id
    private String pruchaseName;//进货单名称
    private String factoryName;//厂家名称
    /**
     * Kept as a String, so no date format is enforced here.
     */
    private String pruchaseTime;//进货时间
    private double money;//金额
    /**
     * Separate from money; nothing here derives either value from the other.
     */
    private double poorMoney;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPruchaseName() {
        return pruchaseName;
    }

    public void setPruchaseName(String pruchaseName) {
        this.pruchaseName = pruchaseName;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public String getPruchaseTime() {
        return pruchaseTime;
    }

    public void setPruchaseTime(String pruchaseTime) {
        this.pruchaseTime = pruchaseTime;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getPoorMoney() {
        return poorMoney;
    }

    public void setPoorMoney(double poorMoney) {
        this.poorMoney = poorMoney;
    }
}
