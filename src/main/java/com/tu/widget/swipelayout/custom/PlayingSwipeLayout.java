/*
 * Frame layout whose second child can be dragged or animated vertically between the top and a
 * lower position where only a header-height strip of it stays on screen. ViewDragHelper receives
 * touches from onInterceptTouchEvent and onTouchEvent and clamps the child's top. On release it
 * settles the child at one end through computeScroll. Every position change re-lays the child and
 * stores its bounds for onLayout to restore. Each change also reports the offset as a 0-1 fraction
 * of dragDistance to the listener, along with top and bottom transitions.
 */
package com.tu.widget.swipelayout.custom;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.snow.yt.free.music.R;
import com.media.util.Logger;

public class PlayingSwipeLayout extends FrameLayout {

    private int horizontalDragRange = 0;
    private int dragDistance = 0;
    private int width = 0;
    private int height = 0;
    private int headerHeight = 0;
    private ViewDragHelper dragHelper;
    private View contentView;
    private Context context;
    private float slideOffset = 0;
    private Status status = Status.Top;
    private SlideDragStatusListener slideListener;

    public PlayingSwipeLayout(Context context) {
        super(context);
        init(context);
    }

    public PlayingSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayingSwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Exact comparisons: only top 0 gives 0 and only top equal to dragDistance gives exactly 1, so
     * every position between counts as Dragging.
     */
    private Status statusForOffset(float slideOffset) {
        if (slideOffset == 0) {
            return Status.Top;
        } else if (slideOffset == 1) {
            return Status.Bottom;
        } else {
            return Status.Dragging;
        }
    }

    /**
     * onSlide fires on every move, while onTop and onBottom fire only when the status changes;
     * status is updated even without a listener, so getStatus stays current.
     */
    private void dispatchSlide(int top, float slideOffset) {
        this.slideOffset = slideOffset;

        if (slideListener != null) {
            slideListener.onSlide(top, this.slideOffset);
            Status lastStatus = status;
            status = statusForOffset(this.slideOffset);
            if (status != lastStatus) {
                if (status == Status.Top) {
                    slideListener.onTop();
                } else if (status == Status.Bottom) {
                    slideListener.onBottom();
                }
            }
        } else {
            status = statusForOffset(this.slideOffset);
        }
    }

    private void slideTo(int top, boolean smooth) {
        if (smooth) {
            // smoothSlideViewTo returns false when the child is already there; otherwise the
            // posted frame reaches computeScroll, which keeps settling.
            if (dragHelper.smoothSlideViewTo(contentView, 0, top)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            // This path lays the child out at once, without notifying the listener or updating
            // status, dragOffset or contentRect.
            contentView.layout(0, top, 0 + contentView.getMeasuredWidth(), top
                    + contentView.getMeasuredHeight());
        }
    }

    private void init(final Context context) {
        this.context = context;
        dragHelper = ViewDragHelper.create(this, dragCallback);

    }


    public enum Status {
        Top,
        Bottom,
        Dragging
    }


    /**
     * Stays -1 until the first position change; after that, onLayout reapplies contentRect instead
     * of leaving the child where the frame places it.
     */
    int dragOffset = -1;

    Rect contentRect = new Rect();

    private void updateContentRect() {
        contentRect.left = contentView.getLeft();
        contentRect.top = contentView.getTop();
        contentRect.right = contentView.getRight();
        contentRect.bottom = contentView.getBottom();
    }


    public void moveToTop() {

        slideTo(0, true);

    }

    public void moveToBottom() {
        slideTo(dragDistance, true);

    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public int getDragDistance() {
        return dragDistance;
    }

    public Status getStatus() {
        return status;
    }


    private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return contentView == child;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {

            final int leftBound = getPaddingLeft();
            final int rightBound = getWidth() - contentView.getMeasuredWidth() - getPaddingRight();
            final int newLeft = Math.min(Math.max(left, leftBound), rightBound);
            return newLeft;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            final int topBound = getPaddingTop();
            // The lower bound equals dragDistance: with a 1920 px layout and a 150 px header, the
            // child's top stays between paddingTop and 1770.
            final int bottomBound = getHeight() - headerHeight;

            final int newTop = Math.min(Math.max(top, topBound), bottomBound);

            return newTop;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A range of 0 makes ViewDragHelper judge the touch slop on vertical movement only.
            return horizontalDragRange;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return dragDistance;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            // A downward fling settles at the bottom and an upward one at the top; with no
            // velocity the halfway point decides, e.g. top 900 against dragDistance 1770 passes
            // 885 and goes to the bottom.
            boolean settleToBottom = yvel > 0
                    || (yvel == 0 && contentView.getTop() > dragDistance * 0.5);

            if (settleToBottom) {
                moveToBottom();
            } else {
                moveToTop();
            }
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            super.onViewCaptured(capturedChild, activePointerId);

        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);

        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            PlayingSwipeLayout.this.dragOffset = top;
            contentView.layout(0, top, 0 + contentView.getMeasuredWidth(), top
                    + contentView.getMeasuredHeight());
            float slideOffset = top * 1.0f / dragDistance;
            dispatchSlide(top, slideOffset);
            invalidate();
            updateContentRect();


        }
    };

    @Override
    protected void onFinishInflate() {
        // Index 1 requires at least two children; the one at index 0 lies beneath the content and
        // can't be captured.
        contentView = getChildAt(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final float x = ev.getX();
        final float y = ev.getY();
        // Interception is considered only while the event lies over the content, so touches
        // elsewhere reach the children.
        boolean b = dragHelper.isViewUnder(contentView, (int) x, (int) y)
                && dragHelper.shouldInterceptTouchEvent(ev);
        return b;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (dragOffset != -1) {
            contentView.layout(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        width = getMeasuredWidth();
        height = getMeasuredHeight();
        headerHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.playing_container_header_height);
        // The travel between the two resting tops is the layout height minus the header dimension
        // resource.
        dragDistance = height - headerHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();

        try {
            dragHelper.processTouchEvent(event);
        } catch (Exception ex) {
            Logger.error(ex.getMessage(), ex);
        }

        boolean isContentTouched = dragHelper.isViewUnder(contentView, (int) x, (int) y);
        // Claiming events that lie over the content keeps the rest of the gesture coming here.
        return isContentTouched || super.onTouchEvent(event);
    }

    /**
     * 滑动监听器
     */
    public interface SlideDragStatusListener {

        /**
         * Called when the content comes back to top 0 from another status, not for the initial Top
         * status.
         */
        public void onTop();

        /**
         * slide event
         *
         * @param top         the vertical position
         * @param slideOffset drag percentage
         */
        public void onSlide(int top, float slideOffset);

        /**
         * Called when the content reaches exactly dragDistance from another status.
         */
        public void onBottom();
    }

    public void setSlideDragStatusListener(SlideDragStatusListener listener) {
        slideListener = listener;
    }


}
