package com.tu.event.extra;

/**
 * Posted by PlayService when the lock screen is already running.
 */
public class LockScreenEvent {
}
