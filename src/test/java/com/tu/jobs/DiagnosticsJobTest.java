package com.tu.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.media.util.Prefs;
import com.tu.AppHost;
import com.tu.YoutubePlayerView;
import com.tu.player.PlayService;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Dispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StandInServer;

/**
 * The install-referrer receiver and analytics through their stand-ins, and the diagnostic
 * logs of a failed video and of a refused API key reaching the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsJobTest {

    @Test
    public void referrerAndFailureReportsReachTheirStandIns() {
        AppHost host = AppHost.start();
        SettingsSteps.network(ConnectivityManager.TYPE_WIFI);

        // The store's install broadcast: analytics and the attribution stand-in get the referrer.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage("com.snow.yt.free.music").putExtra("referrer", "utm_source=diag19"));
        host.idle(0);
        assertTrue(SettingsSteps.logged("GoogleAnalytics", "action=LJ_INSTALL_HAPPENED"));
        assertTrue(SettingsSteps.logged("GoogleAnalytics", "label= referrer->utm_source=diag19"));
        assertTrue(SettingsSteps.logged("KochavaTracker/ReferralCapture", "referrer utm_source=diag19"));

        // The player page cannot play a video: the failure is logged and the next one plays.
        List<View> rows = SettingsSteps.openFirstPlaylist(host);
        String title = SettingsSteps.title(rows.get(0));
        rows.get(0).performClick();
        host.runUntil(() -> PlayService.getCurrentVideo() != null && title.equals(PlayService.getCurrentVideo().getTitle()), 5000);
        String failed = PlayService.getCurrentVideo().getId();
        ((YoutubePlayerView.JsBridge) shadowOf(host.service.getPlayerView()).getJavascriptInterface("PlayerBridge"))
                .onVideoData("150");
        host.runUntil(() -> !failed.equals(PlayService.getCurrentVideo().getId()), 5000);
        assertTrue(SettingsSteps.logged("GoogleAnalytics", "action=LJ_PLAYER_FAILED"));
        host.runUntil(() -> StandInServer.logs().contains(
                "{\"key\":\"video_play_fail\",\"log\":{\"videoId\":\"" + failed + "\",\"mesg\":\"150\"}}"), 5000);

        // The API refuses the key in use: the list loads empty and the key is reported.
        Dispatcher network = OkHttpUtils.getClient().dispatcher();
        host.runUntil(() -> !Prefs.getString2("api_key", "").isEmpty()
                && network.runningCallsCount() + network.queuedCallsCount() == 0, 10000);
        Prefs.putString2("api_key", "standin-key-spent-19");
        host.main.onBackPressed();
        SettingsSteps.tapFirstPlaylist(host);
        host.runUntil(() -> StandInServer.logs().stream().anyMatch(log -> log.startsWith("{\"key\":\"akey_exhuast\"")
                && log.contains("\"akey\":\"standin-key-spent-19\"") && log.contains("keyInvalid")), 10000);
    }
}
