// Stand-in for Tencent Bugly's CrashReport (crash reporting is not rebuilt here): crashes are not
// collected or sent.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
