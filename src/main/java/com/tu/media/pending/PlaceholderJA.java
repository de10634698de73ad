/*
 * Has no fields and an empty constructor, so only the type matters.
 */
package com.tu.media.pending;

public class PlaceholderJA {

    public PlaceholderJA() {}
}
