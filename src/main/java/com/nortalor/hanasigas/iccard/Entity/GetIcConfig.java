/*
 * Extends Result with the IC card configuration fields: two passwords, merchant and factory codes
 * and name, chip, area, card and project types, three library download URLs, and the zones for
 * reading, writing and getting passwords. The class adds only fields with getters and setters, and
 * any status carried by the response lives in Result. Several values have counterparts in
 * CardConfigBean under different names, such as dllReadUrl and dllreadurl, cardReadZone and
 * cardreadzone, or pwdGetZone and cardgetpwdzone. Copying between the two types therefore has to
 * pair fields explicitly.
 */
package com.nortalor.hanasigas.iccard.Entity;

import com.nortalor.hanasigas.http.base.Result;

public class GetIcConfig extends Result {
    /**
     * The one field whose name and accessors are identical in CardConfigBean.
     */
    private String sevenZonePwd;    //第7扇区密码
    private String merchantCode;    //所属气司code
    private String factoryCode;
    private String icCode;  //IC卡芯片code
    private String areaCode;    //所属地域code
    private String icType;  //IC卡类型
    private String projectType; //IC卡项目类型
    /**
     * merchantCode, merchantName, factoryCode and zeroZoneReadPwd have no same-named field in
     * CardConfigBean. Their values are dropped unless a copy handles them explicitly.
     */
    private String merchantName;   //所属气司
    private String dllReadUrl;  //IC卡库文件下载地
    private String dllWriteUrl;
    private String dllGetPwdUrl;
    private String pwdGetZone;  //IC卡密码获取分区
    private String cardReadZone;    //IC卡读数据的分区
    private String cardWriteZone;   //IC卡写数据的分区
    private String zeroZoneReadPwd; //0区操作密码

    public String getSevenZonePwd() {
        return sevenZonePwd;
    }

    public void setSevenZonePwd(String sevenZonePwd) {
        this.sevenZonePwd = sevenZonePwd;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public String getFactoryCode() {
        return factoryCode;
    }

    public void setFactoryCode(String factoryCode) {
        this.factoryCode = factoryCode;
    }

    public String getIcCode() {
        return icCode;
    }

    public void setIcCode(String icCode) {
        this.icCode = icCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getIcType() {
        return icType;
    }

    public void setIcType(String icType) {
        this.icType = icType;
    }

    public String getProjectType() {
        return projectType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getDllReadUrl() {
        return dllReadUrl;
    }

    public void setDllReadUrl(String dllReadUrl) {
        this.dllReadUrl = dllReadUrl;
    }

    public String getDllWriteUrl() {
        return dllWriteUrl;
    }

    public void setDllWriteUrl(String dllWriteUrl) {
        this.dllWriteUrl = dllWriteUrl;
    }

    public String getDllGetPwdUrl() {
        return dllGetPwdUrl;
    }

    public void setDllGetPwdUrl(String dllGetPwdUrl) {
        this.dllGetPwdUrl = dllGetPwdUrl;
    }

    public String getPwdGetZone() {
        return pwdGetZone;
    }

    public void setPwdGetZone(String pwdGetZone) {
        this.pwdGetZone = pwdGetZone;
    }

    public String getCardReadZone() {
        return cardReadZone;
    }

    public void setCardReadZone(String cardReadZone) {
        this.cardReadZone = cardReadZone;
    }

    public String getCardWriteZone() {
        return cardWriteZone;
    }

    public void setCardWriteZone(String cardWriteZone) {
        this.cardWriteZone = cardWriteZone;
    }

    public String getZeroZoneReadPwd() {
        return zeroZoneReadPwd;
    }

    public void setZeroZoneReadPwd(String zeroZoneReadPwd) {
        this.zeroZoneReadPwd = zeroZoneReadPwd;
    }

}
