package com.tu.event.screen;

/**
 * Received by PowerSaveActivity.
 */
public class AdjustBrightnessEvent {
}
