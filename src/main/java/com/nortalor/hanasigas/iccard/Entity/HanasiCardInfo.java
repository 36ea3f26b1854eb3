/*
 * Holds a card number and a spare money value, both strings, through plain getters and setters.
 */
package com.nortalor.hanasigas.iccard.Entity;

public class HanasiCardInfo {
    private String CardNo;
    private String SpareMoney;

    public String getSpareMoney() {
        return SpareMoney;
    }

    public void setSpareMoney(String spareMoney) {
        SpareMoney = spareMoney;
    }

    public String getCardNo() {
        return CardNo;
    }

    public void setCardNo(String cardNo) {
        CardNo = cardNo;
    }
}
