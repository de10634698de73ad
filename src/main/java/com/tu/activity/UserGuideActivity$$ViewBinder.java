/*
 * Looks up btn_guide_get_it in the source and stores it in btnGetIt as a plain View, throwing if
 * it is absent; unbind sets the field back to null.
 */
package com.tu.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

public class UserGuideActivity$$ViewBinder<T extends com.tu.activity.UserGuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_guide_get_it, "field 'btnGetIt'");
    target.btnGetIt = view;
  }

  @Override public void unbind(T target) {
    target.btnGetIt = null;
  }
}
