package com.tu.floatview;

import android.view.WindowManager;

/**
 * Geometry of the float window in one mode: position and size, the corner radius, the scale and
 * its pivot, and the window layout params the mode uses.
 */
public class FloatModeParams {

    public int x;
    public int y;
    public int width;
    public int height;
    public float radius;
    public float scaleX;
    public float scaleY;
    public float pivotX;
    public float pivotY;
    public WindowManager.LayoutParams layoutParams;

    public FloatModeParams(int x, int y, int width, int height, float radius, float scaleX, float scaleY,
                           float pivotX, float pivotY, WindowManager.LayoutParams layoutParams) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.radius = radius;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.layoutParams = layoutParams;
    }
}
