/*
 * Persists app settings, device identifiers and the logged-in user in the default
 * SharedPreferences, through static typed getters and setters that all pass through the get*2 and
 * put*2 helpers. init stores the context that getPreferences reads on every call, so init has to
 * run before any other method here. The identifier getters fill themselves lazily: an empty stored
 * value triggers a lookup or generation, which is saved and then returned. Writes use apply, so
 * the in-memory values change at once and later reads in the same process see them.
 */
package com.media.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tu.YTApplication;
import com.tu.facebook.user.LoginUserInfo;

import org.json.JSONObject;

public class Prefs {

    private static Context appContext;

    public static void init(Context appContext2) {
        // Keeps the application context rather than the caller's, so this static field does not
        // hold on to an Activity.
        appContext = appContext2.getApplicationContext();
    }

    public static String getCountryName() {
        return getString2("COUNTRY_NAME", "");
    }

    public static void setCountryName(String countryName) {
        putString2("COUNTRY_NAME", countryName);
    }

    public static String getCountry() {
        return getString2("COUNTRY", "");
    }

    public static void setCountry(String country) {
        putString2("COUNTRY", country);
    }

    public static String getQuality() {
        // A missing key yields "medium"; the two country getters above yield an empty string
        // instead.
        return getString2("QUALITY", "medium");
    }

    public static void setQuality(String quality) {
        putString2("QUALITY", quality);
    }

    public static String getImei() {
        // TextUtils.isEmpty covers both a missing key and a stored empty string, so an identifier
        // that comes back empty from DeviceInfo is looked up again on every later call.
        if (TextUtils.isEmpty(getString2("imei", ""))) {
            String imei = DeviceInfo.getImei(YTApplication.getInstance());
            setImei(imei);
            return imei;
        }
        return getString2("imei", "");
    }

    public static void setImei(String imei) {
        putString2("imei", imei);
    }

    public static String getImsi() {
        if (TextUtils.isEmpty(getString2("imsi", ""))) {
            String imsi = DeviceInfo.getImsi(YTApplication.getInstance());
            setImsi(imsi);
            return imsi;
        }
        return getString2("imsi", "");
    }

    public static void setImsi(String imsi) {
        putString2("imsi", imsi);
    }

    public static String getAid() {
        if (TextUtils.isEmpty(getString2("aid", ""))) {
            String aid = DeviceInfo.getAid(YTApplication.getInstance());
            setAid(aid);
            return aid;
        }
        return getString2("aid", "");
    }

    public static void setAid(String aid) {
        putString2("aid", aid);
    }

    public static String getUuid() {
        if (TextUtils.isEmpty(getString2("uuid", ""))) {
            // Unlike the three lookups above, the uuid is generated, so once saved it stays the
            // same across launches until the preferences are cleared.
            String uuid = DeviceInfo.createUuid();
            setUuid(uuid);
            return uuid;
        }
        return getString2("uuid", "");
    }

    public static void setUuid(String uuid) {
        putString2("uuid", uuid);
    }

    public static void setMusicId(String musicId) {
        putString2("music_id", musicId);
    }

    public static void setAppOpenTime(int appOpenTime) {
        putInt2("app_open_time", appOpenTime);
    }

    public static int getAppOpenTime() {
        return getInt2("app_open_time", 0);
    }

    public static boolean getHaveShowTopPowerGuide(boolean def) {
        return getBoolean2("have_show_top_power_guide", def);
    }

    public static void setHaveShowTopPowerGuide(boolean showTopPowerGuide) {
        putBoolean2("have_show_top_power_guide", showTopPowerGuide);
    }

    public static boolean getHaveShowBottomPowerGuide(boolean def) {
        return getBoolean2("have_show_bottom_power_guide", def);
    }

    public static void setHaveShowBottomPowerGuide(boolean showBottomPowerGuide) {
        putBoolean2("have_show_bottom_power_guide", showBottomPowerGuide);
    }

    public static int getPlayMode() {
        return getInt2("play_mode", 0);
    }

    public static void setPlayMode(int playMode) {
        putInt2("play_mode", playMode);
    }

    public static LoginUserInfo getUser() {
        LoginUserInfo loginUserInfo;
        String userString = getString2("USER", "");
        // An empty string, which saveUser writes for a null user, yields null, and so does JSON
        // that fails to parse or convert; the exception is only logged.
        if (!TextUtils.isEmpty(userString)) {
            try {
                loginUserInfo = LoginUserInfo.fromJson(new JSONObject(userString));
            } catch (Exception e) {
                Logger.debug(e.getMessage(), e);
                loginUserInfo = null;
            }
        } else {
            loginUserInfo = null;
        }
        return loginUserInfo;
    }

    public static void saveUser(@Nullable LoginUserInfo userInfo) {
        JSONObject json;
        String userJson = "";
        // The assignment inside the condition calls toJson only for a non-null user; a null user
        // or a null JSON result stores "", which getUser reads back as no user.
        if (userInfo != null && (json = userInfo.toJson()) != null) {
            userJson = json.toString();
        }
        putString2("USER", userJson);
    }

    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public static boolean getBoolean2(String key, boolean def) {
        return getPreferences().getBoolean(key, def);
    }

    public static String getString2(String key, @Nullable String def) {
        return getPreferences().getString(key, def);
    }

    public static int getInt2(String key, int def) {
        return getPreferences().getInt(key, def);
    }

    public static long getLong3(String key) {
        // Reads the value twice, once for the debug log and once for the return; a missing key
        // counts as 0.
        Logger.debug(key + " " + getLong2(key, 0));
        return getLong2(key, 0);
    }

    /**
     * Reads, adds one and writes as separate steps, then reads again: a missing key gives 0 + 1,
     * so the first call stores and returns 1, and a stored 4 becomes 5. The second read sees the
     * new value because apply updates memory before returning.
     */
    public static long incrementLong(String key) {
        putLong2(key, getLong3(key) + 1);
        return getLong3(key);
    }

    public static long getLong2(String key, long def) {
        return getPreferences().getLong(key, def);
    }


    public static void putBoolean2(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static void putInt2(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    /**
     * A null value removes the key, as Editor.putString defines, so the next read returns the
     * caller's default.
     */
    public static void putString2(String key, @Nullable String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static void putLong2(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

}
