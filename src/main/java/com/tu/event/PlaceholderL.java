/*
 * Has no fields and an empty constructor, so only the type matters.
 */
package com.tu.event;

public class PlaceholderL {
    public PlaceholderL(){

    }
}
