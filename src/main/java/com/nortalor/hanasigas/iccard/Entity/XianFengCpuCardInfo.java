/*
 * Holds a card's state and pricing values: card number, cumulative amount and count, last balance
 * and date, current price, three prices with three volumes, new-price totals, a period total,
 * terminal type, a money amount, price version, and order count and total. Every field except
 * money is a string. Only terminalType starts with a value, "APP". The other strings start null
 * and money starts at 0.0. The class only stores values, with no parsing, validation or
 * cross-field checks.
 */
package com.nortalor.hanasigas.iccard.Entity;

public class XianFengCpuCardInfo {
    private String cardNo;
    private String totalAmount;
    private String totalCnt;
    private String lastBalance;
    private String lastDate;
    private String currentPrice;
    /**
     * The three prices and three volumes are independent strings. Nothing here checks that each is
     * set or that the levels are consistent with one another.
     */
    private String price1;
    private String price2;
    private String price3;
    private String price1Vol;
    private String price2Vol;
    private String price3Vol;
    private String newPriceTotalAmt;
    private String newPriceRemainAmt;
    private String periodTotalAmt;
    /**
     * Each new instance starts with "APP". A setter call can replace it with any value, including
     * null.
     */
    private String terminalType = "APP";
    /**
     * The only numeric field. As a double it defaults to 0.0, so an unset amount looks the same as
     * an explicit zero.
     */
    private double money;
    /**
     * Stored as a string, while ConfirmInfo keeps its price version as an int, so moving a version
     * between them needs a conversion.
     */
    private String priceVersioin;
    /**
     * orderCnt and orderTotal match ReadCardMessResult's fields in name and string type, so values
     * can be copied across directly.
     */
    private String orderCnt;
    private String orderTotal;

    public String getOrderTotal() {
        return orderTotal;
    }

    public void setOrderTotal(String orderTotal) {
        this.orderTotal = orderTotal;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(String totalCnt) {
        this.totalCnt = totalCnt;
    }

    public String getLastBalance() {
        return lastBalance;
    }

    public void setLastBalance(String lastBalance) {
        this.lastBalance = lastBalance;
    }

    public String getLastDate() {
        return lastDate;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public String getPrice1() {
        return price1;
    }

    public void setPrice1(String price1) {
        this.price1 = price1;
    }

    public String getPrice2() {
        return price2;
    }

    public void setPrice2(String price2) {
        this.price2 = price2;
    }

    public String getPrice3() {
        return price3;
    }

    public void setPrice3(String price3) {
        this.price3 = price3;
    }

    public String getPrice1Vol() {
        return price1Vol;
    }

    public void setPrice1Vol(String price1Vol) {
        this.price1Vol = price1Vol;
    }

    public String getPrice2Vol() {
        return price2Vol;
    }

    public void setPrice2Vol(String price2Vol) {
        this.price2Vol = price2Vol;
    }

    public String getPrice3Vol() {
        return price3Vol;
    }

    public void setPrice3Vol(String price3Vol) {
        this.price3Vol = price3Vol;
    }

    public String getNewPriceTotalAmt() {
        return newPriceTotalAmt;
    }

    public void setNewPriceTotalAmt(String newPriceTotalAmt) {
        this.newPriceTotalAmt = newPriceTotalAmt;
    }

    public String getNewPriceRemainAmt() {
        return newPriceRemainAmt;
    }

    public void setNewPriceRemainAmt(String newPriceRemainAmt) {
        this.newPriceRemainAmt = newPriceRemainAmt;
    }

    public String getPeriodTotalAmt() {
        return periodTotalAmt;
    }

    public void setPeriodTotalAmt(String periodTotalAmt) {
        this.periodTotalAmt = periodTotalAmt;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getPriceVersioin() {
        return priceVersioin;
    }

    public void setPriceVersioin(String priceVersioin) {
        this.priceVersioin = priceVersioin;
    }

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
}
