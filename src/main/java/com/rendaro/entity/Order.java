package com.rendaro.entity;

import java.io.Serializable;

/**
 * An order record, passed through Serializable; status is the money status.
 */
public class Order implements Serializable {

    private int id;//唯一id
    private String orgName;//组织名称
    private String goodName;//订单名称
    private String goodPrincipal;//下单人
    private String goodTime;//送货时间
    private String accepPrincipal;//收货人
    private String accepAdder;//收货地址
    private double money;//金额
    private double poorMoney;//欠款
    private int status;//状态
    private String partnerName;//客户名称

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public String getGoodPrincipal() {
        return goodPrincipal;
    }

    public void setGoodPrincipal(String goodPrincipal) {
        this.goodPrincipal = goodPrincipal;
    }

    public String getGoodTime() {
        return goodTime;
    }

    public void setGoodTime(String goodTime) {
        this.goodTime = goodTime;
    }

    public String getAccepPrincipal() {
        return accepPrincipal;
    }

    public void setAccepPrincipal(String accepPrincipal) {
        this.accepPrincipal = accepPrincipal;
    }

    public String getAccepAdder() {
        return accepAdder;
    }

    public void setAccepAdder(String accepAdder) {
        this.accepAdder = accepAdder;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }
}
