/*
 * Wires an edit screen's widgets to its fields: bind looks up each view by id inside the given
 * source and stores it on the target, and unbind clears those same six fields.
 */
package com.tu.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

public class EditFragment$$ViewBinder<T extends EditFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an error naming the field if the id is absent, so the
   * layout must contain all six views; castView converts each view to the declared field type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar_fragment_loading, "field 'pbLoading'");
    target.pbLoading = finder.castView(view, R.id.progress_bar_fragment_loading, "field 'pbLoading'");
    view = finder.findRequiredView(source, R.id.tv_fragment_text_retry, "field 'noData'");
    target.noData = finder.castView(view, R.id.tv_fragment_text_retry, "field 'noData'");
    view = finder.findRequiredView(source, com.google.android.gms.R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, com.google.android.gms.R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recycler_playlist_content, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_playlist_content, "field 'mRecyclerView'");
    // The two buttons are stored without a cast because their fields are declared as plain View.
    view = finder.findRequiredView(source, R.id.btn_save_edit, "field 'btnSave'");
    target.btnSave = view;
    view = finder.findRequiredView(source, R.id.btn_undo_edit, "field 'btnUndo'");
    target.btnUndo = view;
  }

  @Override public void unbind(T target) {
    target.pbLoading = null;
    target.noData = null;
    target.toolbar = null;
    target.mRecyclerView = null;
    target.btnSave = null;
    target.btnUndo = null;
  }
}
