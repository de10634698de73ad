package com.tu.event.player;

/**
 * Posted by PlayService when a video is cued.
 */
public class PlayerCuedEvent {
}
