/*
 * Has no fields; an instance conveys nothing beyond its own type.
 */
package com.tu.media.misc;

public class PlaceholderIH {
    public PlaceholderIH() {

    }
}
