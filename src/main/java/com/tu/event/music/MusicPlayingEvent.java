package com.tu.event.music;

/**
 * Posted by PlayService when playback started or resumed.
 */
public class MusicPlayingEvent {
}
