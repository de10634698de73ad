/*
 * SwipeLayout subclass that accepts a swipe for every motion event and records the default display
 * width and height when constructed.
 */
package com.tu.widget.swipelayout.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.tu.widget.swipelayout.SwipeLayout;

public class PowerSaveSwipeLayout extends SwipeLayout {
    private WindowManager windowManager;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private int pendingOffset = 0;
    private boolean dragging = false;

    public PowerSaveSwipeLayout(Context context) {
        super(context);
        initScreenSize(context);
    }

    public PowerSaveSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreenSize(context);
    }

    public PowerSaveSwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScreenSize(context);
    }

    private void initScreenSize(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Read once at construction, so later display changes such as rotation leave these values
        // as they were.
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
    }

    @Override
    protected boolean canSwipe(MotionEvent ev) {
        // Returns true whatever the event holds, so no event is turned away at this check.
        return true;
    }

}
