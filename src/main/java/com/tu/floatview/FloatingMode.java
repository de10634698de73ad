/*
 * The four modes the floating window can take; FloatViewManager.show builds parameters for each.
 */
package com.tu.floatview;

public enum FloatingMode {
    PLAYER,
    SMALLWIN,
    LANDSCAPE,
    LOCKSCREEN
}
