/*
 * Has no fields and an empty constructor, so an instance carries only its type.
 */
package com.music.event.queue;

public class PlaceholderHA {

    public PlaceholderHA() {

    }
}
