/*
 * Copies each view of the now-playing layout into the matching field of a PlayingSwipeHelper, and
 * later clears those fields again. bind looks up every id under the given source, casts the view
 * to the field's type and assigns it straight to the field. That works because the fields are
 * package-private and in the same package. unbind sets each of the same fields back to null, so
 * the helper stops holding the views. bind must run before any helper method that touches these
 * fields, and PlayingSwipeHelper.attachView does this through ButterKnife.bind.
 */
package com.tu.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;
import com.tu.widget.seekbar.BufferSeekBar;
import com.tu.widget.swipelayout.custom.PlayingSwipeLayout;

/**
 * Typed on T extends PlayingSwipeHelper so that a subclass instance can be bound through the same
 * binder. ButterKnife finds this class by the target's class name plus the $$ViewBinder suffix.
 */
public class PlayingSwipeHelper$$ViewBinder<T extends PlayingSwipeHelper> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is handled in two steps. findRequiredView fails with an error naming the field from
   * the quoted text if the id is absent under source. castView fails the same way if the view
   * found is not of the field's type. A failure stops binding, so the fields after it stay unset.
   * source is the root view handed in by the caller.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // coordinatorFrameLayout and viewPower are plain View fields, so they are assigned without
    // going through castView.
    view = finder.findRequiredView(source, R.id.layout_coordinator_framelayout, "field 'coordinatorFrameLayout'");
    target.coordinatorFrameLayout = view;
    // viewHeaderBar is cast to ViewGroup, and the helper later changes its visibility, alpha and
    // background color.
    view = finder.findRequiredView(source, R.id.ll_playing_header_bar, "field 'viewHeaderBar'");
    target.viewHeaderBar = finder.castView(view, R.id.ll_playing_header_bar, "field 'viewHeaderBar'");
    view = finder.findRequiredView(source, R.id.iv_playing_header_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_playing_header_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_playing_container_header_title, "field 'tvPlayListTitle'");
    target.tvPlayListTitle = finder.castView(view, R.id.tv_playing_container_header_title, "field 'tvPlayListTitle'");
    view = finder.findRequiredView(source, R.id.iv_playing_header_more, "field 'ivMoreMenu'");
    target.ivMoreMenu = finder.castView(view, R.id.iv_playing_header_more, "field 'ivMoreMenu'");
    view = finder.findRequiredView(source, R.id.iv_playing_header_power, "field 'viewPower'");
    target.viewPower = view;
    view = finder.findRequiredView(source, R.id.layout_playing_content, "field 'flRoot'");
    target.flRoot = finder.castView(view, R.id.layout_playing_content, "field 'flRoot'");
    view = finder.findRequiredView(source, R.id.fl_playing_bg_filter, "field 'vgMaskBg'");
    target.vgMaskBg = finder.castView(view, R.id.fl_playing_bg_filter, "field 'vgMaskBg'");
    // The view found under this id must be a TextView, because castView targets the TextView field
    // tvQuality.
    view = finder.findRequiredView(source, R.id.iv_player_control_quality, "field 'tvQuality'");
    target.tvQuality = finder.castView(view, R.id.iv_player_control_quality, "field 'tvQuality'");
    // mPlayingSwipeLayout must be the custom PlayingSwipeLayout, because the helper calls its
    // drag-distance, status and move methods.
    view = finder.findRequiredView(source, R.id.swipe_layout_play, "field 'mPlayingSwipeLayout'");
    target.mPlayingSwipeLayout = finder.castView(view, R.id.swipe_layout_play, "field 'mPlayingSwipeLayout'");
    view = finder.findRequiredView(source, R.id.ll_header_holder, "field 'vpHeader'");
    target.vpHeader = finder.castView(view, R.id.ll_header_holder, "field 'vpHeader'");
    view = finder.findRequiredView(source, R.id.rl_playing_center, "field 'vpPlayingCenter'");
    target.vpPlayingCenter = finder.castView(view, R.id.rl_playing_center, "field 'vpPlayingCenter'");
    view = finder.findRequiredView(source, R.id.rl_playing_bottom, "field 'vpBottomControl'");
    target.vpBottomControl = finder.castView(view, R.id.rl_playing_bottom, "field 'vpBottomControl'");
    view = finder.findRequiredView(source, R.id.ll_playing_music_text, "field 'vpText'");
    target.vpText = finder.castView(view, R.id.ll_playing_music_text, "field 'vpText'");
    view = finder.findRequiredView(source, R.id.ll_playing_seek_progress, "field 'vpSeekProgress'");
    target.vpSeekProgress = finder.castView(view, R.id.ll_playing_seek_progress, "field 'vpSeekProgress'");
    view = finder.findRequiredView(source, R.id.fl_playing_play_pause, "field 'vpPlayPause'");
    target.vpPlayPause = finder.castView(view, R.id.fl_playing_play_pause, "field 'vpPlayPause'");
    // The helper reports the on-screen position of videoViewGroup to its position listener, so
    // this id decides which coordinates are reported.
    view = finder.findRequiredView(source, R.id.fl_center_playing_container, "field 'videoViewGroup'");
    target.videoViewGroup = finder.castView(view, R.id.fl_center_playing_container, "field 'videoViewGroup'");
    view = finder.findRequiredView(source, R.id.fl_playing_play_power_save, "field 'vpPowerGroup'");
    target.vpPowerGroup = finder.castView(view, R.id.fl_playing_play_power_save, "field 'vpPowerGroup'");
    view = finder.findRequiredView(source, R.id.iv_playing_bottom_change_mode, "field 'ivPlayMode'");
    target.ivPlayMode = finder.castView(view, R.id.iv_playing_bottom_change_mode, "field 'ivPlayMode'");
    view = finder.findRequiredView(source, R.id.iv_playing_bottom_unlike, "field 'ivUnlike'");
    target.ivUnlike = finder.castView(view, R.id.iv_playing_bottom_unlike, "field 'ivUnlike'");
    view = finder.findRequiredView(source, R.id.iv_playing_bottom_prev, "field 'ivPlayPrev'");
    target.ivPlayPrev = finder.castView(view, R.id.iv_playing_bottom_prev, "field 'ivPlayPrev'");
    view = finder.findRequiredView(source, R.id.iv_playing_bottom_replay, "field 'ivReplay'");
    target.ivReplay = finder.castView(view, R.id.iv_playing_bottom_replay, "field 'ivReplay'");
    view = finder.findRequiredView(source, R.id.iv_playing_bottom_like, "field 'ivLike'");
    target.ivLike = finder.castView(view, R.id.iv_playing_bottom_like, "field 'ivLike'");
    view = finder.findRequiredView(source, R.id.iv_playing_bottom_next, "field 'ivPlayNext'");
    target.ivPlayNext = finder.castView(view, R.id.iv_playing_bottom_next, "field 'ivPlayNext'");
    // The bottom and top play/pause buttons are bound separately, and the helper keeps their
    // enabled and selected states in step.
    view = finder.findRequiredView(source, R.id.iv_playing_bottom_play, "field 'ivPlayOrPause'");
    target.ivPlayOrPause = finder.castView(view, R.id.iv_playing_bottom_play, "field 'ivPlayOrPause'");
    view = finder.findRequiredView(source, R.id.iv_playing_bottom_play_top, "field 'ivPlayPauseTop'");
    target.ivPlayPauseTop = finder.castView(view, R.id.iv_playing_bottom_play_top, "field 'ivPlayPauseTop'");
    view = finder.findRequiredView(source, R.id.tv_playing_bottom_control_current_duration, "field 'tvCurrentDuration'");
    target.tvCurrentDuration = finder.castView(view, R.id.tv_playing_bottom_control_current_duration, "field 'tvCurrentDuration'");
    view = finder.findRequiredView(source, R.id.tv_playing_bottom_control_total_duration, "field 'tvTotalDuration'");
    target.tvTotalDuration = finder.castView(view, R.id.tv_playing_bottom_control_total_duration, "field 'tvTotalDuration'");
    view = finder.findRequiredView(source, R.id.tv_playing_music_title, "field 'tvVideoTitle'");
    target.tvVideoTitle = finder.castView(view, R.id.tv_playing_music_title, "field 'tvVideoTitle'");
    // seekProgress must be the custom BufferSeekBar widget, not just any SeekBar, since the helper
    // calls setBuffer on it.
    view = finder.findRequiredView(source, R.id.seekbar_control_seek_progress, "field 'seekProgress'");
    target.seekProgress = finder.castView(view, R.id.seekbar_control_seek_progress, "field 'seekProgress'");
    view = finder.findRequiredView(source, R.id.pb_playing_control_duration_progress, "field 'pbDuration'");
    target.pbDuration = finder.castView(view, R.id.pb_playing_control_duration_progress, "field 'pbDuration'");
    view = finder.findRequiredView(source, R.id.iv_playing_bottom_add_playlist, "field 'ivAddList'");
    target.ivAddList = finder.castView(view, R.id.iv_playing_bottom_add_playlist, "field 'ivAddList'");
    view = finder.findRequiredView(source, R.id.iv_playing_all_screen, "field 'ivAllScreen'");
    target.ivAllScreen = finder.castView(view, R.id.iv_playing_all_screen, "field 'ivAllScreen'");
    view = finder.findRequiredView(source, R.id.iv_playing_power_by, "field 'ivPowerBy'");
    target.ivPowerBy = finder.castView(view, R.id.iv_playing_power_by, "field 'ivPowerBy'");
    view = finder.findRequiredView(source, R.id.iv_playing_bottom_power_save, "field 'ivBottomPower'");
    target.ivBottomPower = finder.castView(view, R.id.iv_playing_bottom_power_save, "field 'ivBottomPower'");
  }

  /**
   * Nulls the same fields that bind set, in the same order. After this, helper methods that touch
   * views must not run until bind is called again.
   */
  @Override public void unbind(T target) {
    target.coordinatorFrameLayout = null;
    target.viewHeaderBar = null;
    target.ivBack = null;
    target.tvPlayListTitle = null;
    target.ivMoreMenu = null;
    target.viewPower = null;
    target.flRoot = null;
    target.vgMaskBg = null;
    target.tvQuality = null;
    target.mPlayingSwipeLayout = null;
    target.vpHeader = null;
    target.vpPlayingCenter = null;
    target.vpBottomControl = null;
    target.vpText = null;
    target.vpSeekProgress = null;
    target.vpPlayPause = null;
    target.videoViewGroup = null;
    target.vpPowerGroup = null;
    target.ivPlayMode = null;
    target.ivUnlike = null;
    target.ivPlayPrev = null;
    target.ivReplay = null;
    target.ivLike = null;
    target.ivPlayNext = null;
    target.ivPlayOrPause = null;
    target.ivPlayPauseTop = null;
    target.tvCurrentDuration = null;
    target.tvTotalDuration = null;
    target.tvVideoTitle = null;
    target.seekProgress = null;
    target.pbDuration = null;
    target.ivAddList = null;
    target.ivAllScreen = null;
    target.ivPowerBy = null;
    target.ivBottomPower = null;
  }
}
