/*
 * Fills the five view fields of a SearchPlaylistAdapter.PlaylistHolder from its row layout and
 * clears them again. bind looks up each id in source through the ButterKnife Finder and casts it
 * to the field's type. unbind nulls the same fields so the holder stops referencing the views.
 */
package com.tu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

public class SearchPlaylistAdapter$PlaylistHolder$$ViewBinder<T extends SearchPlaylistAdapter.PlaylistHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each quoted string names the target field, so a failed lookup or cast reports which field it
   * was for.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_channel_playlist_cover, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.iv_channel_playlist_cover, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.tv_channel_playlist_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_channel_playlist_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_channel_playlist_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tv_channel_playlist_desc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.tv_radio_playlist_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_radio_playlist_num, "field 'tvNum'");
    // bottom is declared as a plain View, so it is assigned without castView.
    view = finder.findRequiredView(source, com.facebook.R.id.bottom, "field 'bottom'");
    target.bottom = view;
  }

  @Override public void unbind(T target) {
    target.ivCover = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvNum = null;
    target.bottom = null;
  }
}
