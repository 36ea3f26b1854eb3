/*
 * Holds the outcome of preparing a card write: the data string, an offset, a length kept as text,
 * password and zone, a success flag with message, and the writed flag. Except for getCardDataLen,
 * every member is a plain accessor. The flag is marked as telling whether the card needs to be
 * swiped.
 */
package com.nortalor.hanasigas.iccard.Entity;

public class WriteCardInfo {
    private String cardData;
    private int offset;
    private boolean success;

    private String message;
    private boolean writed; //是否需要刷IC卡
    private String cardPass;

    public void setCardData(String cardData){
        this.cardData = cardData;
    }
    public void setOffset(int offset){
        this.offset = offset;
    }
    public void setSuccess(boolean success){
        this.success = success;
    }

    public String getCardData() {
        return cardData;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Both getSuccess and isSuccess return the same field, so either accessor style reads one
     * value.
     */
    public boolean getSuccess() {
        return success;
    }

    public boolean isSuccess() {
        return success;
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

    public void setCardPass(String cardPass) {
        this.cardPass = cardPass;
    }

    public void setCardZone(String cardZone) {
        this.cardZone = cardZone;
    }

    private String cardZone;

    public String getCardPass(){
        return this.cardPass;
    }
    public String getCardZone(){
        return this.cardZone;
    }

    /**
     * Parses the stored text on every call. "128" gives 128, but null, an unset value or text such
     * as "0x80" throws NumberFormatException.
     */
    public int getCardDataLen() {
        return Integer.parseInt(cardDataLen);
    }

    public void setCardDataLen(String cardDataLen) {
        this.cardDataLen = cardDataLen;
    }

    /**
     * The setter accepts any text without checking it. A bad value only fails later, when
     * getCardDataLen parses it.
     */
    private String cardDataLen;
}
