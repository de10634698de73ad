/*
 * Binds MusicActivity's annotated view fields. bind looks up each id in the source view, casts it
 * to the field's type and stores it on the target. unbind clears the same eight fields so the
 * activity stops holding the views.
 */
package com.tu.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

public class MusicActivity$$ViewBinder<T extends MusicActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout missing one of these ids fails here instead of
   * leaving a null field. The quoted text names the field in that failure. The playing_list id
   * fills videosFoundListView, the one field whose name differs from its id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.play_progress, "field 'play_progress'");
    target.play_progress = finder.castView(view, R.id.play_progress, "field 'play_progress'");
    view = finder.findRequiredView(source, R.id.playing_title, "field 'playing_title'");
    target.playing_title = finder.castView(view, R.id.playing_title, "field 'playing_title'");
    view = finder.findRequiredView(source, R.id.playing_author, "field 'playing_author'");
    target.playing_author = finder.castView(view, R.id.playing_author, "field 'playing_author'");
    view = finder.findRequiredView(source, R.id.playing_list, "field 'videosFoundListView'");
    target.videosFoundListView = finder.castView(view, R.id.playing_list, "field 'videosFoundListView'");
    view = finder.findRequiredView(source, R.id.playing_favorite, "field 'playing_favorite'");
    target.playing_favorite = finder.castView(view, R.id.playing_favorite, "field 'playing_favorite'");
    view = finder.findRequiredView(source, R.id.add_toPLayList, "field 'add_toPLayList'");
    target.add_toPLayList = finder.castView(view, R.id.add_toPLayList, "field 'add_toPLayList'");
    view = finder.findRequiredView(source, R.id.artist, "field 'artist'");
    target.artist = finder.castView(view, R.id.artist, "field 'artist'");
    view = finder.findRequiredView(source, R.id.playing_msg_line1, "field 'playing_msg_line1'");
    target.playing_msg_line1 = finder.castView(view, R.id.playing_msg_line1, "field 'playing_msg_line1'");
  }

  /**
   * Nulls exactly the fields bind assigned, in the same order.
   */
  @Override public void unbind(T target) {
    target.play_progress = null;
    target.playing_title = null;
    target.playing_author = null;
    target.videosFoundListView = null;
    target.playing_favorite = null;
    target.add_toPLayList = null;
    target.artist = null;
    target.playing_msg_line1 = null;
  }
}
