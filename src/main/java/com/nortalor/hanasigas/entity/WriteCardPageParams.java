/*
 * Serializable parameter bundle for the card-writing page: order batch number, meter id, company
 * and factory codes, card type and dll type. Implementing Serializable lets an instance be put in
 * an Intent or Bundle as a Serializable extra. That works because every field is a String or an
 * enum, both of which serialize.
 */
package com.nortalor.hanasigas.entity;

import com.nortalor.hanasigas.iccard.Enums.ICCardTypeEnum;

import java.io.Serializable;

/**
 * 写卡页面参数
 */
public class WriteCardPageParams implements Serializable {
    private String transactionBatchNum;
    private String appMeterId;
    private String companyCode;
    private String factoryCode;
    /**
     * Enum constants serialize by name, so renaming a constant breaks reading back previously
     * serialized instances.
     */
    private ICCardTypeEnum icCardType;
    private String dllType;

    /**
     * Fields start null and are filled only through the setters.
     */
    public WriteCardPageParams() {
    }

    public String getTransactionBatchNum() {
        return transactionBatchNum;
    }

    public void setTransactionBatchNum(String transactionBatchNum) {
        this.transactionBatchNum = transactionBatchNum;
    }

    public String getAppMeterId() {
        return appMeterId;
    }

    public void setAppMeterId(String appMeterId) {
        this.appMeterId = appMeterId;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getFactoryCode() {
        return factoryCode;
    }

    public void setFactoryCode(String factoryCode) {
        this.factoryCode = factoryCode;
    }

    public ICCardTypeEnum getIcCardType() {
        return icCardType;
    }

    public void setIcCardType(ICCardTypeEnum icCardType) {
        this.icCardType = icCardType;
    }

    public String getDllType() {
        return dllType;
    }

    public void setDllType(String dllType) {
        this.dllType = dllType;
    }
}
