/*
 * Checks how PlayListVideoOperator keeps playlist–video links for sync. Each test starts from an
 * emptied database through OperatorTestSupport.freshDatabase, writes rows with insertStable or
 * insert, and calls forgetCached so the reads see the database rather than cached entities. It
 * then reads the rows back with loadAllDB or loadSync and compares their sync states, keyed by
 * playlist and video.
 */
package com.tu.greendao.operator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.tu.greendao.entity.PlaylistVideo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayListVideoOperatorTest {
    private PlayListVideoOperator op;

    @Before
    public void setUp() {
        OperatorTestSupport.freshDatabase();
        // The instance is taken after freshDatabase has dropped the singleton, so the operator
        // works on this test's database and not on the one a former test opened.
        op = PlayListVideoOperator.getInstance();
    }

    private static PlaylistVideo pv(String playlistId, String videoId) {
        PlaylistVideo pv = new PlaylistVideo();
        pv.setPlayListId(playlistId);
        pv.setVideoId(videoId);
        return pv;
    }

    /**
     * Keys join the two ids with a slash, so the row for playlist P and video synced reads
     * "P/synced" → "DELETE". A repeated pair would keep only the state of the later row.
     */
    private static Map<String, String> statesByVideo(List<PlaylistVideo> rows) {
        Map<String, String> states = new HashMap<>();
        for (PlaylistVideo row : rows) {
            states.put(row.getPlayListId() + "/" + row.getVideoId(), row.getSyncState());
        }
        return states;
    }

    @Test
    public void deletingPlaylistMarksSyncedRowsAndDropsNewOnes() {
        op.insertStable(pv("P", "synced"));
        op.insert(pv("P", "fresh"));
        op.insert(pv("Q", "other"));

        // Only the rows of playlist P are affected: the row stored with insertStable is expected
        // to stay marked "DELETE", the row stored with insert is expected to be gone, and Q's row
        // keeps "ADD".
        op.deleteByPlaylistId("P");
        OperatorTestSupport.forgetCached();

        Map<String, String> states = statesByVideo(op.loadAllDB());
        assertEquals(2, states.size());
        assertEquals("DELETE", states.get("P/synced"));
        assertEquals("ADD", states.get("Q/other"));
        assertFalse(states.containsKey("P/fresh"));
        // Here every remaining row is pending, the DELETE mark and the ADD row alike, so the sync
        // query is expected to return exactly what the whole table holds.
        assertEquals(states, statesByVideo(op.loadSync()));
    }

    @Test
    public void addingStoredPairAgainUpdatesItsRow() {
        op.insertStable(pv("P", "v"));
        PlaylistVideo again = pv("P", "v");
        again.setOrderIndex(5);

        // The pair P/v already has a row from insertStable. Inserting it again is expected to
        // update that row, turning it to "ADD" with order 5, rather than add a second one.
        op.insert(again);
        OperatorTestSupport.forgetCached();

        List<PlaylistVideo> rows = op.loadAllDB();
        assertEquals(1, rows.size());
        assertEquals("ADD", rows.get(0).getSyncState());
        assertEquals(5, rows.get(0).getOrderIndex().intValue());
    }
}
