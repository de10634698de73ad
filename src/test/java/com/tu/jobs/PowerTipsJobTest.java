/*
 * Plays a video with the video locker flag off, turns the screen off, and checks the power tips
 * twice: once confirmed and once declined. The flag is a shared static in FeatureFlags, so the
 * finally block sets it back to true even when an assertion fails. ScreenJobs plays the video and
 * acts as the system around the screen going off. The host opens each activity the app starts, so
 * its dialog and window can be inspected.
 */
package com.tu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.media.util.FeatureFlags;
import com.media.util.Prefs;
import com.tu.AppHost;
import com.tu.activity.KeyguardDismissActivity;
import com.tu.activity.PowerTipsActivity;
import com.tu.player.PlayService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import static com.tu.YoutubePlayerView.STATE.PAUSED;
import static com.tu.YoutubePlayerView.STATE.PLAYING;

/**
 * In a build without the video locker, screen-off while playing (switch "0") pauses and shows
 * the power tips; their confirm dismisses the keyguard.
 */
@RunWith(RobolectricTestRunner.class)
public class PowerTipsJobTest {

    /**
     * Set inside the test and read by the After hook; if PlaybackFlow.start throws, close is
     * handed null.
     */
    private AppHost host;

    @After
    public void close() {
        PlaybackFlow.close(host);
    }

    @Test
    public void screenOffWithoutTheLockerPausesAndShowsThePowerTips() throws Exception {
        // Nothing in the app turns the locker off: the flag is how such a build is made.
        FeatureFlags.videoLockerEnabled = false;
        try {
            host = PlaybackFlow.start();
            // Waits up to 10 seconds for clock_key to read "1", so the "0" put below is the last
            // value written before the screen goes off.
            host.runUntil(() -> "1".equals(Prefs.getString2("clock_key", null)), 10000);
            ScreenJobs.play(host);
            View floatView = ScreenJobs.floatView(host);
            Prefs.putString2("clock_key", "0");

            ScreenJobs.screenOff(host);
            // The screen-off response takes a wake lock, pauses the service and starts
            // PowerTipsActivity from the main activity.
            assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
            assertEquals(PAUSED, PlayService.getCurrentState());
            PowerTipsActivity tips = host.openStarted(host.main, PowerTipsActivity.class);
            assertEquals(View.GONE, floatView.getVisibility());
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            AppHost.screenshot(dialog, "power-tips");
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            // destroyFinished throws an AssertionError unless the confirm click finished the tips
            // activity.
            ScreenJobs.destroyFinished(tips);
            assertEquals(View.VISIBLE, floatView.getVisibility());

            // The keyguard goes: an invisible window that dismisses it and closes itself.
            KeyguardDismissActivity dismiss = host.openStarted(tips, KeyguardDismissActivity.class);
            // Masking with 0x400000 and comparing to the same value checks that this one bit is
            // set, whatever other flags the window carries.
            assertEquals(0x400000, dismiss.getWindow().getAttributes().flags & 0x400000);
            // The 200 ms idle gives the window time to finish itself before destroyFinished checks
            // isFinishing.
            host.idle(200);
            ScreenJobs.destroyFinished(dismiss);

            // "Not now" closes the tips and leaves the keyguard.
            host.service.startService(new Intent(host.service, PlayService.class).setAction("podcast.music.ACTION_MEDIA_PAUSE"));
            // Sent while PAUSED, this action brings the state to PLAYING, so the second screen-off
            // again finds a video playing.
            ScreenJobs.deliverServiceStarts(host);
            assertEquals(PLAYING, PlayService.getCurrentState());
            // ScreenJobs stops the main activity only on the first screen-off for a host, so this
            // call only relocks the keyguard and rebroadcasts.
            ScreenJobs.screenOff(host);
            tips = host.openStarted(host.main, PowerTipsActivity.class);
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
            ScreenJobs.destroyFinished(tips);
            // A null here means the negative click queued no activity start, so no keyguard
            // dismiss window follows.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        } finally {
            FeatureFlags.videoLockerEnabled = true;
        }
    }
}
