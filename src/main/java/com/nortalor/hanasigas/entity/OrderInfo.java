/*
 * Bean for one order: batch number, business code, meter id, amount, status, creation time, code
 * and failure reason. All eight fields are strings with plain getters and setters, so amount and
 * createTime stay unparsed text.
 */
package com.nortalor.hanasigas.entity;

/**
 * 订单: status 为 PAID/WRITTEN/FAILED, code 为购气码(码表), reason 为失败原因
 */
public class OrderInfo {
    private String transactionBatchNum;
    private String busiCode;
    private String appMeterId;
    private String amount;
    /**
     * No enum backs this field, so any string, including one outside the documented values, is
     * stored as given.
     */
    private String status;
    private String createTime;
    private String code;
    private String reason;

    public String getTransactionBatchNum() {
        return transactionBatchNum;
    }

    public void setTransactionBatchNum(String transactionBatchNum) {
        this.transactionBatchNum = transactionBatchNum;
    }

    public String getBusiCode() {
        return busiCode;
    }

    public void setBusiCode(String busiCode) {
        this.busiCode = busiCode;
    }

    public String getAppMeterId() {
        return appMeterId;
    }

    public void setAppMeterId(String appMeterId) {
        this.appMeterId = appMeterId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
