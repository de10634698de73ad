/*
 * Copies the six views of a channel playlist block into a
 * ChannelPlaylistBlockAdapter.ChannelBlockViewHolder and clears them in unbind. Each id is looked
 * up in source with findRequiredView, which throws with the quoted field name if the view is
 * absent. castView then converts it to the field's declared type, such as RecyclerView for
 * recyclerView and ViewGroup for bottomView.
 */
package com.tu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

// Generated code from Butter Knife. Do not modify!
public class ChannelPlaylistBlockAdapter$ChannelBlockViewHolder$$ViewBinder<T extends ChannelPlaylistBlockAdapter.ChannelBlockViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_channel_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_channel_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.channel_block_recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.channel_block_recyclerview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.layout_channel_bottom, "field 'bottomView'");
    target.bottomView = finder.castView(view, R.id.layout_channel_bottom, "field 'bottomView'");
    view = finder.findRequiredView(source, R.id.tv_channel_block_see_more, "field 'ivSeeMore'");
    target.ivSeeMore = finder.castView(view, R.id.tv_channel_block_see_more, "field 'ivSeeMore'");
    view = finder.findRequiredView(source, R.id.tv_channel_block_see_all, "field 'tvSeeAll'");
    target.tvSeeAll = finder.castView(view, R.id.tv_channel_block_see_all, "field 'tvSeeAll'");
    // divider is a plain View, so it is stored without a cast.
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider = view;
  }

  /**
   * Nulls every field that bind set, so the holder stops referencing the inflated layout.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.recyclerView = null;
    target.bottomView = null;
    target.ivSeeMore = null;
    target.tvSeeAll = null;
    target.divider = null;
  }
}
