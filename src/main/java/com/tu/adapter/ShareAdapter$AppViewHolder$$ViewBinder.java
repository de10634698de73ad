/*
 * Fills and clears the view fields of a share row holder. bind looks up the icon and name views in
 * the row by id and casts each into the holder's fields, and unbind sets those fields back to
 * null.
 */
package com.tu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

public class ShareAdapter$AppViewHolder$$ViewBinder<T extends ShareAdapter.AppViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_app_icon, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.iv_app_icon, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.tv_app_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_app_name, "field 'tvName'");
  }

  @Override public void unbind(T target) {
    target.ivCover = null;
    target.tvName = null;
  }
}
