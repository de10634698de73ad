/*
 * Copies the three views a ChannelNetVideosFragment needs from its inflated layout into the
 * fragment's fields, and clears them again. bind looks up each view by resource id with
 * findRequiredView, which fails with the given field description when the id is absent, and then
 * casts the view to the field's type. unbind sets the same three fields to null, so the fragment
 * no longer holds the view tree.
 */
package com.tu.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;
import com.media.irecyclerview.IRecyclerView;

public class ChannelNetVideosFragment$$ViewBinder<T extends ChannelNetVideosFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        target.pbLoading = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.progress_bar_fragment_loading, "field 'pbLoading'"), R.id.progress_bar_fragment_loading, "field 'pbLoading'");
        target.tvRetry = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_fragment_text_retry, "field 'tvRetry'"), R.id.tv_fragment_text_retry, "field 'tvRetry'");
        target.mRecyclerView = (IRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_playlist_content, "field 'mRecyclerView'"), R.id.recycler_playlist_content, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.pbLoading = null;
        target.tvRetry = null;
        target.mRecyclerView = null;
    }
}
