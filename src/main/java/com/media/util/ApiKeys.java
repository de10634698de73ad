package com.media.util;

import android.content.Context;
import android.text.TextUtils;

import com.snow.yt.free.music.R;
import com.tu.net.callback.ResultListener;
import com.tu.net.request.ApiKeyRequest;
import com.tu.net.result.ApiKeyResult;

import java.util.List;
import java.util.Random;

/**
 * The YouTube Data API key. init asks the backend for its key list ("akeys") and keeps one key,
 * picked at random so users spread over the keys; it stays the same until the next list arrives,
 * so an "akey_exhuast" report names the key that failed. Until a list arrives the last kept key,
 * or else R.string.youtube_api_key, is used.
 */
public final class ApiKeys {

    private static final String PREF_KEY = "api_key";

    private ApiKeys() {
    }

    public static void init() {
        ApiKeyRequest request = new ApiKeyRequest();
        request.setGroup(FeatureFlags.userGroup);
        request.request(new ResultListener<ApiKeyResult>() {
            @Override
            public void onEmpty() {
                Logger.debug("api keys empty");
            }

            @Override
            public void onSuccess(ApiKeyResult result) {
                List<String> keys = result.getItems();
                if (keys != null && !keys.isEmpty()) {
                    String key = keys.get(new Random().nextInt(keys.size()));
                    if (!TextUtils.isEmpty(key)) {
                        Prefs.putString2(PREF_KEY, key);
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                Logger.debug("api keys failed: " + message);
            }
        });
    }

    public static String getKey(Context context) {
        String key = Prefs.getString2(PREF_KEY, "");
        return TextUtils.isEmpty(key) ? context.getString(R.string.youtube_api_key) : key;
    }

    public static String getApiKey(Context context) {
        return getKey(context);
    }
}
