/*
 * Process-wide singleton that holds a device and app fingerprint and turns it into a
 * String-to-Object map. setData overwrites every field except os_type and is_root, trimming some
 * of the strings. getHashMap may first ask VersionInfo to fill device data, then copies the fields
 * into a fresh map, with device_id optional. Fields start as empty strings or -1, so a map built
 * before any setData call still carries each key.
 */
package com.brabevel.yysdk.bean;

import java.util.HashMap;

import unnamed.VersionInfo;

public class XDataBean {
    private String device_id = "";
    private String os_type = "android";
    private String android_imei = "";
    private String imsi = "";
    private String oaid = "";
    private String vaid = "";
    private String aaid = "";
    private String mac = "";
    private String brand = "";
    private String model = "";
    private String cpu_type = "";
    private String android_id = "";
    private String device_name = "";
    private String os_version = "";
    private String sdk_version = "";
    private String gameVersion = "";
    private String package_name = "";
    private String net_type = "";
    private String client_time_zone = "";
    /**
     * Int fields use -1 for a value not yet known, except is_root, which starts at 0 and is not
     * touched by setData.
     */
    private int battery_level = -1;
    private String inner_ip = "";
    private int screen_brightness = -1;
    private int screen_height = -1;
    private int screen_width = -1;
    private String user_agent = "";
    private String wifi_name = "";
    private int is_simulator = -1;
    private String simulator = "";
    private int is_root = 0;
    private String vest_id = "";
    private String plan_id = "";

    /**
     * Created eagerly when the class loads. With the private constructor this is the only
     * instance, so every caller shares and overwrites the same fields.
     */
    private static XDataBean xDataBean = new XDataBean();

    private XDataBean() {

    }

    public static XDataBean getInstance() {
        return xDataBean;
    }

    public HashMap<String, Object> getHashMap(int withDeviceId) {
        // A vest_id shorter than three characters, including the initial empty string, makes it
        // call fillDeviceData first. The map reads the fields after that call.
        if (vest_id.length() < 3) {
            VersionInfo.getInstance().fillDeviceData();
        }
        // A new map is built on each call, so a caller may change it without affecting the bean or
        // other callers' maps.
        HashMap<String, Object> hashMap = new HashMap<>();
        // device_id is added only when withDeviceId is non-zero. With 0 the key is absent, not
        // empty.
        if (withDeviceId != 0) {
            hashMap.put("device_id", device_id);
        }
        hashMap.put("os_type", os_type);
        hashMap.put("android_imei", android_imei);
        hashMap.put("imsi", imsi);
        hashMap.put("oaid", oaid);
        hashMap.put("vaid", vaid);
        hashMap.put("aaid", aaid);
        hashMap.put("mac", mac);
        hashMap.put("brand", brand);
        hashMap.put("model", model);
        hashMap.put("cpu_type", cpu_type);
        hashMap.put("android_id", android_id);
        hashMap.put("device_name", device_name);
        hashMap.put("os_version", os_version);
        // sdk_version and gameVersion go out under the short keys sv and gv, not under their field
        // names.
        hashMap.put("sv", sdk_version);
        hashMap.put("gv", gameVersion);
        hashMap.put("package_name", package_name);
        hashMap.put("net_type", net_type);
        hashMap.put("client_time_zone", client_time_zone);
        // Int fields are boxed to Integer in the map, so an unset value appears as the number -1,
        // not as a string.
        hashMap.put("battery_level", battery_level);
        hashMap.put("inner_ip", inner_ip);
        hashMap.put("screen_brightness", screen_brightness);
        hashMap.put("screen_height", screen_height);
        hashMap.put("screen_width", screen_width);
        hashMap.put("user_agent", user_agent);
        hashMap.put("wifi_name", wifi_name);
        hashMap.put("is_simulator", is_simulator);
        hashMap.put("simulator", simulator);
        hashMap.put("is_root", is_root);
        hashMap.put("vest_id", vest_id);
        hashMap.put("plan_id", plan_id);
        return hashMap;
    }

    /**
     * Assigns fields in parameter order. brand, model, cpu_type, device_name, gameVersion,
     * client_time_zone, wifi_name and simulator turn null into "" and are trimmed, so " Pixel "
     * becomes "Pixel". The other strings are stored as passed, null included, and that null later
     * goes into the map.
     */
    public void setData(String device_id,
                        String android_imei,
                        String imsi,
                        String oaid,
                        String vaid,
                        String aaid,
                        String mac,
                        String brand,
                        String model,
                        String cpu_type,
                        String android_id,
                        String device_name,
                        String os_version,
                        String sdk_version,
                        String gameVersion,
                        String package_name,
                        String net_type,
                        String client_time_zone,
                        int battery_level,
                        String inner_ip,
                        int screen_brightness,
                        int screen_height,
                        int screen_width,
                        String user_agent,
                        String wifi_name,
                        int is_simulator,
                        String simulator,
                        String vest_id,
                        String plan_id) {
        this.device_id = device_id;
        this.android_imei = android_imei;
        this.imsi = imsi;
        this.oaid = oaid;
        this.vaid = vaid;
        this.aaid = aaid;
        this.mac = mac;
        this.brand = brand == null ? "" : brand.trim();
        this.model = model == null ? "" : model.trim();
        this.cpu_type = cpu_type == null ? "" : cpu_type.trim();
        this.android_id = android_id;
        this.device_name = device_name == null ? "" : device_name.trim();
        this.os_version = os_version;
        this.sdk_version = sdk_version;
        this.gameVersion = gameVersion == null ? "" : gameVersion.trim();
        this.package_name = package_name;
        this.net_type = net_type;
        this.client_time_zone = client_time_zone == null ? "" : client_time_zone.trim();
        this.battery_level = battery_level;
        this.inner_ip = inner_ip;
        this.screen_brightness = screen_brightness;
        this.screen_height = screen_height;
        this.screen_width = screen_width;
        // Unlike its neighbours, user_agent has no null check. A null argument throws
        // NullPointerException at trim, after the earlier fields are already assigned and before
        // the later ones are.
        this.user_agent = user_agent.trim();
        this.wifi_name = wifi_name == null ? "" : wifi_name.trim();
        this.is_simulator = is_simulator;
        this.simulator = simulator == null ? "" : simulator.trim();
        // vest_id is stored as given. A value of three or more characters stops getHashMap from
        // calling fillDeviceData, and a null one makes getHashMap throw at length().
        this.vest_id = vest_id;
        this.plan_id = plan_id;
    }
}
