package com.media.irecyclerview;

/**
 * Called when the list is scrolled to its end while load-more is enabled.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
