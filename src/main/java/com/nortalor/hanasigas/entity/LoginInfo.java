/*
 * Bean for a login result: user id, token, user name and phone, all strings with plain getters and
 * setters. No values are checked or encoded, and each setter stores its argument as given, null
 * included.
 */
package com.nortalor.hanasigas.entity;

/**
 * 登录信息(登录接口返回, 本地保存)
 */
public class LoginInfo {
    private String userId;
    private String token;
    private String userName;
    private String phone;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
