/*
 * Lists the stored play-history videos and marks the one now playing. loadHistory refills the
 * shared videos list in place from YoutubeVideoOperator; onCreate runs it before any view exists,
 * and initView hands the same list to a RecentAdapter. Each playing event reloads the history,
 * resets the adapter's videos and current item and updates the empty-state text. Favorite and like
 * events refresh only the affected row.
 */
package com.tu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.snow.yt.free.music.R;
import com.tu.adapter.RecentAdapter;
import com.tu.analytics.UserBehaviorAnalytics;
import com.tu.event.VideoFavoriteState;
import com.tu.media.favorite.VideoFavoriteHolder;
import com.tu.media.misc.VideoHolderI;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.greendao.operator.YoutubeVideoOperator;
import com.tu.listener.ItemListener;
import com.tu.repository.ArtistUtils;

import java.util.ArrayList;
import java.util.List;

public class RecentPlaylistFragment extends BaseFragment {

  String title2 = "";

  @Bind(R.id.recycler_playlist_content)
  RecyclerView mRecyclerView;
  @Bind(R.id.progress_bar_fragment_loading)
  ProgressBar pbLoading;
  @Bind(R.id.tv_fragment_text_retry)
  TextView tvRetry;

  private RecentAdapter adapter;
  /**
   * Owned here and shared with the adapter; loadHistory clears and refills this same object rather
   * than replacing it.
   */
  private List<YouTubeVideo> videos = new ArrayList<>();

  /**
   * The title is set before the fragment is shown because initView passes getTitle() to the
   * adapter.
   */
  public static RecentPlaylistFragment newInstance(String title) {
    RecentPlaylistFragment fragment = new RecentPlaylistFragment();
    fragment.setTitle(title);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    loadHistory();

  }

  private void loadHistory() {
    // Cleared first so that repeated reloads replace the history rather than adding duplicates.
    videos.clear();
    videos.addAll(YoutubeVideoOperator.getInstance().getAllHistoryRecords());
    ArtistUtils.fetchMissingArtistIcons(videos);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_playlist_recent, container, false);
    return view;
  }

  @Override
  protected void initView() {
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mRecyclerView.setLayoutManager(linearLayoutManager);
    adapter = new RecentAdapter(videos, getTitle());
    adapter.setSelectionMode(false);
    adapter.setExpanded(true);
    adapter.setLayoutManager(linearLayoutManager);
    adapter.setListener(new ItemListener() {
      @Override
      public void onVideoAction(YouTubeVideo video, boolean isFav) {

      }

      @Override
      public void onItemAction(Object item, int position) {
        // Only item taps are tracked, labelled as coming from the history list; the other
        // callbacks do nothing.
        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_CLICKV", "HISTORY_LIST");
      }

      @Override
      public void onTextAction(String text) {

      }
    });
    mRecyclerView.setAdapter(adapter);
    // The retry text doubles as the empty-history message. handlePlayingEvent updates it after reloads.
    if (videos.size() == 0) {
      tvRetry.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected void initData() {

  }

  @Override
  protected void handleFavoriteEvent(VideoFavoriteState event) {
    super.handleFavoriteEvent(event);
    // The adapter is null until initView runs, so events that arrive earlier are ignored.
    if (adapter != null)
      adapter.refreshVideo(event.getVideo());
  }

  @Override
  protected void handleRadioLikeEvent(VideoFavoriteHolder event) {
    super.handleRadioLikeEvent(event);
    if (adapter != null) {
      adapter.refreshVideo(event.getVideo());
    }
  }

  @Override
  protected void handlePlayingEvent(VideoHolderI event) {
    super.handlePlayingEvent(event);
    if (adapter != null) {
      // History is reread on every playing event, so a just-played video shows up without
      // reopening the screen.
      loadHistory();
      adapter.setVideos(videos);
      adapter.setCurrentVideo(event.getVideo());
      if (tvRetry != null) {
        // tvRetry is null once the views are unbound, while the adapter field stays set.
        tvRetry.setVisibility(videos.size() == 0 ? View.VISIBLE : View.GONE);
      }
    }
  }
}
