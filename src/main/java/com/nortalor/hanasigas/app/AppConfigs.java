/*
 * Static constants: the API base address, overridable by a system property, plus fixed project and
 * merchant codes.
 */
package com.nortalor.hanasigas.app;

/**
 * 应用配置
 */
public class AppConfigs {

    /**
     * 接口地址，可由系统属性 hanasigas.api.url 指定
     */
    public static final String BASE_URL = System.getProperty("hanasigas.api.url", "http://127.0.0.1:18080/api");

    public static final String PROJECT_TYPE = "hanasigas";

    public static final String MERCHANT_CODE = "HNS001";
}
