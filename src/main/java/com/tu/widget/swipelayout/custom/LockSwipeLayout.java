/*
 * SwipeLayout subclass that accepts a swipe for every motion event and records the default display
 * size once, at construction. It also keeps a top view and a bottom view. Each view is paired with
 * an offset that is reset to 0 whenever that view is set.
 */
package com.tu.widget.swipelayout.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.tu.widget.swipelayout.SwipeLayout;

public class LockSwipeLayout extends SwipeLayout {
    private WindowManager windowManager;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private View bottomSwipeView;
    private int bottomOffset = 0;
    private View topSwipeView;
    private int topOffset = 0;
    private boolean topLocked = false;
    private boolean bottomLocked = false;
    private float dragFraction = 0;

    public LockSwipeLayout(Context context) {
        super(context);
        initScreenSize(context);
    }

    public LockSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreenSize(context);
    }

    public LockSwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScreenSize(context);
    }


    private void initScreenSize(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Read once, so the stored size isn't refreshed if the display later changes, for example
        // on rotation.
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
    }

    @Override
    protected boolean canSwipe(MotionEvent ev) {
        // The event is not inspected; the answer is yes for every one.
        return true;
    }

    public void setBottomSwipeView(View view) {
        bottomSwipeView = view;
        bottomOffset = 0;
    }

    public void setTopSwipeView(View view) {
        topSwipeView = view;
        topOffset = 0;
    }
}
