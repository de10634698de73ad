package com.media.irecyclerview;

/**
 * Called when the user pulls the list down past the refresh header's height.
 */
public interface OnRefreshListener {
    void onRefresh();
}
