package com.tu.event;

/**
 * Received by MainActivity.
 */
public class ShowPlayingQueueEvent {
}
