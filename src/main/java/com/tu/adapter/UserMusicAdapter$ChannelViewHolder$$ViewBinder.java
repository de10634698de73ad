/*
 * Connects a playlist row holder to its views. bind looks up the delete icon, cover, title,
 * description and count views by id and casts each into the holder field of the same role, and
 * unbind clears all five fields to null.
 */
package com.tu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

public class UserMusicAdapter$ChannelViewHolder$$ViewBinder<T extends UserMusicAdapter.ChannelViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // These lookups are required, so if the inflated row lacks any of these ids, binding fails
    // with the quoted field name in the message.
    view = finder.findRequiredView(source, R.id.block_playlist_delete_icon, "field 'ivDelete'");
    target.ivDelete = finder.castView(view, R.id.block_playlist_delete_icon, "field 'ivDelete'");
    view = finder.findRequiredView(source, R.id.iv_channel_playlist_cover, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.iv_channel_playlist_cover, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.tv_channel_playlist_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_channel_playlist_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_channel_playlist_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tv_channel_playlist_desc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.tv_radio_playlist_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_radio_playlist_num, "field 'tvNum'");
  }

  /**
   * After this the holder no longer refers to any of its row views.
   */
  @Override public void unbind(T target) {
    target.ivDelete = null;
    target.ivCover = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvNum = null;
  }
}
