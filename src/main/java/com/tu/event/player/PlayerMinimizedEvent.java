package com.tu.event.player;

/**
 * Posted by FloatView.
 */
public class PlayerMinimizedEvent {
}
