/*
 * Has no fields and an empty constructor, so an instance carries only its type.
 */
package com.music.event.playback;

public class PlaceholderBA {
    public PlaceholderBA(){

    }
}
