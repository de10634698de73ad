/*
 * Each test starts an app with an empty library, registers a Seen for SyncEvent and opens the
 * curated home playlist. It then acts on a row through the row's own views or its bottom menu.
 * close unregisters the Seen before closing the host, so no subscriber stays on the shared
 * EventBus. Checks cover the stored favorite flag, the playlist tables, the drawer counts and the
 * SyncEvents seen.
 */
package com.tu.jobs;

import static com.tu.jobs.LibrarySteps.inRow;
import static com.tu.jobs.LibrarySteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.snow.yt.free.music.R;
import com.tu.AppHost;
import com.tu.event.SyncEvent;
import com.tu.fragment.ArtistFragment;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.greendao.operator.PlayListVideoOperator;
import com.tu.greendao.operator.YoutubePlayListOperator;
import com.tu.greendao.operator.YoutubeVideoOperator;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.StandInServer;

/** A video's menu, like and unlike, add to playlist: from a row of a curated playlist. */
@RunWith(RobolectricTestRunner.class)
public class LibraryVideoMenuTest {
    private AppHost host;
    /**
     * Created in openPlaylist; close checks for null because a test can fail before that.
     */
    private LibrarySteps.Seen seen;

    @After
    public void close() {
        if (seen != null) {
            seen.stop();
        }
        LibrarySteps.close(host);
    }

    private AppHost openPlaylist() {
        host = LibrarySteps.start();
        seen = new LibrarySteps.Seen(SyncEvent.class);
        LibrarySteps.openHomePlaylist(host);
        return host;
    }

    @Test
    public void likeFromRowAndUnlikeFromMenu() {
        openPlaylist();
        // The heart is looked up in the row that shows "Paper Moons", whose video id is checked
        // below.
        View heart = inRow(host, "Paper Moons", R.id.cb_video_playlist_favorite);
        heart.performClick();
        host.idle(100);

        YouTubeVideo stored = YoutubeVideoOperator.getInstance().loadById("mSLFy5UBIHE");
        assertTrue(stored.getIsFavorite());
        assertTrue(heart.isSelected());
        assertEquals("1", LibrarySteps.drawerText(host, R.id.tv_my_liked_count));
        // A like posts at least one SyncEvent.
        assertTrue(seen.count(SyncEvent.class) > 0);
        // Waits up to 10 s for a report that names the video together with the "FA" marker.
        host.runUntil(() -> StandInServer.reports().stream()
                .anyMatch(r -> r.contains("mSLFy5UBIHE") && r.contains("\"FA\"")), 10000);

        inRow(host, "Paper Moons", R.id.iv_video_playlist_more).performClick();
        host.idle(100);
        // The menu lists play/pause, like, add to playlist and share, in that order, and ends with
        // the artist's name, here "Mira Vale".
        assertEquals(Arrays.asList(text(R.string.bottom_dialog_video_play_pause), text(R.string.bottom_dialog_video_like),
                text(R.string.bottom_dialog_video_add_playlist), text(R.string.bottom_dialog_video_share), "Mira Vale"),
                LibrarySteps.menu());
        // shot lays the sheet out 480 wide before saving it, since Robolectric leaves it unplaced.
        LibrarySteps.shot("video-menu");
        LibrarySteps.pick(host, text(R.string.bottom_dialog_video_like));

        assertFalse(YoutubeVideoOperator.getInstance().loadById("mSLFy5UBIHE").getIsFavorite());
        assertEquals("", LibrarySteps.drawerText(host, R.id.tv_my_liked_count));
    }

    @Test
    public void addToPlaylistCreatesOneThenChoosesIt() {
        openPlaylist();
        inRow(host, "Paper Moons", R.id.iv_video_playlist_more).performClick();
        host.idle(100);
        LibrarySteps.pick(host, text(R.string.bottom_dialog_video_add_playlist));
        MaterialDialog choose = (MaterialDialog) LibrarySteps.dialog();
        LibrarySteps.shot("add-to-playlist");
        List<String> entries = LibrarySteps.dialogEntries(choose);
        // With an empty library the chooser holds only the create entry and the liked list.
        assertEquals(Arrays.asList(text(R.string.util_create_playlist), text(R.string.liked_fragment_title)), entries);
        // Entry 0 is the create entry, which opens the name dialog.
        LibrarySteps.clickDialogEntry(choose, 0);

        MaterialDialog name = (MaterialDialog) LibrarySteps.dialog();
        name.getInputEditText().setText("Road trip");
        LibrarySteps.shot("new-playlist");
        name.getActionButton(DialogAction.POSITIVE).performClick();
        host.idle(100);

        List<YouTubePlaylist> mine = YoutubePlayListOperator.getInstance().loadAll();
        assertEquals(1, mine.size());
        assertEquals("Road trip", mine.get(0).getTitle());
        // The new playlist is created already holding the row's video, so its count is 1.
        assertEquals(1, mine.get(0).getNumberOfVideos());
        assertEquals("mSLFy5UBIHE", PlayListVideoOperator.getInstance().loadByPLaylistId(mine.get(0).getId()).get(0).getId());
        assertEquals("1", LibrarySteps.drawerText(host, R.id.tv_my_playlists_count));

        // Adding the same row twice gives the "already in playlist" toast, and the playlist keeps
        // 2 videos: the first row's video and this one.
        LibrarySteps.addToPlaylist(host, "Static Heart", "Road trip");
        LibrarySteps.addToPlaylist(host, "Static Heart", "Road trip");
        assertEquals(text(R.string.util_already_in_playlist), ShadowToast.getTextOfLatestToast());
        assertEquals(2, PlayListVideoOperator.getInstance().loadByPLaylistId(mine.get(0).getId()).size());
        // Creating the playlist and adding to it post at least two SyncEvents between them.
        assertTrue(seen.count(SyncEvent.class) >= 2);

        // Picking the liked list in the chooser marks the row's video as a favorite.
        LibrarySteps.addToPlaylist(host, "Neon Rain", text(R.string.liked_fragment_title));
        assertTrue(YoutubeVideoOperator.getInstance().isFavorite("J9InoRJJ5vF"));
    }

    @Test
    public void artistEntryOfTheMenuOpensTheArtist() {
        openPlaylist();
        inRow(host, "Paper Moons", R.id.iv_video_playlist_more).performClick();
        host.idle(100);
        LibrarySteps.pick(host, "Mira Vale");
        // The artist entry opens an ArtistFragment on top; the wait allows up to 5 s.
        host.runUntil(() -> LibrarySteps.top(host) instanceof ArtistFragment, 5000);
        assertNotNull(LibrarySteps.top(host));
    }
}
