/*
 * Connects a ChannelNetChannelsFragment to its inflated layout. bind finds the progress bar, the
 * retry text and the IRecyclerView by resource id in source, casts each one to its field's type
 * and stores it on the target. unbind clears the same three fields. The quoted field names only
 * label the error raised when a required view is missing.
 */
package com.tu.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;
import com.media.irecyclerview.IRecyclerView;

public class ChannelNetChannelsFragment$$ViewBinder<T extends ChannelNetChannelsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar_fragment_loading, "field 'pbLoading'");
    target.pbLoading = finder.castView(view, R.id.progress_bar_fragment_loading, "field 'pbLoading'");
    view = finder.findRequiredView(source, R.id.tv_fragment_text_retry, "field 'tvRetry'");
    target.tvRetry = finder.castView(view, R.id.tv_fragment_text_retry, "field 'tvRetry'");
    view = finder.findRequiredView(source, R.id.recycler_playlist_content, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_playlist_content, "field 'mRecyclerView'");
  }

  /**
   * Nulls each bound field so the fragment keeps no references to views that have gone away.
   */
  @Override public void unbind(T target) {
    target.pbLoading = null;
    target.tvRetry = null;
    target.mRecyclerView = null;
  }
}
