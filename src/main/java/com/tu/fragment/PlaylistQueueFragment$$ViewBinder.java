/*
 * Connects the fragment's annotated view fields to the views of an inflated layout, and later
 * releases them. bind looks up each id through the finder as a required view. Where a field has a
 * narrower type than View, it casts the view through castView and stores it on the target. unbind
 * sets the same fourteen fields back to null.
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

public class PlaylistQueueFragment$$ViewBinder<T extends PlaylistQueueFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required, so a layout missing any of these ids makes binding fail instead of
     * leaving a field null. The quoted field name is passed only so that failure can name the
     * field.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The single local view is reused for every lookup. Fields typed as plain View take it
        // directly; the others go through castView with the same id and name.
        view = finder.findRequiredView(source, R.id.progress_bar_fragment_loading, "field 'pbLoading'");
        target.pbLoading = finder.<ProgressBar>castView(view, R.id.progress_bar_fragment_loading, "field 'pbLoading'");
        view = finder.findRequiredView(source, R.id.tv_fragment_text_retry, "field 'tvRetry'");
        target.tvRetry = finder.<TextView>castView(view, R.id.tv_fragment_text_retry, "field 'tvRetry'");
        view = finder.findRequiredView(source, com.google.android.gms.R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.<Toolbar>castView(view, com.google.android.gms.R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.recycler_playlist_content, "field 'mRecyclerView'");
        target.mRecyclerView = finder.<IRecyclerView>castView(view, R.id.recycler_playlist_content, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.view_list_container, "field 'viewContainer'");
        target.viewContainer = view;
        view = finder.findRequiredView(source, R.id.abar_layout, "field 'viewTop'");
        target.viewTop = view;
        view = finder.findRequiredView(source, R.id.iv_top_cover, "field 'ivTopCover'");
        target.ivTopCover = finder.<ImageView>castView(view, R.id.iv_top_cover, "field 'ivTopCover'");
        view = finder.findRequiredView(source, R.id.iv_top_play, "field 'playBtn'");
        target.playBtn = view;
        view = finder.findRequiredView(source, R.id.iv_top_shuffle_play, "field 'shuffleBtn'");
        target.shuffleBtn = view;
        view = finder.findRequiredView(source, R.id.ll_top_save, "field 'saveGroup'");
        target.saveGroup = view;
        view = finder.findRequiredView(source, R.id.ll_top_edit, "field 'editGroup'");
        target.editGroup = view;
        view = finder.findRequiredView(source, R.id.iv_top_save, "field 'saveBtn'");
        target.saveBtn = view;
        view = finder.findRequiredView(source, R.id.iv_top_edit, "field 'editBtn'");
        target.editBtn = view;
        view = finder.findRequiredView(source, R.id.iv_top_more, "field 'moreBtn'");
        target.moreBtn = view;
    }

    /**
     * Drops every bound reference, so the target no longer holds views of a discarded layout. The
     * target must be bound again before these fields are read.
     */
    @Override
    public void unbind(T target) {
        target.pbLoading = null;
        target.tvRetry = null;
        target.toolbar = null;
        target.mRecyclerView = null;
        target.viewContainer = null;
        target.viewTop = null;
        target.ivTopCover = null;
        target.playBtn = null;
        target.shuffleBtn = null;
        target.saveGroup = null;
        target.editGroup = null;
        target.saveBtn = null;
        target.editBtn = null;
        target.moreBtn = null;
    }
}
