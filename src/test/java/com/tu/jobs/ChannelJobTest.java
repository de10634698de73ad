/*
 * Drives the app, hosted by Robolectric, from a channel search result into that channel's pages.
 * The single test taps the first result and waits for a ChannelYTFragment to appear. It reads each
 * child page's list through list and page, and waits until rows reports the expected counts on all
 * four lists at once. It then selects the playlists tab to open a playlist and go back. Finally it
 * selects the channels tab and opens a channel nested in one of its rows.
 */
package com.tu.jobs;

import static com.tu.jobs.SearchSteps.count;
import static com.tu.jobs.SearchSteps.fragment;
import static com.tu.jobs.SearchSteps.row;
import static com.tu.jobs.SearchSteps.tap;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.media.irecyclerview.IRecyclerView;
import com.snow.yt.free.music.R;
import com.tu.AppHost;
import com.tu.fragment.ChannelNetAboutFragment;
import com.tu.fragment.ChannelNetChannelsFragment;
import com.tu.fragment.ChannelNetHomeFragment;
import com.tu.fragment.ChannelNetPlaylistFragment;
import com.tu.fragment.ChannelNetVideosFragment;
import com.tu.fragment.ChannelYTFragment;
import com.tu.fragment.PlaylistYTFragment;
import com.tu.fragment.SearchChannelResultFragment;

import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A channel opened from the search's channel tab, its five tabs, and a playlist and a channel inside. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobTest {

    @Test
    public void searchedChannelShowsItsTabsAndOpensAPlaylistAndAChannel() {
        AppHost host = AppHost.start();
        RecyclerView found = SearchSteps.searchTab(host, "stand-in records", SearchChannelResultFragment.class);
        tap(row(found, 0));
        // The channel fragment is added only after the tap has been processed, so the test polls
        // for up to 5000 ms before fetching it; fetching it at once could return null.
        host.runUntil(() -> fragment(host.main.getSupportFragmentManager(), ChannelYTFragment.class) != null, 5000);
        ChannelYTFragment channel = fragment(host.main.getSupportFragmentManager(), ChannelYTFragment.class);
        // All four lists are fetched once, before waiting, so the runUntil condition polls these
        // same view objects. Each child page must already have a view here, or getView returns
        // null and findViewById throws.
        RecyclerView home = list(channel, ChannelNetHomeFragment.class);
        RecyclerView uploads = list(channel, ChannelNetVideosFragment.class);
        RecyclerView playlists = list(channel, ChannelNetPlaylistFragment.class);
        RecyclerView channels = list(channel, ChannelNetChannelsFragment.class);
        // The wait ends only when every count holds at the same time, for example 36 uploads once
        // rows has discounted the wrapper entries. The 30000 ms limit covers all four pages
        // loading.
        host.runUntil(() -> rows(home) == 2 && rows(uploads) == 36 && rows(playlists) == 6 && rows(channels) == 1, 30000);
        host.screenshot(host.main, "channel-1-home");
        // The About text is read straight from its child fragment without selecting its tab, so
        // that page's view must already exist.
        TextView about = page(channel, ChannelNetAboutFragment.class).getView().findViewById(R.id.tv_channel_about_content);
        assertEquals("Curated mixes from the stand-in label.", about.getText().toString());

        ((TabLayout) channel.getView().findViewById(R.id.tab_layout)).getTabAt(2).select();
        // Idling lets the tab switch finish before a row of the playlists page is tapped.
        host.idle(500);
        tap(row(playlists, 2));
        host.runUntil(() -> fragment(host.main.getSupportFragmentManager(), PlaylistYTFragment.class) != null, 5000);
        // Going back returns to the same channel fragment, so the channel and channels references
        // stay valid for the steps below.
        host.main.onBackPressed();
        host.idle(500);

        ((TabLayout) channel.getView().findViewById(R.id.tab_layout)).getTabAt(3).select();
        host.idle(500);
        // Row 2 of the channels page holds its own RecyclerView; its first row is the channel that
        // gets tapped.
        RecyclerView inner = SearchSteps.find(row(channels, 2), RecyclerView.class);
        tap(row(inner, 0));
        // The wait ends when fragment returns a ChannelYTFragment other than the captured one,
        // which means a new channel page was shown.
        host.runUntil(() -> fragment(host.main.getSupportFragmentManager(), ChannelYTFragment.class) != channel, 5000);
    }

    private static Fragment page(ChannelYTFragment channel, Class<? extends Fragment> type) {
        // findFirst().get() throws NoSuchElementException when no attached child has that type, so
        // the test fails there instead of getting null.
        return channel.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
    }

    private static RecyclerView list(ChannelYTFragment channel, Class<? extends Fragment> type) {
        // Every channel page exposes its list under the same id, recycler_playlist_content.
        return page(channel, type).getView().findViewById(R.id.recycler_playlist_content);
    }

    private static int rows(RecyclerView list) {
        // For an IRecyclerView, four of the entries that count reports are not data rows, so they
        // are subtracted; a count of 40 gives 36. Math.max keeps a list that is still empty at 0
        // instead of -4.
        return list instanceof IRecyclerView ? Math.max(0, count(list) - 4) : count(list);
    }
}
