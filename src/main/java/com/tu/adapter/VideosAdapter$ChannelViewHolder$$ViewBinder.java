/*
 * Wires up and releases the four views of a channel playlist row. bind looks up each id in the
 * source view and assigns the view to the holder field of the same name. unbind clears those same
 * four fields.
 */
package com.tu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

public class VideosAdapter$ChannelViewHolder$$ViewBinder<T extends com.tu.adapter.VideosAdapter.ChannelViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the field if the layout lacks the id.
        // castView converts the view to the field's declared type.
        view = finder.findRequiredView(source, R.id.iv_channel_playlist_cover, "field 'ivCover'");
        target.ivCover = finder.castView(view, R.id.iv_channel_playlist_cover, "field 'ivCover'");
        view = finder.findRequiredView(source, R.id.tv_channel_playlist_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_channel_playlist_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_channel_playlist_desc, "field 'tvDesc'");
        target.tvDesc = finder.castView(view, R.id.tv_channel_playlist_desc, "field 'tvDesc'");
        view = finder.findRequiredView(source, R.id.tv_radio_playlist_num, "field 'tvNum'");
        target.tvNum = finder.castView(view, R.id.tv_radio_playlist_num, "field 'tvNum'");
    }

    /**
     * Clearing the fields lets the holder drop its view references. The holder must not use them
     * after this.
     */
    @Override public void unbind(T target) {
        target.ivCover = null;
        target.tvTitle = null;
        target.tvDesc = null;
        target.tvNum = null;
    }
}
