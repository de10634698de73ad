package com.tu.event.video;

/**
 * Videos were removed from a stored list.
 */
public class VideoDeleteEvent {
}
