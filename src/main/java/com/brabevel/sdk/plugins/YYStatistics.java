/*
 * Fan-out MWStatistics that holds one shared list of plugin implementations and forwards each
 * event to every plugin in list order. Events include role creation, level, pause, resume, payment
 * and registration. isSupportMethod answers true if any plugin supports the name. init must run
 * first, because it replaces the list with the one returned by PluginLoader.getPlugins; before
 * that the list is empty and every call does nothing.
 */
package com.brabevel.sdk.plugins;

import android.app.Activity;
import android.content.Context;

import com.brabevel.sdk.base.MWStatistics;

import java.util.ArrayList;
import java.util.List;

import unnamed.PluginLoader;

public class YYStatistics implements MWStatistics {


    private static final YYStatistics yyStatistics = new YYStatistics();

    public static YYStatistics getInstance() {
        return yyStatistics;
    }

    /**
     * Replaced on every init; the null checks in each method cover getPlugins returning null, in
     * which case every call is a no-op.
     */
    private List<MWStatistics> sdkStatistics;

    private YYStatistics() {
        this.sdkStatistics = new ArrayList<>();
    }

    @Override
    public void creatingRole(String roleLevel) {
        // Every forwarder uses this same guard: a null or empty list turns the call into a no-op.
        if (this.sdkStatistics != null && !this.sdkStatistics.isEmpty()) {
            for (MWStatistics statistics : this.sdkStatistics) {
                statistics.creatingRole(roleLevel);
            }
        }
    }

    @Override
    public void init(Context context, boolean debug, String... params) {
        if (this.sdkStatistics != null) {
            this.sdkStatistics.clear();
        }
        this.sdkStatistics = PluginLoader.getPlugins(MWStatistics.class);
        if (this.sdkStatistics != null && !this.sdkStatistics.isEmpty()) {
            for (MWStatistics statistics : this.sdkStatistics) {
                // Each plugin gets the same context, debug flag and params; a plugin that throws
                // ends the loop, so later plugins stay uninitialised.
                statistics.init(context, debug, params);
            }
        }
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Stops at the first plugin that returns true; with no plugins, or none supporting the
        // name, the result is false.
        if (this.sdkStatistics != null && !this.sdkStatistics.isEmpty()) {
            for (MWStatistics statistics : this.sdkStatistics) {
                if (statistics.isSupportMethod(methodName)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void levelLog(int roleLevel) {
        if (this.sdkStatistics != null && !this.sdkStatistics.isEmpty()) {
            for (MWStatistics statistics : this.sdkStatistics) {
                statistics.levelLog(roleLevel);
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (this.sdkStatistics != null && !this.sdkStatistics.isEmpty()) {
            for (MWStatistics statistics : this.sdkStatistics) {
                statistics.onPause(activity);
            }
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (this.sdkStatistics != null && !this.sdkStatistics.isEmpty()) {
            for (MWStatistics statistics : this.sdkStatistics) {
                statistics.onResume(activity);
            }
        }
    }

    @Override
    public void pay(String orderId, String money, String goodName, boolean isSuccess, int gateWay) {
        // Forwarded unchanged for both successful and failed payments; isSuccess is the only
        // marker of which one it is.
        if (this.sdkStatistics != null && !this.sdkStatistics.isEmpty()) {
            for (MWStatistics statistics : this.sdkStatistics) {
                statistics.pay(orderId, money, goodName, isSuccess, gateWay);
            }
        }
    }

    @Override
    public void registered(String mobilePhone) {
        if (this.sdkStatistics != null && !this.sdkStatistics.isEmpty()) {
            for (MWStatistics statistics : this.sdkStatistics) {
                statistics.registered(mobilePhone);
            }
        }
    }
}
