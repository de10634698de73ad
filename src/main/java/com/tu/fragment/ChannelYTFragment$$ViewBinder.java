/*
 * Binds the tab strip, pager and toolbar fields of a ChannelYTFragment from its layout and nulls
 * them again on unbind, after the parent binder has handled the search bar fields.
 */
package com.tu.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

public class ChannelYTFragment$$ViewBinder<T extends com.tu.fragment.ChannelYTFragment>
extends com.tu.fragment.CommonSearcherFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent runs first, so the search icon and search box fields are bound before this
    // fragment's own views.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    // The toolbar id is taken from the Play Services R class, not from the app's own R class.
    view = finder.findRequiredView(source, com.google.android.gms.R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, com.google.android.gms.R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mTabLayout = null;
    target.mViewPager = null;
    target.toolbar = null;
  }
}
