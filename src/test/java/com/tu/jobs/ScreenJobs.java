package com.tu.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tu.AppHost;
import com.tu.YoutubePlayerView;
import com.tu.floatview.FloatView;
import com.tu.floatview.FloatViewManager;
import com.tu.player.PlayService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What the user, the system and the player page do around the lock-screen, power-save, power-tips
 * and guide jobs: a video tapped and played, the page answering the app's commands, the screen going
 * off and the phone unlocked, swipes, and finished activities destroyed.
 */
final class ScreenJobs {

    private ScreenJobs() {
    }

    /** Taps the first video of a home playlist, and the player page reports it playing; returns its title. */
    static String play(AppHost host) {
        PlaybackFlow.onWifi();
        PlaybackFlow.openGenrePlaylist(host, "Pop Essentials");
        View row = PlaybackFlow.videoRows(host).get(0);
        row.performClick();
        host.runUntil(() -> PlayService.getCurrentVideo() != null && FloatViewManager.isShowing(), 10000);
        PlaybackFlow.pageStartsPlaying(host);
        host.runUntil(() -> PlayService.getCurrentState() == YoutubePlayerView.STATE.PLAYING, 5000);
        lastCommand = shadowOf(host.service.getPlayerView()).getLastEvaluatedJavascript();
        return PlaybackFlow.rowTitle(row);
    }

    /** The floating window that holds the player view. */
    static View floatView(AppHost host) {
        View view = host.service.getPlayerView();
        while (!(view instanceof FloatView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static String lastCommand;
    private static AppHost stopped;

    /** The page's answer to the app's last command: pausing reports PAUSED, playing PLAYING. */
    static void pageAnswers(AppHost host) {
        String js = shadowOf(host.service.getPlayerView()).getLastEvaluatedJavascript();
        if (js == lastCommand || js == null) {
            return;
        }
        lastCommand = js;
        if (js.contains("pauseVideo")) {
            PlaybackFlow.bridge(host.service).onStateChange(2);
        } else if (js.contains("playVideo")) {
            PlaybackFlow.bridge(host.service).onStateChange(1);
        }
        host.idle(0);
    }

    /** The screen goes off: the app in front stops, the keyguard locks, the system sends SCREEN_OFF. */
    static void screenOff(AppHost host) {
        if (stopped != host) {
            stopped = host;
            controller(host.main).pause().stop();
        }
        KeyguardManager km = (KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(km).setKeyguardLocked(true);
        broadcast(host, Intent.ACTION_SCREEN_OFF);
    }

    /** The user unlocks the keyguard: the system sends USER_PRESENT. */
    static void userPresent(AppHost host) {
        KeyguardManager km = (KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(km).setKeyguardLocked(false);
        broadcast(host, Intent.ACTION_USER_PRESENT);
    }

    /** The system destroys an activity that finished. */
    static void destroyFinished(Activity activity) {
        if (!activity.isFinishing()) {
            throw new AssertionError(activity.getClass().getSimpleName() + " did not finish");
        }
        controller(activity).pause().stop().destroy();
    }

    /** A controller for an activity the host already shows (ActivityController.of would attach it again). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> controller(T activity) {
        try {
            java.lang.reflect.Constructor<?> make = ActivityController.class.getDeclaredConstructor(Activity.class, Intent.class);
            make.setAccessible(true);
            return (ActivityController<T>) make.newInstance(activity, activity.getIntent());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Sends a broadcast as the system does, then hands the service the starts it caused. */
    static void broadcast(AppHost host, String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        host.idle(0);
        deliverServiceStarts(host);
    }

    /** Hands the service the starts sent to it, as the system does, and the page answers its commands. */
    static void deliverServiceStarts(AppHost host) {
        PlaybackFlow.deliverServiceStarts(host);
        pageAnswers(host);
    }

    /** Drags the view's surface up by the given share of its height, as a finger would. */
    static void swipeUp(AppHost host, View layout, float share) {
        int x = layout.getWidth() / 2;
        int from = layout.getHeight() * 3 / 4;
        int to = (int) (from - layout.getHeight() * share);
        long down = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10f, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x, to, 0));
        frames(host, layout);
    }

    /** The display draws frames for a while: each draw moves a settling drag or slide on. */
    static void frames(AppHost host, View view) {
        View root = view.getRootView();
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 40; i++) {
            host.idle(16);
            root.draw(new Canvas(frame));
        }
    }
}
