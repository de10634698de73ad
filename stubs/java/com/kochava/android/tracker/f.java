// Stand-in for the Kochava install-referrer receiver (old Kochava SDK, not served here; install
// attribution is not rebuilt): logs the referrer it is handed and sends nothing. Named as the code
// calls it.
package com.kochava.android.tracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class f extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent != null ? intent.getStringExtra("referrer") : null;
        TrackerUtils.logDebug("ReferralCapture", "onReceive", "referrer " + referrer);
    }
}
