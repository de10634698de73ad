/*
 * Copies the five views of a discovery playlist cell into a
 * DiscoveryBlockAdapter.DiscoveryBlockViewHolder and clears them in unbind. findRequiredView
 * throws, naming the quoted field, when an id is missing from source, and castView converts each
 * found view to its field's type. unbind nulls the same five fields but leaves the holder's own
 * view field, which bind never sets.
 */
package com.tu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

// Generated code from Butter Knife. Do not modify!
public class DiscoveryBlockAdapter$DiscoveryBlockViewHolder$$ViewBinder<T extends DiscoveryBlockAdapter.DiscoveryBlockViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.playlist_cover, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.playlist_cover, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.playlist_type, "field 'playlist_type'");
    target.playlist_type = finder.castView(view, R.id.playlist_type, "field 'playlist_type'");
    view = finder.findRequiredView(source, R.id.playlist_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.playlist_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_discovery_playlist_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_discovery_playlist_num, "field 'tvNum'");
    // viewPlaceHolder is a plain View and needs no cast.
    view = finder.findRequiredView(source, R.id.view_bottom_place_holder, "field 'viewPlaceHolder'");
    target.viewPlaceHolder = view;
  }

  @Override public void unbind(T target) {
    target.ivCover = null;
    target.playlist_type = null;
    target.tvTitle = null;
    target.tvNum = null;
    target.viewPlaceHolder = null;
  }
}
