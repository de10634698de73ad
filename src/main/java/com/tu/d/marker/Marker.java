/*
 * Declares an empty class whose instances carry no state beyond their type.
 */
package com.tu.d.marker;

public class Marker {
}
