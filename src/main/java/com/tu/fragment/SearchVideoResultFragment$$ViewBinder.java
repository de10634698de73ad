/*
 * Binds the search result fragment's five view fields to views found by id in the given source,
 * and clears the same five fields on unbind. findRequiredView fails when an id is missing, so the
 * layout in use must contain every id.
 */
package com.tu.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

public class SearchVideoResultFragment$$ViewBinder<T extends com.tu.fragment.SearchVideoResultFragment>
        implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is found and then cast to the field's declared type; the quoted text names the
    // field in any failure message.
    view = finder.findRequiredView(source, R.id.search_container_layout, "field 'containerView'");
    target.containerView = finder.castView(view, R.id.search_container_layout, "field 'containerView'");
    view = finder.findRequiredView(source, R.id.progress_bar_search, "field 'loadingProgressBar'");
    target.loadingProgressBar = finder.castView(view, R.id.progress_bar_search, "field 'loadingProgressBar'");
    view = finder.findRequiredView(source, R.id.tv_search_retry, "field 'search_retry'");
    target.search_retry = finder.castView(view, R.id.tv_search_retry, "field 'search_retry'");
    view = finder.findRequiredView(source, R.id.search_list_items, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.search_list_items, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.search_swipe_to_refresh, "field 'swiperefreshlayout'");
    target.swiperefreshlayout = finder.castView(view, R.id.search_swipe_to_refresh, "field 'swiperefreshlayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the fragment drop its view references once its view is gone.
    target.containerView = null;
    target.loadingProgressBar = null;
    target.search_retry = null;
    target.mRecyclerView = null;
    target.swiperefreshlayout = null;
  }
}
