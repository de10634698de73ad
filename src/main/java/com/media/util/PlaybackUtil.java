package com.media.util;

import android.os.PowerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The wake locks PlayService takes to light the screen for the lock screen or the power tips.
 * They are held until a screen leaves the foreground (BaseActivity.onPause calls release).
 */
public final class PlaybackUtil {

    private static final List<PowerManager.WakeLock> wakeLocks = new ArrayList<>();

    private PlaybackUtil() {
    }

    public static synchronized void hold(PowerManager.WakeLock wakeLock) {
        wakeLocks.add(wakeLock);
    }

    public static synchronized void release() {
        for (PowerManager.WakeLock wakeLock : wakeLocks) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
        wakeLocks.clear();
    }
}
