/*
 * Checks the queries of YoutubeVideoOperator: favorites, play history and pending sync rows. Each
 * test empties the database, stores videos with insert or insertStable (some later deleted), and
 * calls forgetCached before querying. The expected ids are then compared, in order for history and
 * as sets for sync.
 */
package com.tu.greendao.operator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.tu.greendao.entity.YouTubeVideo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YoutubeVideoOperatorTest {
    private YoutubeVideoOperator op;

    @Before
    public void setUp() {
        OperatorTestSupport.freshDatabase();
        op = YoutubeVideoOperator.getInstance();
    }

    /**
     * The history time is a string; null stands for a video that was never played.
     */
    private static YouTubeVideo video(String id, boolean favorite, String historyTime) {
        YouTubeVideo v = new YouTubeVideo();
        v.setId(id);
        v.setTitle("title " + id);
        v.setIsFavorite(favorite);
        v.setHistoryTime(historyTime);
        return v;
    }

    private static List<String> ids(List<YouTubeVideo> videos) {
        List<String> ids = new ArrayList<>();
        for (YouTubeVideo v : videos) {
            ids.add(v.getId());
        }
        return ids;
    }

    @Test
    public void favoritesLeaveOutUnlikedAndSoftDeletedVideos() {
        op.insert(video("liked", true, "1700000001000"));
        op.insert(video("plain", false, "1700000002000"));
        YouTubeVideo removed = video("removed", true, "1700000003000");
        op.insertStable(removed);
        // A video stored with insertStable is only marked deleted, not removed. So this checks
        // that the favorite queries skip the marked row even though it is still flagged as a
        // favorite.
        op.delete(removed);
        OperatorTestSupport.forgetCached();

        assertEquals(Arrays.asList("liked"), ids(op.getAllFavorite()));
        assertFalse(op.isFavorite("removed"));
    }

    @Test
    public void historyIsNewestFirstAndOnlyPlayedVideos() {
        // The three times differ only in one digit, so newest first means new (…3000), then mid
        // (…2000), then old (…1000), whatever order they were inserted in.
        op.insert(video("old", false, "1700000001000"));
        op.insert(video("new", false, "1700000003000"));
        op.insert(video("mid", true, "1700000002000"));
        op.insert(video("neverPlayed", true, null));
        OperatorTestSupport.forgetCached();

        // mid is a favorite yet still listed, so favoriting does not affect history. neverPlayed
        // has a null time and is left out.
        assertEquals(Arrays.asList("new", "mid", "old"), ids(op.getAllHistoryRecords()));
    }

    @Test
    public void syncGathersLocalChangesButNotStableRows() {
        op.insertStable(video("fromServer", true, null));
        op.insert(video("added", true, null));
        YouTubeVideo removed = video("removed", true, null);
        op.insertStable(removed);
        op.delete(removed);
        OperatorTestSupport.forgetCached();

        // Expected pending rows: "added" (stored with insert) and "removed" (stored, then
        // deleted). "fromServer" was stored with insertStable and never changed, so it must not
        // appear.
        List<YouTubeVideo> pending = op.getFASync();
        assertEquals(new HashSet<>(Arrays.asList("added", "removed")), new HashSet<>(ids(pending)));
        for (YouTubeVideo v : pending) {
            // A sync request reads the order as an int.
            assertEquals(0, v.getOrderIndex().intValue());
        }
    }
}
