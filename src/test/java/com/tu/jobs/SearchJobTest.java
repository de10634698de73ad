/*
 * Runs the home search box through typed, suggested, paged, empty and voice queries in one test,
 * and a refused API key in a second. SearchSteps types, submits and finds views. The first test
 * finds the three result lists once and keeps using them, so each later query is expected to
 * refill the same lists. historyTerms reads the stored history straight from
 * SearchHistoryOperator, and the assertions expect it newest first. The second test stores a key
 * before searching, then waits for the retry view and for a StandInServer log line that names both
 * the key and the error.
 */
package com.tu.jobs;

import static com.tu.jobs.SearchSteps.count;
import static com.tu.jobs.SearchSteps.fragment;
import static com.tu.jobs.SearchSteps.row;
import static com.tu.jobs.SearchSteps.submit;
import static com.tu.jobs.SearchSteps.suggestions;
import static com.tu.jobs.SearchSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.quinny898.library.persistentsearch.SearchBox;
import com.snow.yt.free.music.R;
import com.tu.AppHost;
import com.tu.fragment.DiscoveryFragment;
import com.tu.fragment.SearchChannelResultFragment;
import com.tu.fragment.SearchPlaylistResultFragment;
import com.tu.fragment.SearchResultFragment;
import com.tu.fragment.SearchVideoResultFragment;
import com.tu.greendao.entity.SearchHistory;
import com.tu.greendao.operator.SearchHistoryOperator;
import com.tu.player.PlayService;
import com.media.util.Prefs;

import stub.server.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Searching from the home screen's search box. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    @Test
    public void homeSearchShowsTheResultTabsKeepsTheQueryAndPlaysAVideo() {
        AppHost host = AppHost.start();
        SearchSteps.onWifi();
        DiscoveryFragment home = fragment(host.main.getSupportFragmentManager(), DiscoveryFragment.class);
        SearchBox box = home.getView().findViewById(R.id.searchbox);

        type(host, box, "mira");
        submit(host, box);
        SearchResultFragment result = fragment(home.getChildFragmentManager(), SearchResultFragment.class);
        RecyclerView videos = fragment(result.getChildFragmentManager(), SearchVideoResultFragment.class)
                .getView().findViewById(R.id.search_list_items);
        RecyclerView playlists = result.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchPlaylistResultFragment).findFirst().get()
                .getView().findViewById(R.id.search_list_items);
        RecyclerView channels = result.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchChannelResultFragment).findFirst().get()
                .getView().findViewById(R.id.search_list_items);
        // Waits up to 20 seconds: the video list must hold exactly 5 rows, while playlists and
        // channels need only one row each.
        host.runUntil(() -> count(videos) == 5 && count(playlists) > 0 && count(channels) > 0, 20000);
        host.screenshot(host.main, "search-1-videos");
        assertEquals("mira", historyTerms().get(0));

        // The title is read from the row before the click, so the video that plays can be matched
        // to that row.
        TextView title = row(videos, 0).findViewById(R.id.tv_video_playlist_title);
        row(videos, 0).findViewById(R.id.ll_play_item).performClick();
        host.runUntil(() -> PlayService.getCurrentVideo() != null, 10000);
        assertEquals(title.getText().toString(), PlayService.getCurrentVideo().getTitle());
        // The player page's content has to contain the played video's id, not just the service's
        // state.
        assertTrue(SearchSteps.playerPage(host.service).contains(PlayService.getCurrentVideo().getId()));

        // Typing again suggests the searches kept in the history; picking one searches it again, kept once.
        SearchSteps.input(box).setText("");
        type(host, box, "mi");
        host.runUntil(() -> suggestions(box).contains("mira"), 5000);
        host.screenshot(host.main, "search-2-suggestions");
        ListView list = SearchSteps.find(box, ListView.class);
        // Position 0 is taken as the "mira" suggestion, the only term stored at this point.
        list.performItemClick(list.getChildAt(0), 0, 0);
        host.idle(1100);
        host.runUntil(() -> count(videos) == 5, 10000);
        // Five rows were already shown before the pick, so the wait alone proves little; the
        // history check shows the repeated search was stored once, not twice.
        assertEquals(List.of("mira"), historyTerms());

        // A query with more results than a page: scrolling to the end loads the next page.
        SearchSteps.input(box).setText("");
        type(host, box, "performed");
        submit(host, box);
        // The first page holds 49 rows; scrolling to index 48, the last row, must load the next
        // page and bring the total to 60.
        host.runUntil(() -> count(videos) == 49, 20000);
        videos.smoothScrollToPosition(48);
        host.runUntil(() -> count(videos) == 60, 20000);

        // An empty query changes nothing.
        SearchSteps.input(box).setText("");
        submit(host, box);
        host.idle(2000);
        // The empty submit leaves the 60 rows as they were and adds no blank history entry.
        assertEquals(60, count(videos));
        // "performed" comes first because it is the newer term.
        assertEquals(List.of("performed", "mira"), historyTerms());

        // Voice: the mic asks the recognizer; its answer is searched.
        List<android.widget.ImageButton> buttons = SearchSteps.findAll(box, android.widget.ImageButton.class);
        // The mic is taken to be the last ImageButton inside the search box.
        buttons.get(buttons.size() - 1).performClick();
        Intent asked = shadowOf(host.main).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        Intent answer = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("luna harbor")));
        // Hands the recognizer's answer back to the main activity as if the speech activity had
        // returned RESULT_OK.
        shadowOf(host.main).receiveResult(asked, Activity.RESULT_OK, answer);
        host.idle(1100);
        host.runUntil(() -> count(videos) == 5 && historyTerms().contains("luna harbor"), 20000);
        assertEquals("luna harbor", SearchSteps.input(box).getText().toString());
    }

    /** A key the API refuses: the search shows retry and the error is logged with the key, as the loaders do. */
    @Test
    public void aRefusedApiKeyIsLoggedAndTheSearchOffersRetry() {
        AppHost host = AppHost.start();
        // The same key string must appear in the log line awaited below.
        Prefs.putString2("api_key", "spent-key-15");
        DiscoveryFragment home = fragment(host.main.getSupportFragmentManager(), DiscoveryFragment.class);
        SearchBox box = home.getView().findViewById(R.id.searchbox);
        type(host, box, "mira");
        submit(host, box);
        SearchVideoResultFragment videos = fragment(home.getChildFragmentManager(), SearchVideoResultFragment.class);
        host.runUntil(() -> videos.getView().findViewById(R.id.tv_search_retry).isShown(), 20000);
        // Scans every StandInServer log line for one that carries the error tag, the stored key
        // and the refusal reason together.
        host.runUntil(() -> StandInServer.logs().stream().anyMatch(l -> l.contains("akey_exhuast") && l.contains("spent-key-15")
                && l.contains("keyInvalid")), 10000);
    }

    /**
     * Keeps the order loadAll returns, which the list equality checks above depend on.
     */
    static List<String> historyTerms() {
        List<String> terms = new ArrayList<>();
        for (SearchHistory h : SearchHistoryOperator.getInstance().loadAll()) {
            terms.add(h.getSearchContent());
        }
        return terms;
    }
}
