/*
 * Searches "mira vale room tone" on the search's playlist tab, opens the first result into a
 * PlaylistYTFragment and waits for its three videos. It then plays all, checking queue size, first
 * video id and the LOOP play mode, before switching to shuffle and saving the playlist. Last, it
 * uses the page's own search icon and waits for playlist results in a SearchResultFragment held by
 * the page. The slower steps are waited for with runUntil conditions, each with a time limit.
 */
package com.tu.jobs;

import static com.tu.jobs.SearchSteps.count;
import static com.tu.jobs.SearchSteps.fragment;
import static com.tu.jobs.SearchSteps.row;
import static com.tu.jobs.SearchSteps.videoCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.media.util.Prefs;
import com.quinny898.library.persistentsearch.SearchBox;
import com.snow.yt.free.music.R;
import com.tu.AppHost;
import com.tu.fragment.PlaylistYTFragment;
import com.tu.fragment.SearchPlaylistResultFragment;
import com.tu.fragment.SearchResultFragment;
import com.tu.fragment.SearchVideoResultFragment;
import com.tu.greendao.operator.SubPlayListOperator;
import com.tu.player.PlayModeEnum;
import com.tu.player.PlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A YouTube playlist opened from the search's playlist tab, and from its search icon. */
@RunWith(RobolectricTestRunner.class)
public class YouTubePlaylistJobTest {

    @Test
    public void searchedPlaylistOpensPlaysShufflesSavesAndSearchesFromItsIcon() {
        AppHost host = AppHost.start();
        SearchSteps.onWifi();
        RecyclerView found = SearchSteps.searchTab(host, "mira vale room tone", SearchPlaylistResultFragment.class);
        row(found, 0).performClick();
        // The page is looked up only after the wait, since the click alone does not yet leave it
        // in the activity's fragment manager.
        host.runUntil(() -> fragment(host.main.getSupportFragmentManager(), PlaylistYTFragment.class) != null, 5000);
        PlaylistYTFragment page = fragment(host.main.getSupportFragmentManager(), PlaylistYTFragment.class);
        RecyclerView list = page.getView().findViewById(R.id.recycler_playlist_content);
        // Waits for exactly three videos; this has the longest limit of the waits.
        host.runUntil(() -> videoCount(list) == 3, 20000);
        host.screenshot(host.main, "playlist-1-album");

        page.getView().findViewById(R.id.fab_top_playlist).performClick();
        host.runUntil(() -> PlayService.getCurrentVideo() != null, 10000);
        assertEquals(3, host.service.getVideoQueue().size());
        assertEquals("Zdl-AK6j0Kg", PlayService.getCurrentVideo().getId());
        // Right after play all, before shuffle is pressed, the stored mode is LOOP.
        assertEquals(PlayModeEnum.LOOP.getCode(), Prefs.getPlayMode());

        // The view at position 2 of the list holds the shuffle and save buttons.
        View header = row(list, 2);
        header.findViewById(R.id.iv_top_shuffle_play).performClick();
        host.idle(100);
        assertEquals(PlayModeEnum.SHUFFLE.getCode(), Prefs.getPlayMode());
        header.findViewById(R.id.iv_top_save).performClick();
        host.idle(100);
        // The saved playlist is stored under its YouTube playlist id.
        assertNotNull(SubPlayListOperator.getInstance().loadById("PLNLZ2mpkGCJNcQAxnV1SYEEFNloPAmXXn"));

        // The screen's own search icon opens a search box whose results show over the playlist.
        page.getView().findViewById(R.id.iv_search).performClick();
        // The search box belongs to the page's own view, not the activity's.
        SearchBox box = page.getView().findViewById(R.id.searchbox);
        SearchSteps.type(host, box, "room");
        // Typing "room" must bring back the query searched earlier as a suggestion.
        host.runUntil(() -> SearchSteps.suggestions(box).contains("mira vale room tone"), 5000);
        SearchSteps.submit(host, box);
        host.screenshot(host.main, "playlist-2-search-icon");
        // The result fragment is a child of the page, so it is found in the page's child fragment
        // manager.
        SearchResultFragment result = fragment(page.getChildFragmentManager(), SearchResultFragment.class);
        // The wait ends when the result view exists and some playlist-tab child lists at least one
        // item.
        host.runUntil(() -> result.getView() != null && result.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchPlaylistResultFragment)
                .anyMatch(f -> count(f.getView().findViewById(R.id.search_list_items)) > 0), 20000);
        // Taken again once results have arrived; the first shot came right after submitting.
        host.screenshot(host.main, "playlist-2-search-icon");
    }
}
