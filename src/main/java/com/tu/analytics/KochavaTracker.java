/*
 * Sets up one instance of the Kochava tracking library's tracker with an app id and turns on the
 * library's debug flag. getInstance builds the shared object lazily with double-checked locking.
 * init then creates the tracker from a one-entry config map keyed by a constant of that class.
 */
package com.tu.analytics;

import android.content.Context;

import com.media.util.Logger;

import java.util.HashMap;

public class KochavaTracker {


    private static KochavaTracker instance;

    private String appGuid;


    private KochavaTracker() {

    }

    com.kochava.android.tracker.c tracker;

    public static KochavaTracker getInstance() {

        if (instance == null) {
            synchronized (KochavaTracker.class) {
                if (instance == null) {
                    instance = new KochavaTracker();

                }
            }
        }
        return instance;
    }


    public void init(Context context) {

        appGuid = "YOUR_KOCHAVA_APP_GUID";

        Logger.log("gUid =" + appGuid);

        final HashMap<String, Object> configHashMap = new HashMap<String, Object>();
        configHashMap.put(com.kochava.android.tracker.c.a_2.a, appGuid);
        tracker = new com.kochava.android.tracker.c(context, configHashMap);

        final boolean debugMode = true;
        // The flag is passed to a static method, so it applies at class level rather than to the
        // tracker instance just built.
        com.kochava.android.tracker.c.a(debugMode);


    }


}
