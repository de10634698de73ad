/*
 * Attaches the playlist screen's views to a PlaylistFragment after the parent binder has bound its
 * own fields, and clears those references on unbind. Each view is looked up by id in the source as
 * a required view, and the text passed with it names the field for the error raised when the view
 * is absent.
 */
package com.tu.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;
import com.media.irecyclerview.IRecyclerView;

public class PlaylistFragment$$ViewBinder<T extends PlaylistFragment> extends CommonSearcherFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Parent fields are bound first, so the search-related views from the superclass exist before
    // these are assigned.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.progress_bar_fragment_loading, "field 'pbLoading'");
    target.pbLoading = (ProgressBar) finder.castView(view, R.id.progress_bar_fragment_loading, "field 'pbLoading'");
    view = finder.findRequiredView(source, R.id.tv_fragment_text_retry, "field 'tvRetry'");
    target.tvRetry = (TextView) finder.castView(view, R.id.tv_fragment_text_retry, "field 'tvRetry'");
    view = finder.findRequiredView(source, com.google.android.gms.R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, com.google.android.gms.R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recycler_playlist_content, "field 'mRecyclerView'");
    target.mRecyclerView = (IRecyclerView) finder.castView(view, R.id.recycler_playlist_content, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.iv_top_cover, "field 'ivTopCover'");
    target.ivTopCover = (ImageView) finder.castView(view, R.id.iv_top_cover, "field 'ivTopCover'");
    // No cast is needed here because the target field is declared as a plain View.
    view = finder.findRequiredView(source, R.id.fab_top_playlist, "field 'playBtn'");
    target.playBtn = view;
  }

  @Override public void unbind(T target) {
    // The parent clears its own fields first, then these six are nulled so the fragment does not
    // hold views after unbind.
    super.unbind(target);

    target.pbLoading = null;
    target.tvRetry = null;
    target.toolbar = null;
    target.mRecyclerView = null;
    target.ivTopCover = null;
    target.playBtn = null;
  }
}
