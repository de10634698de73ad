/*
 * Has no fields; an instance conveys nothing beyond its own type.
 */
package com.tu.media.favorite;

public class PlaceholderKE {
    public PlaceholderKE(){

    }
}
