package com.tu.event.music;

/**
 * Posted by PlayService when playback paused.
 */
public class MusicPauseEvent {
}
