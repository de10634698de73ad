/*
 * Connects the edit-list holder's eight view fields to the views of an inflated row and releases
 * them. bind finds each required id under source and casts it where the field is narrower than
 * View. unbind nulls the same fields so the holder no longer keeps the row's views.
 */
package com.tu.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

public class EditVideoAdapter$PlaylistViewHolder$$ViewBinder<T extends EditVideoAdapter.PlaylistViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_play_item, "field 'vgItem'");
    // castView reports a view of the wrong type using the quoted field description, so the layout
    // must use a ViewGroup for this id.
    target.vgItem = finder.castView(view, R.id.ll_play_item, "field 'vgItem'");
    view = finder.findRequiredView(source, R.id.rl_drag_view, "field 'dragView'");
    target.dragView = view;
    view = finder.findRequiredView(source, R.id.iv_video_playlist_cover, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.iv_video_playlist_cover, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.tv_video_playlist_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_video_playlist_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_video_playlist_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tv_video_playlist_desc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.iv_video_playlist_edit_delete, "field 'ivDelete'");
    target.ivDelete = finder.castView(view, R.id.iv_video_playlist_edit_delete, "field 'ivDelete'");
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider = view;
    // bottom is looked up with an id from another library's R class rather than the app's, so the
    // row layout must carry that same id.
    view = finder.findRequiredView(source, com.facebook.R.id.bottom, "field 'bottom'");
    target.bottom = view;
  }

  @Override
  public void unbind(T target) {
    target.vgItem = null;
    target.dragView = null;
    target.ivCover = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.ivDelete = null;
    target.divider = null;
    target.bottom = null;
  }
}
