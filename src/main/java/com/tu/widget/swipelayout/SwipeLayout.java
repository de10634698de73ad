/*
 * Hands drag handling to a ViewDragHelper: the touch methods feed it events, DragCallback limits
 * movement to the surface on the vertical axis, and computeScroll drives the settle animation
 * after release. surfaceTop is the shared state. It is updated on every move, reapplied in
 * onLayout, and mapped by updateStatus to CLOSE, MIDDLE or OPEN, whose transitions fire the
 * listener callbacks.
 */
package com.tu.widget.swipelayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe-up-to-dismiss container. The last child is the surface: dragging it up reveals what lies
 * below, and releasing it past a third of the height (or flinging it up) opens the layout, which
 * the listeners get as onOpen. With ShowMode.PullOut the other children move with the surface;
 * with LayDown they stay in place. Subclasses decide through canSwipe whether a touch may drag.
 */
public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        LayDown, PullOut
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private enum Status {
        CLOSE, MIDDLE, OPEN
    }

    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private ShowMode showMode = ShowMode.PullOut;
    private Status status = Status.CLOSE;
    /**
     * Current top of the surface; kept across layout passes.
     */
    private int surfaceTop = 0;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A sensitivity of 1f keeps the platform's normal touch slop.
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    /**
     * Whether this touch may start or continue a swipe.
     */
    protected boolean canSwipe(MotionEvent ev) {
        return true;
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        // Lays out again so that onLayout reapplies the current offset under the new mode.
        requestLayout();
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    private View getSurfaceView() {
        // In a FrameLayout the last child draws on top; this returns null when there are no
        // children.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canSwipe(ev)) {
            // Cancelling drops any half-started drag, so the helper holds no stale pointer state.
            dragHelper.cancel();
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canSwipe(event)) {
            dragHelper.cancel();
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle animation, and invalidating again keeps frames coming
        // until the animation ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A child's relayout (the ticking clock) must not snap a dragged surface back.
        if (surfaceTop != 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child == getSurfaceView() || showMode == ShowMode.PullOut) {
                    child.offsetTopAndBottom(surfaceTop);
                }
            }
        }
    }

    private void updateStatus() {
        Status old = status;
        // With a height of 900, a top of 0 is CLOSE, -900 is OPEN, and -300 is MIDDLE.
        status = surfaceTop == 0 ? Status.CLOSE : surfaceTop <= -getHeight() ? Status.OPEN : Status.MIDDLE;
        if (old == status) {
            return;
        }
        // Leaving CLOSE for MIDDLE reports onStartOpen, and leaving OPEN for MIDDLE reports
        // onStartClose; a jump straight between CLOSE and OPEN fires only onOpen or onClose.
        // Iterating over a copy lets a listener add listeners during a callback.
        for (SwipeListener listener : new ArrayList<>(listeners)) {
            if (status == Status.MIDDLE) {
                if (old == Status.CLOSE) {
                    listener.onStartOpen(this);
                } else {
                    listener.onStartClose(this);
                }
            } else if (status == Status.OPEN) {
                listener.onOpen(this);
            } else {
                listener.onClose(this);
            }
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the surface can be dragged; the other children move only through offsets.
            return child == getSurfaceView();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A nonzero range lets the helper capture vertical drags.
            return getHeight();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Keeps the top between -height and 0: with a height of 900, a top of 50 becomes 0 and
            // -1200 becomes -900.
            return Math.max(-getHeight(), Math.min(0, top));
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Returning the current left locks horizontal movement.
            return child.getLeft();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            surfaceTop = top;
            if (showMode == ShowMode.PullOut) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (child != changedView) {
                        // dy is the step since the last call, so the other children follow the
                        // surface by the same amount.
                        child.offsetTopAndBottom(dy);
                    }
                }
            }
            for (SwipeListener listener : new ArrayList<>(listeners)) {
                listener.onUpdate(SwipeLayout.this, left, top);
            }
            updateStatus();
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            for (SwipeListener listener : new ArrayList<>(listeners)) {
                listener.onHandRelease(SwipeLayout.this, xvel, yvel);
            }
            // With a height of 900 the threshold is -300. A release at -400 with no downward speed
            // opens, the same release while moving down closes, and an upward fling faster than
            // the minimum velocity opens from any position.
            boolean open = yvel < -dragHelper.getMinVelocity() || (yvel <= 0 && surfaceTop < -getHeight() / 3);
            // This only starts the animation; computeScroll then moves the surface frame by frame.
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), open ? -getHeight() : 0);
            ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
        }
    }
}
