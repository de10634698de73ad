/*
 * Drives the main screen's now-playing panel while a genre playlist plays. The test plays the
 * page's part by calling the JavaScript bridge's callbacks itself, and reads each command the app
 * sends from the last script given to the player WebView. Every control is then checked by that
 * script, by the current index in the service's queue, or by what it stores in Prefs and the
 * database. The click helper follows each tap with a 100 ms idle, so the checks that follow see
 * its effect.
 */
package com.tu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.media.util.Prefs;
import com.snow.yt.free.music.R;
import com.tu.AppHost;
import com.tu.YoutubePlayerView;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.greendao.operator.YoutubeVideoOperator;
import com.tu.player.PlayModeEnum;
import com.tu.player.PlayService;
import com.tu.widget.swipelayout.custom.PlayingSwipeLayout;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The now-playing panel of the main screen, while a list plays. */
@RunWith(RobolectricTestRunner.class)
public class NowPlayingJobTest {

    private AppHost host;

    @After
    public void close() {
        PlaybackFlow.close(host);
    }

    @Test
    public void thePanelControlsThePlayingList() {
        PlaybackFlow.onWifi();
        host = PlaybackFlow.start();
        PlaybackFlow.openGenrePlaylist(host, "Pop Essentials");
        // Starts the first video of the list; the queue indexes used below follow this list's
        // order.
        PlaybackFlow.videoRows(host).get(0).performClick();
        host.idle(100);
        PlaybackFlow.pageStartsPlaying(host);
        List<YouTubeVideo> queue = host.service.getVideoQueue();
        ShadowWebView page = shadowOf(host.service.getPlayerView());
        // Calling this bridge is how the test reports buffering, time, state, errors and quality
        // levels as the page would.
        YoutubePlayerView.JsBridge bridge = PlaybackFlow.bridge(host.service);

        // Expand and collapse.
        PlayingSwipeLayout panel = host.main.findViewById(R.id.swipe_layout_play);
        // Expand and collapse animate, so a further 1000 ms passes before the panel's status is
        // read.
        click(R.id.ll_header_holder);
        host.idle(1000);
        assertEquals(PlayingSwipeLayout.Status.Top, panel.getStatus());
        host.screenshot(host.main, "now-playing-expanded");
        click(R.id.iv_playing_header_back);
        host.idle(1000);
        assertEquals(PlayingSwipeLayout.Status.Bottom, panel.getStatus());
        click(R.id.ll_header_holder);
        host.idle(1000);

        // Progress and duration from the page; the seek bar seeks.
        bridge.onBuffered(200);
        // With 200 reported just above as the length, 65 s shows as 1:05 and 200 s as 3:20, and
        // the seek bar's progress counts in seconds.
        bridge.onCurrentSecond(65);
        host.idle(0);
        assertEquals("1:05", text(R.id.tv_playing_bottom_control_current_duration));
        assertEquals("3:20", text(R.id.tv_playing_bottom_control_total_duration));
        SeekBar seek = host.main.findViewById(R.id.seekbar_control_seek_progress);
        assertEquals(65, seek.getProgress());
        seek.setProgress(120);
        // The seek is sent from the stop-tracking callback, called here as a finished drag would;
        // progress 120 reaches the page as 120.0 seconds.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        assertEquals("player.seekTo(120.0, true)", page.getLastEvaluatedJavascript());

        // Play/pause.
        click(R.id.iv_playing_bottom_play);
        assertEquals("player.pauseVideo()", page.getLastEvaluatedJavascript());
        // Player state 2 means paused, 1 playing and 0 ended; the pause button is deselected only
        // once the page reports 2, not when it is tapped.
        bridge.onStateChange(2);
        host.idle(0);
        assertFalse(host.main.findViewById(R.id.iv_playing_bottom_play).isSelected());
        click(R.id.iv_playing_bottom_play_top);
        assertEquals("player.playVideo()", page.getLastEvaluatedJavascript());
        bridge.onStateChange(1);
        host.idle(0);

        // Next, previous, and the play-mode cycle with its icon: loop → one → shuffle → loop.
        click(R.id.iv_playing_bottom_next);
        assertEquals(queue.get(1), PlayService.getCurrentVideo());
        click(R.id.iv_playing_bottom_prev);
        assertEquals(queue.get(0), PlayService.getCurrentVideo());
        assertEquals(PlayModeEnum.LOOP.getCode(), Prefs.getPlayMode());
        click(R.id.iv_playing_bottom_change_mode);
        assertEquals(PlayModeEnum.ONE.getCode(), Prefs.getPlayMode());
        assertEquals(R.mipmap.ic_play_mode_single_white, modeIcon());

        // In mode one, the end of a track plays it again; in loop it moves on.
        bridge.onStateChange(0);
        host.idle(0);
        assertEquals(0, host.service.getCurrentIndex());
        click(R.id.iv_playing_bottom_change_mode);
        assertEquals(R.mipmap.ic_play_mode_random_white, modeIcon());
        click(R.id.iv_playing_bottom_change_mode);
        assertEquals(PlayModeEnum.LOOP.getCode(), Prefs.getPlayMode());
        assertEquals(R.mipmap.ic_play_mode_loop_white, modeIcon());
        bridge.onStateChange(0);
        host.idle(0);
        assertEquals(1, host.service.getCurrentIndex());

        // A video the player cannot play is skipped.
        bridge.onVideoData("150");
        // The error code reported above makes the service treat the video as unplayable and move
        // on, from index 1 to 2.
        host.idle(100);
        assertEquals(2, host.service.getCurrentIndex());

        // Like: the playing video becomes a favourite.
        click(R.id.iv_playing_bottom_like);
        assertTrue(host.main.findViewById(R.id.iv_playing_bottom_like).isSelected());
        // The like is stored under the id of queue entry 2, the video now playing.
        assertTrue(YoutubeVideoOperator.getInstance().loadById(queue.get(2).getId()).getIsFavorite());

        // Quality: the levels the player reported, best first; a choice reloads the video at that quality.
        bridge.onAvailableQualityLevels("hd720,large,medium,small,tiny");
        // Of the five levels reported above only three are offered, best first, as 720p, 480p and
        // 360p; small and tiny get no entry.
        host.idle(0);
        click(R.id.iv_player_control_quality);
        MaterialDialog qualities = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(java.util.Arrays.asList("720p", "480p", "360p"), items(qualities));
        // Item 1 is 480p: the quality button takes that label and the player is told to play
        // again.
        PlaybackFlow.pickDialogItem(host, qualities, 1);
        assertEquals("480p", text(R.id.iv_player_control_quality));
        assertEquals("player.playVideo()", page.getLastEvaluatedJavascript());

        // Powered by: the video opens in the YouTube app.
        click(R.id.iv_playing_power_by);
        // The intent is the vnd.youtube scheme plus the playing video's id, with ACTION_VIEW,
        // which the YouTube app handles.
        Intent open = shadowOf(host.main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("vnd.youtube://" + queue.get(2).getId(), open.getDataString());

        // The menu and add to playlist open their dialogs.
        click(R.id.iv_playing_header_more);
        // Finding share_bottom_appinfos identifies the more menu's dialog; it is dismissed before
        // the add-to-playlist button opens the next dialog.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.share_bottom_appinfos));
        ShadowDialog.getLatestDialog().dismiss();
        click(R.id.iv_playing_bottom_add_playlist);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Taps a view on the main screen, then idles 100 ms so the tap's effects are in place for the
     * next assertion.
     */
    private void click(int id) {
        host.main.findViewById(id).performClick();
        host.idle(100);
    }

    private String text(int id) {
        return ((TextView) host.main.findViewById(id)).getText().toString();
    }

    /**
     * Identifies the mode icon by the resource id its drawable was created from, read through the
     * Robolectric shadow, since the drawables themselves cannot be compared.
     */
    private int modeIcon() {
        return shadowOf(((ImageView) host.main.findViewById(R.id.iv_playing_bottom_change_mode)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Copies the dialog's item labels into strings so they can be compared with a list of expected
     * labels.
     */
    private static List<String> items(MaterialDialog dialog) {
        List<String> labels = new java.util.ArrayList<>();
        for (CharSequence c : dialog.getItems()) {
            labels.add(c.toString());
        }
        return labels;
    }
}
