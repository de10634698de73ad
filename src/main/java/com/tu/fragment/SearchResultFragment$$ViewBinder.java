/*
 * Binds the search screen's container, tab layout and view pager by resource id. Each view is
 * required and cast to its field's type, and unbind nulls all three so the fragment keeps no views
 * after unbinding.
 */
package com.tu.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

public class SearchResultFragment$$ViewBinder<T extends com.tu.fragment.SearchResultFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_container, "field 'containerView'");
    target.containerView = (ViewGroup) finder.castView(view, R.id.search_container, "field 'containerView'");
    view = finder.findRequiredView(source, R.id.search_tab_layout, "field 'mTabLayout'");
    target.mTabLayout = (TabLayout) finder.castView(view, R.id.search_tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.search_view_pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.search_view_pager, "field 'mViewPager'");
  }

  /**
   * Clears each field set in bind. A new binding needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.containerView = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
