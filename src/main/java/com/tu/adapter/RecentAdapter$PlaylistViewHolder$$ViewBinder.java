/*
 * Wires the row views of RecentAdapter's PlaylistViewHolder through ButterKnife. bind looks up
 * fifteen views by resource id under the given source and stores each in the matching holder
 * field, and unbind clears the same fifteen fields. The holder's constructor reaches this through
 * ButterKnife.bind, so bind runs once per inflated row, before RecentAdapter puts any video data
 * into the row.
 */
package com.tu.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

public class RecentAdapter$PlaylistViewHolder$$ViewBinder<T extends RecentAdapter.PlaylistViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout lacking any of these ids fails binding with the
   * quoted field name in the message. castView then narrows the found view to the field's declared
   * type, for example a TextView for tvShufflePlay and an ImageView for ivPlayAll.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_shuffle_play_all, "field 'tvShufflePlay'");
    target.tvShufflePlay = finder.castView(view, R.id.tv_shuffle_play_all, "field 'tvShufflePlay'");
    view = finder.findRequiredView(source, R.id.iv_item_play_all, "field 'ivPlayAll'");
    target.ivPlayAll = finder.castView(view, R.id.iv_item_play_all, "field 'ivPlayAll'");
    view = finder.findRequiredView(source, R.id.ll_play_item, "field 'vgItem'");
    target.vgItem = finder.castView(view, R.id.ll_play_item, "field 'vgItem'");
    view = finder.findRequiredView(source, R.id.iv_video_playlist_cover, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.iv_video_playlist_cover, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.tv_video_playlist_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_video_playlist_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_video_playlist_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tv_video_playlist_desc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.tv_video_playlist_sum, "field 'tvSum'");
    target.tvSum = finder.castView(view, R.id.tv_video_playlist_sum, "field 'tvSum'");
    view = finder.findRequiredView(source, R.id.cb_video_playlist_favorite, "field 'cbFavorite'");
    target.cbFavorite = finder.castView(view, R.id.cb_video_playlist_favorite, "field 'cbFavorite'");
    view = finder.findRequiredView(source, R.id.iv_video_playlist_more, "field 'ivMore'");
    target.ivMore = finder.castView(view, R.id.iv_video_playlist_more, "field 'ivMore'");
    view = finder.findRequiredView(source, R.id.video_thumbnail_indicator, "field 'ivIndicator'");
    target.ivIndicator = finder.castView(view, R.id.video_thumbnail_indicator, "field 'ivIndicator'");
    view = finder.findRequiredView(source, R.id.video_thumbnail_indicator_layout, "field 'ivIndicator_layout'");
    // This field, divider and bottom are declared as plain View, so the found view is stored
    // without a cast.
    target.ivIndicator_layout = view;
    view = finder.findRequiredView(source, R.id.video_thumbnail_selected, "field 'ivSelectedBorder'");
    target.ivSelectedBorder = finder.castView(view, R.id.video_thumbnail_selected, "field 'ivSelectedBorder'");
    view = finder.findRequiredView(source, R.id.viewgroup_thumbnail_selected_bg, "field 'vgSelectedBg'");
    target.vgSelectedBg = finder.castView(view, R.id.viewgroup_thumbnail_selected_bg, "field 'vgSelectedBg'");
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider = view;
    view = finder.findRequiredView(source, R.id.bottom, "field 'bottom'");
    target.bottom = view;
  }

  /**
   * Sets every field that bind filled back to null, dropping the holder's references to the row's
   * views. Any use of these fields after this call sees null.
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
    target.ivIndicator_layout = null;
    target.ivSelectedBorder = null;
    target.vgSelectedBg = null;
    target.divider = null;
    target.bottom = null;
  }
}
