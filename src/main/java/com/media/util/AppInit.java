package com.media.util;

import android.text.TextUtils;

import com.tu.net.callback.ResultListener;
import com.tu.net.request.UserGroupRequest;
import com.tu.net.result.UserGroupResult;

/**
 * Start-up work that needs the backend: the user group, sent with every later request
 * (FeatureFlags.userGroup), and the API keys of that group. Safe to call repeatedly: a request
 * runs only while the group is unknown and none is in flight.
 */
public final class AppInit {

    private static boolean requesting = false;

    private AppInit() {
    }

    public static synchronized void init() {
        if (requesting || !TextUtils.isEmpty(FeatureFlags.userGroup)) {
            return;
        }
        requesting = true;
        new UserGroupRequest().requestUserGroups(new ResultListener<UserGroupResult>() {
            @Override
            public void onEmpty() {
                requesting = false;
            }

            @Override
            public void onSuccess(UserGroupResult result) {
                requesting = false;
                if (!TextUtils.isEmpty(result.getGroup())) {
                    FeatureFlags.userGroup = result.getGroup();
                    // Keys are handed out per group.
                    ApiKeys.init();
                }
            }

            @Override
            public void onFailure(String message) {
                requesting = false;
                Logger.debug("user group failed: " + message);
            }
        });
    }

    /**
     * Each play retries the start-up requests that have not succeeded yet (e.g. offline at launch).
     */
    public static void onPlay() {
        init();
    }
}
