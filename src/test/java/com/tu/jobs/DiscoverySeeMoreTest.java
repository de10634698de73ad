/*
 * Posts ChannelBlockHolder for the first block in ChannelManager once the home's tab 1 has loaded,
 * then checks the ChannelFragment that opens. Its toolbar title must equal the block's channelId,
 * and each shown row must match the block's playlist at the same index. A tap on the first row
 * must open a PlaylistFragment whose video rows load.
 */
package com.tu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.snow.yt.free.music.R;
import com.tu.AppHost;
import com.tu.bean.ChannelBlock;
import com.tu.event.click.ChannelBlockHolder;
import com.tu.fragment.ChannelFragment;
import com.tu.fragment.PlaylistFragment;
import com.tu.repository.ChannelManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The genre "see more" page. MainActivity opens it on ChannelBlockHolder, which nothing in the app posts;
 * the test posts it for a genre of the home screen, where a caller would.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverySeeMoreTest {

    @Test
    public void seeMoreListsTheGenresPlaylistsAndATapOpensOne() {
        AppHost host = AppHost.start();
        DiscoveryHomeTest.openGenreTab(host, 1);
        ChannelBlock genre = ChannelManager.getInstance().getChannelBlocks().get(0);

        EventBus.getDefault().post(new ChannelBlockHolder(genre));
        host.runUntil(() -> DiscoveryHomeTest.top(host.main) instanceof ChannelFragment, 5000);
        View page = DiscoveryHomeTest.top(host.main).getView();
        RecyclerView list = page.findViewById(R.id.recycler_channel_content);
        host.runUntil(() -> list.getChildCount() > 0, 5000);
        host.screenshot(host.main, "see-more");
        assertEquals(genre.channelId, String.valueOf(((Toolbar) page.findViewById(R.id.toolbar)).getTitle()));
        // Only laid-out children are compared, and child i matches playlist i because the list is
        // still at its top; rows below the screen go unchecked.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(genre.playlists.get(i).getTitle(),
                    LibrarySteps.texts(list.getChildAt(i), R.id.tv_channel_playlist_title).get(0));
        }

        list.getChildAt(0).performClick();
        host.runUntil(() -> DiscoveryHomeTest.top(host.main) instanceof PlaylistFragment, 5000);
        // The wait needs more than one video row, with up to 15000 ms for the playlist to load.
        host.runUntil(() -> PlaybackFlow.videoRows(host).size() > 1, 15000);
        assertTrue(PlaybackFlow.rowTitle(PlaybackFlow.videoRows(host).get(0)).length() > 0);
    }
}
