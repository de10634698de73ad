/*
 * Binds the five views of the playlist search results fragment from its layout and clears them
 * again on unbind. The quoted field names are passed to ButterKnife so that a lookup or cast
 * failure can name the field.
 */
package com.tu.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

public class SearchPlaylistResultFragment$$ViewBinder<T extends com.tu.fragment
        .SearchPlaylistResultFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required, so a layout missing any of these ids fails here rather than leaving a
   * null field. Every view is cast to the declared type of the field it fills.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_container_layout, "field 'containerView'");
    target.containerView = (RelativeLayout) finder.castView(view, R.id.search_container_layout, "field 'containerView'");
    view = finder.findRequiredView(source, R.id.progress_bar_search, "field 'loadingProgressBar'");
    target.loadingProgressBar = (ProgressBar) finder.castView(view, R.id.progress_bar_search, "field 'loadingProgressBar'");
    view = finder.findRequiredView(source, R.id.tv_search_retry, "field 'search_retry'");
    target.search_retry = (TextView) finder.castView(view, R.id.tv_search_retry, "field 'search_retry'");
    view = finder.findRequiredView(source, R.id.search_list_items, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.search_list_items, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.search_swipe_to_refresh, "field 'swiperefreshlayout'");
    target.swiperefreshlayout = (SwipeRefreshLayout) finder.castView(view, R.id.search_swipe_to_refresh, "field 'swiperefreshlayout'");
  }

  /**
   * Clears every field that bind sets, so the fragment drops its references to views that no
   * longer exist. A new binding needs a matching line in both methods.
   */
  @Override
  public void unbind(T target) {
    target.containerView = null;
    target.loadingProgressBar = null;
    target.search_retry = null;
    target.mRecyclerView = null;
    target.swiperefreshlayout = null;
  }
}
