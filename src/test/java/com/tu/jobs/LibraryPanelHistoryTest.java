/*
 * The test plays two rows of the home playlist so the second becomes current. It likes that video
 * from the panel's heart, then unlikes it from the panel's menu. Each time it checks the stored
 * flag, the liked count in the drawer and a report sent to StandInServer. It then opens history,
 * which lists the most recently played video first, and plays the older one from its row menu.
 */
package com.tu.jobs;

import static com.tu.jobs.LibrarySteps.inRow;
import static com.tu.jobs.LibrarySteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.snow.yt.free.music.R;
import com.tu.AppHost;
import com.tu.fragment.RecentPlaylistFragment;
import com.tu.greendao.operator.YoutubeVideoOperator;
import com.tu.player.PlayService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StandInServer;

/** Like and unlike from the now-playing panel and its menu; the history of played videos. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPanelHistoryTest {
    private AppHost host;

    @After
    public void close() {
        LibrarySteps.close(host);
    }

    @Test
    public void likeFromThePanelAndReplayFromHistory() {
        host = LibrarySteps.start();
        LibrarySteps.openHomePlaylist(host);
        inRow(host, "Neon Rain", R.id.ll_play_item).performClick();
        host.idle(100);
        // "Paper Moons" is clicked last, so its video is the current one and it heads the history.
        inRow(host, "Paper Moons", R.id.ll_play_item).performClick();
        host.idle(100);
        PlaybackFlow.pageStartsPlaying(host);
        assertEquals("mSLFy5UBIHE", PlayService.getCurrentVideo().getId());

        View like = host.main.findViewById(R.id.iv_playing_bottom_like);
        like.performClick();
        host.idle(100);
        assertTrue(like.isSelected());
        assertTrue(YoutubeVideoOperator.getInstance().loadById("mSLFy5UBIHE").getIsFavorite());
        // The drawer shows "1" for one liked video; after the unlike it shows an empty string, not
        // "0".
        assertEquals("1", LibrarySteps.drawerText(host, R.id.tv_my_liked_count));
        // Waits up to 10 s for a report that names the video together with the "L" marker.
        host.runUntil(() -> StandInServer.reports().stream()
                .anyMatch(r -> r.contains("mSLFy5UBIHE") && r.contains("\"L\"")), 10000);

        host.main.findViewById(R.id.iv_playing_header_more).performClick();
        host.idle(100);
        // The panel menu mirrors the state: the like entry is selected after the like, and so is
        // the play/pause entry for the current video.
        assertTrue(LibrarySteps.selected(text(R.string.bottom_dialog_video_like)));
        assertTrue(LibrarySteps.selected(text(R.string.bottom_dialog_video_play_pause)));
        LibrarySteps.pick(host, text(R.string.bottom_dialog_video_like));
        assertFalse(like.isSelected());
        assertFalse(YoutubeVideoOperator.getInstance().loadById("mSLFy5UBIHE").getIsFavorite());
        assertEquals("", LibrarySteps.drawerText(host, R.id.tv_my_liked_count));

        LibrarySteps.drawer(host, R.id.menu_history);
        assertTrue(LibrarySteps.top(host) instanceof RecentPlaylistFragment);
        host.screenshot(host.main, "history");
        // Row 0 is the video played last and row 1 the one played before it, by title.
        assertEquals("Mira Vale - Paper Moons", LibrarySteps.title(LibrarySteps.rows(host, R.id.ll_play_item).get(0)));
        assertTrue(LibrarySteps.title(LibrarySteps.rows(host, R.id.ll_play_item).get(1)).contains("Neon Rain"));
        inRow(host, "Neon Rain", R.id.iv_video_playlist_more).performClick();
        host.idle(100);
        // Play/pause on a row that is not current switches playback to that row's video.
        LibrarySteps.pick(host, text(R.string.bottom_dialog_video_play_pause));
        assertEquals("Luna Harbor - Neon Rain", PlayService.getCurrentVideo().getTitle());
    }
}
