/*
 * Binds the loading spinner, retry text, tab strip, pager and My Music link fields of a
 * DiscoveryFragment, and nulls them on unbind, after the BaseSearchBarFragment binder has bound
 * its own fields.
 */
package com.tu.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

public class DiscoveryFragment$$ViewBinder<T extends com.tu.fragment.DiscoveryFragment>
extends com.tu.fragment.BaseSearchBarFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent runs first, so the inherited search bar fields are set before these.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.progress_bar_fragment_loading, "field 'pbLoading'");
    target.pbLoading = finder.castView(view, R.id.progress_bar_fragment_loading, "field 'pbLoading'");
    view = finder.findRequiredView(source, R.id.tv_fragment_text_retry, "field 'tvRetry'");
    target.tvRetry = finder.castView(view, R.id.tv_fragment_text_retry, "field 'tvRetry'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tv_link_my_music, "field 'tvLinkMyMusic'");
    // The field is declared as a plain View, so no cast is needed here.
    target.tvLinkMyMusic = view;
  }

  @Override public void unbind(T target) {
    // The parent's fields are cleared first, then this fragment's five.
    super.unbind(target);

    target.pbLoading = null;
    target.tvRetry = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.tvLinkMyMusic = null;
  }
}
