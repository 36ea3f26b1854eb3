/*
 * Collects the parameters for a card write, all strings: transaction batch number, app meter id,
 * company code, card number, order count and order amount. The three-argument constructor fills
 * only the first three. The card number and order fields stay null until their setters run.
 */
package com.nortalor.hanasigas.iccard.Entity;

public class WriteCardParam {
    private String transactionBatchNum;
    private String appMeterId;
    private String companyCode;
    private String cardNo;
    private String orderCnt;
    private String orderAmount;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getOrderCnt() {
        return orderCnt;
    }

    public void setOrderCnt(String orderCnt) {
        this.orderCnt = orderCnt;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public WriteCardParam() {
    }

    /**
     * cardNo, orderCnt and orderAmount remain null after this constructor.
     */
    public WriteCardParam(String transactionBatchNum, String appMeterId, String companyCode) {
        this.transactionBatchNum = transactionBatchNum;
        this.appMeterId = appMeterId;
        this.companyCode = companyCode;
    }

    public String getTransactionBatchNum() {
        return transactionBatchNum;
    }

    public void setTransactionBatchNum(String transactionBatchNum) {
        this.transactionBatchNum = transactionBatchNum;
    }

    public String getAppMeterId() {
        return appMeterId;
    }

    public void setAppMeterId(String appMeterId) {
        this.appMeterId = appMeterId;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }
}
