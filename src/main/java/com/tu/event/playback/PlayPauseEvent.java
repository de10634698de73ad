package com.tu.event.playback;

/**
 * Posted when the row of the video already playing is chosen; MainActivity toggles play/pause.
 */
public class PlayPauseEvent {
}
