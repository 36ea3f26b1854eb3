/*
 * Carries one APIHelper reply as the server code, the message and data typed by T.
 */
package com.nortalor.hanasigas.http.base;

/**
 * 接口返回结果: responseCode 为服务器的 code ("000000" 表示成功, "-1" 表示请求没有完成),
 * result 为 data 解析成的对象。
 */
public class Result<T, E> {
    public static final String SUCC_CODE = "000000";

    private String responseCode;
    private String message;
    /**
     * Null when the reply had no data, even on success.
     */
    private T result;

    public Result() {
    }

    /**
     * equals is called on the constant, so a null code gives false, and FAIL_CODE gives false as
     * well.
     */
    public boolean isSucc() {
        return SUCC_CODE.equals(responseCode);
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
