package com.media.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Holds the application context for app-wide UI helpers.
 */
public final class AppHelper {

    private static Context appContext;

    private AppHelper() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Safe from any thread: the toast is shown on the main looper.
     */
    public static void toast(final int resId) {
        if (appContext == null) {
            return;
        }
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, resId, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
