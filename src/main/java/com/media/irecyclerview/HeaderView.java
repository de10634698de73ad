package com.media.irecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The pull-to-refresh header, the first row of an IRecyclerView. Its visible height follows the
 * pull; while refreshing it keeps the full height of its spinner.
 */
public class HeaderView extends FrameLayout {

    private final int refreshHeight;

    public HeaderView(Context context) {
        super(context);
        refreshHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
        ProgressBar progressBar = new ProgressBar(context);
        int size = refreshHeight * 2 / 3;
        addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    /**
     * Height at which a released pull starts a refresh.
     */
    public int getRefreshHeight() {
        return refreshHeight;
    }

    public int getVisibleHeight() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        return lp == null ? 0 : lp.height;
    }

    public void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        int h = Math.max(0, height);
        if (lp != null && lp.height != h) {
            lp.height = h;
            setLayoutParams(lp);
        }
    }
}
