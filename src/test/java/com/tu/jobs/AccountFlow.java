package com.tu.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.snow.yt.free.music.R;
import com.tu.AppHost;
import com.tu.sync.SyncManager;
import com.media.util.Prefs;

import com.tu.greendao.entity.PlaylistVideo;
import com.tu.greendao.entity.SubPlaylist;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.net.callback.ResultListener;
import com.tu.net.request.SyncRequest;
import com.tu.net.result.SyncVersionResult;
import com.media.util.EncodeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the account, sync, import and share tests share: a start on a device of its own (the tests share one
 * JVM, so the statics a former test's app left behind, its event subscribers, database and sync flag, are
 * dropped first), the device's accounts, the drawer's login, and taps in the app's bottom sheets.
 */
final class AccountFlow {

    static final String FACEBOOK = "com.facebook.auth.login";
    static final String GOOGLE = "com.google";

    private AccountFlow() {
    }

    static AppHost start() {
        return AppHost.start();
    }

    /**
     * Another device's sync for the user (another client of the stand-in), sent with the app's own request
     * classes: the given pending rows go up, and the answer comes back decoded, list by list.
     */
    static Map<String, String> secondDevice(AppHost host, String uid, List<YouTubePlaylist> playlists,
            List<PlaylistVideo> links, List<YouTubeVideo> videos, List<SubPlaylist> saved) throws Exception {
        AtomicReference<SyncVersionResult> answer = new AtomicReference<>();
        SyncRequest request = new SyncRequest();
        request.putSyncLists(playlists, links, videos, new ArrayList<>(), saved, new ArrayList<>());
        request.putUserInfo(uid, "second device", null);
        request.requestSync(new ResultListener<SyncVersionResult>() {
            @Override
            public void onSuccess(SyncVersionResult result) {
                answer.set(result);
            }

            @Override
            public void onEmpty() {
            }

            @Override
            public void onFailure(String msg) {
                throw new AssertionError(msg);
            }
        });
        host.runUntil(() -> answer.get() != null, 10000);
        Map<String, String> lists = new HashMap<>();
        lists.put("playlist", EncodeUtil.decode(answer.get().getPlaylist()));
        lists.put("playlistVideo", EncodeUtil.decode(answer.get().getPlaylistVideo()));
        lists.put("video", EncodeUtil.decode(answer.get().getVideo()));
        lists.put("subPlaylist", EncodeUtil.decode(answer.get().getSubPlaylist()));
        return lists;
    }

    /** Runs a sync pass as the app starts one, until it ends; meanwhile is run once the request is out. */
    static void sync(AppHost host, Runnable meanwhile) {
        AtomicReference<Boolean> ended = new AtomicReference<>(false);
        SyncManager.startSync(new SyncManager.SyncListener() {
            public void onEmpty() {
            }

            public void onFinish() {
                ended.set(true);
            }

            public void onError() {
                ended.set(true);
            }
        });
        // queued behind the sync's start, so it runs after the request went out and before its answer
        new Handler(Looper.getMainLooper()).post(meanwhile);
        shadowOf(Looper.getMainLooper()).idle();
        host.runUntil(ended::get, 10000);
    }

    static Account addAccount(String name, String type) {
        Account account = new Account(name, type);
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(account);
        return account;
    }

    /** Taps the drawer's sign-in with the given account as the device's first, and waits for the user. */
    static void loginFromDrawer(AppHost host, String accountName) {
        addAccount(accountName, FACEBOOK);
        host.main.findViewById(R.id.ll_navigation_login_view).performClick();
        host.runUntil(() -> Prefs.getUser() != null, 5000);
    }

    /** Home → the first genre tab → its first playlist, until the playlist's video rows show; returns them. */
    static List<View> openFirstGenrePlaylist(AppHost host) {
        ((TabLayout) host.main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        ViewPager pager = host.main.findViewById(R.id.viewpager);
        host.runUntil(() -> !views(genre(pager), R.id.playlist_title).isEmpty(), 15000);
        View card = views(genre(pager), R.id.playlist_title).get(0);
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        host.runUntil(() -> views(host.main.findViewById(R.id.content_layout), R.id.ll_play_item).size() > 2, 15000);
        return views(host.main.findViewById(R.id.content_layout), R.id.ll_play_item);
    }

    private static View genre(ViewPager pager) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
    }

    /** The shown views with this id under root, in tree order. */
    static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root != null && root.getVisibility() == View.VISIBLE) {
            if (root.getId() == id) {
                found.add(root);
            }
            for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    /** Taps the entry of the latest bottom sheet (menu or share chooser) whose label is the given text. */
    static void tapSheetItem(AppHost host, String label) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView grid = sheet.findViewById(R.id.share_bottom_appinfos);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 480, grid.getMeasuredHeight());
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (label.contentEquals(((TextView) item.findViewById(R.id.tv_app_name)).getText())) {
                item.performClick();
                host.idle(0);
                return;
            }
        }
        throw new AssertionError("no sheet entry " + label);
    }
}
