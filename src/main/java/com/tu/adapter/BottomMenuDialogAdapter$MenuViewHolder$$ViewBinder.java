/*
 * Sets the icon and tvName fields of a BottomMenuDialogAdapter.MenuViewHolder from its row using
 * the ButterKnife finder, failing with the quoted field name if a view is missing; unbind clears
 * both fields to null.
 */
package com.tu.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

public class BottomMenuDialogAdapter$MenuViewHolder$$ViewBinder<T extends BottomMenuDialogAdapter.MenuViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        T t = target;
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_app_icon, "field 'icon'");
        t.icon = finder.castView(view, R.id.iv_app_icon, "field 'icon'");
        view = (View) finder.findRequiredView(source, R.id.tv_app_name, "field 'tvName'");
        t.tvName = finder.castView(view, R.id.tv_app_name, "field 'tvName'");
    }

    @Override public void unbind(T target) {
        T t = target;
        t.icon = null;
        t.tvName = null;
    }
}
