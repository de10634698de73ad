/*
 * Drives the app end to end under Robolectric: each test starts an AppHost, opens a genre playlist
 * through PlaybackFlow, plays videos from it, then checks PlayService's queue, index and state,
 * the player WebView's loaded page and last evaluated JavaScript, the foreground notification and
 * the now-playing panel. The player page is played by calling the service's JsBridge directly,
 * with 1 as playing, 2 as paused and 3 as buffering. Notification buttons, media keys and the
 * headset unplug only reach the service once PlaybackFlow.deliverServiceStarts hands it the queued
 * start intents, so each such action is followed by that call before anything is asserted.
 */
package com.tu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.media.util.Prefs;
import com.snow.yt.free.music.R;
import com.tu.AppHost;
import com.tu.YoutubePlayerView;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.greendao.operator.YoutubeVideoOperator;
import com.tu.player.PlayModeEnum;
import com.tu.player.PlayService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** A list of videos played from the home screen, and the service that plays it. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackJobTest {

    /**
     * Set at the start of each test; if a test fails before assigning it, close() passes null and
     * PlaybackFlow.close returns at once.
     */
    private AppHost host;

    @After
    public void close() {
        // Runs even after a failed assertion, so the activity and service of one test are torn
        // down before the next test starts.
        PlaybackFlow.close(host);
    }

    @Test
    public void aTappedVideoPlaysFromItsListOnceMobileDataIsAllowed() {
        host = PlaybackFlow.start();
        PlaybackFlow.openGenrePlaylist(host, "Pop Essentials");
        List<View> rows = PlaybackFlow.videoRows(host);
        // Titles are read before any tap so the queue can later be compared with the list as it
        // was shown.
        List<String> titles = new ArrayList<>();
        for (View row : rows) {
            titles.add(PlaybackFlow.rowTitle(row));
        }

        // On a mobile network with the setting off, the tap only asks.
        rows.get(2).performClick();
        // Lets the click's posted work run so the question dialog exists before ShadowDialog is
        // read.
        host.idle(100);
        MaterialDialog question = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(host.main.getString(R.string.simple_dialog_title_text), question.getTitleView().getText().toString());
        // Still UNLAUNCHER with no foreground notification: the first tap started nothing while
        // the question was open.
        assertEquals(YoutubePlayerView.STATE.UNLAUNCHER, host.service.getPlayerView().getPlayerState());
        assertNull(shadowOf(host.service).getLastForegroundNotification());
        question.getActionButton(DialogAction.POSITIVE).performClick();
        // The positive answer stores is_use_mobile_data as true, so the second tap on the same row
        // goes straight to playback.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(host.main).getBoolean("is_use_mobile_data", false));

        rows.get(2).performClick();
        host.idle(100);
        YouTubeVideo playing = PlayService.getCurrentVideo();
        assertEquals(titles.get(2), playing.getTitle());
        // The index matches the tapped row's position, 2, because the whole list becomes the
        // queue.
        assertEquals(2, host.service.getCurrentIndex());
        List<String> queue = new ArrayList<>();
        for (YouTubeVideo v : host.service.getVideoQueue()) {
            queue.add(v.getTitle());
        }
        // The queue begins with the shown rows in their order, and the next line shows it holds
        // every video of the data file's playlist, even those not yet shown.
        assertEquals(titles, queue.subList(0, titles.size()));
        assertEquals(PlaybackFlow.dataPlaylist("Pop Essentials").size(), queue.size());
        // The HTML loaded into the player WebView carries the playing video's id.
        assertTrue(shadowOf(host.service.getPlayerView()).getLastLoadDataWithBaseURL().data.contains(playing.getId()));
        // Playing a video records a history time on its database row.
        assertNotNull(YoutubeVideoOperator.getInstance().loadById(playing.getId()).getHistoryTime());
        assertEquals(274, shadowOf(host.service).getLastForegroundNotificationId());
        View notification = PlaybackFlow.notificationView(host);
        assertEquals(playing.getTitle(), ((TextView) notification.findViewById(R.id.notif_playback_title)).getText().toString());
        assertEquals("Pop Essentials", ((TextView) notification.findViewById(R.id.notif_playback_playlist)).getText().toString());

        // The page plays it: the panel shows it playing.
        PlaybackFlow.pageStartsPlaying(host);
        assertEquals(YoutubePlayerView.STATE.PLAYING, PlayService.getCurrentState());
        assertTrue(host.main.findViewById(R.id.iv_playing_bottom_play).isSelected());
        assertEquals(titles.get(2), ((TextView) host.main.findViewById(R.id.tv_playing_music_title)).getText().toString());

        // The notification's next button moves on in the list.
        notification.findViewById(R.id.notif_playback_next).performClick();
        // The next button's start intent takes effect only here; the current video moves from
        // index 2 to 3.
        PlaybackFlow.deliverServiceStarts(host);
        assertEquals(queue.get(3), PlayService.getCurrentVideo().getTitle());

        // Play all loops the list from the video shown as current; shuffle all shuffles it.
        host.main.findViewById(R.id.fab_top_playlist).performClick();
        host.idle(100);
        assertEquals(PlayModeEnum.LOOP.getCode(), Prefs.getPlayMode());
        assertEquals(queue.get(3), PlayService.getCurrentVideo().getTitle());
        // Shuffle keeps the queue's length and changes the panel's mode icon to the random icon.
        PlaybackFlow.views(host.main.findViewById(R.id.content_layout), R.id.iv_top_shuffle_play).get(0).performClick();
        host.idle(100);
        assertEquals(PlayModeEnum.SHUFFLE.getCode(), Prefs.getPlayMode());
        assertEquals(queue.size(), host.service.getVideoQueue().size());
        assertEquals(R.mipmap.ic_play_mode_random_white,
                shadowOf(((android.widget.ImageView) host.main.findViewById(R.id.iv_playing_bottom_change_mode)).getDrawable()).getCreatedFromResId());
        host.screenshot(host.main, "playback-list");
    }

    @Test
    public void mediaButtonsHeadsetAndTheNotificationDriveTheService() {
        // Set before start so the app sees Wi-Fi from launch and no mobile-data question holds
        // back play all.
        PlaybackFlow.onWifi();
        host = PlaybackFlow.start();
        PlaybackFlow.openGenrePlaylist(host, "All Stand-in Hits");
        host.main.findViewById(R.id.fab_top_playlist).performClick();
        host.idle(100);
        PlaybackFlow.pageStartsPlaying(host);
        List<YouTubeVideo> queue = host.service.getVideoQueue();
        // Play all from a freshly opened list starts at index 0.
        assertEquals(0, host.service.getCurrentIndex());
        ShadowWebView page = shadowOf(host.service.getPlayerView());

        // A media key acts when it is released: play/pause pauses, then resumes.
        String before = page.getLastEvaluatedJavascript();
        mediaKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals(before, page.getLastEvaluatedJavascript());
        mediaKey(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals("player.pauseVideo()", page.getLastEvaluatedJavascript());
        // The page reports paused, so the panel's play button is unselected and the headset hook
        // then resumes with playVideo.
        PlaybackFlow.bridge(host.service).onStateChange(2);
        host.idle(0);
        assertFalse(host.main.findViewById(R.id.iv_playing_bottom_play).isSelected());
        mediaKey(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
        assertEquals("player.playVideo()", page.getLastEvaluatedJavascript());
        PlaybackFlow.bridge(host.service).onStateChange(1);
        host.idle(0);

        // Unplugging the headset pauses.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        host.idle(0);
        PlaybackFlow.deliverServiceStarts(host);
        assertEquals("player.pauseVideo()", page.getLastEvaluatedJavascript());
        // Reports playing again so the next keys start from a playing video.
        PlaybackFlow.bridge(host.service).onStateChange(1);
        host.idle(0);

        // Next and previous keys move in the list; previous from the first wraps to the last and loads the rest.
        mediaKey(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals(queue.get(1), PlayService.getCurrentVideo());
        mediaKey(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals(queue.get(0), PlayService.getCurrentVideo());
        // The queue's size before wrapping is the first loaded page; previous from index 0 goes to
        // its last item, so with 20 loaded videos the index becomes 19.
        int firstPage = queue.size();
        mediaKey(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals(firstPage - 1, host.service.getCurrentIndex());
        List<String> all = PlaybackFlow.dataPlaylist("All Stand-in Hits");
        // The rest of the playlist then loads asynchronously; this waits up to 15 s for the queue
        // to reach the data file's count.
        host.runUntil(() -> host.service.getVideoQueue().size() == all.size(), 15000);
        List<String> ids = new ArrayList<>();
        for (YouTubeVideo v : host.service.getVideoQueue()) {
            ids.add(v.getId());
        }
        // Compared as sets, because only membership is checked, not the order the later videos
        // take.
        assertEquals(new java.util.HashSet<>(all), new java.util.HashSet<>(ids));

        // Stopped while buffering, the notification's play/pause stops; a play key then starts the video again.
        PlaybackFlow.bridge(host.service).onCurrentSecond(42);
        PlaybackFlow.bridge(host.service).onStateChange(3);
        host.idle(0);
        PlaybackFlow.notificationView(host).findViewById(R.id.notif_playback_toggle).performClick();
        PlaybackFlow.deliverServiceStarts(host);
        assertEquals(YoutubePlayerView.STATE.STOPED, PlayService.getCurrentState());
        assertTrue(shadowOf(host.service).isForegroundStopped());
        mediaKey(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY);
        assertEquals("player.playVideo()", page.getLastEvaluatedJavascript());
        // A play key after the stop evaluates playVideo and sets the target state to PLAYING.
        assertEquals(YoutubePlayerView.STATE.PLAYING, PlayService.getTargetState());
    }

    /** A media key as the system hands it to the app's media button receiver. */
    private void mediaKey(int action, int code) {
        // Sent as a broadcast with the KeyEvent extra, as the system delivers media buttons;
        // idling lets the receiver run, and any start intents it queued are then handed to the
        // service.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, code)));
        host.idle(0);
        PlaybackFlow.deliverServiceStarts(host);
    }
}
