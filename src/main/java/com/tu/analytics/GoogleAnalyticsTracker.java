/*
 * Wraps a single Google Analytics tracker created in init and sends event and timing hits through
 * it, writing each one to the app log first. getInstance creates the shared object lazily with
 * double-checked locking. init must run before any send method, because tracker stays null until
 * then and every send dereferences it.
 */
package com.tu.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.snow.yt.free.music.R;
import com.media.util.Logger;

public class GoogleAnalyticsTracker {

    private static GoogleAnalyticsTracker instance;
    private Tracker tracker;
    private String trackId;
    private GoogleAnalytics analytics;

    private GoogleAnalyticsTracker() {

    }

    public static GoogleAnalyticsTracker getInstance() {

        if (instance == null) {
            synchronized (GoogleAnalyticsTracker.class) {
                if (instance == null) {
                    instance = new GoogleAnalyticsTracker();

                }
            }
        }
        return instance;
    }


    public void init(Context context) {

        // The tracking id comes from a string resource, not from code.
        trackId = context.getResources().getString(R.string.ga_tracker_id);

        Logger.log("trackId =" + trackId);

        analytics = GoogleAnalytics.getInstance(context);
        // The library takes this period in seconds, so 2 * 1000 sets local dispatch to every 2000
        // seconds.
        analytics.setLocalDispatchPeriod(2 * 1000);
        tracker = analytics.newTracker(trackId);
        // This tracker also reports uncaught exceptions, collects the advertising id, and records
        // activity starts automatically.
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

    }

    public void sendEvent(String category, String action) {

        Logger.logEvent(category + " " + action);
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action)
                .build());

    }

    public void sendLabeledEvent(String category, String action, String label) {

        Logger.logEvent(category + " " + action + " " + label);
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action)
                .setLabel(label)
                .build());

    }

    public void sendValueEvent(String category, String action, String label, float value) {

        Logger.logEvent(category + " " + action + " " + label + " " + value);
        // The cast truncates the float toward zero, so a value of 2.9f is sent as 2.
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action)
                .setLabel(label).setValue((long) value)
                .build());
    }

    // Records how long something takes as a User Timings hit.
    public void sendTiming(String category, String variable, String label, long value) {

        Logger.logEvent(category + " " + variable + " " + label + " " + value);
        tracker.send(new HitBuilders.TimingBuilder().setCategory(category)
                .setVariable(variable)
                .setLabel(label).setValue(value)
                .build());

    }


}
