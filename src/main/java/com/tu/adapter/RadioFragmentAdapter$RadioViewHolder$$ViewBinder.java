/*
 * Looks up each @Bind-annotated view of a radio block item holder in the block layout by resource
 * id, and nulls those fields on unbind. findRequiredView reports the quoted field name when an id
 * is missing, and castView checks the view's type, so a layout change to any of these five ids
 * fails at bind time.
 */
package com.tu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

public class RadioFragmentAdapter$RadioViewHolder$$ViewBinder<T extends RadioFragmentAdapter.RadioViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T holder, Object source) {
        holder.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.block_title, "field 'tvTitle'"), R.id.block_title, "field 'tvTitle'");
        holder.pbLoading = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.discovery_item_block_loading, "field 'pbLoading'"), R.id.discovery_item_block_loading, "field 'pbLoading'");
        holder.tvRetry = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.discovery_item_block_retry, "field 'tvRetry'"), R.id.discovery_item_block_retry, "field 'tvRetry'");
        holder.rcvBlock = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.block_recyclerview, "field 'rcvBlock'"), R.id.block_recyclerview, "field 'rcvBlock'");
        // bottom is a plain View, so it needs no castView step.
        holder.bottom = (View) finder.findRequiredView(source, R.id.block_bottom, "field 'bottom'");
    }

    @Override
    public void unbind(T target) {
        // Every field assigned in bind is released here, leaving the holder with no reference to
        // the block views.
        target.tvTitle = null;
        target.pbLoading = null;
        target.tvRetry = null;
        target.rcvBlock = null;
        target.bottom = null;
    }
}
