package com.rendaro.entity;

import java.io.Serializable;

/**
 * A customer, supplier or organisation, with its statistics where a list carries them.
 */
public class Store implements Serializable {

    private String orgId;//组织id
    private String orgName;//组织名称
    private int partnerId;//客户id
    private String partnerName;//客户名称
    private int number;//订单数
    private String principal;//负责人
    private String phone;//电话
    private String address;//地址
    private double amoutTo;//总金额
    private double poorMoney;//欠款
    private double rate;//回款率

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(int partnerId) {
        this.partnerId = partnerId;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getAmoutTo() {
        return amoutTo;
    }

    public void setAmoutTo(double amoutTo) {
        this.amoutTo = amoutTo;
    }

    public double getPoorMoney() {
        return poorMoney;
    }

    public void setPoorMoney(double poorMoney) {
        this.poorMoney = poorMoney;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }
}
