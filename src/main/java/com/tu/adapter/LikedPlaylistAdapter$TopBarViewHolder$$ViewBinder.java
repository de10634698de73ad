/*
 * Binds the three top-bar controls of the liked-playlist list (edit, more, shuffle) to
 * LikedPlaylistAdapter.TopBarViewHolder and nulls them again on unbind.
 */
package com.tu.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

public class LikedPlaylistAdapter$TopBarViewHolder$$ViewBinder<T extends LikedPlaylistAdapter.TopBarViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The fields are plain Views, so no cast is needed; a missing id raises an exception naming the
   * field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.editBtn = finder.findRequiredView(source, R.id.iv_top_edit, "field 'editBtn'");
    target.moreBtn = finder.findRequiredView(source, R.id.iv_top_more, "field 'moreBtn'");
    target.shuffleBtn = finder.findRequiredView(source, R.id.iv_top_shuffle_play, "field 'shuffleBtn'");
  }

  @Override public void unbind(T target) {
    target.editBtn = null;
    target.moreBtn = null;
    target.shuffleBtn = null;
  }
}
