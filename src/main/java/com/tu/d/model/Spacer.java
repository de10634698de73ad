/*
 * Declares an empty class whose instances carry no data and differ only by type.
 */
package com.tu.d.model;

public class Spacer {
}
