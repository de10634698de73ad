package com.tu.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.snow.yt.free.music.R;
import com.tu.AppHost;
import com.tu.activity.SettingsActivity;

import java.util.ArrayList;
import java.util.List;


import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * What the settings, country, rate-us and diagnostics tests share: the drawer's Settings screen and
 * its rows, a playlist of the home screen and its video rows, the network, and the log.
 */
final class SettingsSteps {

    private SettingsSteps() {
    }

    /** Drawer ▸ Settings. */
    static SettingsActivity openSettings(AppHost host) {
        host.main.findViewById(R.id.menu_1).performClick();
        SettingsActivity settings = host.openStarted(host.main, SettingsActivity.class);
        host.idle(0);
        return settings;
    }

    static Preference find(SettingsActivity settings, int keyRes) {
        return ((PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.fl_settings))
                .findPreference(settings.getString(keyRes));
    }

    /** Taps the settings row of the preference with the given key. */
    static void click(AppHost host, SettingsActivity settings, int keyRes) {
        ListView list = settings.findViewById(android.R.id.list);
        Preference preference = find(settings, keyRes);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                host.idle(0);
                return;
            }
        }
        throw new AssertionError("no setting " + preference);
    }

    /** Home → the first genre tab → its first playlist; returns its video rows once they show. */
    static List<View> openFirstPlaylist(AppHost host) {
        tapFirstPlaylist(host);
        host.runUntil(() -> views(host.main.findViewById(R.id.content_layout), R.id.ll_play_item).size() > 1, 15000);
        return views(host.main.findViewById(R.id.content_layout), R.id.ll_play_item);
    }

    static void tapFirstPlaylist(AppHost host) {
        ((TabLayout) host.main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        ViewPager pager = host.main.findViewById(R.id.viewpager);
        host.runUntil(() -> !views(page(pager), R.id.playlist_title).isEmpty(), 15000);
        View card = views(page(pager), R.id.playlist_title).get(0);
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_video_playlist_title)).getText().toString();
    }

    private static View page(ViewPager pager) {
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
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
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    /** The device is on a mobile network only, or on Wi-Fi only. */
    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        int other = type == ConnectivityManager.TYPE_MOBILE ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
        NetworkInfo on = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(type, on);
        shadowOf(cm).setNetworkInfo(other, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                other, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setActiveNetworkInfo(on);
    }

    /** A line with this text was logged under the tag (the analytics stand-in logs its hits). */
    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg != null && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
