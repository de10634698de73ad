/*
 * Wires ArtistVideosFragment's three view fields to its layout. bind looks up each required view
 * by resource id in the given source, casts it to the field's type and stores it; the label names
 * the field in the finder's errors. These are the same ids ArtistPlaylistFragment uses, so both
 * layouts must contain them. unbind nulls all three fields.
 */
package com.tu.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

public class ArtistVideosFragment$$ViewBinder<T extends ArtistVideosFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.artist_progress_bar_fragment_loading, "field 'pbLoading'");
    target.pbLoading = finder.castView(view, R.id.artist_progress_bar_fragment_loading, "field 'pbLoading'");
    view = finder.findRequiredView(source, R.id.artist_tv_fragment_text_retry, "field 'tvRetry'");
    target.tvRetry = finder.castView(view, R.id.artist_tv_fragment_text_retry, "field 'tvRetry'");
    view = finder.findRequiredView(source, R.id.artist_recycler_playlist_content, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.artist_recycler_playlist_content, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.pbLoading = null;
    target.tvRetry = null;
    target.mRecyclerView = null;
  }
}
