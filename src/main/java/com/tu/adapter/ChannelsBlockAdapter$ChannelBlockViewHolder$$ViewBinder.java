/*
 * Copies the title, nested RecyclerView and bottom divider of a channel section into a
 * ChannelsBlockAdapter.ChannelBlockViewHolder. findRequiredView throws, naming the quoted field,
 * when an id is missing, and castView types the typed fields; unbind nulls all three.
 */
package com.tu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

// Generated code from Butter Knife. Do not modify!
public class ChannelsBlockAdapter$ChannelBlockViewHolder$$ViewBinder<T extends ChannelsBlockAdapter.ChannelBlockViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_channel_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_channel_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.channel_block_recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.channel_block_recyclerview, "field 'recyclerView'");
    // bottom stays a plain View, so no cast is made.
    view = finder.findRequiredView(source, R.id.bottom, "field 'bottom'");
    target.bottom = view;
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.recyclerView = null;
    target.bottom = null;
  }
}
