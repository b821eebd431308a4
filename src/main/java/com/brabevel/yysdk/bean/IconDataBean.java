/*
 * A payment method option with a name, an action and a picture, exposed through getters only.
 */
package com.brabevel.yysdk.bean;

/**
 * 支付方式
 */
public class IconDataBean {
    private String name;
    private String action;
    private String pic;

    public String getName() {
        return name;
    }

    public String getAction() {
        return action;
    }

    public String getPic() {
        return pic;
    }
}
