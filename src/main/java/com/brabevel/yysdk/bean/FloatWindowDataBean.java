/*
 * One floating-window entry: a display name, a url and a value, all fixed at construction and
 * exposed only through getters.
 */
package com.brabevel.yysdk.bean;

/**
 * 悬浮窗条目
 */
public class FloatWindowDataBean {
    private String name;
    private String url;
    private String value;

    public FloatWindowDataBean(String name, String url, String value) {
        this.name = name;
        this.url = url;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getValue() {
        return value;
    }
}
