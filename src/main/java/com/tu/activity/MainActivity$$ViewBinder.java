/*
 * Binds MainActivity's three view fields to views looked up by resource id, and clears them again.
 * bind casts the drawer and navigation views to their declared types. The text passed to
 * findRequiredView names the field in the error raised when a view is missing.
 */
package com.tu.activity;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

public class  MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_playing_music_content, "field 'mPlayingLayout'");
    target.mPlayingLayout = view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = (DrawerLayout) finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.navigation_view, "field 'navigationView'");
    target.navigationView = (NavigationView) finder.castView(view, R.id.navigation_view, "field 'navigationView'");
  }

  /**
   * Nulls the same three fields that bind set, so the activity no longer holds those views.
   */
  @Override public void unbind(T target) {
    target.mPlayingLayout = null;
    target.drawerLayout = null;
    target.navigationView = null;
  }
}
