/*
 * Contract for a statistics plugin: init with context, debug flag and string parameters, then
 * event hooks for registration, role, level, payment, pause and resume. isSupportMethod answers by
 * method name.
 */
package com.brabevel.sdk.base;

import android.app.Activity;
import android.content.Context;

/**
 * 统计插件接口
 */
public interface MWStatistics {
    void creatingRole(String roleLevel);

    void init(Context context, boolean debug, String... params);

    boolean isSupportMethod(String methodName);

    void levelLog(int roleLevel);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void pay(String orderId, String money, String goodName, boolean isSuccess, int gateWay);

    void registered(String mobilePhone);
}
