/*
 * Binds the four views of the playlist header row to a TopBarViewHolder. The title is looked up
 * and cast to its text type, while the edit, more and shuffle buttons are plain View fields
 * assigned directly. unbind clears all four fields. Each id is required, so a layout that lacks
 * any of them fails in bind.
 */
package com.tu.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

public class UserPlaylistAdapter$TopBarViewHolder$$ViewBinder<T extends UserPlaylistAdapter.TopBarViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_item_net_playlist_top_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_item_net_playlist_top_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_top_edit, "field 'editBtn'");
    target.editBtn = view;
    view = finder.findRequiredView(source, R.id.iv_top_more, "field 'moreBtn'");
    target.moreBtn = view;
    view = finder.findRequiredView(source, R.id.iv_top_shuffle_play, "field 'shuffleBtn'");
    target.shuffleBtn = view;
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.editBtn = null;
    target.moreBtn = null;
    target.shuffleBtn = null;
  }
}
