/*
 * Follows a YouTube mix found through the playlist search tab. The first page of 25 videos comes
 * from the API, and scrolling to its end loads more. After play all, the queue must match the list
 * and start with the seed video. Its entries past the first 25 must equal what the mobile site's
 * mix panel lists when asked from the 25th video, which the test fetches itself over the network.
 */
package com.tu.jobs;

import static com.tu.jobs.SearchSteps.count;
import static com.tu.jobs.SearchSteps.fragment;
import static com.tu.jobs.SearchSteps.row;
import static com.tu.jobs.SearchSteps.videoCount;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.snow.yt.free.music.R;
import com.tu.AppHost;
import com.tu.fragment.PlaylistYTFragment;
import com.tu.fragment.SearchPlaylistResultFragment;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.player.PlayService;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A mix ("RD" + its seed video) from the search: page one from the API, later pages from m.youtube.com's panel. */
@RunWith(RobolectricTestRunner.class)
public class MixJobTest {

    @Test
    public void searchedMixPagesOnThroughTheMobilePanelAndPlaysAll() throws Exception {
        AppHost host = AppHost.start();
        SearchSteps.onWifi();
        RecyclerView found = SearchSteps.searchTab(host, "mira vale mix", SearchPlaylistResultFragment.class);
        row(found, 0).performClick();
        host.runUntil(() -> fragment(host.main.getSupportFragmentManager(), PlaylistYTFragment.class) != null, 5000);
        PlaylistYTFragment page = fragment(host.main.getSupportFragmentManager(), PlaylistYTFragment.class);
        RecyclerView list = page.getView().findViewById(R.id.recycler_playlist_content);
        // 25 is the size of the first page; waiting for exactly 25 before scrolling keeps the
        // later check on index 24 aimed at that page's last video.
        host.runUntil(() -> videoCount(list) == 25, 20000);
        host.screenshot(host.main, "mix-1-first-page");

        // Scrolled to the end, the mix goes on from its last video through m.youtube.com.
        list.smoothScrollToPosition(count(list) - 1);
        host.runUntil(() -> videoCount(list) > 25, 20000);
        host.screenshot(host.main, "mix-2-more");

        page.getView().findViewById(R.id.fab_top_playlist).performClick();
        host.runUntil(() -> PlayService.getCurrentVideo() != null, 10000);
        List<String> queue = host.service.getVideoQueue().stream().map(YouTubeVideo::getId).collect(Collectors.toList());
        assertEquals("mSLFy5UBIHE", PlayService.getCurrentVideo().getId());
        assertEquals(videoCount(list), queue.size());
        // queue.get(24) is page one's last video; the panel is fetched from it, so its first id
        // repeats that video and the rest must equal queue entries 25 onward, one for one.
        List<String> panel = panel("RDmSLFy5UBIHE", queue.get(24));
        assertEquals(queue.get(24), panel.get(0));
        assertEquals(panel.subList(1, panel.size()), queue.subList(25, queue.size()));
    }

    /** The video ids m.youtube.com's mix panel lists for the mix, from the given video on. */
    private static List<String> panel(String mix, String from) throws Exception {
        List<String> ids = new ArrayList<>();
        // The body is read through GZIPInputStream, so this expects a gzipped response; a plain
        // body fails the test here.
        try (InputStream in = new GZIPInputStream(new URL("https://m.youtube.com/watch?ajax=1&list=" + mix + "&v=" + from).openStream())) {
            // The body begins with a guard prefix that is not JSON, so it is removed before
            // parsing.
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace(")]}'", "");
            // A missing content, playlist_panel or contents member throws here and fails the test,
            // rather than yielding an empty list.
            for (JsonElement e : JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("content")
                    .getAsJsonObject("playlist_panel").getAsJsonArray("contents")) {
                ids.add(e.getAsJsonObject().get("video_id").getAsString());
            }
        }
        return ids;
    }
}
