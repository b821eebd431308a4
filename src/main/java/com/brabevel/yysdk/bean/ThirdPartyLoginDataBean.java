/*
 * WeChat login settings: an int status and the app id, exposed through getters only.
 */
package com.brabevel.yysdk.bean;

/**
 * 微信登录配置
 */
public class ThirdPartyLoginDataBean {
    private int wechat_status;
    private String wechat_appid;

    public int getWechat_status() {
        return wechat_status;
    }

    public String getWechat_appid() {
        return wechat_appid;
    }
}
