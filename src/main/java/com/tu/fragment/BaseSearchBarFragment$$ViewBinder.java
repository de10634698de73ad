/*
 * Connects BaseSearchBarFragment's two title text views and its SearchBox to views in the inflated
 * layout, and disconnects them again. bind looks up each view by id and casts it to the field's
 * type, failing with the quoted field name if the view is missing or of the wrong type. unbind
 * sets the same three fields back to null.
 */
package com.tu.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quinny898.library.persistentsearch.SearchBox;
import com.snow.yt.free.music.R;

public class BaseSearchBarFragment$$ViewBinder<T extends com.tu.fragment.BaseSearchBarFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.app_name_first, "field 'app_name_first'");
    target.app_name_first = (TextView) finder.castView(view, R.id.app_name_first, "field 'app_name_first'");
    view = finder.findRequiredView(source, R.id.app_name_second, "field 'app_name_second'");
    target.app_name_second = (TextView) finder.castView(view, R.id.app_name_second, "field 'app_name_second'");
    view = finder.findRequiredView(source, R.id.searchbox, "field 'search'");
    target.search = (SearchBox) finder.castView(view, R.id.searchbox, "field 'search'");
  }

  @Override
  public void unbind(T target) {
    target.app_name_first = null;
    target.app_name_second = null;
    target.search = null;
  }
}
