/*
 * Wraps one text string, set by the constructor and read back through getText.
 */
package com.tu.d.model;

public class TextHolder {
    String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
