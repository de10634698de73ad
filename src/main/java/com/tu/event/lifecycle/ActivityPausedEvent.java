package com.tu.event.lifecycle;

/**
 * Posted by MusicActivity when it pauses.
 */
public class ActivityPausedEvent {
}
