/*
 * Shows the videos of one YouTubePlaylist, page by page. newInstance stores the playlist in the
 * arguments, and onCreate reads it back and starts loading the first page before the view exists.
 * fetchVideos runs PlaylistVideoLoader on the worker handler with a playlist id and a page token,
 * then merges the result into the videos list on the main handler; that step guards against the
 * view or adapter not existing yet. Pull-to-refresh reloads the first page, and reaching the list
 * end requests the page after the last video's token. A bottom menu offers loop, shuffle and save
 * actions, whose state is read from PlayService and Prefs.
 */
package com.tu.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.snow.yt.free.music.R;
import com.tu.adapter.NetArtistVideosAdapter;
import com.tu.bean.SelectableItem;
import com.tu.event.PlaylistChangedEvent;
import com.tu.event.VideoFavoriteState;
import com.tu.media.favorite.VideoFavoriteHolder;
import com.tu.media.misc.VideoHolderI;
import com.tu.d.model.Sentinel;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.greendao.operator.SubPlayListOperator;
import com.media.irecyclerview.IRecyclerView;
import com.media.irecyclerview.LoadMoreFooterView;
import com.media.irecyclerview.OnLoadMoreListener;
import com.media.irecyclerview.OnRefreshListener;
import com.tu.loader.PlaylistVideoLoader;
import com.tu.player.PlayModeEnum;
import com.tu.player.PlayService;
import com.media.util.BottomMenuHelper;
import com.media.util.Logger;
import com.media.util.MainHandler;
import com.media.util.Prefs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Playlist fragment。
 */
public class ArtistVideosFragment extends BaseFragment {

    @Bind(R.id.artist_progress_bar_fragment_loading)
    ProgressBar pbLoading;
    @Bind(R.id.artist_tv_fragment_text_retry)
    TextView tvRetry;

    @Bind(R.id.artist_recycler_playlist_content)
    IRecyclerView mRecyclerView;

    private LoadMoreFooterView loadMoreFooter;

    private List<YouTubeVideo> videos = new ArrayList<>();
    private YouTubePlaylist playlist;
    private NetArtistVideosAdapter adapter;

    private boolean loadingStarted = false;
    private boolean refreshing = false;
    /**
     * Notified when the save item of the bottom menu is chosen; it may be null.
     */
    private ListChangeListener listener;
    /**
     * Never reassigned here, so handlePlaylistChange always takes its "YOUTUBE" branch.
     */
    private String source = "YOUTUBE";

    /**
     * The argument key must match the one onCreate reads the playlist back with.
     */
    public static ArtistVideosFragment newInstance(YouTubePlaylist playlist, String title) {
        ArtistVideosFragment f = new ArtistVideosFragment();
        f.setTitle(title);
        Bundle b = new Bundle();
        b.putSerializable("YouTubePlaylist", playlist);
        f.setArguments(b);
        return f;
    }

    @Override
    protected void initView() {
        // Refresh is off in both branches. Load-more is switched on only when videos already
        // exist.
        if (videos.size() > 0) {
            hideLoadingViews();

            mRecyclerView.setRefreshEnabled(false);
            mRecyclerView.setLoadMoreEnabled(true);
        } else {
            mRecyclerView.setRefreshEnabled(false);
            mRecyclerView.setLoadMoreEnabled(false);

            updateLoadingView(loadingStarted);
        }

        // Recycler view
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        llm.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setHasFixedSize(true);

        // Broadcast every scroll state change
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                EventBus.getDefault().post(new Sentinel());
            }
        });

        // The adapter is created here and is null before this point, which is why the event
        // handlers and the fetch callback check it. It receives the fragment's list reference, the
        // playlist, its title as label and the layout manager.
        adapter = new NetArtistVideosAdapter(videos, getTitle());
        adapter.setLabel(playlist.getTitle());
        adapter.setPlaylist(playlist);
        adapter.setLayoutManager(llm);
        mRecyclerView.setIAdapter(adapter);

        loadMoreFooter = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                ArtistVideosFragment.this.onRefresh();
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreIfNeeded();
            }
        });
    }

    @Override
    protected void handleFavoriteEvent(VideoFavoriteState event) {
        super.handleFavoriteEvent(event);
        // Events can arrive before initView creates the adapter, hence the null check.
        if (adapter != null) {
            adapter.refreshVideo(event.getVideo());
        }
    }

    @Override
    protected void handlePlaylistChange(PlaylistChangedEvent event) {
        if ("YOUTUBE".equals(source)) {
            // The subscribed state is whether the subscription store holds an entry with this
            // playlist's id.
            setSubscribed(SubPlayListOperator.getInstance().loadById(playlist.getId()) != null);
        }
    }

    @Override
    protected void handlePlayingEvent(VideoHolderI event) {
        super.handlePlayingEvent(event);
        if (adapter != null) {
            adapter.setCurrentVideo(event.getVideo());
        }
    }

    @Override
    protected void handleRadioLikeEvent(VideoFavoriteHolder event) {
        super.handleRadioLikeEvent(event);
        if (adapter != null) {
            adapter.refreshVideo(event.getVideo());
        }
    }

    public void setListChangeListener(ListChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initData() {
        // reloadVideos posts a fetch and sets loadingStarted, so the update that follows shows the
        // spinner instead of the retry text while the list is empty.
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadVideos();
                updateLoadingView(loadingStarted);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Nothing else assigns playlist, so this fragment needs arguments built by
            // newInstance; the first page is requested with an empty token.
            playlist = (YouTubePlaylist) args.getSerializable(("YouTubePlaylist"));
        }
        Bundle b = new Bundle();
        b.putString("playlistID", playlist.getId());
        b.putString("nextToken", "");
        fetchVideos(b);
        loadingStarted = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_artist_video_list, container, false);
    }

    @Override
    public void onStop() {
        super.onStop();
        finishRefresh();
    }

    private void requestVideos(Bundle bundle) {
        // Only loadNextPage adds a videoId, and only for playlist ids containing "RD". For those
        // playlists a load-more request hides the footer and starts no fetch.
        String videoId = bundle.getString("videoId");
        // Requests that carry a video id are not loaded
        if (TextUtils.isEmpty(videoId)) {
            fetchVideos(bundle);
            loadingStarted = true;
        } else {
            hideLoadMoreFooter();
        }
    }

    private void fetchVideos(final Bundle bundle) {
        MainHandler.worker().post(new Runnable() {
            @Override
            public void run() {
                String playlistId = bundle.getString("playlistID");
                String nextToken = bundle.getString("nextToken");
                // Worker handler: the loader gets the playlist id and the page token; first-page
                // requests pass an empty token.
                final PlaylistVideoLoader loader = new PlaylistVideoLoader(activity, playlistId, nextToken);
                final List<YouTubeVideo> loadedVideos = loader.loadVideos();
                MainHandler.main().post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared on every result, so if the list is still empty afterwards the
                        // retry text is shown.
                        loadingStarted = false;
                        // The callback can run before initView or after the view is gone. The list
                        // is still updated in that case, and initView later shows the loaded
                        // videos with load-more switched on.
                        boolean hasViews = getView() != null && adapter != null;
                        if (loadedVideos != null && loadedVideos.size() > 0) {
                            for (YouTubeVideo item : loadedVideos) {
                                Logger.log(("PlaylistFragment Video item=" + item));
                                if (item != null && item.getId() != null &&
                                        !videos.contains(item)) {
                                    // During a refresh each new video is inserted at index 0, so
                                    // new items land ahead of the existing ones, in reverse of
                                    // their order in the page. Otherwise they are appended. Videos
                                    // already in the list are skipped either way.
                                    if (refreshing) {
                                        videos.add(0, item);
                                    } else {
                                        videos.add(item);
                                    }
                                }
                            }
                            if (hasViews) {
                                adapter.setVideos(videos);

                                // After the first non-empty result, refresh stays disabled and
                                // load-more is switched on.
                                if (!mRecyclerView.getRefreshEnabled()) {
                                    mRecyclerView.setRefreshEnabled(false);
                                    mRecyclerView.setLoadMoreEnabled(true);
                                }
                                hideLoadingViews();
                            }
                        } else if (hasViews) {
                            updateLoadingView(loadingStarted);
                        }

                        if (hasViews) {
                            finishRefresh();
                        } else {
                            // Without views only the flag is cleared, since finishRefresh touches
                            // the recycler view and the footer.
                            refreshing = false;
                        }
                    }
                });
            }
        });
    }

    private void setSubscribed(boolean subscribed) {
    }

    private void onRefresh() {
        if (!refreshing) {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
            refreshing = true;
            reloadVideos();
        }
    }

    private void stopRefreshing() {
        mRecyclerView.setRefreshing(false);
    }

    private void loadMoreIfNeeded() {
        // The footer decides whether more can load. The LOADING status set here is cleared by
        // finishRefresh once the fetch returns.
        if (loadMoreFooter.canLoadMore()) {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
            loadNextPage();
        }
    }

    private void hideLoadMoreFooter() {
        loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
    }

    private void reloadVideos() {
        Bundle b = new Bundle();
        b.putString("playlistID", playlist.getId());
        b.putString("nextToken", "");
        requestVideos(b);
    }

    /**
     * Example: with 20 videos, the 20th video's next token is sent. If that token is missing, or
     * the list is empty, an empty token is sent, which requests the first page again and relies on
     * the duplicate check in fetchVideos.
     */
    private void loadNextPage() {
        Bundle b = new Bundle();
        b.putString("playlistID", playlist.getId());
        String nextToken = "";
        if (videos.size() > 0) {
            nextToken = videos.get(videos.size() - 1).getNextToken();
            if (TextUtils.isEmpty(nextToken)) {
                nextToken = "";
            }
        }
        b.putString("nextToken", nextToken);

        // The last video's id is attached only for playlist ids containing "RD", which makes
        // requestVideos skip the fetch.
        if (videos.size() > 0 && playlist.getId().contains("RD")) {
            b.putString("videoId", videos.get(videos.size() - 1).getId());
        }
        requestVideos(b);
    }

    /**
     * Any loaded video hides both indicators. With none, initialized true shows the spinner and
     * false shows the retry text.
     */
    private void updateLoadingView(boolean initialized) {
        if (videos.size() > 0) {
            hideLoadingViews();
        } else if (initialized) {
            pbLoading.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.GONE);
        } else {
            pbLoading.setVisibility(View.GONE);
            tvRetry.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoadingViews() {
        pbLoading.setVisibility(View.GONE);
        tvRetry.setVisibility(View.GONE);
    }

    /**
     * Called after fetches that had views and in onStop. It stops the animation only for a refresh
     * started in onRefresh, and it hides the footer only if load-more left it in LOADING.
     */
    private void finishRefresh() {
        if (refreshing) {
            refreshing = false;
            stopRefreshing();
        }
        if (loadMoreFooter.getStatus() == LoadMoreFooterView.Status.LOADING) {
            hideLoadMoreFooter();
        }
    }

    // for bottom

    private BottomMenuHelper.MenuListener menuListener = new BottomMenuHelper.MenuListener() {
        @Override
        public void onItemSelected(SelectableItem item) {
            // These ids match those given in buildMenuItems. Items 204 and 207 act only when the
            // item is selected, while 205 notifies the listener whatever its state.
            switch (item.getId()) {
                case 205: // save
                    notifyListener(item.isSelected());
                    break;
                case 204: // play all
                    refreshAdapter(item.isSelected());
                    break;
                case 207: // shuffle play
                    notifyAdapterChanged(item.isSelected());
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onDismiss() {

        }
    };

    /**
     * Opens the menu only when videos are loaded; a null playlist or title gives an empty menu
     * title. selected becomes the initial state of item 205.
     */
    public void showOptionsDialog(boolean selected) {
        if (videos.size() > 0) {
            String title = playlist != null && playlist.getTitle() != null ? playlist.getTitle() : "";
            List<SelectableItem> options = buildMenuItems(getActivity(), selected);
            BottomMenuHelper.showMenu(getActivity(),
                    title, options, menuListener);
        }
    }

    private List<SelectableItem> buildMenuItems(Context context, boolean selected) {
        List<SelectableItem> result = new ArrayList<>();
        // Item 204 starts selected when loop mode is active for this list, and item 207 when
        // shuffle mode is.
        result.add(new SelectableItem(204,
                context.getResources().getString(R.string.bottom_dialog_playlist_play_all), new Object(), isLoopModeActive()));
        result.add(new SelectableItem(207,
                context.getResources().getString(R.string.bottom_dialog_playlist_shuffle_play), new Object(), isShuffleModeActive()));
        result.add(new SelectableItem(205,
                context.getResources().getString(R.string.bottom_dialog_playlist_save), new Object(), selected));
        return result;
    }

    /**
     * Calls postPlayFrom on the adapter only when videos are loaded, selected is true and the
     * adapter exists.
     */
    public void refreshAdapter(boolean selected) {
        if (videos.size() > 0) {
            if (selected) {
                if (adapter != null) adapter.postPlayFrom();
            }
        }
    }

    private void notifyAdapterChanged(boolean selected) {
        if (videos.size() > 0) {
            if (selected) {
                if (adapter != null) adapter.postPlayAll();
            }
        }
    }

    private void notifyListener(boolean selected) {
        if (listener != null) {
            listener.onListChanged();
        }

    }

    /**
     * True only when PlayService is on this playlist, its current video is non-null and in this
     * list, and the saved play mode equals the LOOP code.
     */
    private boolean isLoopModeActive() {
        if (PlayService.isSamePlaylist(playlist)) {
            YouTubeVideo currentVideo = PlayService.getCurrentVideo();
            if (currentVideo != null) {
                if (videos.contains(currentVideo)) {
                    int mode = Prefs.getPlayMode();
                    if (mode == PlayModeEnum.LOOP.getCode()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Applies the same checks as isLoopModeActive, but compares against the SHUFFLE code.
     */
    private boolean isShuffleModeActive() {
        if (PlayService.isSamePlaylist(playlist)) {
            YouTubeVideo currentVideo = PlayService.getCurrentVideo();
            if (currentVideo != null) {
                if (videos.contains(currentVideo)) {
                    int mode = Prefs.getPlayMode();
                    if (mode == PlayModeEnum.SHUFFLE.getCode()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Implemented by the host to learn when item 205 of the bottom menu is chosen.
     */
    public interface ListChangeListener {
        public void onListChanged();
    }

}
