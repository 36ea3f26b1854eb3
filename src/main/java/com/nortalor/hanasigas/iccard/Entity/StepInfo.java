/*
 * Carries the outcome of one card step, such as the StepInfo each CardReaderImpl command returns.
 * Booleans default to false, so a step counts as failed and not final until they are set.
 */
package com.nortalor.hanasigas.iccard.Entity;

/**
 * 读写卡每一步的执行结果
 */
public class StepInfo {
    /**
     * Check this before reading info or cardData, which a failed step may leave null.
     */
    private boolean success;
    /**
     * 是否为流程的最后一步
     */
    private boolean endStep;
    private String step;
    private String message;
    /**
     * 步骤附带的结果对象，如 ReadCardMessResult、WriteCardInfo
     */
    private Object info;
    /**
     * 卡片返回的数据（hex）
     */
    private String cardData;
    /**
     * Holds a password string that a step may return; it stays null unless a step sets it.
     */
    private String password;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isEndStep() {
        return endStep;
    }

    public void setEndStep(boolean endStep) {
        this.endStep = endStep;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getInfo() {
        return info;
    }

    public void setInfo(Object info) {
        this.info = info;
    }

    public String getCardData() {
        return cardData;
    }

    public void setCardData(String cardData) {
        this.cardData = cardData;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
