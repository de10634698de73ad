/*
 * Connects a ChannelNetHomeFragment to its inflated layout. bind finds six views by resource id in
 * source, casts each to its field's type and stores it on the target, and unbind clears the same
 * six fields. Alongside the loading views and list it shares with the channels screen, it fills
 * the banner image, the avatar image and the title text used in the header.
 */
package com.tu.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;
import com.media.irecyclerview.IRecyclerView;

public class ChannelNetHomeFragment$$ViewBinder<T extends ChannelNetHomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar_fragment_loading, "field 'pbLoading'");
    target.pbLoading = finder.castView(view, R.id.progress_bar_fragment_loading, "field 'pbLoading'");
    view = finder.findRequiredView(source, R.id.tv_fragment_text_retry, "field 'tvRetry'");
    target.tvRetry = finder.castView(view, R.id.tv_fragment_text_retry, "field 'tvRetry'");
    view = finder.findRequiredView(source, R.id.recycler_playlist_content, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_playlist_content, "field 'mRecyclerView'");
    // Each required lookup fails with the quoted field name when the layout lacks that id.
    view = finder.findRequiredView(source, R.id.iv_channel_home_top_banner_pic, "field 'ivTopBanner'");
    target.ivTopBanner = finder.castView(view, R.id.iv_channel_home_top_banner_pic, "field 'ivTopBanner'");
    view = finder.findRequiredView(source, R.id.iv_channel_home_top_avatar, "field 'ivTopAvatar'");
    target.ivTopAvatar = finder.castView(view, R.id.iv_channel_home_top_avatar, "field 'ivTopAvatar'");
    view = finder.findRequiredView(source, R.id.iv_channel_home_top_title, "field 'tvTopTitle'");
    target.tvTopTitle = finder.castView(view, R.id.iv_channel_home_top_title, "field 'tvTopTitle'");
  }

  /**
   * Nulls every bound field so the fragment keeps no references to views that have gone away.
   */
  @Override public void unbind(T target) {
    target.pbLoading = null;
    target.tvRetry = null;
    target.mRecyclerView = null;
    target.ivTopBanner = null;
    target.ivTopAvatar = null;
    target.tvTopTitle = null;
  }
}
