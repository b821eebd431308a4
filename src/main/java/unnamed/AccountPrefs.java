/*
 * Stores the account name, token, device id, a random account string and a list of recent accounts
 * in one private SharedPreferences file, through static fields shared across the process. init
 * must run first, since every getter reads prefs and every setter writes through the one editor it
 * creates. The recent-account list is kept as Base64 serialized text of a LinkedHashMap from
 * account name to bean, and each change reads, edits and rewrites the whole map.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.brabevel.yysdk.bean.AccountDataBean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 账号信息保存工具类
 */
public class AccountPrefs {

    public static SharedPreferences prefs;
    /**
     * One editor is reused by all setters, and each setter calls apply, which writes to memory at
     * once and to disk in the background.
     */
    public static SharedPreferences.Editor editor;

    @SuppressLint("CommitPrefEdits")
    public static void init(Context context) {
        prefs = context.getSharedPreferences("BrabeVelData", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static String getName() {
        return prefs.getString("name", "");
    }

    public static void setName(String name) {
        editor.putString("name", name);
        editor.apply();
    }

    public static void setRandomAccount(String account) {
        editor.putString("randomAccount", account);
        editor.apply();
    }

    public static void setToken(String token) {
        editor.putString("token", token);
        editor.apply();
    }

    public static void setDeviceId(String deviceId) {
        editor.putString("deviceId", deviceId);
        editor.apply();
    }

    public static String getDeviceId() {
        return prefs.getString("deviceId", "");
    }

    public static LinkedHashMap<String, AccountDataBean> getOptionalAccounts() {
        // A missing key gives an empty string, which deserialize turns into null, as it does any
        // decode failure; the caller then gets a new empty map.
        LinkedHashMap<String, AccountDataBean> accounts = (LinkedHashMap<String, AccountDataBean>) SerializationUtil.deserialize(prefs.getString("optionalAccount", ""));
        return accounts == null ? new LinkedHashMap<>() : accounts;
    }

    public static String getRandomAccount() {
        return prefs.getString("randomAccount", "");
    }

    public static String getToken() {
        return prefs.getString("token", "");
    }

    public static void addOptionalAccount(AccountDataBean bean) {
        if (bean == null || bean.getAccount() == null || bean.getAccount().length() <= 0) {
            return;
        }

        LinkedHashMap<String, AccountDataBean> accounts = getOptionalAccounts();
        // Removing before putting moves a re-added account to the end of insertion order, so it
        // counts as the newest.
        accounts.remove(bean.getAccount());
        accounts.put(bean.getAccount(), bean);

        // 直接判断数量，超过5个删除最早的一个
        if (accounts.size() > 5) {
            String firstKey = accounts.entrySet().iterator().next().getKey();
            accounts.remove(firstKey);
        }
        editor.putString("optionalAccount", SerializationUtil.serialize(accounts));
        editor.apply();
    }

    public static void removeOptionalAccount(String userName) {
        LinkedHashMap<String, AccountDataBean> accounts = getOptionalAccounts();
        accounts.remove(userName);

        editor.putString("optionalAccount", SerializationUtil.serialize(accounts));
        editor.apply();
    }
}
