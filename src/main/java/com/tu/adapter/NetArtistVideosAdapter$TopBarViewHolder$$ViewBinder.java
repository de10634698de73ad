/*
 * Attaches the top bar holder's single title TextView using the same find-then-cast steps as the
 * row binder, and clears the field again in unbind.
 */
package com.tu.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

public class NetArtistVideosAdapter$TopBarViewHolder$$ViewBinder<T extends NetArtistVideosAdapter.TopBarViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_layout_net_artist_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_layout_net_artist_title, "field 'tvTitle'");
    }

    @Override
    public void unbind(T target) {
        target.tvTitle = null;
    }
}
