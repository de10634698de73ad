package com.tu.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import androidx.test.platform.app.InstrumentationRegistry;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.snow.yt.free.music.R;
import com.tu.AppHost;
import com.tu.YoutubePlayerView;
import com.tu.floatview.FloatViewManager;
import com.tu.player.PlayService;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import java.util.List;

/**
 * What the playback tests share: the way a user reaches a list of videos from the home screen and
 * taps one, and the player page's side of the player view (its JavaScript bridge).
 */
final class PlaybackFlow {

    private PlaybackFlow() {
    }

    static AppHost start() {
        return AppHost.start();
    }

    /** Home → the first genre tab → its playlist with this title; returns once the playlist's videos show. */
    static void openGenrePlaylist(AppHost host, String title) {
        TabLayout tabs = host.main.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        ViewPager pager = host.main.findViewById(R.id.viewpager);
        host.runUntil(() -> !views(page(pager, 1), R.id.playlist_title).isEmpty(), 15000);
        View grid = views(page(pager, 1), R.id.block_recyclerview).get(0);
        View card = null;
        for (int tries = 0; card == null && tries < 10; tries++) {
            for (View t : views(grid, R.id.playlist_title)) {
                if (title.equals(((TextView) t).getText().toString())) {
                    card = t;
                }
            }
            grid.scrollBy(0, 200);
            host.idle(50);
        }
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        host.runUntil(() -> videoRows(host).size() > 1, 15000);
    }

    /** The video ids of the data file's playlist with this title. */
    static List<String> dataPlaylist(String title) {
        try (FileReader data = new FileReader(System.getProperty("stub.data"))) {
            for (JsonElement p : JsonParser.parseReader(data).getAsJsonObject().getAsJsonArray("playlists")) {
                if (title.equals(p.getAsJsonObject().get("title").getAsString())) {
                    List<String> ids = new ArrayList<>();
                    for (JsonElement id : p.getAsJsonObject().getAsJsonArray("videos")) {
                        ids.add(id.getAsString());
                    }
                    return ids;
                }
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no playlist " + title);
    }

    /** The video rows of the open playlist screen, in list order. */
    static List<View> videoRows(AppHost host) {
        View content = host.main.findViewById(R.id.content_layout);
        return content == null ? new ArrayList<>() : views(content, R.id.ll_play_item);
    }

    static String rowTitle(View row) {
        return ((TextView) row.findViewById(R.id.tv_video_playlist_title)).getText().toString();
    }

    /** The device is on Wi-Fi, not on a mobile network. */
    static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    /** The player page's side of the service's player view. */
    static YoutubePlayerView.JsBridge bridge(PlayService service) {
        return (YoutubePlayerView.JsBridge) shadowOf(service.getPlayerView()).getJavascriptInterface("PlayerBridge");
    }

    /** The page reports what a page with a playable video reports: ready, then playing. */
    static void pageStartsPlaying(AppHost host) {
        YoutubePlayerView.JsBridge page = bridge(host.service);
        page.onReady();
        page.onStateChange(1);
        host.idle(0);
    }

    /** Hands each startService intent for PlayService to the running service, as the system does. */
    static void deliverServiceStarts(AppHost host) {
        Intent intent;
        int id = 100;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() != null && PlayService.class.getName().equals(intent.getComponent().getClassName())) {
                host.service.onStartCommand(intent, 0, id++);
            }
        }
        host.idle(0);
    }

    /** The service's foreground notification as the status bar shows it. */
    static View notificationView(AppHost host) {
        Notification n = shadowOf(host.service).getLastForegroundNotification();
        return n.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
    }

    /** Closes what the test opened, as the system does, so that its subscribers leave the shared EventBus. */
    static void close(AppHost host) {
        if (host == null) {
            return;
        }
        FloatViewManager.dismiss(RuntimeEnvironment.getApplication());
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(host.main);
            InstrumentationRegistry.getInstrumentation().callActivityOnStop(host.main);
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(host.main);
        });
        host.service.onDestroy();
    }

    /** Taps the item at this index of a list dialog. */
    static void pickDialogItem(AppHost host, com.afollestad.materialdialogs.MaterialDialog dialog, int index) {
        android.support.v7.widget.RecyclerView list = dialog.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        list.getChildAt(index).performClick();
        if (host != null) {
            host.idle(100);
        }
    }

    private static View page(ViewPager pager, int position) {
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** The shown descendants of root with the given id, in drawing order. */
    static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(views(group.getChildAt(i), id));
            }
        }
        return found;
    }
}
