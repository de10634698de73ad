/*
 * Holds process-wide playback flags for completion, screen, buffering and unlock, and derives a
 * one- or two-letter state code from them on demand. Each setter logs the recomputed code, and
 * reset clears all four flags.
 */
package com.media.util;

public class VideoState {

    public static String ENDED_STATE = "E";
    public static String STOPPED_STATE = "S";
    public static String PAUSED_STATE = "P";
    public static String UNLOCKED_STATE = "UL";

    /**
     * All four flags start false, so before any setter runs currentState returns "S".
     */
    private static boolean videoComplete = false;
    private static boolean screenOn = false;
    private static boolean buffering = false;
    private static boolean unlocked = false;

    public static void reset() {
        videoComplete = false;
        buffering = false;
        screenOn = false;
        unlocked = false;
    }

    public static void setVideoComplete(boolean complete) {
        videoComplete = complete;
        Logger.info("video complete state " + currentState());
    }

    /**
     * Unlocked takes precedence over everything, and then a screen that is off gives "S". With the
     * screen on, the result depends only on buffering: not buffering gives "P" and buffering gives
     * "E", whether or not the video is complete.
     */
    public static String currentState() {
        return unlocked ? UNLOCKED_STATE :
                !screenOn ? STOPPED_STATE :
                        (videoComplete && screenOn && !buffering) ? PAUSED_STATE :
                                (!videoComplete && buffering && screenOn) ? ENDED_STATE :
                                        (!videoComplete && !buffering && screenOn) ? PAUSED_STATE :
                                                ENDED_STATE;

    }

    public static void setScreenOn(boolean b) {
        screenOn = b;
        Logger.info("video complete state " + currentState());
    }

    public static void setBuffering(boolean b) {
        buffering = b;
        Logger.info("video complete state " + currentState());
    }

    public static void setUnlocked(boolean b) {
        unlocked = b;
        Logger.info("video complete state " + currentState());
    }
}
