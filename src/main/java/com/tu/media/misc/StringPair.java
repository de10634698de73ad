/*
 * Holds two Strings in order, read back through getFirst and getSecond.
 */
package com.tu.media.misc;

public class StringPair {

    /**
     * These fields are package-visible, so code in the same package can change them.
     */
    String first, second;

    public StringPair(String a, String b) {
        first = a;
        second = b;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }
}
