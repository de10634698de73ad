/*
 * Declares an empty class whose instances carry no state beyond their type.
 */
package com.tu.d.placeholder;

public class Stub {
}
