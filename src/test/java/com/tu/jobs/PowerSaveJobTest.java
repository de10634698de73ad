/*
 * Plays a video through ScreenJobs, sets the system brightness to 200 in automatic mode, then
 * opens PowerSaveActivity twice: from the panel's power button and from the small floating
 * window's power bar. While the screen is up it keeps the screen on, shows the playing title and
 * cover, puts FloatViewManager in LOCKSCREEN and lowers the brightness to 25; leaving restores 200
 * in automatic mode and returns the floating window to SMALLWIN. The home activity is paused
 * before the new screen opens and stopped after, the order in which the system moves an activity
 * behind a new one.
 */
package com.tu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.snow.yt.free.music.R;
import com.tu.AppHost;
import com.tu.activity.PowerSaveActivity;
import com.tu.floatview.FloatViewManager;
import com.tu.floatview.FloatingMode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The dimmed power-save screen, from the playing panel's power button and from the small
 * floating window's power bar.
 */
@RunWith(RobolectricTestRunner.class)
public class PowerSaveJobTest {

    /**
     * Set first thing in the test; PlaybackFlow.close returns at once if it was never set.
     */
    private AppHost host;

    @After
    public void close() {
        PlaybackFlow.close(host);
    }

    @Test
    public void powerButtonAndPowerBarOpenTheDimmedScreen() throws Exception {
        host = PlaybackFlow.start();
        String title = ScreenJobs.play(host);
        ContentResolver settings = host.main.getContentResolver();
        // Known starting values, so the drop to 25 and the return to 200 and automatic mode can be
        // checked.
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS, 200);
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);

        // The open panel's power button; the home screen goes behind it.
        View power = host.main.findViewById(R.id.iv_playing_header_power);
        assertTrue(power.isShown());
        power.performClick();
        ScreenJobs.controller(host.main).pause();
        PowerSaveActivity save = host.openStarted(host.main, PowerSaveActivity.class);
        ScreenJobs.controller(host.main).stop();
        host.idle(400);
        // Masked so that only FLAG_KEEP_SCREEN_ON is compared, whatever other flags the window
        // has.
        int flags = save.getWindow().getAttributes().flags;
        assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals(title, ((TextView) save.findViewById(R.id.tv_ls_play_title)).getText().toString());
        assertNotNull(((ImageView) save.findViewById(R.id.ls_iv_cd_cover)).getDrawable());
        assertEquals(FloatingMode.LOCKSCREEN, FloatViewManager.getCurrentMode());
        assertEquals(25, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS));
        host.screenshot(save, "power-save");

        // Back and Menu do nothing; a swipe up leaves it and brings the brightness back.
        assertTrue(save.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(save.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertFalse(save.isFinishing());
        // A swipe over 0.6 of the layout finishes the screen; destroyFinished completes its
        // destruction before the brightness is read back.
        ScreenJobs.swipeUp(host, save.findViewById(R.id.swipe_layout_ls), 0.6f);
        ScreenJobs.destroyFinished(save);
        assertEquals(200, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE));

        // The small window's power bar, tapped: the same screen; unlocking the phone closes it.
        assertEquals(FloatingMode.SMALLWIN, FloatViewManager.getCurrentMode());
        View window = ScreenJobs.floatView(host);
        assertTrue(window.findViewById(R.id.float_power_bar).isShown());
        long down = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, make a tap at x 10 and 4 px above the
        // window's bottom edge, where the power bar is.
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, window.getHeight() - 4, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10, window.getHeight() - 4, 0));
        host.idle(0);
        save = host.openStarted(host.main, PowerSaveActivity.class);
        assertEquals(FloatingMode.LOCKSCREEN, FloatViewManager.getCurrentMode());
        // The phone being unlocked closes the dimmed screen, and the floating window returns to
        // SMALLWIN.
        ScreenJobs.userPresent(host);
        ScreenJobs.destroyFinished(save);
        assertEquals(FloatingMode.SMALLWIN, FloatViewManager.getCurrentMode());
    }
}
