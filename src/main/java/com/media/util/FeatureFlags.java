package com.media.util;

/**
 * Behaviour switches read across the app.
 */
public final class FeatureFlags {

    /**
     * The small float window squeezes against the screen edges (FloatView).
     */
    public static boolean enabled = false;

    /**
     * Hides the power-save panel and its guides in the playing screen.
     */
    public static boolean hidePowerSave = false;

    /**
     * On screen off, true opens the lock screen and false the power tips.
     */
    public static boolean videoLockerEnabled = true;

    /**
     * The user group from the backend (AppInit); sent with every request when set.
     */
    public static String userGroup;

    /**
     * Plays in one session after which the rate-us card is offered.
     */
    public static final int RATE_US_PLAY_COUNT = 5;

    private FeatureFlags() {
    }
}
