/*
 * Looks up each @Bind-annotated view of a radio playlist row holder in the row layout by resource
 * id, and clears those same fields again on unbind.
 */
package com.tu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

public class RadioBlockAdapter$RadioBlockViewHolder$$ViewBinder<T extends RadioBlockAdapter.RadioBlockViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T holder, Object source) {
        // findRequiredView reports the quoted field name when the id is absent, and castView
        // checks the found view against the field's type, so a layout that drops or retypes one of
        // these ids fails here, at bind time.
        holder.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.playlist_title, "field 'tvTitle'"), R.id.playlist_title, "field 'tvTitle'");
        holder.tvDesc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.playlist_desc, "field 'tvDesc'"), R.id.playlist_desc, "field 'tvDesc'");
        holder.radioItem = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.ll_radio_item, "field 'radioItem'"), R.id.ll_radio_item, "field 'radioItem'");
        holder.ivCover = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_radio_cover, "field 'ivCover'"), R.id.iv_radio_cover, "field 'ivCover'");
        holder.ivFilter = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_radio_cover_filter, "field 'ivFilter'"), R.id.iv_radio_cover_filter, "field 'ivFilter'");
        holder.ivRadioIndicator = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_radio_indicator, "field 'ivRadioIndicator'"), R.id.iv_radio_indicator, "field 'ivRadioIndicator'");
        // playBtn is declared as a plain View, so it needs no castView step.
        holder.playBtn = (View) finder.findRequiredView(source, R.id.iv_radio_play_btn, "field 'playBtn'");
    }

    @Override
    public void unbind(T target) {
        // Each field assigned in bind is nulled here, so after unbinding the holder keeps no
        // reference to the inflated row views.
        target.tvTitle = null;
        target.tvDesc = null;
        target.radioItem = null;
        target.ivCover = null;
        target.ivFilter = null;
        target.ivRadioIndicator = null;
        target.playBtn = null;
    }
}
