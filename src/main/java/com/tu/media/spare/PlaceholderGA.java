/*
 * Has no fields and an empty constructor, so an instance carries only its type.
 */
package com.tu.media.spare;

public class PlaceholderGA {

    public PlaceholderGA(){

    }
}
