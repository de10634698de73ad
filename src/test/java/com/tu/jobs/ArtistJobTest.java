/*
 * Drives the app from start through a search to an artist page. AppHost starts the app and
 * SearchSteps runs the search "mira". The first result's video menu then opens the page for Mira
 * Vale. The test checks the page's name, its five top tracks, playing them all, the save toggle
 * and the shuffle entry of the page menu, waiting with runUntil or idle after each tap for the
 * app's work to land.
 */
package com.tu.jobs;

import static com.tu.jobs.SearchSteps.fragment;
import static com.tu.jobs.SearchSteps.row;
import static com.tu.jobs.SearchSteps.tap;
import static com.tu.jobs.SearchSteps.videoCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.media.util.Prefs;
import com.snow.yt.free.music.R;
import com.tu.AppHost;
import com.tu.fragment.ArtistFragment;
import com.tu.fragment.ArtistVideosFragment;
import com.tu.fragment.SearchVideoResultFragment;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.greendao.operator.SubArtistOperator;
import com.tu.greendao.operator.YoutubeVideoOperator;
import com.tu.player.PlayModeEnum;
import com.tu.player.PlayService;
import com.tu.repository.ArtistUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A searched video's artist entry (its icon fetched for the video) opens the artist page. */
@RunWith(RobolectricTestRunner.class)
public class ArtistJobTest {

    @Test
    public void videoMenuOpensTheArtistWhoPlaysSavesAndShuffles() {
        AppHost host = AppHost.start();
        SearchSteps.onWifi();
        RecyclerView found = SearchSteps.searchTab(host, "mira", SearchVideoResultFragment.class);
        YouTubeVideo first = new YouTubeVideo();
        first.setId("mSLFy5UBIHE");
        // first carries only an id. The loop waits until ArtistUtils yields items for that video
        // before the menu of result row 0 is opened, so the artist entry can be offered.
        host.runUntil(() -> !ArtistUtils.toVideoBean(first).getItems().isEmpty(), 10000);

        row(found, 0).findViewById(R.id.iv_video_playlist_more).performClick();
        menuItem(host, "Mira Vale");
        // The page fragment is added after the tap, not during it, so the test waits for it to
        // appear in the fragment manager.
        host.runUntil(() -> fragment(host.main.getSupportFragmentManager(), ArtistFragment.class) != null, 5000);
        ArtistFragment page = fragment(host.main.getSupportFragmentManager(), ArtistFragment.class);
        // Both conditions are needed: the name is set once the artist loads, and tracks(page)
        // fails without the child ArtistVideosFragment.
        host.runUntil(() -> ((TextView) page.getView().findViewById(R.id.artist_name)).getText().length() > 0
                && fragment(page.getChildFragmentManager(), ArtistVideosFragment.class) != null, 10000);
        assertEquals("Mira Vale", ((TextView) page.getView().findViewById(R.id.artist_name)).getText().toString());
        // Five top tracks is the same count the play queue is checked against below.
        host.runUntil(() -> videoCount(tracks(page)) == 5, 20000);
        host.screenshot(host.main, "artist-1-top-tracks");
        assertEquals("Mira Vale - Top Tracks", ((TextView) tracks(page).findViewById(R.id.tv_layout_net_artist_title)).getText().toString());

        // Play is expected to queue every shown top track, so the queue holds 5.
        page.getView().findViewById(R.id.iv_top_artist_play).performClick();
        host.runUntil(() -> PlayService.getCurrentVideo() != null, 10000);
        assertEquals(5, host.service.getVideoQueue().size());

        // Save works as a toggle. The first tap stores the artist under "ar_mira_vale" and the
        // second removes it; idle(100) lets each tap's work run before the lookup.
        page.getView().findViewById(R.id.iv_top_save).performClick();
        host.idle(100);
        assertNotNull(SubArtistOperator.getInstance().loadById("ar_mira_vale"));
        page.getView().findViewById(R.id.iv_top_save).performClick();
        host.idle(100);
        assertNull(SubArtistOperator.getInstance().loadById("ar_mira_vale"));

        // The shuffle entry is expected to set the play mode to SHUFFLE and to store the video
        // that is now playing in the video table.
        page.getView().findViewById(R.id.iv_top_more).performClick();
        menuItem(host, host.main.getString(R.string.bottom_dialog_playlist_shuffle_play));
        host.idle(100);
        assertEquals(PlayModeEnum.SHUFFLE.getCode(), Prefs.getPlayMode());
        assertNotNull(YoutubeVideoOperator.getInstance().loadById(PlayService.getCurrentVideo().getId()));
    }

    /**
     * Callers must wait until the ArtistVideosFragment child exists, since getView is called on
     * the lookup's result with no null check.
     */
    private static RecyclerView tracks(ArtistFragment page) {
        return fragment(page.getChildFragmentManager(), ArtistVideosFragment.class).getView().findViewById(R.id.artist_recycler_playlist_content);
    }

    /** Taps the entry with this text in the bottom menu that shows. */
    static void menuItem(AppHost host, String text) {
        // Idling first lets the dialog opened by the previous click show, so getLatestDialog
        // returns this menu and not an older one.
        host.idle(100);
        Dialog menu = ShadowDialog.getLatestDialog();
        RecyclerView items = menu.findViewById(R.id.share_bottom_appinfos);
        // Every TextView in each row is compared with the text for an exact match, and the first
        // match is tapped. If no row matches, the test fails with the missing label.
        for (int i = 0; i < items.getAdapter().getItemCount(); i++) {
            for (TextView label : SearchSteps.findAll(row(items, i), TextView.class)) {
                if (text.equals(label.getText().toString())) {
                    tap(row(items, i));
                    host.idle(100);
                    return;
                }
            }
        }
        throw new AssertionError("no menu entry " + text);
    }
}
