package com.tu.event.radio;

/**
 * Thumbs-down on a radio track; MainActivity requests the next track of the station.
 */
public class RadioUnlikeEvent {
}
