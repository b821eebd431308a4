/*
 * Gathers identifiers and device facts for the SDK in one shared instance. init must run once with
 * an Activity after AccountPrefs is ready. It settles a lasting device id, reads optional keys
 * from an assets JSON file, and asks IdentifierHelper for the oaid, vaid and aaid, whose callback
 * stores them. The getters then hand these values out. fillDeviceData reads battery, screen,
 * network, IP, user agent and build facts when it is called, and pushes them with the stored ids
 * into XDataBean. Before init every value is an empty string, and fillDeviceData returns without
 * effect.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import com.brabevel.yysdk.bean.XDataBean;

import org.json.JSONObject;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.TimeZone;
import java.util.UUID;

/**
 * 设备与版本信息（单例）
 */
public class VersionInfo {
    /**
     * 游戏版本号，由 SdkController.init 设置
     */
    public static String versionName = "";

    /**
     * Fixed value reported by getSdkVersion and fillDeviceData, unlike versionName, which the
     * caller sets.
     */
    private static final String SDK_VERSION = "1.0";
    /**
     * Optional config in the app's assets: {"channel", "app_key", "app_secret", "vest_id",
     * "plan_id"}. Absent file or keys leave the values empty.
     */
    private static final String CONFIG_FILE = "brabevel_config.json";

    /**
     * Created eagerly and shared by every caller, so the values set by init are the ones all
     * getters return afterwards.
     */
    private static final VersionInfo versionInfo = new VersionInfo();

    /**
     * Holds the application context, so the singleton does not keep the Activity. It stays null
     * until init, which is the test fillDeviceData uses.
     */
    private Context context;
    private String deviceId = "";
    private String channel = "";
    private String appKey = "";
    private String appSecret = "";
    private String vestId = "";
    private String planId = "";
    /**
     * These three ids are set only from the IdentifierHelper callback. A fillDeviceData call made
     * before that callback sends them as "".
     */
    private String oaid = "";
    private String vaid = "";
    private String aaid = "";

    private VersionInfo() {

    }

    public static VersionInfo getInstance() {
        return versionInfo;
    }

    /**
     * AccountPrefs must be initialised first. The device id is made once and kept there.
     */
    public void init(Activity activity) {
        context = activity.getApplicationContext();
        deviceId = AccountPrefs.getDeviceId();
        // An empty stored id means none was made yet. A random UUID is saved then, so later
        // launches reuse the same id instead of making a new one.
        if (deviceId.length() == 0) {
            deviceId = UUID.randomUUID().toString();
            AccountPrefs.setDeviceId(deviceId);
        }
        // Copied into the static GameInfo field for code that reads the id there.
        GameInfo.deviceId = deviceId;
        // 读取 assets 配置
        String text = AssetUtil.readAssetText(context, CONFIG_FILE);
        // A null result, such as from a missing file, skips the config and leaves the five values
        // as they were ("" on first init).
        if (text != null) {
            try {
                JSONObject config = new JSONObject(text);
                // optString falls back to "" for a missing key and turns a non-string value into
                // its text, so the number 7 becomes "7".
                channel = config.optString("channel", "");
                appKey = config.optString("app_key", "");
                appSecret = config.optString("app_secret", "");
                vestId = config.optString("vest_id", "");
                planId = config.optString("plan_id", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 获取 oaid/vaid/aaid
        new IdentifierHelper(info -> {
            oaid = info.oaid;
            vaid = info.vaid;
            aaid = info.aaid;
        }).loadIds(context);
    }

    public String getChannel() {
        return channel;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getVestId() {
        return vestId;
    }

    public String getPlanId() {
        return planId;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public String getGameVersion() {
        return versionName;
    }

    /**
     * Unix 时间戳（秒）
     */
    public String getTime() {
        // Integer division drops the milliseconds, so 1234567890999 ms gives "1234567890".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * The first IPv4 address of this device that is not a loopback one, or "".
     */
    public String getIp() {
        try {
            // Interfaces and their addresses are checked in the order the platform lists them, and
            // the first match wins. The instanceof test skips IPv6 addresses, and any exception
            // during the walk is logged and gives "".
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Fills XDataBean from the device. Does nothing before init. Values Android does not give
     * (IMEI, IMSI, MAC, Wi-Fi name, emulator) stay "" or -1.
     */
    public void fillDeviceData() {
        if (context == null) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Registering a null receiver for the battery action only returns the last sticky battery
        // Intent, or null. Nothing stays registered.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // A missing Intent or extra gives -1, which the percentage guard in the setData call below
        // turns into -1.
        int level = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // SUPPORTED_ABIS exists from Lollipop on, and its first entry is the device's preferred
        // ABI. Older devices use CPU_ABI.
        String cpuType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI;
        String androidId = Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID);
        // Arguments are positional and must match the order of setData's parameters; the literal
        // "" and -1 slots are values this class does not collect. Battery is level*100/scale with
        // integer division, so 45 of 50 gives 90. Brightness falls back to -1 when the setting is
        // absent.
        XDataBean.getInstance().setData(deviceId, "", "", oaid, vaid, aaid, "",
                Build.BRAND,
                Build.MODEL,
                cpuType,
                androidId == null ? "" : androidId,
                Build.DEVICE,
                Build.VERSION.RELEASE,
                getSdkVersion(),
                versionName,
                context.getPackageName(),
                getNetType(),
                TimeZone.getDefault().getID(),
                level < 0 || scale <= 0 ? -1 : level * 100 / scale,
                getIp(),
                Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1),
                metrics.heightPixels,
                metrics.widthPixels,
                getUserAgent(),
                "", -1, "", vestId, planId);
    }

    /**
     * Returns the active network's type name, such as "WIFI" or "MOBILE". It gives "" when there
     * is no manager, no active network or no connection, and on any exception.
     */
    private String getNetType() {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            // An active network that is not yet connected counts as none.
            String type = info != null && info.isConnected() ? info.getTypeName() : null;
            return type == null ? "" : type;
        } catch (Exception e) {
            return "";
        }
    }

    private String getUserAgent() {
        try {
            // The http.agent system property is used first, and the WebView default agent only
            // when it is absent. An exception from either lookup gives "".
            String agent = System.getProperty("http.agent");
            if (agent == null) {
                agent = WebSettings.getDefaultUserAgent(context);
            }
            return agent == null ? "" : agent;
        } catch (Exception e) {
            return "";
        }
    }
}
