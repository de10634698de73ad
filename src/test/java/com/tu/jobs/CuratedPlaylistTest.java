/*
 * Opens a curated playlist from the home's genre tab at index 1 and checks its paging, playing a
 * single video, and the three actions in its header menu. titlesOf builds the expected titles from
 * the JSON data file, and firstRow and text read the rows as shown. dragToTheEnd sends real touch
 * events so that the list's own end-of-list loading runs. menu opens the header's dialog and
 * clicks one of its three entries. The test checks the queue sizes after play all and shuffle, and
 * that saving changes whether SubPlayListOperator holds the playlist.
 */
package com.tu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.media.irecyclerview.IRecyclerView;
import com.media.irecyclerview.WrapperAdapter;
import com.media.util.Prefs;
import com.snow.yt.free.music.R;
import com.tu.AppHost;
import com.tu.adapter.NetPlaylistAdapter;
import com.tu.fragment.PlaylistFragment;
import com.tu.greendao.operator.SubPlayListOperator;
import com.tu.player.PlayModeEnum;
import com.tu.player.PlayService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A curated playlist of the backend, opened from a genre tab: its pages of videos, a tap on one, and play all,
 * shuffle all and save from its menu.
 */
@RunWith(RobolectricTestRunner.class)
public class CuratedPlaylistTest {

    @Test
    public void aCuratedPlaylistPagesInPlaysAndIsSaved() throws Exception {
        AppHost host = AppHost.start();
        PlaybackFlow.onWifi();
        RecyclerView grid = DiscoveryHomeTest.openGenreTab(host, 1);
        // The third child of the genre grid is the playlist that is opened.
        grid.getChildAt(2).performClick();
        host.runUntil(() -> DiscoveryHomeTest.top(host.main) instanceof PlaylistFragment, 5000);
        IRecyclerView list = DiscoveryHomeTest.top(host.main).getView().findViewById(R.id.recycler_playlist_content);
        // The IRecyclerView wraps the real adapter in a WrapperAdapter. Unwrapping it gives the
        // NetPlaylistAdapter, whose item count the waits below poll.
        NetPlaylistAdapter videos = (NetPlaylistAdapter) ((WrapperAdapter) list.getAdapter()).getInnerAdapter();
        List<String> titles = titlesOf("All Stand-in Hits");
        // The data file's playlist has 60 videos, and the page counts below depend on that number.
        assertEquals(60, titles.size());

        // the first page holds items 0 to 49, with the details the API gives
        host.runUntil(() -> videos.getItemCount() == 1 + 50, 10000);
        // Idling lets the rows bind before the first title is read.
        host.idle(0);
        // firstRow skips any child without ll_play_item, such as the header, so this compares the
        // first video row.
        assertEquals(titles.get(0), text(firstRow(list), R.id.tv_video_playlist_title));
        host.screenshot(host.main, "curated-playlist");

        // the user scrolls to the end: the next page (from item 49) comes in, the repeated item once
        dragToTheEnd(host, list);
        // 1 + 60 means one extra entry plus all 60 videos. The second page starts at item 49, so
        // it brings 11 items; keeping the repeated item once gives 50 + 11 - 1 = 60.
        host.runUntil(() -> videos.getItemCount() == 1 + 60, 10000);

        // The list scrolls back to the top so the first video row is a laid-out child again.
        list.scrollToPosition(0);
        host.idle(0);
        View row = firstRow(list);
        row.findViewById(R.id.ll_play_item).performClick();
        // The wait ends when the service's current video has the first title, which shows that the
        // tapped row is the one playing.
        host.runUntil(() -> PlayService.getCurrentVideo() != null
                && titles.get(0).equals(PlayService.getCurrentVideo().getTitle()), 5000);
        assertEquals("lj_zxG78eZ1ta", PlayService.getPlaylist().getId());

        // Entry 0 must switch the play mode to LOOP and queue all 60 videos, starting with the
        // first.
        menu(host, list, 0);
        host.runUntil(() -> Prefs.getPlayMode() == PlayModeEnum.LOOP.getCode(), 5000);
        assertEquals(60, host.service.getVideoQueue().size());
        assertEquals(titles.get(0), PlayService.getCurrentVideo().getTitle());

        // Entry 1 must switch to SHUFFLE and also queue all 60.
        menu(host, list, 1);
        host.runUntil(() -> Prefs.getPlayMode() == PlayModeEnum.SHUFFLE.getCode(), 5000);
        assertEquals(60, host.service.getVideoQueue().size());

        // The saved state is recorded first so that the wait below only expects entry 2 to flip
        // it. This works whether or not the playlist was already saved.
        boolean saved = SubPlayListOperator.getInstance().loadById("lj_zxG78eZ1ta") != null;
        menu(host, list, 2);
        host.runUntil(() -> (SubPlayListOperator.getInstance().loadById("lj_zxG78eZ1ta") != null) != saved, 5000);
    }

    /** Opens the playlist's menu from its header and picks the item at the position. */
    static void menu(AppHost host, IRecyclerView list, int item) {
        // The header holding iv_top_more is a child only while the list shows its top, so the list
        // scrolls there first.
        list.scrollToPosition(0);
        host.idle(0);
        // Capturing the latest dialog before the click lets assertNotEquals prove that a new
        // dialog opened, not an older one still reported as latest.
        Dialog before = ShadowDialog.getLatestDialog();
        list.findViewById(R.id.iv_top_more).performClick();
        host.idle(0);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertNotEquals(before, menu);
        assertTrue(menu.isShowing());
        RecyclerView items = menu.findViewById(R.id.share_bottom_appinfos);
        // The menu must show exactly three entries; callers pick them by index 0, 1 or 2.
        host.runUntil(() -> items.getChildCount() == 3, 5000);
        items.getChildAt(item).performClick();
        host.idle(0);
    }

    /** A slow drag of the finger up the list, till its end is shown. */
    static void dragToTheEnd(AppHost host, RecyclerView list) {
        // Every event shares the down time t, and each step's event time advances by 500 ms.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // The drag starts 10 px above the bottom, and step i moves the finger to y - 50 * i.
        float y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        int i = 1;
        // The cap of 500 steps ends the loop if the end never shows. i is kept after the loop, so
        // ACTION_UP is sent where the last move stopped.
        for (; !endShown(list) && i < 500; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 500, MotionEvent.ACTION_MOVE, x, y - 50 * i, 0));
            host.idle(0);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 500, MotionEvent.ACTION_UP, x, y - 50 * i, 0));
        host.idle(0);
    }

    static boolean endShown(RecyclerView list) {
        View last = list.getChildAt(list.getChildCount() - 1);
        // The end counts as shown when the last child is the adapter's last position and its
        // bottom lies within the list; with 61 items, that is position 60.
        return list.getChildAdapterPosition(last) == list.getAdapter().getItemCount() - 1 && last.getBottom() <= list.getHeight();
    }

    static View firstRow(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.ll_play_item) != null) {
                return list.getChildAt(i);
            }
        }
        // The test fails if no video row is laid out.
        throw new AssertionError("no video row is shown");
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The titles of the playlist's videos, in its order, as the data file has them. */
    static List<String> titlesOf(String playlist) throws Exception {
        JsonObject data = DiscoveryHomeTest.data();
        // Titles are looked up by video id from the file's top-level videos array. A playlist id
        // missing from that array adds null to the result.
        Map<String, String> titles = new HashMap<>();
        for (JsonElement v : data.getAsJsonArray("videos")) {
            titles.put(v.getAsJsonObject().get("id").getAsString(), v.getAsJsonObject().get("title").getAsString());
        }
        List<String> out = new ArrayList<>();
        // Every playlist with the given title contributes its videos, so a duplicated title would
        // add its videos twice.
        for (JsonElement p : data.getAsJsonArray("playlists")) {
            if (playlist.equals(p.getAsJsonObject().get("title").getAsString())) {
                for (JsonElement id : p.getAsJsonObject().getAsJsonArray("videos")) {
                    out.add(titles.get(id.getAsString()));
                }
            }
        }
        return out;
    }
}
