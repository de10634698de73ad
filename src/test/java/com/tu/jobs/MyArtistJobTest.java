/*
 * Saves an artist from its page, reached through a row's more menu on the home playlist, then
 * finds that artist in the database, in the drawer counter and on the My artists screen. Tapping
 * the listed artist reopens its page with the save button already selected. The row's delete icon
 * with a confirmed dialog then removes it everywhere: the table is empty, the list shows its empty
 * text and the counter is blank.
 */
package com.tu.jobs;

import static com.tu.jobs.LibrarySteps.inRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.snow.yt.free.music.R;
import com.tu.AppHost;
import com.tu.fragment.ArtistFragment;
import com.tu.fragment.MyArtistFragment;
import com.tu.greendao.operator.SubArtistOperator;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My artists: an artist saved from its page is listed, opens its page again, and is deleted. */
@RunWith(RobolectricTestRunner.class)
public class MyArtistJobTest {
    private AppHost host;

    @After
    public void close() {
        LibrarySteps.close(host);
    }

    @Test
    public void savedArtistIsListedOpenedAndDeleted() {
        host = LibrarySteps.start();
        LibrarySteps.openHomePlaylist(host);
        inRow(host, "Paper Moons", R.id.iv_video_playlist_more).performClick();
        host.idle(50);
        LibrarySteps.pick(host, "Mira Vale");
        // The wait needs a click listener as well as the button, so the click below is not made on
        // a save button that has nothing attached yet.
        host.runUntil(() -> !LibrarySteps.rows(host, R.id.iv_top_save).isEmpty()
                && LibrarySteps.rows(host, R.id.iv_top_save).get(0).hasOnClickListeners(), 10000);
        LibrarySteps.rows(host, R.id.iv_top_save).get(0).performClick();
        host.idle(50);
        // get(0) relies on the table being empty before, so the saved artist is its only row.
        assertEquals("Mira Vale", SubArtistOperator.getInstance().loadAll().get(0).getTitle());
        assertEquals("1", LibrarySteps.drawerText(host, R.id.tv_my_artist_count));

        LibrarySteps.drawer(host, R.id.menu_artist);
        assertTrue(LibrarySteps.top(host) instanceof MyArtistFragment);
        assertEquals(Arrays.asList("Mira Vale"), LibrarySteps.texts(host, R.id.tv_channel_playlist_title));
        host.screenshot(host.main, "my-artists");
        inRow(host, R.id.tv_channel_playlist_title, "Mira Vale", 0).performClick();
        host.idle(50);
        assertTrue(LibrarySteps.top(host) instanceof ArtistFragment);
        // A selected save button marks an artist already saved; the page sets it after opening,
        // hence the wait of up to 10000 ms.
        host.runUntil(() -> !LibrarySteps.rows(host, R.id.iv_top_save).isEmpty()
                && LibrarySteps.rows(host, R.id.iv_top_save).get(0).isSelected(), 10000);
        host.main.onBackPressed();
        host.idle(50);

        // This inRow form finds the row whose title view shows the artist and clicks its delete
        // icon; delete asks first, and only the positive button removes the artist.
        inRow(host, R.id.tv_channel_playlist_title, "Mira Vale", R.id.block_playlist_delete_icon).performClick();
        ((MaterialDialog) LibrarySteps.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        host.idle(50);
        assertTrue(SubArtistOperator.getInstance().loadAll().isEmpty());
        assertTrue(LibrarySteps.texts(host, R.id.tv_channel_playlist_title).isEmpty());
        assertEquals(View.VISIBLE, host.main.findViewById(R.id.tv_fragment_text_nothing).getVisibility());
        // With no saved artists the counter shows an empty string rather than 0.
        assertEquals("", LibrarySteps.drawerText(host, R.id.tv_my_artist_count));
    }
}
