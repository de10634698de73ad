/*
 * Carries one double; the constructor always overwrites the 0d initializer.
 */
package com.tu.media.misc;

public class DoubleValueHolder {
    private double value = 0d;

    public DoubleValueHolder(final double d) {
        value = d;
    }

    public double getValue() {
        return value;
    }
}
