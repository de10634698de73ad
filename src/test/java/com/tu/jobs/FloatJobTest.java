/*
 * Plays a video, then follows the floating window through FloatViewManager's modes. It is PLAYER
 * inside the app and LANDSCAPE while LandscapePlayingActivity runs. It becomes SMALLWIN after that
 * screen closes or the main activity stops, and it closes when dragged onto its target. Window
 * views are read from Robolectric's ShadowWindowManagerImpl, and lifecycle calls go through
 * Instrumentation on the main thread. The host field is kept so that close can end playback after
 * the test.
 */
package com.tu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.test.platform.app.InstrumentationRegistry;

import com.snow.yt.free.music.R;
import com.tu.AppHost;
import com.tu.YoutubePlayerView;
import com.tu.activity.LandscapePlayingActivity;
import com.tu.activity.MainActivity;
import com.tu.floatview.FloatView;
import com.tu.floatview.FloatViewManager;
import com.tu.floatview.FloatingMode;
import com.tu.floatview.SemicircleView;
import com.tu.player.PlayService;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/** The floating player window in its modes, and the landscape screen. */
@RunWith(RobolectricTestRunner.class)
public class FloatJobTest {

    private AppHost host;

    @After
    public void close() {
        // An @After method runs whether the test passed or failed, so playback is closed either
        // way.
        PlaybackFlow.close(host);
    }

    @Test
    public void theFloatingPlayerFollowsTheAppAndClosesOnItsTarget() {
        PlaybackFlow.onWifi();
        host = PlaybackFlow.start();
        PlaybackFlow.openGenrePlaylist(host, "Pop Essentials");
        PlaybackFlow.videoRows(host).get(0).performClick();
        host.idle(100);
        PlaybackFlow.pageStartsPlaying(host);

        // Playing shows the player window, docked in the panel, above its close target.
        WindowManager wm = FloatViewManager.getWindowManager(RuntimeEnvironment.getApplication());
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        // The window added last is the floating player and the one added just before it is the
        // close target, so this depends on the order in which they are added.
        FloatView window = (FloatView) windows.get(windows.size() - 1);
        assertTrue(windows.get(windows.size() - 2) instanceof SemicircleView);
        assertEquals(WindowManager.LayoutParams.TYPE_PHONE, ((WindowManager.LayoutParams) window.getLayoutParams()).type);
        assertEquals(FloatingMode.PLAYER, FloatViewManager.getCurrentMode());
        assertTrue(window.findViewById(R.id.fl_view_web_control_root) != null);

        // Full screen: the landscape screen turns it to landscape, and to the small window when it leaves.
        host.main.findViewById(R.id.iv_playing_all_screen).performClick();
        // Under Robolectric the click only records the started intent. Building the activity from
        // that intent and calling setup runs its create, start and resume.
        ActivityController<LandscapePlayingActivity> landscape = Robolectric.buildActivity(LandscapePlayingActivity.class,
                shadowOf(host.main).getNextStartedActivity()).setup();
        host.idle(100);
        assertEquals(FloatingMode.LANDSCAPE, FloatViewManager.getCurrentMode());
        landscape.get().onBackPressed();
        assertTrue(landscape.get().isFinishing());
        // finish alone does not run the rest of the lifecycle here. Driving pause, stop and
        // destroy is what triggers the mode change and the service unbind checked next.
        landscape.pause().stop().destroy();
        assertEquals(FloatingMode.SMALLWIN, FloatViewManager.getCurrentMode());
        // closed, it lets go of the player service it bound
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()
                .contains(ReflectionHelpers.getField(landscape.get(), "connection")));

        // Back in the app it docks again; leaving the app while playing makes it a small window.
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        // Resuming the existing main activity directly, instead of recreating it, keeps host.main
        // and the window references valid.
        in.runOnMainSync(() -> in.callActivityOnResume(host.main));
        assertEquals(FloatingMode.PLAYER, FloatViewManager.getCurrentMode());
        in.runOnMainSync(() -> {
            in.callActivityOnPause(host.main);
            in.callActivityOnStop(host.main);
        });
        assertEquals(FloatingMode.SMALLWIN, FloatViewManager.getCurrentMode());

        // A tap on the small window opens the app.
        touch(window, MotionEvent.ACTION_DOWN, 10, 10);
        // A down and an up at the same point, with no move between them, counts as a tap.
        touch(window, MotionEvent.ACTION_UP, 10, 10);
        host.idle(100);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

        // Dragged onto the close target, it closes and playback stops.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        touch(window, MotionEvent.ACTION_DOWN, 10, 10);
        for (int i = 1; i <= 5; i++) {
            // Five moves run from (10, 10) toward the bottom centre. With a 480 by 800 display,
            // step i is at x = 10 + 230 * i / 5 and y = 10 + 780 * i / 5, so step 5 lands at (240,
            // 790).
            touch(window, MotionEvent.ACTION_MOVE, 10 + (width / 2 - 10) * i / 5, 10 + (height - 20) * i / 5);
            host.idle(100);
        }
        // The finger lifts at the bottom centre, 10 px above the edge, where the close target is
        // expected.
        touch(window, MotionEvent.ACTION_UP, width / 2, height - 10);
        host.idle(100);
        assertFalse(FloatViewManager.isShowing());
        assertFalse(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(window));
        assertEquals(YoutubePlayerView.STATE.STOPED, PlayService.getCurrentState());
    }

    private static void touch(View view, int action, float x, float y) {
        // The down time equals the event time for every event; recycle returns the event to the
        // pool once it has been dispatched.
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }
}
