/*
 * greenDAO entity for one gas meter saved on the device. It is also the element type that
 * APIHelper.getMeterList parses from the meter/list reply, so its field names double as the JSON
 * keys fastjson matches. appMeterId is the value the meter and card requests in APIHelper send.
 * dllType decides in CardUtil which reader and card flow are used.
 */
package com.nortalor.hanasigas.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;

/**
 * 本地保存的表具: gasmeterType 为 MeterTypeEnum 的 code, dllType 为 ""/"sikai"/"xianfeng", icCardType 为 ICCardTypeEnum 的名字
 */
@Entity
public class MeterInfoEntity {
    /**
     * Null for new rows so the database assigns an autoincrement key; a meter parsed from the
     * server carries whatever id its JSON holds, or null without one.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Sent as appMeterId by APIHelper calls such as getCardPassword, getIotMeterDetail, getGasUse
     * and buyGas.
     */
    private String appMeterId;
    private String gasmeterType;
    /**
     * CardUtil calls equals on its "sikai" and "xianfeng" constants, so null, "" and any other
     * text fall through to the default WatchCardReaderImpl and CpuCard. For example, "xianfeng"
     * gives WatchCardReaderImpl paired with CpuXianfeng.
     */
    private String dllType;
    private String icCardType;
    private String meterNo;
    private String userNo;
    private String userName;
    private String address;
    private String merchantCode;
    private String merchantName;
    /**
     * factoryCode and merchantCode match the parameters of APIHelper.getIcConfig.
     */
    private String factoryCode;
    private String cardNo;
    private String userId;

    @Keep
    public MeterInfoEntity(Long id, String appMeterId, String gasmeterType, String dllType, String icCardType, String meterNo, String userNo, String userName, String address, String merchantCode, String merchantName, String factoryCode, String cardNo, String userId) {
        this.id = id;
        this.appMeterId = appMeterId;
        this.gasmeterType = gasmeterType;
        this.dllType = dllType;
        this.icCardType = icCardType;
        this.meterNo = meterNo;
        this.userNo = userNo;
        this.userName = userName;
        this.address = address;
        this.merchantCode = merchantCode;
        this.merchantName = merchantName;
        this.factoryCode = factoryCode;
        this.cardNo = cardNo;
        this.userId = userId;
    }

    @Keep
    public MeterInfoEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAppMeterId() {
        return this.appMeterId;
    }

    public void setAppMeterId(String appMeterId) {
        this.appMeterId = appMeterId;
    }

    public String getGasmeterType() {
        return this.gasmeterType;
    }

    public void setGasmeterType(String gasmeterType) {
        this.gasmeterType = gasmeterType;
    }

    public String getDllType() {
        return this.dllType;
    }

    public void setDllType(String dllType) {
        this.dllType = dllType;
    }

    public String getIcCardType() {
        return this.icCardType;
    }

    public void setIcCardType(String icCardType) {
        this.icCardType = icCardType;
    }

    public String getMeterNo() {
        return this.meterNo;
    }

    public void setMeterNo(String meterNo) {
        this.meterNo = meterNo;
    }

    public String getUserNo() {
        return this.userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMerchantCode() {
        return this.merchantCode;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public String getMerchantName() {
        return this.merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getFactoryCode() {
        return this.factoryCode;
    }

    public void setFactoryCode(String factoryCode) {
        this.factoryCode = factoryCode;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
