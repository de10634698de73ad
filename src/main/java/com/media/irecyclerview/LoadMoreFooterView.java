package com.media.irecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.snow.yt.free.music.R;

/**
 * The load-more footer of an IRecyclerView: hidden (GONE) or showing a spinner and "Loading"
 * (LOADING). A new page may be asked for only while it is not LOADING.
 */
public class LoadMoreFooterView extends FrameLayout {

    public enum Status {
        GONE, LOADING
    }

    private Status status = Status.GONE;
    private final View loadingView;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.irv_load_more_footer, this, true);
        loadingView = findViewById(R.id.irv_load_more_loading);
        loadingView.setVisibility(View.GONE);
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
        loadingView.setVisibility(status == Status.LOADING ? View.VISIBLE : View.GONE);
    }

    public boolean canLoadMore() {
        return status != Status.LOADING;
    }
}
