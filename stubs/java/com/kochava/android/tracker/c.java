// Stand-in for the Kochava tracker (old Kochava SDK, not served here; install attribution is not
// rebuilt): logs its configuration and sends nothing. Named as the code calls it.
package com.kochava.android.tracker;

import android.content.Context;

import java.util.HashMap;

public class c {

    /**
     * Keys of the configuration map.
     */
    public static class a_2 {
        public static final String a = "kochava_app_id";
    }

    public c(Context context, HashMap<String, Object> config) {
        TrackerUtils.logInfo("Tracker", "init", "app id " + config.get(a_2.a));
    }

    /**
     * Switches the tracker's debug logging.
     */
    public static void a(boolean debug) {
        TrackerUtils.debugLogging = debug;
    }
}
