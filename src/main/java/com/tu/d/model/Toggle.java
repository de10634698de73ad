/*
 * Holds one boolean flag fixed at construction; the constructor always overwrites the true
 * default.
 */
package com.tu.d.model;

public class Toggle{

    private boolean enabled = true;

    public Toggle(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
