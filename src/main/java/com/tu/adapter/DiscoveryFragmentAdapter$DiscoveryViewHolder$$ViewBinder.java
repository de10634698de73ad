/*
 * Connects the discovery block holder's view fields to the views of an inflated item layout and
 * releases them again. bind looks up each id under source and casts it to the field's type, while
 * unbind sets the same seven fields to null so the holder stops referencing those views.
 */
package com.tu.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

public class DiscoveryFragmentAdapter$DiscoveryViewHolder$$ViewBinder<T extends DiscoveryFragmentAdapter.DiscoveryViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required: findRequiredView fails with the quoted field description if the id
    // is absent, so a layout lacking any of these ids cannot be bound.
    view = finder.findRequiredView(source, R.id.block_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.block_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.discovery_item_block_loading, "field 'pbLoading'");
    target.pbLoading = finder.castView(view, R.id.discovery_item_block_loading, "field 'pbLoading'");
    view = finder.findRequiredView(source, R.id.discovery_item_block_retry, "field 'tvRetry'");
    target.tvRetry = finder.castView(view, R.id.discovery_item_block_retry, "field 'tvRetry'");
    view = finder.findRequiredView(source, R.id.block_more, "field 'tvMore'");
    target.tvMore = finder.castView(view, R.id.block_more, "field 'tvMore'");
    view = finder.findRequiredView(source, R.id.block_recyclerview, "field 'rcvBlock'");
    target.rcvBlock = finder.castView(view, R.id.block_recyclerview, "field 'rcvBlock'");
    view = finder.findRequiredView(source, R.id.block_divider, "field 'divider'");
    // divider and bottom are plain View fields, so the found view is assigned without a cast.
    target.divider = view;
    view = finder.findRequiredView(source, R.id.block_bottom, "field 'bottom'");
    target.bottom = view;
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.pbLoading = null;
    target.tvRetry = null;
    target.tvMore = null;
    target.rcvBlock = null;
    target.divider = null;
    target.bottom = null;
  }
}
