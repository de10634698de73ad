package com.tu.jobs;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.media.util.FeatureFlags;
import com.media.util.Prefs;
import com.tu.AppHost;
import com.tu.activity.SplashActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.FileReader;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The application's set-up steps, the splash's switch request and the splash ad, from
 * the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupJobTest {

    @Test
    public void startStoresTheSwitchAndAnApiKeyAndDropsTheUnfilledAd() throws Exception {
        JsonObject data;
        try (FileReader in = new FileReader(System.getProperty("stub.data"))) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        AppHost host = AppHost.start();

        String bp = data.getAsJsonObject("switches").get("bp").getAsString();
        host.runUntil(() -> bp.equals(Prefs.getString2("clock_key", null)), 10000);
        // The user's group and an API key handed out by the backend.
        host.runUntil(() -> FeatureFlags.userGroup != null && data.getAsJsonObject("apiKeys").toString()
                .contains("\"" + Prefs.getString2("api_key", "") + "\""), 10000);
        assertTrue(data.getAsJsonObject("apiKeys").has(FeatureFlags.userGroup));
        assertTrue(Prefs.getAppOpenTime() >= 1);
        // Any shown screen but the lock and power-save ones marks the service as watched.
        assertTrue(host.service.isLocked());
        // The splash ad: the ads stand-in has no fill, and the app drops the ad.
        host.runUntil(() -> SettingsSteps.logged("YTMusic", "AD splash failed"), 5000);

        // Launched again without a network: the switch is stored as "0".
        OkHttpUtils.initClient(OkHttpUtils.getClient().newBuilder().addInterceptor(chain -> {
            throw new IOException("offline");
        }).build());
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        host.runUntil(() -> "0".equals(Prefs.getString2("clock_key", null)), 5000);
    }
}
