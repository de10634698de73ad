/*
 * Binds the playlist fragment's views by looking up each required view in the source and storing
 * it in the matching field of the target. The parent binder runs first in both directions, so
 * inherited fields are bound before these six and cleared before them. unbind resets exactly the
 * fields that bind sets.
 */
package com.tu.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;
import com.media.irecyclerview.IRecyclerView;

public class PlaylistYTFragment$$ViewBinder<T extends PlaylistYTFragment>
  extends CommonSearcherFragment$$ViewBinder<T>
{
  /**
   * Each lookup passes the field name to findRequiredView and castView, so a view that is missing
   * or of the wrong type fails with an error naming that field. A missing view does not leave the
   * field null.
   */
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    super.bind(finder, target, source);
    target.pbLoading = ((ProgressBar)finder.castView((View)finder.findRequiredView(source, R.id.progress_bar_fragment_loading, "field 'pbLoading'"), R.id.progress_bar_fragment_loading, "field 'pbLoading'"));
    target.tvRetry = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_fragment_text_retry, "field 'tvRetry'"), R.id.tv_fragment_text_retry, "field 'tvRetry'"));
    target.toolbar = ((Toolbar)finder.castView((View)finder.findRequiredView(source, com.google.android.gms.R.id.toolbar, "field 'toolbar'"), com.google.android.gms.R.id.toolbar, "field 'toolbar'"));
    target.mRecyclerView = ((IRecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.recycler_playlist_content, "field 'mRecyclerView'"), R.id.recycler_playlist_content, "field 'mRecyclerView'"));
    target.ivTopCover = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_top_cover, "field 'ivTopCover'"), R.id.iv_top_cover, "field 'ivTopCover'"));
    // playBtn is declared as a plain View, so the found view is stored without a cast.
    target.playBtn = ((View)finder.findRequiredView(source, R.id.fab_top_playlist, "field 'playBtn'"));
  }

  /**
   * This must stay in step with bind: every field assigned there is set back to null here.
   */
  public void unbind(T target)
  {
    super.unbind(target);
    target.pbLoading = null;
    target.tvRetry = null;
    target.toolbar = null;
    target.mRecyclerView = null;
    target.ivTopCover = null;
    target.playBtn = null;
  }
}
