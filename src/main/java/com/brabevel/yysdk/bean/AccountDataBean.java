/*
 * A remembered account: the account name is fixed at construction, while password and token can be
 * replaced. Serializable so it can be stored with Java serialization.
 */
package com.brabevel.yysdk.bean;

import java.io.Serializable;

/**
 * 记住的账号
 */
public class AccountDataBean implements Serializable {
    private String account;
    private String password;
    private String token;

    /**
     * Any argument may be null; nothing is checked.
     */
    public AccountDataBean(String account, String password, String token) {
        this.account = account;
        this.password = password;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
