/*
 * Copies the seven views of a channel playlist row into the fields of a
 * ChannelAdapter.ChannelViewHolder, and clears them again. bind looks up each id under source
 * through the ButterKnife finder. Its findRequiredView throws when an id is missing, naming the
 * field from the quoted text, and castView then converts the found view to the field's declared
 * type. unbind sets the same seven fields back to null so the holder no longer keeps the views.
 */
package com.tu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

// Generated code from Butter Knife. Do not modify!
public class ChannelAdapter$ChannelViewHolder$$ViewBinder<T extends ChannelAdapter.ChannelViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_play_item, "field 'vgItem'");
    target.vgItem = finder.castView(view, R.id.ll_play_item, "field 'vgItem'");
    view = finder.findRequiredView(source, R.id.iv_channel_playlist_cover, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.iv_channel_playlist_cover, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.iv_playlist_type, "field 'iv_playlist_type'");
    target.iv_playlist_type = finder.castView(view, R.id.iv_playlist_type, "field 'iv_playlist_type'");
    view = finder.findRequiredView(source, R.id.tv_channel_playlist_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_channel_playlist_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_channel_playlist_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tv_channel_playlist_desc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.tv_radio_playlist_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_radio_playlist_num, "field 'tvNum'");
    // bottom is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.bottom, "field 'bottom'");
    target.bottom = view;
  }

  @Override public void unbind(T target) {
    target.vgItem = null;
    target.ivCover = null;
    target.iv_playlist_type = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvNum = null;
    target.bottom = null;
  }
}
