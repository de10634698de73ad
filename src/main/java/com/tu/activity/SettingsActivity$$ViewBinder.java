/*
 * Connects SettingsActivity's toolbar field to the toolbar view in its layout and clears it on
 * unbind; findRequiredView fails if the id is missing, and castView checks that the view is a
 * Toolbar.
 */
package com.tu.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.google.android.gms.R;

public class SettingsActivity$$ViewBinder<T extends com.tu.activity.SettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
  }
}
