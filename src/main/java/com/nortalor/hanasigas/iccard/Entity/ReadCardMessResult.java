/*
 * Carries what a card read yields, all as strings: card info, card and user numbers, organization
 * number, cumulative recharge amount, purchase count and volume with its upper limit, card type in
 * two forms, a backend read id, user type and balance. Because amounts and counts are strings, any
 * arithmetic needs parsing by the caller, and null means the value was never set. It implements
 * Serializable, so instances can pass through standard Java serialization.
 */
package com.nortalor.hanasigas.iccard.Entity;

import java.io.Serializable;

public class ReadCardMessResult implements Serializable {
    /**
     * Fixed at 3 so serialized instances stay readable across builds. Changing it makes earlier
     * serialized data fail with InvalidClassException. Adding a field keeps compatibility, and the
     * new field reads as null from older data.
     */
    private static final long serialVersionUID =3L;
    private String cardInfo;
    private String cardNo;  //卡号数据
    private String userNo;  //用户号
    private String organizationNo;  //机构号
    /**
     * Cumulative values are strings, so a value such as "12.50" has to be parsed before any sum or
     * comparison.
     */
    private String orderAmount; //累计充值金额
    private String orderCnt;    //累计购气次数
    private String orderTotal;  //累计购气量
    private String maxPurchaseGas;  //累计购气量上限
    private String cardLx;  //卡类型
    private String cardLxStr;    //卡类型
    private String readCardId; //后台预先生成的id,每一张IC卡都是唯一的
    private String userTypeStr; //用户类型
    private String accountBalance;  //读取IC卡的余额

    public String getOrganizationNo() {
        return organizationNo;
    }

    public void setOrganizationNo(String organizationNo) {
        this.organizationNo = organizationNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getOrderCnt() {
        return orderCnt;
    }

    public void setOrderCnt(String orderCnt) {
        this.orderCnt = orderCnt;
    }

    public String getOrderTotal() {
        return orderTotal;
    }

    public void setOrderTotal(String orderTotal) {
        this.orderTotal = orderTotal;
    }

    public String getMaxPurchaseGas() {
        return maxPurchaseGas;
    }

    public void setMaxPurchaseGas(String maxPurchaseGas) {
        this.maxPurchaseGas = maxPurchaseGas;
    }

    public String getCardLx() {
        return cardLx;
    }

    public void setCardLx(String cardLx) {
        this.cardLx = cardLx;
    }

    public String getReadCardId() {
        return readCardId;
    }

    public void setReadCardId(String readCardId) {
        this.readCardId = readCardId;
    }

    public String getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(String cardInfo) {
        this.cardInfo = cardInfo;
    }

    public String getCardLxStr() {
        return cardLxStr;
    }

    public void setCardLxStr(String cardLxStr) {
        this.cardLxStr = cardLxStr;
    }

    public String getUserTypeStr() {
        return userTypeStr;
    }

    public void setUserTypeStr(String userTypeStr) {
        this.userTypeStr = userTypeStr;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }
}
