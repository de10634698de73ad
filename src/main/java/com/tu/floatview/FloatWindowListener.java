/*
 * Callbacks for close, click and move events from the floating window.
 */
package com.tu.floatview;

public interface FloatWindowListener {
    
    void onFloatClose();

    void onFloatClick();

    void onFloatMove();
}
