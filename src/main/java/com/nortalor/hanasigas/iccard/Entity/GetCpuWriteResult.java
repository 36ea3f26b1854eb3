/*
 * Receives the data object of APIHelper.cpuWriteCardMess. fastjson fills it through the setters,
 * so a key missing from the reply leaves the strings null and both flags false.
 */
package com.nortalor.hanasigas.iccard.Entity;

/**
 * CPU卡(思凯/先锋)写卡数据
 */
public class GetCpuWriteResult {
    private String cardNo;
    private String orderAmount;
    private String orderCnt;
    /**
     * Separate from Result's code: a reply with code "000000" can still carry success false, along
     * with its own message here.
     */
    private boolean success;
    private String message;
    private boolean writed;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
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

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isWrited() {
        return writed;
    }

    public void setWrited(boolean writed) {
        this.writed = writed;
    }
}
