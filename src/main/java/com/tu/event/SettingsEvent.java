package com.tu.event;

/**
 * Received by SettingsActivity.
 */
public class SettingsEvent {
}
