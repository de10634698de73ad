package com.tu.event.music;

/**
 * Posted by PlayService when playback stopped.
 */
public class MusicStopEvent {
}
