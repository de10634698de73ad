package com.tu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.media.util.Prefs;
import com.snow.yt.free.music.R;
import com.tu.AppHost;
import com.tu.activity.KeyguardDismissActivity;
import com.tu.activity.LockScreenActivity;
import com.tu.floatview.FloatViewManager;
import com.tu.floatview.FloatingMode;
import com.tu.player.PlayService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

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
 * The lock-screen player on screen-off while a video plays, when the backend's switch says
 * "0"; with the data file's "1" the screen goes off and the music plays on.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenJobTest {

    private AppHost host;

    @After
    public void close() {
        PlaybackFlow.close(host);
    }

    @Test
    public void screenOffWhilePlayingOpensTheLockScreenPlayer() throws Exception {
        host = PlaybackFlow.start();
        host.runUntil(() -> "1".equals(Prefs.getString2("clock_key", null)), 10000);
        String title = ScreenJobs.play(host);
        ContentResolver settings = host.main.getContentResolver();
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS, 200);
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host.main);
        String lockKey = host.main.getString(R.string.preference_key_is_enable_lock_screen);

        // The data file's switch "1": the screen goes off, the music plays on, nothing opens.
        ScreenJobs.screenOff(host);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals(PLAYING, PlayService.getCurrentState());
        assertEquals(FloatingMode.SMALLWIN, FloatViewManager.getCurrentMode());

        // "0", as the splash stores it when the switch has no answer: the lock screen opens.
        Prefs.putString2("clock_key", "0");
        ScreenJobs.screenOff(host);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        LockScreenActivity lock = host.openStarted(host.main, LockScreenActivity.class);
        ScreenJobs.deliverServiceStarts(host);

        // First time: playback pauses and the question shows; its confirm resumes and enables it.
        assertEquals(PAUSED, PlayService.getCurrentState());
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        AppHost.screenshot(ask, "lock-1-question");
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        ScreenJobs.deliverServiceStarts(host);
        assertEquals(PLAYING, PlayService.getCurrentState());
        assertTrue(prefs.getBoolean(lockKey, false));

        // The clock, the cover and title, the float in lock-screen mode, the screen dimmed.
        host.idle(400);
        SimpleDateFormat clock = new SimpleDateFormat("H:mm", Locale.getDefault());
        String shown = ((TextView) lock.findViewById(R.id.ls_clock_timer)).getText().toString();
        long now = System.currentTimeMillis();
        assertTrue(shown, shown.equals(clock.format(new Date(now))) || shown.equals(clock.format(new Date(now - 60000))));
        assertEquals(title, ((TextView) lock.findViewById(R.id.tv_ls_play_title)).getText().toString());
        assertNotNull(((ImageView) lock.findViewById(R.id.ls_iv_cd_cover)).getDrawable());
        assertEquals(FloatingMode.LOCKSCREEN, FloatViewManager.getCurrentMode());
        assertEquals(25, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE));
        host.screenshot(lock, "lock-2-player");

        // Keys are swallowed; a swipe up closes it, restores brightness and dismisses the keyguard.
        assertTrue(lock.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(lock.isFinishing());
        ScreenJobs.swipeUp(host, lock.findViewById(R.id.swipe_layout_ls), 0.6f);
        ScreenJobs.destroyFinished(lock);
        assertEquals(200, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(FloatingMode.SMALLWIN, FloatViewManager.getCurrentMode());
        KeyguardDismissActivity dismiss = host.openStarted(lock, KeyguardDismissActivity.class);
        host.idle(200);
        ScreenJobs.destroyFinished(dismiss);

        // Enabled now: the next screen-off asks nothing, and unlocking the phone closes it.
        ScreenJobs.screenOff(host);
        lock = host.openStarted(host.main, LockScreenActivity.class);
        ScreenJobs.deliverServiceStarts(host);
        assertEquals(PLAYING, PlayService.getCurrentState());
        ScreenJobs.userPresent(host);
        ScreenJobs.destroyFinished(lock);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // The close icon asks: "keep it" keeps it, "turn off" disables it, stops and closes.
        ScreenJobs.screenOff(host);
        lock = host.openStarted(host.main, LockScreenActivity.class);
        lock.findViewById(R.id.iv_ls_close).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(prefs.getBoolean(lockKey, false));
        assertFalse(lock.isFinishing());
        lock.findViewById(R.id.iv_ls_close).performClick();
        host.idle(0);
        MaterialDialog close = (MaterialDialog) ShadowDialog.getLatestDialog();
        AppHost.screenshot(close, "lock-3-close");
        close.getActionButton(DialogAction.POSITIVE).performClick();
        ScreenJobs.deliverServiceStarts(host);
        assertFalse(prefs.getBoolean(lockKey, true));
        assertEquals(PAUSED, PlayService.getCurrentState());
        ScreenJobs.destroyFinished(lock);

        // Disabled: the headset key (its receiver sends this) plays again, and the next screen-off asks again; "no" stops and closes.
        host.service.startService(new Intent(host.service, PlayService.class).setAction("podcast.music.ACTION_MEDIA_PAUSE"));
        ScreenJobs.deliverServiceStarts(host);
        assertEquals(PLAYING, PlayService.getCurrentState());
        ScreenJobs.screenOff(host);
        lock = host.openStarted(host.main, LockScreenActivity.class);
        ScreenJobs.deliverServiceStarts(host);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        ScreenJobs.deliverServiceStarts(host);
        assertEquals(PAUSED, PlayService.getCurrentState());
        ScreenJobs.destroyFinished(lock);
    }
}
