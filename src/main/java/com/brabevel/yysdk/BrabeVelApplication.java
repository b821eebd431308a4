/*
 * Application subclass that registers the SDK statistics plugins while the base context is being
 * attached. In onCreate it then initialises the OAID library and installs a crash handler that
 * wraps the previous default handler.
 */
package com.brabevel.yysdk;

import android.app.Application;
import android.content.Context;

import com.bun.miitmdid.core.JLibrary;
import com.brabevel.sdk.YYSDK;

import unnamed.CrashHandler;

public class BrabeVelApplication extends Application {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        YYSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        /**
         * 获取oaid
         */
        try {
            JLibrary.InitEntry(this);
        } catch (Exception ex) {
            // A failing library init is only printed, so it does not stop application startup.
            ex.printStackTrace();
        }

        /**
         * 监听错误日志
         */
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this,Thread.getDefaultUncaughtExceptionHandler()));
    }
}
