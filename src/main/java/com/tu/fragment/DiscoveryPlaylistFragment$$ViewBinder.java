/*
 * Binds the spinner, retry text and recycler view fields of a DiscoveryPlaylistFragment from its
 * layout and nulls all three on unbind; unlike the other binders, it has no parent binder to call.
 */
package com.tu.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

public class DiscoveryPlaylistFragment$$ViewBinder<T extends com.tu.fragment.DiscoveryPlaylistFragment>
implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.discovery_item_block_loading, "field 'pbLoading'");
    target.pbLoading = finder.castView(view, R.id.discovery_item_block_loading, "field 'pbLoading'");
    view = finder.findRequiredView(source, R.id.discovery_item_block_retry, "field 'tvRetry'");
    target.tvRetry = finder.castView(view, R.id.discovery_item_block_retry, "field 'tvRetry'");
    view = finder.findRequiredView(source, R.id.block_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.block_recyclerview, "field 'mRecyclerView'");
  }

  /**
   * Clearing the fields stops the fragment from holding views after unbind.
   */
  @Override public void unbind(T target) {

    target.pbLoading = null;
    target.tvRetry = null;
    target.mRecyclerView = null;
  }
}
