package com.tu.event.player;

/**
 * Posted by PlayService when the player is buffering.
 */
public class PlayerBufferingEvent {
}
