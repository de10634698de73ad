/*
 * Handles an install referrer broadcast. It records an install event, flattens the intent extras
 * into one referrer text for analytics, then passes the same context and intent to the onReceive
 * of a new f instance. Every step runs inside one try block, so an exception skips the remaining
 * steps and is only printed.
 */
package com.tu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.kochava.android.tracker.f;
import com.tu.analytics.UserBehaviorAnalytics;
import com.media.util.Logger;

public class MasterReferrerReceiver extends BroadcastReceiver {

    private static final String TAG = "MasterReferrerReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Logger.info(TAG + " Context: " + context);

            // Runs before the extras are read, so the install is counted even when extras are
            // missing.
            UserBehaviorAnalytics.getInstance().trackInstall();

            Bundle extras = intent.getExtras();

            // Each extra appends " key->value" with a leading space, so extras {referrer=abc} give
            // " referrer->abc". An empty bundle leaves "", while null extras give "unknown".
            String referrer = "";

            if (extras != null) {
                Logger.info(TAG + " Extras:");
                for (String key : extras.keySet()) {
                    final Object value = extras.get(key);
                    Logger.info(TAG + " " + key + " -> " + value);
                    referrer += " " + key + "->" + value;
                }
            } else {
                Logger.info(TAG + " Extras are null");

                referrer = "unknown";
            }

            UserBehaviorAnalytics.getInstance().trackInstallReferrer(referrer);

            new f().onReceive(context, intent);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
