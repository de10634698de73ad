/*
 * Checks how YoutubePlayListOperator deletes playlists. A playlist stored with insertStable is
 * only marked "DELETE", while one stored with insert disappears. The reads then differ: loadAllDB
 * shows the mark, loadAll hides it, and loadSync still reports it.
 */
package com.tu.greendao.operator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tu.greendao.entity.YouTubePlaylist;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YoutubePlayListOperatorTest {

    @Before
    public void setUp() {
        OperatorTestSupport.freshDatabase();
    }

    @Test
    public void deleteMarksSyncedPlaylistAndRemovesUnsyncedOne() {
        YoutubePlayListOperator op = YoutubePlayListOperator.getInstance();
        YouTubePlaylist synced = new YouTubePlaylist("Synced", "", "pl-synced", 2L, null);
        YouTubePlaylist fresh = new YouTubePlaylist("Fresh", "", "pl-fresh", 1L, null);
        op.insertStable(synced);
        op.insert(fresh);

        // Both playlists are deleted in the same way. Only how each was stored (insertStable or
        // insert) decides whether its row is marked or removed.
        op.delete(synced);
        op.delete(fresh);
        OperatorTestSupport.forgetCached();

        List<YouTubePlaylist> rows = op.loadAllDB();
        assertEquals(1, rows.size());
        assertEquals("pl-synced", rows.get(0).getId());
        assertEquals("DELETE", rows.get(0).getSyncState());
        // loadAll is expected to leave out rows marked "DELETE", although loadAllDB still returns
        // them.
        assertTrue(op.loadAll().isEmpty());
        // The deletion still has to reach the server.
        assertEquals(1, op.loadSync().size());
    }
}
