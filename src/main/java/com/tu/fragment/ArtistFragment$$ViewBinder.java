/*
 * Connects ArtistFragment's annotated view fields to views found by id in the given source, after
 * the superclass has bound its own fields. The retry label also gets a click listener that calls
 * requestArtist. Unbind first lets the superclass clear its fields, then nulls the same fields set
 * here, so the fragment no longer holds these views.
 */
package com.tu.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.snow.yt.free.music.R;

public class ArtistFragment$$ViewBinder<T extends ArtistFragment> extends CommonSearcherFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description when the id is missing, so every one of
    // these ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.artist_img, "field 'artist_img'");
    target.artist_img = finder.castView(view, R.id.artist_img, "field 'artist_img'");
    view = finder.findRequiredView(source, R.id.artist_name, "field 'artist_name'");
    target.artist_name = finder.castView(view, R.id.artist_name, "field 'artist_name'");
    view = finder.findRequiredView(source, R.id.artist_mv_count, "field 'mv_count'");
    target.mv_count = finder.castView(view, R.id.artist_mv_count, "field 'mv_count'");
    view = finder.findRequiredView(source, R.id.artist_progress_bar_loading, "field 'pbLoading'");
    target.pbLoading = finder.castView(view, R.id.artist_progress_bar_loading, "field 'pbLoading'");
    view = finder.findRequiredView(source, R.id.artist_text_retry, "field 'tvRetry' and method 'requestArtist'");
    target.tvRetry = finder.castView(view, R.id.artist_text_retry, "field 'tvRetry'");
    // The debouncing listener drops further clicks that arrive before a reset posted to the main
    // thread runs, so a quick double tap triggers one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.requestArtist();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_top_save, "field 'saveBtn'");
    // These three fields are plain View, so no cast is needed.
    target.saveBtn = view;
    view = finder.findRequiredView(source, R.id.iv_top_more, "field 'moreBtn'");
    target.moreBtn = view;
    view = finder.findRequiredView(source, R.id.iv_top_artist_play, "field 'playBtn'");
    target.playBtn = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.toolbar = null;
    target.artist_img = null;
    target.artist_name = null;
    target.mv_count = null;
    target.pbLoading = null;
    target.tvRetry = null;
    target.saveBtn = null;
    target.moreBtn = null;
    target.playBtn = null;
  }
}
