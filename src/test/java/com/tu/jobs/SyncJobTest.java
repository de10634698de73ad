/*
 * Checks favourite sync end to end. A like made while logged out keeps the sync state ADD. After
 * login, a second like brings both rows to STABLE and puts both ids in StandInServer's library for
 * the user. A second device's changes, an unlike of the first video and a saved playlist, arrive
 * with the pass that a third like starts. The database is read through YoutubeVideoOperator and
 * SubPlayListOperator and polled with runUntil, since sync work runs on MainHandler's sync
 * handler.
 */
package com.tu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.snow.yt.free.music.R;
import com.tu.AppHost;
import com.tu.greendao.entity.SubPlaylist;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.greendao.operator.SubPlayListOperator;
import com.tu.greendao.operator.YoutubeVideoOperator;
import com.media.util.MainHandler;
import com.media.util.Prefs;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StandInServer;

/** Likes in a list go to the backend stand-in only when logged in, and come back merged, with a second device's changes. */
@RunWith(RobolectricTestRunner.class)
public class SyncJobTest {

    @Test
    public void likesSyncOnlyWhenLoggedInAndTheMergeBringsTheOtherDevicesChanges() throws Exception {
        AppHost host = AccountFlow.start();
        AccountFlow.openFirstGenrePlaylist(host);
        like(host, 0);
        host.runUntil(() -> YoutubeVideoOperator.getInstance().getAllFavorite().size() == 1, 5000);
        AtomicBoolean passStarted = new AtomicBoolean();
        // A marker posted to the sync handler runs only after tasks posted to it earlier without
        // delay. Waiting for it means any pass the logged-out like queued has finished before the
        // ADD check.
        MainHandler.getSyncHandler().post(() -> passStarted.set(true));
        host.runUntil(passStarted::get, 5000);
        YouTubeVideo first = YoutubeVideoOperator.getInstance().getAllFavorite().get(0);
        assertEquals("ADD", YoutubeVideoOperator.getInstance().loadDBById(first.getId()).getSyncState());

        // System.nanoTime gives a fresh address on each run.
        AccountFlow.loginFromDrawer(host, "sync18-" + System.nanoTime() + "@example.com");
        String uid = Prefs.getUser().getUserId();
        like(host, 1);
        // Waits both for two favourites and for every one of them to be STABLE, so the server has
        // acknowledged both likes.
        host.runUntil(() -> YoutubeVideoOperator.getInstance().getAllFavorite().size() == 2
                && stable(YoutubeVideoOperator.getInstance().getAllFavorite()), 10000);
        // The second like's id is the favourite that is not the first.
        String second = YoutubeVideoOperator.getInstance().getAllFavorite().stream().map(YouTubeVideo::getId)
                .filter(id -> !id.equals(first.getId())).findFirst().get();
        String library = StandInServer.library(uid);
        assertTrue(library.contains(first.getId()) && library.contains(second));

        YouTubeVideo unliked = new YouTubeVideo();
        unliked.setId(first.getId());
        unliked.setIsFavorite(false);
        SubPlaylist saved = new SubPlaylist("Saved elsewhere", null, "PLsync18saved", 4, "yt");
        // Empty lists leave playlists and playlist videos alone. The returned map's video entry
        // still holds the second id, since only the first was unliked.
        Map<String, String> otherDevice = AccountFlow.secondDevice(host, uid, Collections.emptyList(),
                Collections.emptyList(), Collections.singletonList(unliked), Collections.singletonList(saved));
        assertTrue(otherDevice.get("video").contains(second));

        // The third like starts the pass that pulls the other device's changes.
        like(host, 2);
        host.runUntil(() -> SubPlayListOperator.getInstance().loadAll().size() == 1, 10000);
        host.runUntil(() -> stable(YoutubeVideoOperator.getInstance().getAllFavorite()), 10000);
        assertEquals("PLsync18saved", SubPlayListOperator.getInstance().loadAll().get(0).getId());
        assertFalse(YoutubeVideoOperator.getInstance().loadDBById(first.getId()).isFavorite());
        // Three local likes minus the one unliked elsewhere gives 2.
        assertEquals(2, YoutubeVideoOperator.getInstance().getAllFavorite().size());
        // This drawer item shows saved playlists; the wait ends when the merged one's title is
        // shown.
        host.main.findViewById(R.id.menu_5).performClick();
        host.runUntil(() -> AccountFlow.views(host.main.findViewById(R.id.content_layout), R.id.tv_channel_playlist_title).stream()
                .anyMatch(t -> "Saved elsewhere".contentEquals(((TextView) t).getText())), 5000);
    }

    private static void like(AppHost host, int row) {
        AccountFlow.views(host.main.findViewById(R.id.content_layout), R.id.ll_play_item).get(row).findViewById(R.id.cb_video_playlist_favorite).performClick();
        host.idle(0);
    }

    /**
     * Each row is reloaded from the database rather than trusting the list's objects. An empty
     * list counts as stable.
     */
    private static boolean stable(List<YouTubeVideo> videos) {
        for (YouTubeVideo v : videos) {
            if (!"STABLE".equals(YoutubeVideoOperator.getInstance().loadDBById(v.getId()).getSyncState())) {
                return false;
            }
        }
        return true;
    }
}
