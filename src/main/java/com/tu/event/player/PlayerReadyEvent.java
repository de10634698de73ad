package com.tu.event.player;

/**
 * Posted by PlayService when the player is ready.
 */
public class PlayerReadyEvent {
}
