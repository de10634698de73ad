/*
 * Binds PlaylistViewHolder's cover image, title, description and count views, plus its bottom and
 * divider views, inside the row view. Each lookup throws when its id is missing, and the cast ones
 * also throw when the view has another type. The bottom view is found by an id from com.facebook.R
 * rather than the app's R, so the row layout must contain a view with that id name. unbind sets
 * all six fields back to null.
 */
package com.tu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

public class ArtistPlaylistAdapter$PlaylistViewHolder$$ViewBinder<T extends com.tu.adapter.ArtistPlaylistAdapter.PlaylistViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_channel_playlist_cover, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.iv_channel_playlist_cover, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.tv_channel_playlist_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_channel_playlist_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_channel_playlist_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tv_channel_playlist_desc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.tv_radio_playlist_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_radio_playlist_num, "field 'tvNum'");
    view = finder.findRequiredView(source, com.facebook.R.id.bottom, "field 'bottom'");
    target.bottom = view;
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider = view;
  }

  @Override public void unbind(T target) {
    target.ivCover = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvNum = null;
    target.bottom = null;
    target.divider = null;
  }
}
