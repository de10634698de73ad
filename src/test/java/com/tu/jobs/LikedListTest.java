/*
 * Drives the Liked screen end to end through the LibrarySteps helpers. It likes three rows of the
 * home playlist, opens Liked from the drawer, and checks that the top menu offers play all,
 * shuffle play and edit, in that order. Play all fills the service queue with exactly the stored
 * favourites and leaves the stored mode at loop, and the shuffle button switches that mode. Edit
 * removes a row, undoes, removes it again and saves, after which the database, the drawer counter
 * and the list agree. Unliking one more row then drops both to one.
 */
package com.tu.jobs;

import static com.tu.jobs.LibrarySteps.inRow;
import static com.tu.jobs.LibrarySteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.media.util.Prefs;
import com.snow.yt.free.music.R;
import com.tu.AppHost;
import com.tu.fragment.EditFragment;
import com.tu.fragment.LikedFragment;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.greendao.operator.YoutubeVideoOperator;
import com.tu.player.PlayModeEnum;
import com.tu.player.PlayService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Liked list with play all, shuffle and edit (remove, undo, save). */
@RunWith(RobolectricTestRunner.class)
public class LikedListTest {
    /**
     * inRow looks each row up by its title, so these must match rows on the home playlist; the 3
     * expected below is this list's size.
     */
    private static final List<String> LIKED = Arrays.asList("Static Heart", "Paper Moons", "Neon Rain");
    private AppHost host;

    /**
     * JUnit runs this after the test even when an assertion fails, so the host started inside the
     * test is closed before the next test starts.
     */
    @After
    public void close() {
        LibrarySteps.close(host);
    }

    @Test
    public void likedVideosPlayAllShuffleAndEdit() {
        host = LibrarySteps.start();
        LibrarySteps.openHomePlaylist(host);
        for (String title : LIKED) {
            inRow(host, title, R.id.cb_video_playlist_favorite).performClick();
            host.idle(50);
        }

        LibrarySteps.drawer(host, R.id.menu_4);
        assertTrue(LibrarySteps.top(host) instanceof LikedFragment);
        // Three rows shows every like above reached the Liked list; a lost click would show as 2.
        assertEquals(3, LibrarySteps.rows(host, R.id.tv_video_playlist_title).size());
        host.screenshot(host.main, "liked");

        LibrarySteps.rows(host, R.id.iv_top_more).get(0).performClick();
        host.idle(50);
        assertEquals(Arrays.asList(text(R.string.bottom_dialog_playlist_play_all),
                text(R.string.bottom_dialog_playlist_shuffle_play), text(R.string.bottom_dialog_playlist_edit)), LibrarySteps.menu());
        LibrarySteps.pick(host, text(R.string.bottom_dialog_playlist_play_all));
        // Play all fills the queue after the pick returns, so this waits up to 5000 ms for the
        // queue to hold all three videos before anything is compared.
        host.runUntil(() -> host.service.getVideoQueue() != null && host.service.getVideoQueue().size() == 3, 5000);
        // Compared as sets because play all must queue every favourite, while the order of the
        // queue against getAllFavorite is not what this checks.
        assertEquals(new HashSet<>(YoutubeVideoOperator.getInstance().getAllFavorite()), new HashSet<>(host.service.getVideoQueue()));
        assertEquals(text(R.string.liked_fragment_title), PlayService.getPlaylist().getTitle());
        assertEquals(PlayModeEnum.LOOP.getCode(), Prefs.getPlayMode());

        LibrarySteps.rows(host, R.id.iv_top_shuffle_play).get(0).performClick();
        host.idle(50);
        assertEquals(PlayModeEnum.SHUFFLE.getCode(), Prefs.getPlayMode());

        LibrarySteps.rows(host, R.id.iv_top_more).get(0).performClick();
        host.idle(50);
        LibrarySteps.pick(host, text(R.string.bottom_dialog_playlist_edit));
        host.runUntil(() -> LibrarySteps.top(host) instanceof EditFragment, 5000);
        // Removal in the editor shows at once in the list: the count drops to 2, undo brings it
        // back to 3, and the second removal is the one that save keeps.
        inRow(host, "Neon Rain", R.id.iv_video_playlist_edit_delete).performClick();
        host.idle(50);
        assertEquals(2, LibrarySteps.rows(host, R.id.tv_video_playlist_title).size());
        LibrarySteps.rows(host, R.id.btn_undo_edit).get(0).performClick();
        host.idle(50);
        assertEquals(3, LibrarySteps.rows(host, R.id.tv_video_playlist_title).size());
        inRow(host, "Neon Rain", R.id.iv_video_playlist_edit_delete).performClick();
        host.idle(50);
        host.screenshot(host.main, "edit-liked");
        LibrarySteps.rows(host, R.id.btn_save_edit).get(0).performClick();
        host.idle(50);

        List<String> liked = new ArrayList<>();
        for (YouTubeVideo v : YoutubeVideoOperator.getInstance().getAllFavorite()) {
            liked.add(v.getTitle());
        }
        // After save the stored favourites are the two remaining titles, and the drawer's liked
        // counter shows the same number as text.
        assertEquals(2, liked.size());
        assertFalse(liked.toString().contains("Neon Rain"));
        assertEquals("2", LibrarySteps.drawerText(host, R.id.tv_my_liked_count));

        // Back from the editor returns to the Liked screen, which must already show the two saved
        // rows without a reload.
        host.main.onBackPressed();
        host.idle(50);
        assertTrue(LibrarySteps.top(host) instanceof LikedFragment);
        assertEquals(2, LibrarySteps.rows(host, R.id.tv_video_playlist_title).size());

        // Unticking the favourite box on the Liked screen itself removes that row at once and
        // updates the drawer counter to 1.
        inRow(host, "Paper Moons", R.id.cb_video_playlist_favorite).performClick();
        host.idle(50);
        assertEquals(1, LibrarySteps.rows(host, R.id.tv_video_playlist_title).size());
        assertEquals("1", LibrarySteps.drawerText(host, R.id.tv_my_liked_count));
    }
}
