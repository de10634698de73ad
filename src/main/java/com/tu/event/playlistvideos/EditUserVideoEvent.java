package com.tu.event.playlistvideos;

/**
 * Received by BaseFragment.
 */
public class EditUserVideoEvent {
}
