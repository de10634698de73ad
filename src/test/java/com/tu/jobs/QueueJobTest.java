/*
 * Starts a video from a genre playlist so the service holds a queue, then opens the playing queue
 * by posting the event and checks it against that queue. The queue is read from the service before
 * the event, and the rows are compared by index, so the fragment has to list the queue in service
 * order.
 */
package com.tu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tu.AppHost;
import com.tu.event.ShowPlayingQueueEvent;
import com.tu.fragment.PlaylistQueueFragment;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.player.PlayService;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The playing queue. MainActivity opens it on ShowPlayingQueueEvent, which nothing in the app
 * posts; the test posts it where a caller would.
 */
@RunWith(RobolectricTestRunner.class)
public class QueueJobTest {

    private AppHost host;

    @After
    public void close() {
        PlaybackFlow.close(host);
    }

    @Test
    public void thePlayingQueueListsTheServiceQueueAndPlaysFromIt() {
        PlaybackFlow.onWifi();
        host = PlaybackFlow.start();
        PlaybackFlow.openGenrePlaylist(host, "Pop Essentials");
        PlaybackFlow.videoRows(host).get(0).performClick();
        host.idle(100);
        PlaybackFlow.pageStartsPlaying(host);
        List<YouTubeVideo> queue = host.service.getVideoQueue();

        EventBus.getDefault().post(new ShowPlayingQueueEvent());
        // Waits for the queue fragment in content_layout with at least two rows, because row 1 is
        // clicked below.
        host.runUntil(() -> host.main.getSupportFragmentManager().findFragmentById(com.snow.yt.free.music.R.id.content_layout)
                instanceof PlaylistQueueFragment && PlaybackFlow.videoRows(host).size() > 1, 10000);
        host.screenshot(host.main, "playing-queue");
        List<View> rows = PlaybackFlow.videoRows(host);
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(queue.get(i).getTitle(), PlaybackFlow.rowTitle(rows.get(i)));
        }
        rows.get(1).performClick();
        host.idle(100);
        assertEquals(queue.get(1).getId(), PlayService.getCurrentVideo().getId());
        // Uses >= because the recycler may attach fewer rows than the service queue holds.
        assertTrue(host.service.getVideoQueue().size() >= rows.size());
    }
}
