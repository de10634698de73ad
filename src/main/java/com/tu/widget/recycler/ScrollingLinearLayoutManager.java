/*
 * Linear layout manager whose programmatic smooth scrolls move at a fixed pixel speed. Each
 * smoothScrollToPosition call builds a fresh LinearSmoothScroller. The scroller takes its
 * per-pixel time from the speedFactor computed at construction and asks this manager for the
 * scroll direction, then is handed to startSmoothScroll.
 */
package com.tu.widget.recycler;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

/**
 * Linear layout manager with a custom smooth-scroll speed.
 */
public class ScrollingLinearLayoutManager extends LinearLayoutManager {

    private float speedFactor;


    public ScrollingLinearLayoutManager(Context context) {
        super(context);
        initSpeed(context);
    }

    public ScrollingLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        initSpeed(context);
    }

    /**
     * RecyclerView calls this signature when the layout manager is named in XML, so it must set
     * the speed as well.
     */
    public ScrollingLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initSpeed(context);
    }

    private void initSpeed(Context context) {
        // Scales by screen density so that the per-pixel time below comes out the same on every
        // display.
        speedFactor = 0.25f * context.getResources().getDisplayMetrics().density;
    }

    //This method is called when trying to programmatically scroll to a position
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        LinearSmoothScroller smoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Milliseconds per pixel: density equals densityDpi / 160, so when both
                        // metrics describe the same display this is 0.25 / 160, about 0.0016 ms; a
                        // 1000-pixel scroll takes about 1.6 ms.
                        return speedFactor / displayMetrics.densityDpi;
                    }

                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        // Delegating lets the scroller take the direction toward the target from
                        // this manager's orientation and current layout.
                        return ScrollingLinearLayoutManager.this
                                .computeScrollVectorForPosition(targetPosition);
                    }
                };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
