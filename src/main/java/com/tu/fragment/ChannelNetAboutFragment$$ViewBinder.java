/*
 * Attaches ChannelNetAboutFragment's loading bar, retry text, description, video-count and
 * subscriber-count views, plus the scroll container, from the inflated layout, and nulls all six
 * on unbind. Each lookup is required and fails with the quoted field name if the view is absent.
 * The five typed fields are also cast to their declared types.
 */
package com.tu.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;

public class ChannelNetAboutFragment$$ViewBinder<T extends com.tu.fragment.ChannelNetAboutFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar_fragment_loading, "field 'pbLoading'");
    target.pbLoading = (ProgressBar) finder.castView(view, R.id.progress_bar_fragment_loading, "field 'pbLoading'");
    view = finder.findRequiredView(source, R.id.tv_fragment_text_retry, "field 'tvRetry'");
    target.tvRetry = (TextView) finder.castView(view, R.id.tv_fragment_text_retry, "field 'tvRetry'");
    view = finder.findRequiredView(source, R.id.tv_channel_about_content, "field 'tvContent'");
    target.tvContent = (TextView) finder.castView(view, R.id.tv_channel_about_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_channel_about_view_count, "field 'tvViewCount'");
    target.tvViewCount = (TextView) finder.castView(view, R.id.tv_channel_about_view_count, "field 'tvViewCount'");
    view = finder.findRequiredView(source, R.id.tv_channel_about_sub, "field 'tvSubCount'");
    target.tvSubCount = (TextView) finder.castView(view, R.id.tv_channel_about_sub, "field 'tvSubCount'");
    view = finder.findRequiredView(source, R.id.nestedscrollview_about_content, "field 'contentView'");
    // No cast is needed because contentView is declared as a plain View, so any view type with
    // this id is accepted.
    target.contentView = view;
  }

  @Override
  public void unbind(T target) {
    target.pbLoading = null;
    target.tvRetry = null;
    target.tvContent = null;
    target.tvViewCount = null;
    target.tvSubCount = null;
    target.contentView = null;
  }
}
