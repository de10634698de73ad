/*
 * Pairs a text with a boolean flag. Equality and hash code use only the text, so two instances
 * that differ only in flag count as duplicates in sets and maps.
 */
package com.tu.bean;

public class FlaggedText {
    private boolean flag;
    private String text;

    public FlaggedText(boolean flag, String text) {
        this.flag = flag;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public boolean isFlag() {
        return flag;
    }

    // Equal when the texts match; any other object (or null) is not equal
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        try {
            result = ((FlaggedText) obj).getText().equals(text);
        } catch (Exception ex) {
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Null text hashes to 0. This stays consistent with equals, which never matches when
        // either text is null.
        return text == null ? 0 : text.hashCode();
    }



}
