/*
 * Attaches ChannelFragment's toolbar and channel RecyclerView from the inflated layout, and nulls
 * both on unbind. The toolbar id comes from the Google Play services R class and the list id from
 * the app's own R, matching the fragment's @Bind fields.
 */
package com.tu.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.google.android.gms.R;

public class ChannelFragment$$ViewBinder<T extends com.tu.fragment.ChannelFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, com.snow.yt.free.music.R.id.recycler_channel_content, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, com.snow.yt.free.music.R.id.recycler_channel_content, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.mRecyclerView = null;
  }
}
