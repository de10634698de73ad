/*
 * Wraps the caller's adapter so the list gains a refresh header row, header and load-more
 * containers and a footer, and adds two gestures on top of normal scrolling. At the top of the
 * list, touch moves grow the HeaderView by half the finger travel. On release, a header at or past
 * its refresh height calls startRefresh; a shorter one is animated back to zero. A scroll listener
 * tracks the last scroll direction and calls the load-more listener when a downward scroll stops
 * at the end. The refreshing flag is shared by both paths: it blocks pulling and load-more until
 * setRefreshing(false).
 */
package com.media.irecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * RecyclerView with a pull-to-refresh header and a load-more footer around the adapter given to
 * setIAdapter (see WrapperAdapter). Pulling the top of the list down past the header's height and
 * releasing starts a refresh (OnRefreshListener), ended by setRefreshing(false). Scrolling down to
 * the end while load-more is enabled calls OnLoadMoreListener; the footer is a LoadMoreFooterView
 * whose status the caller sets.
 */
public class IRecyclerView extends RecyclerView {

    /**
     * This row's layout height is the visible pull distance. setIAdapter hands it to
     * WrapperAdapter together with the three containers below.
     */
    private final HeaderView refreshHeader;
    private final LinearLayout headerContainer;
    private final LinearLayout loadMoreContainer;
    private final FrameLayout footerContainer;
    /**
     * Lives inside loadMoreContainer, so setLoadMoreEnabled hides it by hiding the container.
     * Callers reach it through getLoadMoreFooterView to set its status.
     */
    private final LoadMoreFooterView loadMoreFooterView;

    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing = false;
    /**
     * Direction of the latest non-zero scroll. A downward scroll sets it, and it is cleared once
     * load-more has been considered, so an idle after scrolling up never asks for more.
     */
    private boolean scrolledDown = false;
    /**
     * Raw screen Y of the previous touch event. Each MOVE measures its delta from it and then
     * replaces it.
     */
    private float lastTouchY;
    /**
     * The running header-height animation, kept so that a new animation can cancel it first.
     */
    private ValueAnimator headerAnimator;

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;

    public IRecyclerView(Context context) {
        this(context, null);
    }

    public IRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = new HeaderView(context);
        headerContainer = newContainer(context);
        loadMoreContainer = newContainer(context);
        footerContainer = new FrameLayout(context);
        footerContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loadMoreFooterView = new LoadMoreFooterView(context);
        loadMoreContainer.addView(loadMoreFooterView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A callback with dy 0 leaves the recorded direction as it was.
                if (dy != 0) {
                    scrolledDown = dy > 0;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The scroll range is an estimate from the shown rows' sizes, so the end is also
                // told by the last item being shown.
                if (newState == SCROLL_STATE_IDLE && scrolledDown && (!canScrollVertically(1) || lastItemShown())) {
                    // Cleared before the checks below, so another idle without a new downward
                    // scroll does not ask again, even if this one was skipped because load-more
                    // was disabled or a refresh was running.
                    scrolledDown = false;
                    if (loadMoreEnabled && !refreshing && onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                }
            }
        });
    }

    /**
     * True when the bottom child holds the adapter's last position and its bottom edge lies within
     * the padded height. After setIAdapter the count is the wrapper's, so header and footer rows
     * are included: with 20 rows, the bottom child must be position 19. With no children,
     * getChildAt(-1) gives null and the result is false.
     */
    private boolean lastItemShown() {
        View last = getChildAt(getChildCount() - 1);
        return last != null && getChildAdapterPosition(last) == getAdapter().getItemCount() - 1
                && last.getBottom() <= getHeight() - getPaddingBottom();
    }

    /**
     * RecyclerView.LayoutParams are used because each container is itself an item view of the
     * list.
     */
    private static LinearLayout newContainer(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /**
     * Each call builds a new WrapperAdapter around the same header, container and footer views.
     */
    public void setIAdapter(RecyclerView.Adapter adapter) {
        setAdapter(new WrapperAdapter(adapter, refreshHeader, headerContainer, loadMoreContainer, footerContainer));
    }

    public View getLoadMoreFooterView() {
        return loadMoreFooterView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public boolean getRefreshEnabled() {
        return refreshEnabled;
    }

    /**
     * Only gates the pull gesture in onTouchEvent; setRefreshing(true) still starts a refresh when
     * this is off.
     */
    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    /**
     * A disabled list neither asks for more nor shows the footer.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        loadMoreContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * true shows the header and calls the refresh listener; false ends a refresh and hides it.
     */
    public void setRefreshing(boolean refreshing) {
        // Asking to start while already refreshing is ignored, so the listener is not called
        // twice. Stopping always animates the header to zero, even when no refresh was running.
        if (refreshing) {
            if (!this.refreshing) {
                startRefresh();
            }
        } else {
            this.refreshing = false;
            animateHeader(0);
        }
    }

    private void startRefresh() {
        // Set before the listener runs. A listener that calls setRefreshing(true) is then a no-op,
        // and one that calls setRefreshing(false) ends the refresh at once.
        refreshing = true;
        animateHeader(refreshHeader.getRefreshHeight());
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    private void animateHeader(int target) {
        // Cancelling stops the old animator writing heights, so only the newest target wins. The
        // new animation starts from whatever height is shown now.
        if (headerAnimator != null) {
            headerAnimator.cancel();
        }
        // Example: a release at 30 px with a 168 px refresh height (56 dp at density 3) animates
        // from 30 to 0 over 200 ms.
        headerAnimator = ValueAnimator.ofInt(refreshHeader.getVisibleHeight(), target);
        headerAnimator.setDuration(200);
        headerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                refreshHeader.setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        headerAnimator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // A gesture starting on a child reaches onTouchEvent without its DOWN.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastTouchY = e.getRawY();
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // While refreshing or disabled, every event goes straight to RecyclerView, so the header
        // keeps its refresh height.
        if (refreshEnabled && !refreshing) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = e.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Positive when the finger moves down.
                    float dy = e.getRawY() - lastTouchY;
                    lastTouchY = e.getRawY();
                    int visible = refreshHeader.getVisibleHeight();
                    // Acts only at the top of the list, and only when pulling down or when a
                    // header already shows. A 40 px downward move adds 20 px. Pushing up shrinks
                    // the header, and setVisibleHeight clamps the result at 0.
                    if (!canScrollVertically(-1) && (dy > 0 || visible > 0)) {
                        refreshHeader.setVisibleHeight(visible + (int) (dy / 2));
                        if (refreshHeader.getVisibleHeight() > 0) {
                            // The pull grows the header instead of scrolling the list.
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // At or past the refresh height, startRefresh keeps the header and animates it
                    // to exactly that height. A partial pull shrinks back, and a hidden header
                    // needs nothing.
                    if (refreshHeader.getVisibleHeight() >= refreshHeader.getRefreshHeight()) {
                        startRefresh();
                    } else if (refreshHeader.getVisibleHeight() > 0) {
                        animateHeader(0);
                    }
                    break;
                default:
                    break;
            }
        }
        // Every event except a MOVE that grew the header also reaches RecyclerView, so normal
        // scrolling and flings go on.
        return super.onTouchEvent(e);
    }
}
