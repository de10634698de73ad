/*
 * Carries one String from the constructor to getText, null included.
 */
package com.music.event.playlist;

public class TextHolder {
    private String text;

    public TextHolder(String s) {
        text = s;
    }

    public String getText() {
        return text;
    }
}
