/*
 * Receives the password value that fastjson copies from card/password-bind's data, through
 * APIHelper.getPwdBind.
 */
package com.nortalor.hanasigas.iccard.Entity;

/**
 * 绑定表具的卡密码
 */
public class GetPwdBind {
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
