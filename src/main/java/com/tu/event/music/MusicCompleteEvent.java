package com.tu.event.music;

/**
 * Posted by PlayService when the current video ended.
 */
public class MusicCompleteEvent {
}
