/*
 * Has no fields and an empty constructor, so only the type matters.
 */
package com.tu.media.login;

public class PlaceholderFD {
    public PlaceholderFD() {
    }
}
