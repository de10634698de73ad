/*
 * Gives the app one entry point for behavior analytics. init starts the Google Analytics wrapper,
 * and starts the second tracker only when the app runs under one fixed package name. Every track
 * method sends to the shared GoogleAnalyticsTracker under a single category, so init must run
 * before any of them.
 */
package com.tu.analytics;

import com.tu.YTApplication;

public class UserBehaviorAnalytics {


    private static UserBehaviorAnalytics instance;

    private UserBehaviorAnalytics() {

    }

    private GoogleAnalyticsTracker tracker;

    public static UserBehaviorAnalytics getInstance() {

        if (instance == null) {
            synchronized (UserBehaviorAnalytics.class) {
                if (instance == null) {
                    instance = new UserBehaviorAnalytics();

                }
            }
        }
        return instance;
    }

    public void init(YTApplication context) {



        GoogleAnalyticsTracker.getInstance().init(context.getApplicationContext());
        // The singleton is initialized before its reference is stored, so later calls reach a
        // tracker that already has its Google Analytics tracker.
        tracker=GoogleAnalyticsTracker.getInstance();


        if ("com.snow.yt.free.music".equals(context.getPackageName()))
            KochavaTracker.getInstance().init(context.getApplicationContext());
    }


    public void trackEvent(String action) {
        tracker.sendEvent("LJ_USER_BEHAVIOR", action);

    }

    public void trackEventWithLabel(String action, String label) {

        tracker.sendLabeledEvent("LJ_USER_BEHAVIOR", action, label);

    }

    public void trackEventValue(String action, String label, long value) {

        tracker.sendValueEvent("LJ_USER_BEHAVIOR", action, label, (float) value);
    }

    public void trackInstall(){

        // Sent as a plain event with a fixed action, so installs can be counted apart from other
        // actions in the same category.
        tracker.sendEvent("LJ_USER_BEHAVIOR", "LJ_INSTALL_HAPPENED");
    }

    public void trackInstallReferrer(String referer){
        tracker.sendLabeledEvent("LJ_USER_BEHAVIOR", "LJ_INSTALL_REFERRER",referer);
    }

    public void trackTiming(String variable, String label, long value) {

        tracker.sendTiming("LJ_USER_BEHAVIOR", variable, label, value);
    }



    public void trackSettings(String key) {
        // Each settings change is sent as one event whose label is the setting key.
        tracker.sendLabeledEvent("LJ_USER_BEHAVIOR", "LJ_SETTING_SVM", key);
    }
}
