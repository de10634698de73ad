/*
 * Binds the search icon and search box that every CommonSearcherFragment layout must contain;
 * subclass binders call this bind and unbind first.
 */
package com.tu.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

public class CommonSearcherFragment$$ViewBinder<T extends com.tu.fragment.CommonSearcherFragment>
implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.iv_search, "field 'iv_search'");
    target.iv_search = finder.castView(view, R.id.iv_search, "field 'iv_search'");
    view = finder.findRequiredView(source, R.id.searchbox, "field 'search'");
    target.search = finder.castView(view, R.id.searchbox, "field 'search'");
  }

  /**
   * Both fields are nulled so the fragment no longer holds the views after unbind.
   */
  @Override public void unbind(T target) {

    target.iv_search = null;
    target.search = null;
  }
}
