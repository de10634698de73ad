/*
 * Wires SplashActivity's ivSplash field to the iv_splash view in the given source, throwing if the
 * view is missing or is not an ImageView; unbind clears the field again.
 */
package com.tu.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

public class SplashActivity$$ViewBinder<T extends com.tu.activity.SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_splash, "field 'ivSplash'");
    target.ivSplash = finder.castView(view, R.id.iv_splash, "field 'ivSplash'");
  }

  @Override public void unbind(T target) {
    target.ivSplash = null;
  }
}
