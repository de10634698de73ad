package com.tu.event.playmode;

/**
 * The play mode in Prefs changed; the screens update their mode icons.
 */
public class PlayModeChangeEvent {
}
