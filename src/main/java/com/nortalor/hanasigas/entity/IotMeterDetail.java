/*
 * Plain bean for one meter's details: user and meter numbers, user and merchant names, address and
 * balance. Every field is a String with a matching getter and setter and no checks, so balance
 * keeps whatever text it was given and needs parsing before any arithmetic.
 */
package com.nortalor.hanasigas.entity;

/**
 * 物联网表详情
 */
public class IotMeterDetail {
    private String userNo;
    private String meterNo;
    private String userName;
    private String merchantName;
    private String address;
    private String balance;

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getMeterNo() {
        return meterNo;
    }

    public void setMeterNo(String meterNo) {
        this.meterNo = meterNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
