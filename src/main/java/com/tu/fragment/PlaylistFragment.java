/*
 * Shows one playlist's videos in a paged list, with a cover image, toolbar, retry text, play
 * button and a bottom menu for play-all, shuffle and save. onCreate starts loader 1001 for indexes
 * 0 to 49, and initView builds the adapter over the videos list. Each loader result goes through
 * onVideosLoaded, which merges new videos into that list, passes it to the adapter, and calls
 * onLoadEnd to clear the refresh spinner and footer. The loading and refreshing flags carry state
 * between requests and callbacks. initView reads the playlist directly, so the fragment must be
 * created through newInstance with a non-null playlist.
 */
package com.tu.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import jp.wasabeef.glide.transformations.CropSquareTransformation;
import com.snow.yt.free.music.R;
import com.media.util.BottomMenuHelper;
import com.media.util.Logger;
import com.media.util.Prefs;
import com.media.irecyclerview.IRecyclerView;
import com.media.irecyclerview.LoadMoreFooterView;
import com.media.irecyclerview.OnLoadMoreListener;
import com.media.irecyclerview.OnRefreshListener;
import com.tu.adapter.NetPlaylistAdapter;
import com.tu.bean.SelectableItem;
import com.tu.loader.PlaylistRangeLoader;
import com.tu.event.PlaylistChangedEvent;
import com.tu.event.VideoFavoriteState;
import com.tu.media.misc.VideoHolderI;
import com.tu.media.favorite.VideoFavoriteHolder;
import com.tu.d.subscription.SubPlaylistHolder;
import com.tu.greendao.entity.SubPlaylist;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.greendao.operator.SubPlayListOperator;
import com.tu.player.PlayModeEnum;
import com.tu.player.PlayService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlaylistFragment extends CommonSearcherFragment {

    @Bind(R.id.progress_bar_fragment_loading)
    ProgressBar pbLoading;

    @Bind(R.id.tv_fragment_text_retry)
    TextView tvRetry;

    @Bind(com.google.android.gms.R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.recycler_playlist_content)
    IRecyclerView mRecyclerView;

    @Bind(R.id.iv_top_cover)
    ImageView ivTopCover;

    @Bind(R.id.fab_top_playlist)
    View playBtn;

    /**
     * Created in initView; the event handlers check for null because events can arrive before the
     * view exists.
     */
    private NetPlaylistAdapter adapter;

    private YouTubePlaylist playlist;

    /**
     * The single list that every load merges into, kept free of duplicates and of videos with a
     * null id.
     */
    private List<YouTubeVideo> videos;

    private LinearLayoutManager layoutManager;

    private PlaylistLoaderCallbacks loaderCallbacks;

    /**
     * loading is true from the moment a load is started until onVideosLoaded runs; refreshing
     * marks a first-page reload whose results are put at the front of the list.
     */
    private boolean loading = false;
    private boolean refreshing = false;

    /**
     * Only compared in handlePlaylistChange to decide whether the list is redrawn.
     */
    private String sourceType = "YOUTUBE";

    /**
     * Obtained in initView, so the refresh, load-more and onLoadEnd paths that use it assume the
     * view has been set up.
     */
    private LoadMoreFooterView loadMoreFooterView;

    /**
     * The playlist is stored under the key "YouTubePlaylist", which onCreate reads back; the title
     * goes to the superclass.
     */
    public static PlaylistFragment newInstance(YouTubePlaylist playlist, String title) {
        PlaylistFragment fragment = new PlaylistFragment();
        fragment.setTitle(title);
        Bundle args = new Bundle();
        args.putSerializable("YouTubePlaylist", playlist);
        fragment.setArguments(args);
        return fragment;
    }

    public PlaylistFragment() {
        // Created here rather than in onCreate so the list, and anything already loaded, survives
        // the view being rebuilt.
        videos = new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            playlist = (YouTubePlaylist) args.getSerializable("YouTubePlaylist");
        }
        loaderCallbacks = new PlaylistLoaderCallbacks();

        Bundle loadMoreBundle = new Bundle();
        loadMoreBundle.putInt("begin", 0);
        loadMoreBundle.putInt("end", 49);
        loadMoreBundle.putSerializable("playlist", playlist);

        // initLoader reuses an existing loader with id 1001 if there is one. forceLoad then starts
        // loading immediately rather than waiting for cached content, and the flag is set so
        // initView shows the progress bar.
        getLoaderManager().initLoader(1001,
                loadMoreBundle, loaderCallbacks).forceLoad();
        loading = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_net_playlist, container, false);
    }

    @Override
    protected int getSearchContainerId() {
        return R.id.search_content;
    }

    /**
     * Runs after the views are bound. If videos are already present, the loading views are hidden
     * and load-more is enabled. Otherwise both gestures stay off and updateLoadingState shows
     * either the progress bar or the retry text.
     */
    @Override
    protected void initView() {
        super.initView();
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.mipmap.arrow_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }

        setupTopCover();

        if (videos.size() > 0) {
            hideLoadingViews();
            mRecyclerView.setRefreshEnabled(false);
            mRecyclerView.setLoadMoreEnabled(true);
        } else {
            mRecyclerView.setRefreshEnabled(false);
            mRecyclerView.setLoadMoreEnabled(false);
            updateLoadingState(loading);
        }

        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(true);

        adapter = new NetPlaylistAdapter(videos, getTitle());
        // Dereferences playlist without a check, so a fragment without the argument fails here.
        adapter.setTitle(playlist.getTitle());
        adapter.setPlaylist(playlist);
        adapter.setLayoutManager(layoutManager);
        adapter.setMoreListener(new NetPlaylistAdapter.OnMoreClickListener() {
            @Override
            public void onMoreClick() {
                showBottomDialog();
            }
        });

        mRecyclerView.setIAdapter(adapter);

        loadMoreFooterView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshRequested();
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                onLoadMoreRequested();
            }
        });
    }

    @Override
    protected void handleFavoriteEvent(VideoFavoriteState event) {
        super.handleFavoriteEvent(event);
        if (adapter != null)
            adapter.refreshVideo(event.getVideo());
    }

    @Override
    protected void handlePlaylistChange(PlaylistChangedEvent event) {
        // The whole list is redrawn only for the "YOUTUBE" source; favorite and like events
        // instead refresh just the affected video.
        if ("YOUTUBE".equals(sourceType) && adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    protected void handlePlayingEvent(VideoHolderI event) {
        super.handlePlayingEvent(event);
        if (adapter != null)
            adapter.setCurrentVideo(event.getVideo());
    }

    @Override
    protected void handleRadioLikeEvent(VideoFavoriteHolder event) {
        super.handleRadioLikeEvent(event);
        if (adapter != null)
            adapter.refreshVideo(event.getVideo());
    }

    @Override
    protected void initData() {
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requestFirstPage sets loading to true, so the following call swaps the retry
                // text for the progress bar while the list is empty.
                requestFirstPage();
                updateLoadingState(loading);
            }
        });
    }

    /**
     * Creates the range loader and routes every finished or reset load to the shared end-of-load
     * handling.
     */
    private class PlaylistLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<YouTubeVideo>> {

        /**
         * Only id 1001 is handled, reading the begin and end indexes from the bundle; any other id
         * yields null.
         */
        @Override
        public Loader<List<YouTubeVideo>> onCreateLoader(int id, Bundle args) {
            Logger.debug("playList fragment :onCreateLoader");
            Loader<List<YouTubeVideo>> loader = null;
            if (id == 1001) {
                int begin = args.getInt("begin");
                int end = args.getInt("end");
                loader = new PlaylistRangeLoader(activity, playlist, begin, end);
            }
            return loader;
        }

        /**
         * Merges one loaded page into the shared list. Null videos, videos with a null id and
         * videos already in the list, compared with equals, are skipped. During a refresh each
         * kept video is inserted at index 0, so loading [a, b] into [x] gives [b, a, x]; otherwise
         * they are appended. An empty or null result leaves the list unchanged and, with loading
         * now false, shows the retry text if nothing was loaded before. The adapter must already
         * exist when a non-empty page arrives.
         */
        void onVideosLoaded(Loader<List<YouTubeVideo>> loader, List<YouTubeVideo> videos) {
            PlaylistFragment.this.loading = false;
            Logger.debug("PlaylistFragment onLoadFinished");
            if (1001 == loader.getId()) {
                if (videos != null && videos.size() > 0) {
                    for (YouTubeVideo video : videos) {
                        Logger.debug("PlaylistFragment Video item=" + video);
                        if (video != null && video.getId() != null && !PlaylistFragment.this.videos.contains(video)) {
                            if (refreshing) {
                                PlaylistFragment.this.videos.add(0, video);
                            } else {
                                PlaylistFragment.this.videos.add(video);
                            }
                        }
                    }
                    adapter.setVideos(PlaylistFragment.this.videos);

                    // Turns load-more on once the first videos arrive, since initView left it off
                    // for an empty list.
                    if (!mRecyclerView.getRefreshEnabled()) {
                        mRecyclerView.setRefreshEnabled(false);
                        mRecyclerView.setLoadMoreEnabled(true);
                    }

                    hideLoadingViews();
                } else {
                    updateLoadingState(loading);
                }
            }
            // Runs for every outcome, including an id other than 1001, so the refresh spinner and
            // footer never stay active.
            onLoadEnd();
        }

        @Override
        public void onLoadFinished(Loader<List<YouTubeVideo>> loader, List<YouTubeVideo> videos) {
            onVideosLoaded(loader, videos);
        }

        @Override
        public void onLoaderReset(Loader<List<YouTubeVideo>> loader) {
            // A reset keeps the loaded videos and only clears the spinner and footer states.
            Logger.debug("PlayList fragment :onLoaderReset");
            onLoadEnd();
        }
    }

    /**
     * Receives the choice from the bottom menu; closing the menu needs no action.
     */
    private BottomMenuHelper.MenuListener bottomDialogListener = new BottomMenuHelper.MenuListener() {
        @Override
        public void onDismiss() {

        }

        @Override
        public void onItemSelected(SelectableItem item) {
            // The ids match those built in buildBottomDialogItems: 204 play all, 207 shuffle and
            // 205 save. The item's selected state decides what happens.
            switch (item.getId()) {
                case 204:
                    onPlayStateChanged(item.isSelected());
                    break;
                case 207:
                    onPlayingChanged(item.isSelected());
                    break;
                case 205:
                    postPlaylistEvent(item.isSelected());
                    break;
            }
        }
    };

    /**
     * Only a selected state starts playback; deselecting does not stop it.
     */
    private void onPlayStateChanged(boolean isSelected) {
        if (isSelected && adapter != null)
            adapter.playFromCurrent();
    }

    private void onPlayingChanged(boolean isSelected) {
        if (isSelected && adapter != null)
            adapter.shufflePlayAll();
    }

    /**
     * Posts the event for both saving and unsaving, with isSelected telling receivers which one
     * applies. The new SubPlaylist copies the title, thumbnail, id, video count and source from
     * the playlist.
     */
    private void postPlaylistEvent(boolean isSelected) {
        if (adapter != null)
            adapter.notifyDataSetChanged();
        SubPlaylist subPlaylist = new SubPlaylist(playlist.getTitle(),
                playlist.getThumbnailURL(), playlist.getId(),
                playlist.getNumberOfVideos(), playlist.getSource());
        EventBus.getDefault().post(new SubPlaylistHolder(subPlaylist, isSelected));
    }

    /**
     * With any videos present, both indicators are hidden. With none, the progress bar shows while
     * a load is pending and the retry text once it has failed or returned empty.
     */
    private void updateLoadingState(boolean loading) {
        if (videos.size() > 0) {
            hideLoadingViews();
        } else {
            if (loading) {
                pbLoading.setVisibility(View.VISIBLE);
                tvRetry.setVisibility(View.GONE);
            } else {
                pbLoading.setVisibility(View.GONE);
                tvRetry.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setupTopCover() {
        // A null or empty thumbnail URL falls back to the default cover. Otherwise Glide shows
        // that cover as a placeholder, center-crops the image, then crops it square, and caches
        // both the source and the transformed result on disk.
        if (!TextUtils.isEmpty(playlist.getThumbnailURL())) {
            Glide.with(ivTopCover.getContext()).load(playlist.getThumbnailURL())
                    .placeholder(R.mipmap.default_top_big_cover_pic)
                    .centerCrop()
                    .bitmapTransform(new Transformation[]{new CropSquareTransformation(ivTopCover.getContext())})
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivTopCover);
        } else {
            ivTopCover.setImageResource(R.mipmap.default_top_big_cover_pic);
        }

        // The floating button does the same thing as choosing play all in the bottom menu.
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayStateChanged(true);
            }
        });
    }

    private void showBottomDialog() {
        // The menu is offered only once at least one video has loaded; a missing title gives an
        // empty header.
        if (videos.size() > 0) {
            String header = "";
            if (playlist != null && playlist.getTitle() != null)
                header = playlist.getTitle();
            List<SelectableItem> items = buildBottomDialogItems(getActivity());
            BottomMenuHelper.showMenu(getActivity(), header, items, bottomDialogListener);
        }
    }

    /**
     * Each item's initial selected state reflects the current playback mode or saved status. The
     * ids built here are the ones the menu listener switches on.
     */
    private List<SelectableItem> buildBottomDialogItems(Context context) {
        List<SelectableItem> items = new ArrayList<>();
        items.add(new SelectableItem(204,
                context.getResources().getString(R.string.bottom_dialog_playlist_play_all),
                new Object(), isLoopPlaying()));
        items.add(new SelectableItem(207,
                context.getResources().getString(R.string.bottom_dialog_playlist_shuffle_play),
                new Object(), isShufflePlaying()));
        items.add(new SelectableItem(205,
                context.getResources().getString(R.string.bottom_dialog_playlist_save),
                new Object(), isPlaylistSaved()));
        return items;
    }

    /**
     * True only when the player is on this playlist, its current video is among the loaded videos,
     * and the stored play mode is LOOP. isShufflePlaying applies the same checks for SHUFFLE.
     */
    private boolean isLoopPlaying() {
        if (PlayService.isSamePlaylist(playlist)) {
            YouTubeVideo currentVideo = PlayService.getCurrentVideo();
            if (currentVideo != null && videos.contains(currentVideo)
                    && Prefs.getPlayMode() == PlayModeEnum.LOOP.getCode())
                return true;
        }
        return false;
    }

    private boolean isShufflePlaying() {
        if (PlayService.isSamePlaylist(playlist)) {
            YouTubeVideo currentVideo = PlayService.getCurrentVideo();
            if (currentVideo != null && videos.contains(currentVideo)
                    && Prefs.getPlayMode() == PlayModeEnum.SHUFFLE.getCode())
                return true;
        }
        return false;
    }

    /**
     * A playlist counts as saved when a stored subscription with its id exists; a missing playlist
     * or id counts as not saved.
     */
    private boolean isPlaylistSaved() {
        if (playlist != null && playlist.getId() != null) {
            SubPlayListOperator operator = SubPlayListOperator.getInstance();
            return operator.loadById(playlist.getId()) != null;
        }
        return false;
    }

    //Refresh
    private void onRefreshRequested() {
        // Ignores repeated pull-to-refresh gestures while one is running, and hides the footer so
        // it does not show during the reload.
        if (!refreshing) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
            refreshing = true;
            requestFirstPage();
        }
    }

    private void stopRefreshing() {
        mRecyclerView.setRefreshing(false);
    }

    private void onLoadMoreRequested() {
        // The footer decides whether another page may be requested. Setting LOADING here is what
        // lets onLoadEnd hide it afterwards.
        if (loadMoreFooterView.canLoadMore()) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            requestNextPage();
        }
    }

    private void hideFooterLoading() {
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
    }

    private void requestFirstPage() {
        Bundle bundle = new Bundle();
        bundle.putInt("begin", 0);
        bundle.putInt("end", 49);
        bundle.putSerializable("playlist", playlist);
        loadVideos(bundle);
    }
    /**
     * Starts at the index of the last loaded video, so that video is fetched again and then
     * dropped by the duplicate check. With 50 videos the request is 49 to 98. With none it is 0 to
     * 48, since videos.size() - 1 + 49 gives 48.
     */
    private void requestNextPage() {
        Bundle bundle = new Bundle();
        bundle.putString("playlistID", playlist.getId());
        if (videos.size() > 0) {
            bundle.putInt("begin", videos.size() - 1);
            bundle.putInt("end", videos.size() - 1 + 49);
        } else {
            bundle.putInt("begin", 0);
            bundle.putInt("end", videos.size() - 1 + 49);
        }
        loadVideos(bundle);
    }

    /**
     * restartLoader replaces any running loader with id 1001 and builds a new one from this bundle
     * through onCreateLoader. forceLoad then starts it.
     */
    private void loadVideos(Bundle bundle) {
        Loader<List<YouTubeVideo>> loader =
                getLoaderManager().restartLoader(1001,
                        bundle, loaderCallbacks);
        loader.forceLoad();

        loading = true;
    }

    private void hideLoadingViews() {
        pbLoading.setVisibility(View.GONE);
        tvRetry.setVisibility(View.GONE);
    }

    /**
     * Stops the refresh spinner only when a refresh was in progress. The footer is hidden only
     * when it shows LOADING, so any other footer status set by the list is kept.
     */
    private void onLoadEnd() {
        if (refreshing) {
            refreshing = false;
            stopRefreshing();
        }

        if (loadMoreFooterView.getStatus() == LoadMoreFooterView.Status.LOADING) {
            hideFooterLoading();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears any refresh or footer loading state when the fragment stops, so neither indicator
        // stays active while it is not visible.
        onLoadEnd();
    }
}
