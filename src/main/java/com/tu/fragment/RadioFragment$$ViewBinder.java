/*
 * Copies RadioFragment's six bound view fields from the inflated layout and clears them again.
 * bind looks up each resource id in source through the ButterKnife Finder, whose findRequiredView
 * throws when a required view is missing, then casts the view to the field's declared type. unbind
 * sets the same six fields to null so the fragment holds no views once unbound.
 */
package com.tu.fragment;

import android.view.View;

import com.snow.yt.free.music.R;

public class RadioFragment$$ViewBinder<T extends com.tu.fragment.RadioFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar_fragment_loading, "field 'pbLoading'");
    target.pbLoading = finder.castView(view, R.id.progress_bar_fragment_loading, "field 'pbLoading'");
    view = finder.findRequiredView(source, R.id.tv_fragment_text_retry, "field 'tvRetry'");
    target.tvRetry = finder.castView(view, R.id.tv_fragment_text_retry, "field 'tvRetry'");
    view = finder.findRequiredView(source, R.id.recycler_view_main_content, "field 'mRecyclerViewContent'");
    target.mRecyclerViewContent = finder.castView(view, R.id.recycler_view_main_content, "field 'mRecyclerViewContent'");
    view = finder.findRequiredView(source, R.id.rate_us_card, "field 'rate_us_card'");
    target.rate_us_card = finder.castView(view, R.id.rate_us_card, "field 'rate_us_card'");
    view = finder.findRequiredView(source, R.id.rate_us_close, "field 'rate_us_close'");
    target.rate_us_close = finder.castView(view, R.id.rate_us_close, "field 'rate_us_close'");
    view = finder.findRequiredView(source, R.id.rate_us, "field 'tv_rate_us'");
    target.tv_rate_us = finder.castView(view, R.id.rate_us, "field 'tv_rate_us'");
  }

  /**
   * Must null exactly the fields that bind assigned; a field added to bind needs a matching line
   * here.
   */
  @Override public void unbind(T target) {
    target.pbLoading = null;
    target.tvRetry = null;
    target.mRecyclerViewContent = null;
    target.rate_us_card = null;
    target.rate_us_close = null;
    target.tv_rate_us = null;
  }
}
