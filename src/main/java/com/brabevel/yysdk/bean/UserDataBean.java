/*
 * Mutable holder for user account data: identity and verification flags, login tokens, order and
 * payment details, pay-type icons, nested login and statistics config, and the floating-window
 * list. Every field has a plain getter and setter with no checks, so object fields start as null
 * and ints as 0 until set. The list getters and setters pass the same list object in and out, so a
 * caller changing it sees the change here too.
 */
package com.brabevel.yysdk.bean;

import java.util.ArrayList;

/**
 * 用户信息
 */
public class UserDataBean {
    private String uid;
    private String name;
    private String mobile;
    /**
     * These flags are plain ints with no range check, and they read 0 until a setter runs.
     */
    private int is_idcard;
    private int force;
    private int is_adult;
    private String oauth_token;
    private String access_token;
    private String password;
    /**
     * Held by reference: setPay_type stores the caller's list and getPay_type returns that same
     * list, so edits made through either side show in both.
     */
    private ArrayList<IconDataBean> pay_type;
    private String order_id;
    private String cp_order_id;
    private String goods_id;
    private String goods_name;
    private String cp_uid;
    private String url;
    /**
     * amount and pay_amount are kept as Strings, so any arithmetic or comparison on them needs
     * parsing first.
     */
    private String amount;
    private String pay_amount;
    private int pay_status;
    private int display;
    /**
     * These nested beans stay null until setConfig or setReport is called, so callers of the
     * getters must handle null.
     */
    private ThirdPartyLoginDataBean config;
    private ThirdPartyStatisticsSDKDataBean report;
    /**
     *  游戏展示悬浮球
     */
    private ArrayList<FloatWindowDataBean> sdk_list;

    /**
     * Prints every field except sdk_list, quoting String values and printing lists and nested
     * beans through their own toString.
     */
    @Override
    public String toString() {
        return "UserDataBean{" +
                "uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", mobile='" + mobile + '\'' +
                ", is_idcard=" + is_idcard +
                ", force=" + force +
                ", is_adult=" + is_adult +
                ", oauth_token='" + oauth_token + '\'' +
                ", access_token='" + access_token + '\'' +
                ", password='" + password + '\'' +
                ", pay_type=" + pay_type +
                ", order_id='" + order_id + '\'' +
                ", cp_order_id='" + cp_order_id + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", cp_uid='" + cp_uid + '\'' +
                ", url='" + url + '\'' +
                ", amount='" + amount + '\'' +
                ", pay_amount='" + pay_amount + '\'' +
                ", pay_status=" + pay_status +
                ", display=" + display +
                ", config=" + config +
                ", report=" + report +
                '}';
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getAmount() {
        return amount;
    }

    public ThirdPartyLoginDataBean getConfig() {
        return config;
    }

    public String getCp_order_id() {
        return cp_order_id;
    }

    public String getCp_uid() {
        return cp_uid;
    }

    /**
     * display is a raw int, 0 until set, and nothing in this class interprets it.
     */
    public int getDisplay() {
        return display;
    }

    public int getForce() {
        return force;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public int getIs_adult() {
        return is_adult;
    }

    public int getIs_idcard() {
        return is_idcard;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getOauth_token() {
        return oauth_token;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getPassword() {
        return password;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    /**
     * pay_status reads 0 before setPay_status is called, and this class gives no meaning to its
     * values.
     */
    public int getPay_status() {
        return pay_status;
    }

    /**
     * Returns the stored list itself, not a copy, or null if none was set.
     */
    public ArrayList<IconDataBean> getPay_type() {
        return pay_type;
    }

    public ThirdPartyStatisticsSDKDataBean getReport() {
        return report;
    }

    /**
     * Same reference behaviour as getPay_type: it returns the stored list or null.
     */
    public ArrayList<FloatWindowDataBean> getSdk_list() {
        return sdk_list;
    }

    public String getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setConfig(ThirdPartyLoginDataBean config) {
        this.config = config;
    }

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public void setCp_uid(String cp_uid) {
        this.cp_uid = cp_uid;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setIs_adult(int is_adult) {
        this.is_adult = is_adult;
    }

    public void setIs_idcard(int is_idcard) {
        this.is_idcard = is_idcard;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOauth_token(String oauth_token) {
        this.oauth_token = oauth_token;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    /**
     * Stores the given list without copying; passing null clears it.
     */
    public void setPay_type(ArrayList<IconDataBean> pay_type) {
        this.pay_type = pay_type;
    }

    public void setReport(ThirdPartyStatisticsSDKDataBean report) {
        this.report = report;
    }

    /**
     * Replaces the list reference; toString never shows this field.
     */
    public void setSdk_list(ArrayList<FloatWindowDataBean> sdk_list) {
        this.sdk_list = sdk_list;
    }

    /**
     * No trimming or null check is done: the uid is stored exactly as passed.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
