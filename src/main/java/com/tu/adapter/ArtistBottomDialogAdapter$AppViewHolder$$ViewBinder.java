/*
 * Binds AppViewHolder's icon and tvName fields to the iv_app_icon ImageView and tv_app_name
 * TextView inside the given row view, throwing if either is missing or has another type; unbind
 * nulls both fields.
 */
package com.tu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

public class ArtistBottomDialogAdapter$AppViewHolder$$ViewBinder<T extends com.tu.adapter.ArtistBottomDialogAdapter.AppViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_app_icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.iv_app_icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.tv_app_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_app_name, "field 'tvName'");
  }

  @Override public void unbind(T target) {
    target.icon = null;
    target.tvName = null;
  }
}
