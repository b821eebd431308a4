/*
 * Static logging helper that writes every message under one fixed tag. It drops all output until
 * init reads the open-log switch from the app metadata through AppMetaData.
 */
package com.brabevel.sdk.utils;

import android.app.Activity;
import android.util.Log;

import unnamed.AppMetaData;

/**
 * Log日志
 *
 */
public class LogUtil {
    private static final String TAG="BRABEVEL_SDK";
    //控制Log是否输出
    private static boolean openLog=false;

    public static void init(Activity activity){
        openLog = AppMetaData.isOpenLogEnabled(activity);
    }

    /**
     * e（error）错误log
     *
     *
     */
    public static void e(String format, Object... args){
        if(openLog){
            Log.e(TAG, LogUtil.formatMsg(format,args));
        }
    }
    /**
     * d（debug）调试log
     *
     *
     */
    public static void d(String format, Object... args){
        if(openLog){
            Log.d(TAG, LogUtil.formatMsg(format,args));
        }
    }
    /**
     * v（verbose）日志全部日志
     *
     *
     */
    public static void v(String format, Object... args){
        if(openLog){
            Log.v(TAG, LogUtil.formatMsg(format,args));
        }
    }
    /**
     * w（warn）
     *
     *
     */
    public static void w(String format, Object... args){
        if(openLog){
            Log.w(TAG, LogUtil.formatMsg(format,args));
        }
    }
    /**
     * i（information）
     *
     *
     */
    public static void i(String format, Object... args){
        if(openLog){
            Log.i(TAG, LogUtil.formatMsg(format,args));
        }
    }


    /**
     * Formats only when arguments are given, so a literal percent sign survives in messages
     * without arguments. For example, formatMsg("rate 5%") returns the text as it is, while
     * formatMsg("id %d", 7) returns "id 7". A format that has placeholders but no args is also
     * returned unformatted.
     */
    private static String formatMsg(String format,Object... args){
        if (args.length>0){
            format= String.format(format, args);
        }
        return format;
    }

    public static boolean isOpenLog() {
        return openLog;
    }

}
