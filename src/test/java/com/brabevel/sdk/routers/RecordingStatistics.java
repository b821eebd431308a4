/*
 * Records each statistics call the SDK makes into one shared list, so tests can check what reached
 * the plug-in and in what order. onInitStatistics registers this instance in the given map. Each
 * interface method then appends one text event through record.
 */
package com.brabevel.sdk.routers;

import android.app.Activity;
import android.content.Context;

import com.brabevel.sdk.base.MWStatistics;
import com.brabevel.sdk.connector.IRouteLoad;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * A statistics plug-in for tests: the SDK finds it in com.brabevel.sdk.routers when the application
 * attaches. Each call is recorded as its name and arguments, e.g. "levelLog 2", in events.
 */
public class RecordingStatistics implements IRouteLoad, MWStatistics {
    /**
     * Static and synchronized, so calls from any thread or instance land in one list. Nothing here
     * clears it, so tests reset it themselves.
     */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<>());

    /**
     * Each argument is appended with a space before it as its string form, so null prints "null".
     * For example, pay("o1", "6.00", "gem", true, 2) records "pay o1 6.00 gem true 2".
     */
    private static void record(String method, Object... args) {
        StringBuilder event = new StringBuilder(method);
        for (Object arg : args) {
            event.append(' ').append(arg);
        }
        events.add(event.toString());
    }

    @Override
    public void onInitStatistics(HashMap<String, Object> statisticsMap) {
        // The key is this class's fully qualified name.
        statisticsMap.put(getClass().getName(), this);
    }

    @Override
    public void creatingRole(String roleLevel) {
        record("creatingRole", roleLevel);
    }

    @Override
    public void init(Context context, boolean debug, String... params) {
        // Only the debug flag is recorded. The context and params are dropped.
        record("init", debug);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        record("isSupportMethod", methodName);
        // Answers true for every method name, after recording the question.
        return true;
    }

    @Override
    public void levelLog(int roleLevel) {
        record("levelLog", roleLevel);
    }

    @Override
    public void onPause(Activity activity) {
        record("onPause");
    }

    @Override
    public void onResume(Activity activity) {
        record("onResume");
    }

    @Override
    public void pay(String orderId, String money, String goodName, boolean isSuccess, int gateWay) {
        record("pay", orderId, money, goodName, isSuccess, gateWay);
    }

    @Override
    public void registered(String mobilePhone) {
        record("registered", mobilePhone);
    }
}
