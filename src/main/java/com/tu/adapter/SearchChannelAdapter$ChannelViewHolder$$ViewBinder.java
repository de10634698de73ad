/*
 * Wires the views of SearchChannelAdapter's ChannelViewHolder through ButterKnife. bind finds each
 * required id under the source and casts four of them to their field types, storing bottom as a
 * plain View, and unbind clears all five fields. Binding fails with the quoted field name if the
 * layout lacks any of the ids.
 */
package com.tu.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

public class SearchChannelAdapter$ChannelViewHolder$$ViewBinder<T extends SearchChannelAdapter.ChannelViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_channel_playlist_cover, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.iv_channel_playlist_cover, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.tv_channel_playlist_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_channel_playlist_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_channel_playlist_video_count, "field 'tvVideo'");
    target.tvVideo = finder.castView(view, R.id.tv_channel_playlist_video_count, "field 'tvVideo'");
    view = finder.findRequiredView(source, R.id.tv_channel_playlist_sub_count, "field 'tvSubs'");
    target.tvSubs = finder.castView(view, R.id.tv_channel_playlist_sub_count, "field 'tvSubs'");
    view = finder.findRequiredView(source, R.id.bottom, "field 'bottom'");
    target.bottom = view;
  }

  /**
   * Nulls exactly the fields that bind set, so the holder no longer refers to the row's views.
   */
  @Override public void unbind(T target) {
    target.ivCover = null;
    target.tvTitle = null;
    target.tvVideo = null;
    target.tvSubs = null;
    target.bottom = null;
  }
}
