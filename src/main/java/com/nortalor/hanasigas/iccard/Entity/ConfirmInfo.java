/*
 * Carries a price policy change as an int price version and four strings: new effective date,
 * settlement cycle, new price and new volume range. Everything is exposed through plain getters
 * and setters, with no checks.
 */
package com.nortalor.hanasigas.iccard.Entity;

/**
 * 确认修改价格政策的数据
 */
public class ConfirmInfo {
    /**
     * A primitive int, so an unset version reads as 0, while the string fields read as null.
     */
    private int priceVersion;
    private String newEffectiveDate;
    private String settlementCircle;
    private String newPrice;
    private String newVolumeRange;

    public int getPriceVersion() {
        return priceVersion;
    }

    public void setPriceVersion(int priceVersion) {
        this.priceVersion = priceVersion;
    }

    public String getNewEffectiveDate() {
        return newEffectiveDate;
    }

    public void setNewEffectiveDate(String newEffectiveDate) {
        this.newEffectiveDate = newEffectiveDate;
    }

    public String getSettlementCircle() {
        return settlementCircle;
    }

    public void setSettlementCircle(String settlementCircle) {
        this.settlementCircle = settlementCircle;
    }

    public String getNewPrice() {
        return newPrice;
    }

    public void setNewPrice(String newPrice) {
        this.newPrice = newPrice;
    }

    public String getNewVolumeRange() {
        return newVolumeRange;
    }

    public void setNewVolumeRange(String newVolumeRange) {
        this.newVolumeRange = newVolumeRange;
    }
}
