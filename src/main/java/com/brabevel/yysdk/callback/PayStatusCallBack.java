/*
 * Three no-argument hooks reporting a payment flow's close, success or failure.
 */
package com.brabevel.yysdk.callback;

public interface PayStatusCallBack {
    void closePay();
    void paySuccessful();
    void payFailed();
}
