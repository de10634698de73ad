/*
 * Finds the top bar's title text and its save, more and shuffle buttons by id and stores them on
 * TopBarViewHolder, then nulls them on unbind; only the title is cast to a narrower type, while
 * the three buttons are kept as plain View.
 */
package com.tu.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

public class NetPlaylistAdapter$TopBarViewHolder$$ViewBinder<T extends NetPlaylistAdapter.TopBarViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_item_net_playlist_top_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_item_net_playlist_top_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_top_save, "field 'saveBtn'");
    target.saveBtn = view;
    view = finder.findRequiredView(source, R.id.iv_top_more, "field 'moreBtn'");
    target.moreBtn = view;
    view = finder.findRequiredView(source, R.id.iv_top_shuffle_play, "field 'shuffleBtn'");
    target.shuffleBtn = view;
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.saveBtn = null;
    target.moreBtn = null;
    target.shuffleBtn = null;
  }
}
