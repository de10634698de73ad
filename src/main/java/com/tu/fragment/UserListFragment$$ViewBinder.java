/*
 * Binds the user playlist fragment's six view fields to views found by id in the given source, and
 * clears the same fields on unbind. findRequiredView fails when an id is missing from the layout.
 */
package com.tu.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

public class UserListFragment$$ViewBinder<T extends com.tu.fragment.UserListFragment>
        implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar_fragment_loading, "field 'pbLoading'");
    target.pbLoading = finder.castView(view, R.id.progress_bar_fragment_loading, "field 'pbLoading'");
    view = finder.findRequiredView(source, R.id.tv_fragment_text_retry, "field 'noData'");
    target.noData = finder.castView(view, R.id.tv_fragment_text_retry, "field 'noData'");
    // The toolbar id comes from the com.google.android.gms R class rather than the app's own R.
    view = finder.findRequiredView(source, com.google.android.gms.R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, com.google.android.gms.R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recycler_playlist_content, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_playlist_content, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.iv_top_cover, "field 'ivTopCover'");
    target.ivTopCover = finder.castView(view, R.id.iv_top_cover, "field 'ivTopCover'");
    // playBtn is declared as a plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.fab_top_playlist, "field 'playBtn'");
    target.playBtn = view;
  }

  @Override
  public void unbind(T target) {
    target.pbLoading = null;
    target.noData = null;
    target.toolbar = null;
    target.mRecyclerView = null;
    target.ivTopCover = null;
    target.playBtn = null;
  }
}
