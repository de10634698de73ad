/*
 * Exercises the discovery home screen and provides helpers that the other job tests call.
 * openGenreTab taps a tab in the TabLayout's strip, gets that page from the ViewPager's adapter
 * through pagerFragment, and waits for its grid to fill. top returns whatever fragment is in
 * content_layout, and the tests poll it after each tap. genreItems and data read the JSON file
 * named by the stub.data system property to build the expected titles. The retry test uses
 * RadioStationTest.NetworkSwitch to make a load fail and then succeed.
 */
package com.tu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.snow.yt.free.music.R;
import com.tu.AppHost;
import com.tu.activity.MainActivity;
import com.tu.fragment.ArtistFragment;
import com.tu.fragment.DiscoveryPlaylistFragment;
import com.tu.fragment.MySpaceFragment;
import com.tu.fragment.PlaylistFragment;
import com.tu.repository.ChannelManager;

import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Discovery home: the genre tabs' playlists, a tap on a playlist or an artist, retry after a failed load and
 * "link my music". Its static helpers serve the other job tests of this package.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryHomeTest {

    @Test
    public void genreTabShowsItsPlaylistsAndArtistsAndTapsOpenThem() throws Exception {
        AppHost host = AppHost.start();
        RecyclerView grid = openGenreTab(host, 1);
        // Tab 1 is checked against the first genre in the data file.
        List<String> expected = genreItems(data().getAsJsonArray("genres").get(0).getAsJsonObject().get("id").getAsString());
        // The grid must hold that genre's playlists followed by its artists, with nothing else.
        assertEquals(expected.size(), grid.getAdapter().getItemCount());
        assertEquals(expected.get(0), title(grid.getChildAt(0)));
        host.screenshot(host.main, "discovery-genre");

        grid.getChildAt(0).performClick();
        host.runUntil(() -> top(host.main) instanceof PlaylistFragment, 5000);
        // Going back returns to the home, so the same grid reference can be used for the artist
        // step.
        host.main.onBackPressed();
        host.idle(0);

        // genreItems puts artists after playlists, so the last position is an artist whenever the
        // genre has one.
        int artist = expected.size() - 1;
        // Scrolling first ensures a view holder exists for that position. Otherwise
        // findViewHolderForAdapterPosition returns null.
        grid.scrollToPosition(artist);
        host.idle(0);
        grid.findViewHolderForAdapterPosition(artist).itemView.performClick();
        host.runUntil(() -> top(host.main) instanceof ArtistFragment, 5000);
        host.main.onBackPressed();
        host.idle(0);

        host.main.findViewById(R.id.tv_link_my_music).performClick();
        host.runUntil(() -> top(host.main) instanceof MySpaceFragment, 5000);
    }

    @Test
    public void aGenreWhoseLoadFailedShowsRetryAndRetryLoadsIt() throws Exception {
        AppHost host = AppHost.start();
        RadioStationTest.NetworkSwitch network = RadioStationTest.NetworkSwitch.install();
        network.settle(host);
        // With the switch down, the page's request for its playlists fails.
        network.down = true;
        // as when the genre's playlists could not be had at the start: its tab, not shown yet, asks for them
        ChannelManager.getInstance().getChannelBlocks().get(2).playlists.clear();
        ViewGroup strip = (ViewGroup) ((ViewGroup) host.main.findViewById(R.id.tab_layout)).getChildAt(0);
        strip.getChildAt(3).performClick();
        host.idle(0);
        View page = pagerFragment(host, 3).getView();
        View retry = page.findViewById(R.id.discovery_item_block_retry);
        host.runUntil(() -> retry.getVisibility() == View.VISIBLE, 5000);
        RecyclerView grid = page.findViewById(R.id.block_recyclerview);
        // The grid gets no adapter while its load has failed.
        assertEquals(null, grid.getAdapter());
        host.screenshot(host.main, "discovery-retry");

        // The network is restored before retry is tapped, so the repeated request can succeed.
        network.down = false;
        retry.performClick();
        host.runUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 0, 10000);
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(genreItems("g_hiphop").get(0), title(grid.getChildAt(0)));
    }

    /** Taps the home's tab and waits until its grid shows playlists. */
    static RecyclerView openGenreTab(AppHost host, int index) {
        // Child 0 of the TabLayout is its strip, which holds one view per tab, so the child index
        // equals the tab index.
        ViewGroup strip = (ViewGroup) ((ViewGroup) host.main.findViewById(R.id.tab_layout)).getChildAt(0);
        strip.getChildAt(index).performClick();
        host.idle(0);
        Fragment tab = pagerFragment(host, index);
        assertTrue(tab instanceof DiscoveryPlaylistFragment);
        RecyclerView grid = tab.getView().findViewById(R.id.block_recyclerview);
        host.runUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 0, 10000);
        return grid;
    }

    static Fragment pagerFragment(AppHost host, int index) {
        ViewPager pager = host.main.findViewById(R.id.viewpager);
        // The wait needs the adapter to exist and to have more than index pages before getItem is
        // called.
        host.runUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > index, 10000);
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    /** The page the user sees on top of the home screen. */
    static Fragment top(MainActivity main) {
        // Returns null when content_layout holds no fragment, so instanceof checks on it simply
        // keep waiting.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_layout);
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.playlist_title)).getText().toString();
    }

    /** The genre's curated playlists, then its artists, as the data file lists them. */
    static List<String> genreItems(String genre) throws IOException {
        List<String> items = new ArrayList<>();
        JsonObject data = data();
        for (JsonElement p : data.getAsJsonArray("playlists")) {
            // Playlists without a genre key are skipped. Artists are read without that check, so
            // an artist without a genre would make this throw.
            if (p.getAsJsonObject().has("genre") && genre.equals(p.getAsJsonObject().get("genre").getAsString())) {
                items.add(p.getAsJsonObject().get("title").getAsString());
            }
        }
        for (JsonElement a : data.getAsJsonArray("artists")) {
            if (genre.equals(a.getAsJsonObject().get("genre").getAsString())) {
                items.add(a.getAsJsonObject().get("name").getAsString());
            }
        }
        return items;
    }

    static JsonObject data() throws IOException {
        // Each call reopens and parses the file again. If stub.data is not set, the path is null
        // and FileReader throws NullPointerException.
        try (FileReader in = new FileReader(System.getProperty("stub.data"))) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }
}
