/*
 * Copies RecentPlaylistFragment's three bound views (the loading spinner, the retry text and the
 * recycler list) from the layout by resource id. A missing view fails through findRequiredView,
 * and each view is cast to its field type. unbind nulls the same three fields.
 */
package com.tu.fragment;

import android.view.View;

import com.snow.yt.free.music.R;

public class RecentPlaylistFragment$$ViewBinder<T extends com.tu.fragment.RecentPlaylistFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar_fragment_loading, "field 'pbLoading'");
    target.pbLoading = finder.castView(view, R.id.progress_bar_fragment_loading, "field 'pbLoading'");
    view = finder.findRequiredView(source, R.id.tv_fragment_text_retry, "field 'tvRetry'");
    target.tvRetry = finder.castView(view, R.id.tv_fragment_text_retry, "field 'tvRetry'");
    view = finder.findRequiredView(source, R.id.recycler_playlist_content, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_playlist_content, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.pbLoading = null;
    target.tvRetry = null;
    target.mRecyclerView = null;
  }
}
