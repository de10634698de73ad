/*
 * Plays two videos, saves the open playlist, then shows My Music directly. It checks that recent
 * plays are listed newest first, that the saved playlist appears, and that the un-logged header
 * shows. The more link then leads to the recent-plays screen.
 */
package com.tu.jobs;

import static com.tu.jobs.LibrarySteps.inRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.snow.yt.free.music.R;
import com.tu.AppHost;
import com.tu.fragment.MyMusicFragment;
import com.tu.fragment.RecentPlaylistFragment;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * "My Music". Nothing in the app opens it; the test hands it to MainActivity.showFragment, where a caller
 * would.
 */
@RunWith(RobolectricTestRunner.class)
public class MySpaceMyMusicTest {
    private AppHost host;

    @After
    public void close() {
        LibrarySteps.close(host);
    }

    @Test
    public void myMusicShowsTheLatestPlaysAndSavedPlaylistsAndMoreOpensTheHistory() {
        host = LibrarySteps.start();
        LibrarySteps.openHomePlaylist(host);
        // The two plays are made in this order, so a list with the later play first proves that
        // recent plays are newest first.
        inRow(host, "Paper Moons", R.id.ll_play_item).performClick();
        host.idle(50);
        inRow(host, "Static Heart", R.id.ll_play_item).performClick();
        host.idle(50);
        // The save button on the open playlist page stores it, which is what puts a row in the
        // saved-playlist block below.
        LibrarySteps.rows(host, R.id.iv_top_save).get(0).performClick();
        host.idle(50);

        host.main.showFragment(new MyMusicFragment());
        host.idle(0);
        View page = LibrarySteps.top(host).getView();
        assertEquals(Arrays.asList("Mira Vale - Static Heart", "Mira Vale - Paper Moons"),
                LibrarySteps.texts(page.findViewById(R.id.block_recyclerview), R.id.tv_video_playlist_title));
        assertEquals(Arrays.asList("Pop Essentials"),
                LibrarySteps.texts(page.findViewById(R.id.block_recyclerview_playlist), R.id.tv_channel_playlist_title));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_my_fragment_unLogin).getVisibility());
        host.screenshot(host.main, "my-music");

        page.findViewById(R.id.block_more).performClick();
        host.idle(0);
        // The block's more link replaces My Music with the full recent-plays screen.
        assertTrue(LibrarySteps.top(host) instanceof RecentPlaylistFragment);
    }
}
