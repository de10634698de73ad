/*
 * Has no fields and an empty constructor, so only the type matters.
 */
package com.tu.media.misc;

public class PlaceholderIG {

    public PlaceholderIG(){

    }
}
