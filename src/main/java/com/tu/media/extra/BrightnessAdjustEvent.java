package com.tu.media.extra;

/**
 * Received by LockScreenActivity.
 */
public class BrightnessAdjustEvent {
}
