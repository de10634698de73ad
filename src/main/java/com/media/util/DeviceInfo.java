/*
 * Looks up the telephony device and subscriber ids or the Android ID, or makes a random UUID. Each
 * lookup returns "" instead of null and logs any exception it catches.
 */
package com.media.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * Device identifiers for the request envelope. Each lookup returns "" when the value is not
 * available or the permission is missing.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A device without telephony may give no manager or a null id; both become "".
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            Logger.debug(e.getMessage(), e);
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            Logger.debug(e.getMessage(), e);
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAid(Context context) {
        try {
            String aid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return aid == null ? "" : aid;
        } catch (Exception e) {
            Logger.debug(e.getMessage(), e);
            return "";
        }
    }

    /**
     * Returns a new random value on each call; nothing here stores it.
     */
    public static String createUuid() {
        return UUID.randomUUID().toString();
    }
}
