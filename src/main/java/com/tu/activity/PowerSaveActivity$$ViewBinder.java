/*
 * Connects the nine annotated view fields of PowerSaveActivity to views in its inflated layout,
 * and clears them again. bind looks up each id in the source through the ButterKnife finder and
 * stores the result in the target. unbind sets the same fields back to null, so bind must run only
 * once the content view exists, and unbind undoes it field for field.
 */
package com.tu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;
import com.tu.widget.swipelayout.custom.PowerSaveSwipeLayout;
import com.tu.widget.time.CalendarClock;

public class PowerSaveActivity$$ViewBinder<T extends com.tu.activity.PowerSaveActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so every id
    // listed here must exist in the layout.
    view = finder.findRequiredView(source, R.id.swipe_layout_ls, "field 'mPowerSwipeLayout'");
    // castView converts the found view to the field's declared type and names the field in its
    // error if the type does not match.
    target.mPowerSwipeLayout = finder.castView(view, R.id.swipe_layout_ls, "field 'mPowerSwipeLayout'");
    view = finder.findRequiredView(source, R.id.iv_ls_music_bg, "field 'ivContainerBg'");
    target.ivContainerBg = finder.castView(view, R.id.iv_ls_music_bg, "field 'ivContainerBg'");
    view = finder.findRequiredView(source, R.id.ls_clock_timer, "field 'clockTimer'");
    target.clockTimer = finder.castView(view, R.id.ls_clock_timer, "field 'clockTimer'");
    view = finder.findRequiredView(source, R.id.ls_clock_date, "field 'clockDate'");
    target.clockDate = finder.castView(view, R.id.ls_clock_date, "field 'clockDate'");
    // viewCover and viewBottom are declared as plain View, so the found view is stored without a
    // cast.
    view = finder.findRequiredView(source, R.id.ls_fl_cd_container, "field 'viewCover'");
    target.viewCover = view;
    view = finder.findRequiredView(source, R.id.ls_iv_cd_cover, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.ls_iv_cd_cover, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.tv_ls_play_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_ls_play_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_ls_play_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tv_ls_play_desc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.rl_bottom_slide_container, "field 'viewBottom'");
    target.viewBottom = view;
  }

  @Override
  public void unbind(T target) {
    // Dropping each reference means the activity no longer holds its views after unbinding.
    target.mPowerSwipeLayout = null;
    target.ivContainerBg = null;
    target.clockTimer = null;
    target.clockDate = null;
    target.viewCover = null;
    target.ivCover = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.viewBottom = null;
  }
}
