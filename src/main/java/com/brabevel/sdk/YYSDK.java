/*
 * Singleton entry point that wires up the statistics plugins. onAppAttachBaseContext finds the
 * classes in the com.brabevel.sdk.routers package and hands them to PluginLoader.loadPlugins as
 * MWStatistics plugins. init stores the game context and forwards the call to YYStatistics, which
 * gets its plugin list from PluginLoader.getPlugins.
 */
package com.brabevel.sdk;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.brabevel.sdk.base.MWStatistics;
import com.brabevel.sdk.plugins.YYStatistics;

import unnamed.ApkUtil;
import unnamed.PluginLoader;

public class YYSDK {

    // 游戏的context对象
    private Context context;

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    @SuppressLint("StaticFieldLeak")
    private final static YYSDK yysdk = new YYSDK();

    public static YYSDK getInstance() {
        return yysdk;
    }

    private YYSDK() {}

    private void registerPlugin(Application application) {
        String[] packages = {"com.brabevel.sdk.routers"};
        try {
            // Each caught exception is only printed, so application startup carries on even when
            // plugin registration fails.
            PluginLoader.loadPlugins(MWStatistics.class, ApkUtil.findDexClasses(application, packages));
        } catch (PackageManager.NameNotFoundException | IllegalAccessException | InstantiationException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化 SDK
     *
     * @param context 游戏的context对象
     * @param debug   传给各统计插件的调试开关
     * @param params  其他参数
     */
    public void init(Context context, boolean debug, String... params) {
        this.context = context;
        YYStatistics.getInstance().init(context, debug, params);
    }

    /**
     * 此方法必须在Application的方法attachBaseContext内调用
     *
     * @param application Application对象
     * @param base        Context对象
     */
    public void onAppAttachBaseContext(Application application, Context base) {
        registerPlugin(application);
    }
}
