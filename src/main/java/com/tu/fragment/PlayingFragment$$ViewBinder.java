/*
 * Binds PlayingFragment's result list, retry text and progress bar to views in the source layout
 * and nulls them on unbind. It implements ButterKnife.ViewBinder directly rather than extending
 * another binder, so only these three fields are handled.
 */
package com.tu.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

public class PlayingFragment$$ViewBinder<T extends PlayingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup is required and castView turns the found view into the field's type: TextView,
    // RecyclerView or ProgressBar.
    target.search_retry = finder.castView((View) finder.findRequiredView(source, R.id.tv_search_retry, "field 'search_retry'"), R.id.tv_search_retry, "field 'search_retry'");
    target.videosFoundListView = finder.castView((View) finder.findRequiredView(source, R.id.search_list_items, "field 'videosFoundListView'"), R.id.search_list_items, "field 'videosFoundListView'");
    target.loadingProgressBar = finder.castView((View) finder.findRequiredView(source, R.id.progress_bar_search, "field 'loadingProgressBar'"), R.id.progress_bar_search, "field 'loadingProgressBar'");
  }

  @Override public void unbind(T target) {
    target.search_retry = null;
    target.videosFoundListView = null;
    target.loadingProgressBar = null;
  }
}
