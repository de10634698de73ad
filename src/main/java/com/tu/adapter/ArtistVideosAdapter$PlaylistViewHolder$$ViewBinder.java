/*
 * Fills the view fields of an ArtistVideosAdapter.PlaylistViewHolder from its inflated row and
 * clears them again. bind looks up each id in source through the ButterKnife finder, then casts
 * the view to the field's declared type. A missing view fails with the quoted field description.
 * unbind sets the same thirteen fields back to null. The holder calls ButterKnife.bind(this, view)
 * in its constructor, so every field is set before bindVideo reads it.
 */
package com.tu.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

public class ArtistVideosAdapter$PlaylistViewHolder$$ViewBinder<T extends ArtistVideosAdapter.PlaylistViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        T t = target;
        View view;
        // Each pair of calls does two steps: findRequiredView finds the view and reports an error
        // naming the field if the layout lacks that id, and castView then converts it to the type
        // of the field being assigned.
        view = (View) finder.findRequiredView(source, R.id.tv_shuffle_play_all, "field 'tvShufflePlay'");
        t.tvShufflePlay = finder.castView(view, R.id.tv_shuffle_play_all, "field 'tvShufflePlay'");
        view = (View) finder.findRequiredView(source, R.id.iv_item_play_all, "field 'ivPlayAll'");
        t.ivPlayAll = finder.castView(view, R.id.iv_item_play_all, "field 'ivPlayAll'");
        view = (View) finder.findRequiredView(source, R.id.ll_play_item, "field 'vgItem'");
        t.vgItem = finder.castView(view, R.id.ll_play_item, "field 'vgItem'");
        view = (View) finder.findRequiredView(source, R.id.iv_video_playlist_cover, "field 'ivCover'");
        t.ivCover = finder.castView(view, R.id.iv_video_playlist_cover, "field 'ivCover'");
        view = (View) finder.findRequiredView(source, R.id.tv_video_playlist_title, "field 'tvTitle'");
        t.tvTitle = finder.castView(view, R.id.tv_video_playlist_title, "field 'tvTitle'");
        view = (View) finder.findRequiredView(source, R.id.tv_video_playlist_desc, "field 'tvDesc'");
        t.tvDesc = finder.castView(view, R.id.tv_video_playlist_desc, "field 'tvDesc'");
        view = (View) finder.findRequiredView(source, R.id.tv_video_playlist_sum, "field 'tvSum'");
        t.tvSum = finder.castView(view, R.id.tv_video_playlist_sum, "field 'tvSum'");
        view = (View) finder.findRequiredView(source, R.id.cb_video_playlist_favorite, "field 'cbFavorite'");
        t.cbFavorite = finder.castView(view, R.id.cb_video_playlist_favorite, "field 'cbFavorite'");
        view = (View) finder.findRequiredView(source, R.id.iv_video_playlist_more, "field 'ivMore'");
        t.ivMore = finder.castView(view, R.id.iv_video_playlist_more, "field 'ivMore'");
        view = (View) finder.findRequiredView(source, R.id.video_thumbnail_indicator, "field 'ivIndicator'");
        t.ivIndicator = finder.castView(view, R.id.video_thumbnail_indicator, "field 'ivIndicator'");
        view = (View) finder.findRequiredView(source, R.id.video_thumbnail_selected, "field 'ivSelectedBorder'");
        t.ivSelectedBorder = finder.castView(view, R.id.video_thumbnail_selected, "field 'ivSelectedBorder'");
        view = (View) finder.findRequiredView(source, R.id.viewgroup_thumbnail_selected_bg, "field 'vgSelectedBg'");
        t.vgSelectedBg = finder.castView(view, R.id.viewgroup_thumbnail_selected_bg, "field 'vgSelectedBg'");
        // bottom is declared as a plain View, so the found view is assigned directly with no
        // castView step.
        view = (View) finder.findRequiredView(source, R.id.bottom, "field 'bottom'");
        t.bottom = view;
    }

    /**
     * Drops every view reference taken in bind, so the holder no longer keeps its row's views
     * alive; the fields must be bound again before any further use.
     */
    @Override public void unbind(T target) {
        T t = target;
        t.tvShufflePlay = null;
        t.ivPlayAll = null;
        t.vgItem = null;
        t.ivCover = null;
        t.tvTitle = null;
        t.tvDesc = null;
        t.tvSum = null;
        t.cbFavorite = null;
        t.ivMore = null;
        t.ivIndicator = null;
        t.ivSelectedBorder = null;
        t.vgSelectedBg = null;
        t.bottom = null;
    }
}
