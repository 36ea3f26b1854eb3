/*
 * Receives the pwd value that fastjson copies from card/password's data object.
 */
package com.nortalor.hanasigas.iccard.Entity;

/**
 * 服务器返回的卡密码
 */
public class GetCardPwdRespModel {
    private String pwd;

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
