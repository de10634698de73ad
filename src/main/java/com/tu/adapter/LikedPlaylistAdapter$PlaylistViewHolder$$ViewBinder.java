/*
 * Wires the views of one song row in the liked-playlist list to the fields of
 * LikedPlaylistAdapter.PlaylistViewHolder, and clears them again. ButterKnife.bind, called from
 * that holder's constructor with the row's root view, leads to bind here. unbind then drops every
 * reference so the views can be released.
 */
package com.tu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

public class LikedPlaylistAdapter$PlaylistViewHolder$$ViewBinder<T extends LikedPlaylistAdapter.PlaylistViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up by id under source. findRequiredView raises an exception carrying the
   * quoted field text when an id is missing. castView converts the found View to the field's
   * declared type, so a layout whose view has a different class fails here rather than later in
   * onBindViewHolder.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvShufflePlay = finder.castView((View) finder.findRequiredView(source, R.id.tv_shuffle_play_all, "field 'tvShufflePlay'"), R.id.tv_shuffle_play_all, "field 'tvShufflePlay'");
    target.ivPlayAll = finder.castView((View) finder.findRequiredView(source, R.id.iv_item_play_all, "field 'ivPlayAll'"), R.id.iv_item_play_all, "field 'ivPlayAll'");
    target.vgItem = finder.castView((View) finder.findRequiredView(source, R.id.ll_play_item, "field 'vgItem'"), R.id.ll_play_item, "field 'vgItem'");
    target.ivCover = finder.castView((View) finder.findRequiredView(source, R.id.iv_video_playlist_cover, "field 'ivCover'"), R.id.iv_video_playlist_cover, "field 'ivCover'");
    target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_video_playlist_title, "field 'tvTitle'"), R.id.tv_video_playlist_title, "field 'tvTitle'");
    target.tvDesc = finder.castView((View) finder.findRequiredView(source, R.id.tv_video_playlist_desc, "field 'tvDesc'"), R.id.tv_video_playlist_desc, "field 'tvDesc'");
    target.tvSum = finder.castView((View) finder.findRequiredView(source, R.id.tv_video_playlist_sum, "field 'tvSum'"), R.id.tv_video_playlist_sum, "field 'tvSum'");
    target.cbFavorite = finder.castView((View) finder.findRequiredView(source, R.id.cb_video_playlist_favorite, "field 'cbFavorite'"), R.id.cb_video_playlist_favorite, "field 'cbFavorite'");
    target.ivMore = finder.castView((View) finder.findRequiredView(source, R.id.iv_video_playlist_more, "field 'ivMore'"), R.id.iv_video_playlist_more, "field 'ivMore'");
    target.ivIndicator = finder.castView((View) finder.findRequiredView(source, R.id.video_thumbnail_indicator, "field 'ivIndicator'"), R.id.video_thumbnail_indicator, "field 'ivIndicator'");
    target.ivSelectedBorder = finder.castView((View) finder.findRequiredView(source, R.id.video_thumbnail_selected, "field 'ivSelectedBorder'"), R.id.video_thumbnail_selected, "field 'ivSelectedBorder'");
    target.vgSelectedBg = finder.castView((View) finder.findRequiredView(source, R.id.viewgroup_thumbnail_selected_bg, "field 'vgSelectedBg'"), R.id.viewgroup_thumbnail_selected_bg, "field 'vgSelectedBg'");
    // bottom is declared as a plain View, so it is assigned without a cast. Its id comes from
    // com.facebook.R rather than the app's own R, so the row layout must contain a view with that
    // id.
    target.bottom = finder.findRequiredView(source, com.facebook.R.id.bottom, "field 'bottom'");
  }

  /**
   * Sets all thirteen bound fields back to null; after this the holder's fields must not be used
   * until bind runs again.
   */
  @Override public void unbind(T target) {
    target.tvShufflePlay = null;
    target.ivPlayAll = null;
    target.vgItem = null;
    target.ivCover = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvSum = null;
    target.cbFavorite = null;
    target.ivMore = null;
    target.ivIndicator = null;
    target.ivSelectedBorder = null;
    target.vgSelectedBg = null;
    target.bottom = null;
  }
}
