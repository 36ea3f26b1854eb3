/*
 * Bundles the inputs for a card read: user number, organization code, app meter id, factory code,
 * merchant code, a bind-meter flag and a CardConfigBean. The five-argument constructor sets only
 * the strings. isBindMeter stays false and cardConfigBean stays null until their setters are
 * called.
 */
package com.nortalor.hanasigas.iccard.Entity;

public class ReadCardParam {
    private String userNo;
    private String orgCode;
    private String appMeterId;
    private String factoryCdoe;
    private String merchantCode;
    /**
     * A primitive boolean named with an "is" prefix, so its accessors are isBindMeter() and
     * setBindMeter(). It defaults to false.
     */
    private boolean isBindMeter;
    /**
     * The setter stores the reference it receives, so later changes made through that bean show up
     * here too.
     */
    private CardConfigBean cardConfigBean;

    public ReadCardParam() {
    }

    public ReadCardParam(String userNo, String orgCode, String appMeterId, String factoryCdoe, String merchantCode) {
        this.userNo = userNo;
        this.orgCode = orgCode;
        this.appMeterId = appMeterId;
        this.factoryCdoe = factoryCdoe;
        this.merchantCode = merchantCode;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getAppMeterId() {
        return appMeterId;
    }

    public void setAppMeterId(String appMeterId) {
        this.appMeterId = appMeterId;
    }

    public String getFactoryCdoe() {
        return factoryCdoe;
    }

    public void setFactoryCdoe(String factoryCdoe) {
        this.factoryCdoe = factoryCdoe;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public boolean isBindMeter() {
        return isBindMeter;
    }

    public void setBindMeter(boolean bindMeter) {
        isBindMeter = bindMeter;
    }

    public CardConfigBean getCardConfigBean() {
        return cardConfigBean;
    }

    public void setCardConfigBean(CardConfigBean cardConfigBean) {
        this.cardConfigBean = cardConfigBean;
    }
}
