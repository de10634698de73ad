package com.media.util;

import android.util.Log;

/**
 * Debug output over android.util.Log under one tag. A null message is written as "null" and
 * nothing here throws, so callers may pass e.getMessage() as it is.
 */
public final class Logger {

    private static final String TAG = "YTMusic";

    private Logger() {
    }

    private static String text(String msg) {
        return msg == null ? "null" : msg;
    }

    private static String tagged(String tag, String msg) {
        return "[" + tag + "] " + text(msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, text(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(TAG, tagged(tag, msg));
    }

    public static void debug(String msg, Throwable tr) {
        Log.d(TAG, text(msg), tr);
    }

    public static void log(String msg) {
        Log.i(TAG, text(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(TAG, tagged(tag, msg));
    }

    public static void log(String msg, Throwable tr) {
        Log.i(TAG, text(msg), tr);
    }

    public static void info(String msg) {
        Log.i(TAG, text(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, text(msg));
    }

    public static void verbose(String msg) {
        Log.v(TAG, text(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, text(msg));
    }

    public static void error(String msg, Throwable tr) {
        Log.e(TAG, text(msg), tr);
    }

    /**
     * Echo of an analytics hit.
     */
    public static void logEvent(String event) {
        Log.i(TAG, tagged("event", event));
    }
}
