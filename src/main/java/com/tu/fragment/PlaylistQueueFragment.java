/*
 * Shows one playlist's videos in a list with pull-to-refresh and load-more, under a header for
 * play, shuffle, save or edit actions. onCreate reads the playlist and any preloaded videos from
 * the arguments. initView fills the shared videos list from stored user playlists or favorites,
 * builds the adapter over that list, and wires refresh and load-more to a loader that fetches
 * index ranges such as 0 to 49. PlaylistLoaderCallbacks merges the results into videos without
 * duplicates and switches between the content, spinner and retry views. The loading and refreshing
 * flags track requests in flight, and event handlers keep rows and the save button in step with
 * favorites, playback and playlist changes.
 */
package com.tu.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.snow.yt.free.music.R;
import com.tu.YTApplication;
import com.tu.adapter.PlaylistAdapter;
import com.tu.bean.SelectableItem;
import com.tu.event.PlaylistChangedEvent;
import com.tu.event.SyncEvent;
import com.tu.event.VideoFavoriteState;
import com.tu.media.favorite.VideoFavoriteHolder;
import com.tu.media.misc.VideoHolderI;
import com.tu.d.subscription.SubPlaylistHolder;
import com.tu.greendao.entity.SubPlaylist;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.greendao.operator.PlayListVideoOperator;
import com.tu.greendao.operator.SubPlayListOperator;
import com.tu.greendao.operator.YoutubePlayListOperator;
import com.tu.greendao.operator.YoutubeVideoOperator;
import com.media.irecyclerview.IRecyclerView;
import com.media.irecyclerview.LoadMoreFooterView;
import com.media.irecyclerview.OnLoadMoreListener;
import com.media.irecyclerview.OnRefreshListener;
import com.tu.loader.PlaylistRangeLoader;
import com.tu.player.PlayModeEnum;
import com.tu.player.PlayService;
import com.media.util.BottomMenuHelper;
import com.media.util.DialogHelper;
import com.media.util.Logger;
import com.media.util.Prefs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlaylistQueueFragment extends BaseFragment {

    @Bind(R.id.iv_top_edit)
    View editBtn;
    @Bind(R.id.ll_top_edit)
    View editGroup;
    @Bind(R.id.recycler_playlist_content)
    IRecyclerView mRecyclerView;
    @Bind(R.id.view_list_container)
    View viewContainer;
    @Bind(R.id.abar_layout)
    View viewTop;
    @Bind(R.id.iv_top_cover)
    ImageView ivTopCover;
    @Bind(R.id.iv_top_more)
    View moreBtn;
    @Bind(R.id.ll_top_save)
    View saveGroup;
    @Bind(R.id.iv_top_save)
    View saveBtn;
    @Bind(R.id.iv_top_play)
    View playBtn;
    @Bind(R.id.iv_top_shuffle_play)
    View shuffleBtn;
    @Bind(R.id.progress_bar_fragment_loading)
    ProgressBar pbLoading;
    @Bind(R.id.tv_fragment_text_retry)
    TextView tvRetry;
    @Bind(com.google.android.gms.R.id.toolbar)
    Toolbar toolbar;
    /**
     * Taken from the recycler view in initView. Its status gates load-more and is reset by
     * finishLoading, so every method that uses it assumes initView has run.
     */
    private LoadMoreFooterView footerView;
    private PlaylistLoaderCallbacks loaderCallbacks;
    /**
     * The one list the adapter shows. Arguments, stored playlist videos, favorites and loader
     * results all change this same instance.
     */
    private List<YouTubeVideo> videos = new ArrayList<>();
    private PlaylistAdapter adapter;
    /**
     * True from loadVideos until a result arrives. updateEmptyState reads it to choose between the
     * spinner and the retry text.
     */
    private boolean loading = false;
    /**
     * Set by onRefresh and cleared in finishLoading. While it is true, loaded items go in at the
     * front and further refresh requests are ignored.
     */
    private boolean refreshing = false;
    private YouTubePlaylist playlist;
    /**
     * Stays "YOUTUBE" unless onCreate finds a user-created playlist, when it becomes "USERCREATE".
     * It decides whether the header and menu offer save, or edit and delete.
     */
    private String playlistSource = "YOUTUBE";
    /**
     * Dispatches on the ids given to items in buildMenuItems. playAll and playShuffled start
     * playback only when the passed flag is true. For the save item, the flag becomes the new
     * saved state.
     */
    private BottomMenuHelper.MenuListener menuListener = new BottomMenuHelper.MenuListener() {
        @Override
        public void onItemSelected(SelectableItem item) {
            switch (item.getId()) {
                case 204:
                    playAll(item.isSelected());
                    break;
                case 207:
                    playShuffled(item.isSelected());
                    break;
                case 205:
                    updateSaveState(item.isSelected());
                    break;
                case 201:
                    confirmDelete();
                    break;
                case 203:
                    editPlaylist();
                    break;
            }
        }

        @Override
        public void onDismiss() {

        }
    };

    /**
     * Stores both values as serializable arguments under the keys onCreate reads back. A null or
     * empty list leaves videos empty until the loader fills it.
     */
    public static PlaylistQueueFragment newInstance(YouTubePlaylist youTubePlaylist, ArrayList<YouTubeVideo> youTubeVideos) {
        PlaylistQueueFragment fragment = new PlaylistQueueFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("YouTubePlaylist", youTubePlaylist);
        bundle.putSerializable("YouTubeVideos", youTubeVideos);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Play and shuffle start selected when that mode is already playing this list. A YouTube
     * playlist then gets a save item showing whether it is stored; any other source gets edit and
     * delete items instead.
     */
    private List<SelectableItem> buildMenuItems(Context context) {
        List<SelectableItem> items = new ArrayList<>();

        items.add(new SelectableItem(204,
                context.getResources().getString(R.string.bottom_dialog_playlist_play_all), new Object(), isLoopModeActive()));
        items.add(new SelectableItem(207,
                context.getResources().getString(R.string.bottom_dialog_playlist_shuffle_play), new Object(), isShuffleModeActive()));
        if ("YOUTUBE".equals(playlistSource)) {
            items.add(new SelectableItem(205,
                    context.getResources().getString(R.string.bottom_dialog_playlist_save), new Object(), isSavedPlaylist()));
        } else {
            items.add(new SelectableItem(203,
                    context.getResources().getString(R.string.bottom_dialog_playlist_edit), new Object(), false));
            items.add(new SelectableItem(201,
                    context.getResources().getString(R.string.bottom_dialog_playlist_delete), new Object(), false));
        }
        return items;
    }

    /**
     * restartLoader replaces any earlier loader with id 1001, and forceLoad starts the load at
     * once. loading is set afterwards so the empty view can show the spinner.
     */
    private void loadVideos(Bundle args) {
        getLoaderManager()
                .restartLoader(1001, args, loaderCallbacks)
                .forceLoad();
        loading = true;
    }

    /**
     * Bumps the stored sync counter and posts SyncEvent before changing anything. A user-created
     * playlist is deleted together with its video links, followed by a PlaylistChangedEvent. Any
     * other playlist is only posted as a SubPlaylistHolder with false, the same path
     * updateSaveState uses to unsave.
     */
    private void removePlaylist(YouTubePlaylist playlist) {
        Prefs.incrementLong("SYNC_OP_VERSION");
        EventBus.getDefault().post(new SyncEvent());
        if (playlist.getIsFromUserCreated()) {
            YoutubePlayListOperator.getInstance().delete(playlist);
            PlayListVideoOperator.getInstance().deleteByPlaylistId(playlist.getId());
            EventBus.getDefault().post(new PlaylistChangedEvent());
        } else {

            SubPlaylist subPlaylist = new SubPlaylist(playlist.getTitle(), playlist.getThumbnailURL(),
                    playlist.getId(), playlist.getNumberOfVideos(), playlist.getSource());
            EventBus.getDefault().post(new SubPlaylistHolder(subPlaylist, false));
        }
    }

    /**
     * Acts only when the flag is true and initView has built the adapter; the adapter's
     * postPlayFromIndex does the rest.
     */
    private void playAll(boolean isSelected) {
        if (isSelected && adapter != null) {
            adapter.postPlayFromIndex();
        }
    }

    /**
     * Same guard as playAll, but hands off to the adapter's postPlayAll.
     */
    private void playShuffled(boolean isSelected) {
        if (isSelected && adapter != null) {
            adapter.postPlayAll();
        }
    }

    /**
     * Loads stored and favorite videos first, so the checks in initView already see them. A null
     * or liked playlist shows just the list with no header. Otherwise the header shows save
     * controls for YouTube playlists or edit controls for user ones, loads the cover and wires the
     * buttons.
     */
    private void setupViews() {
        loadUserPlaylistVideos();
        loadFavoriteVideos();

        viewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("viewContainer onClick");
            }
        });
        if (playlist == null || "Liked".equals(playlist.getId())) {
            viewContainer.setVisibility(View.VISIBLE);
            viewTop.setVisibility(View.GONE);
        } else {
            if ("YOUTUBE".equals(playlistSource)) {
                saveGroup.setVisibility(View.VISIBLE);
                editGroup.setVisibility(View.GONE);
                if (playlist != null) {
                    // The save button starts selected when a saved record with this playlist id
                    // exists.
                    setSaveSelected(SubPlayListOperator.getInstance().loadById(playlist.getId()) != null);
                }
            } else {
                saveGroup.setVisibility(View.GONE);
                editGroup.setVisibility(View.VISIBLE);
            }

            // A null or empty thumbnail URL falls back to the default cover. Otherwise Glide shows
            // that cover as a placeholder while loading and caches both the source and the resized
            // image.
            if (!TextUtils.isEmpty(playlist.getThumbnailURL())) {
                Glide
                        .with(ivTopCover.getContext())
                        .load(playlist.getThumbnailURL())
                        .placeholder(R.mipmap.default_top_big_cover_pic)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivTopCover);
            } else {
                ivTopCover.setImageResource(R.mipmap.default_top_big_cover_pic);
            }
            playBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playAll(true);
                }
            });
            shuffleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playShuffled(true);
                }
            });
            saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the state: a button that shows selected becomes unsaved, and the
                    // reverse.
                    boolean state = !saveBtn.isSelected();
                    updateSaveState(state);
                }
            });
            editBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editPlaylist();
                }
            });
            moreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreMenu();
                }
            });
        }
    }


    /**
     * Updates the button first, then posts a SubPlaylistHolder built from the current playlist,
     * with the flag telling subscribers whether to save or remove it. It dereferences playlist, so
     * playlist must be non-null.
     */
    private void updateSaveState(boolean isSelected) {
        setSaveSelected(isSelected);
        SubPlaylist subPlaylist = new SubPlaylist(playlist.getTitle(), playlist.getThumbnailURL(), playlist.getId(),
                playlist.getNumberOfVideos(), playlist.getSource());
        EventBus.getDefault().post(new SubPlaylistHolder(subPlaylist, isSelected));
    }

    private void setSaveSelected(boolean selected) {
        saveBtn.setSelected(selected);
    }

    /**
     * Any videos means the content is shown. With none, true shows the spinner and false the retry
     * text. Callers pass loading: after a retry click where requestFirstPage set it, the spinner
     * shows; an empty loader result, which arrives after loading is cleared, shows retry.
     */
    private void updateEmptyState(boolean canRetry) {

        if (videos.size() > 0) {
            showContent();

        } else if (canRetry) {
            pbLoading.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.GONE);
            viewContainer.setVisibility(View.GONE);
        } else {
            pbLoading.setVisibility(View.GONE);
            tvRetry.setVisibility(View.VISIBLE);
            viewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing while the list is empty. The items are rebuilt on each open, so their selected
     * states reflect current playback and saving.
     */
    private void showMoreMenu() {
        if (videos.size() > 0) {
            String title = (playlist != null && playlist.getTitle() != null) ? playlist.getTitle() : "";
            List<SelectableItem> items = buildMenuItems(getActivity());
            BottomMenuHelper.showMenu(getActivity(), title, items, menuListener);
        }
    }


    /**
     * True only if the player reports this playlist, its current video is in videos by equals, and
     * the stored play mode is the loop code. The result becomes the play item's initial selected
     * state.
     */
    private boolean isLoopModeActive() {
        boolean playing = false;
        if (PlayService.isSamePlaylist(playlist)) {
            YouTubeVideo video = PlayService.getCurrentVideo();
            if (video != null && videos.contains(video) && Prefs.getPlayMode() == PlayModeEnum.LOOP.getCode()) {
                playing = true;
            }
        }
        return playing;
    }

    /**
     * Same test as isLoopModeActive, but against the shuffle mode code.
     */
    private boolean isShuffleModeActive() {
        boolean playing = false;
        if (PlayService.isSamePlaylist(playlist)) {
            YouTubeVideo video = PlayService.getCurrentVideo();
            if (video != null && videos.contains(video) && Prefs.getPlayMode() == PlayModeEnum.SHUFFLE.getCode()) {
                playing = true;
            }
        }
        return playing;
    }

    /**
     * A null playlist or id counts as not saved.
     */
    private boolean isSavedPlaylist() {
        return playlist != null && playlist.getId() != null && SubPlayListOperator.getInstance().loadById(playlist.getId()) != null;
    }

    private void editPlaylist() {
        if (adapter != null) {
            adapter.postPlaylistEvent(playlist, "TYPE_USER_LIST");
        }
    }

    /**
     * Removal runs only from the dialog callback, and never for the liked list or a playlist
     * without an id. After removal the activity goes back, leaving this screen.
     */
    private void confirmDelete() {
        DialogHelper.showDeleteDialog(getActivity(), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if (playlist != null && playlist.getId() != null && !"Liked".equals(playlist.getId())) {
                    removePlaylist(playlist);
                    getActivity().onBackPressed();
                }
            }
        });
    }


    /**
     * For the liked list only, replaces videos with every stored favorite; the adapter built later
     * in initView picks them up.
     */
    private void loadFavoriteVideos() {
        if (playlist != null && "Liked".equals(playlist.getId())) {
            videos.clear();
            videos.addAll(YoutubeVideoOperator.getInstance().getAllFavorite());
        }

    }

    /**
     * Applies only to user-created playlists with an id. A non-empty stored list replaces videos
     * and is pushed to the adapter if one exists, as happens on a PlaylistChangedEvent. An empty
     * or null result hides the header.
     */
    private void loadUserPlaylistVideos() {
        if ("USERCREATE".equals(playlistSource) && playlist != null && playlist.getId() != null) {
            List<YouTubeVideo> userVideos = PlayListVideoOperator.getInstance().loadByPLaylistId(playlist.getId());
            if (userVideos != null && userVideos.size() > 0) {
                videos.clear();
                videos.addAll(userVideos);
                if (adapter != null) {
                    adapter.setVideos(videos);
                }
            } else {
                viewTop.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Ignored while a refresh is in flight. It hides the load-more footer and reloads the first
     * page, and refreshing makes those results go in at the front.
     */
    private void onRefresh() {
        if (!refreshing) {
            footerView.setStatus(LoadMoreFooterView.Status.GONE);
            refreshing = true;
            requestFirstPage();
        }
    }

    private void stopRefreshing() {
        mRecyclerView.setRefreshing(false);
    }

    /**
     * Requests the next page only when the footer allows it, marking the footer as loading until
     * finishLoading hides it.
     */
    private void onLoadMore() {
        if (footerView.canLoadMore()) {
            footerView.setStatus(LoadMoreFooterView.Status.LOADING);
            requestNextPage();
        }
    }

    private void hideLoadMoreFooter() {
        footerView.setStatus(LoadMoreFooterView.Status.GONE);
    }


    /**
     * Requests indexes 0 to 49 along with the playlist. Without a playlist nothing is requested
     * and loading is left unchanged.
     */
    private void requestFirstPage() {
        if (playlist != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("begin", 0);
            bundle.putInt("end", 49);
            bundle.putSerializable("playlist", playlist);
            loadVideos(bundle);
        }
    }

    /**
     * Continues from the last loaded index. For example, with 50 videos begin is 49 and end is 98;
     * any returned item already present is skipped in onLoadVideos. With no videos, end is -1 + 49
     * = 48.
     */
    private void requestNextPage() {
        if (playlist != null) {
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
    }

    private void showContent() {
        pbLoading.setVisibility(View.GONE);
        tvRetry.setVisibility(View.GONE);
        viewContainer.setVisibility(View.VISIBLE);
    }


    /**
     * Stops the refresh spinner only if a refresh was flagged, and hides the footer only while it
     * shows loading. A second call, such as from onStop after a result, therefore changes nothing.
     */
    private void finishLoading() {
        if (refreshing) {
            refreshing = false;
            stopRefreshing();
        }
        if (footerView.getStatus() == LoadMoreFooterView.Status.LOADING) {
            hideLoadMoreFooter();
        }
    }

    /**
     * Runs setupViews before the adapter exists, so the videos count checked here already includes
     * stored or favorite videos. Refresh and load-more are enabled only when there are videos and
     * a playlist. An empty list shows the empty state instead, and onLoadVideos enables them once
     * results arrive.
     */
    @Override
    protected void initView() {

        if (toolbar != null) {
            if (playlist != null) {
                toolbar.setTitle(playlist.getTitle());
            }
            toolbar.setTitleTextColor(YTApplication.getInstance().getResources().getColor(R.color.color_toolbar_title));
            toolbar.setNavigationIcon(R.mipmap.arrow_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
        setupViews();


        if (videos.size() > 0) {
            showContent();
            if (playlist != null) {
                mRecyclerView.setRefreshEnabled(true);
                mRecyclerView.setLoadMoreEnabled(true);
            } else {
                mRecyclerView.setRefreshEnabled(false);
                mRecyclerView.setLoadMoreEnabled(false);
            }
        } else {
            mRecyclerView.setRefreshEnabled(false);
            mRecyclerView.setLoadMoreEnabled(false);
            updateEmptyState(loading);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The adapter is given the same videos instance this fragment changes, and setVideos is
        // called again after each change.
        adapter = new PlaylistAdapter(videos, "PLAYING_LIST");
        if (playlist != null) {
            adapter.setDiscoverySource(playlist.getTitle());
            adapter.setPlaylist(playlist);
        }
        mRecyclerView.setIAdapter(adapter);
        adapter.setVideos(videos);
        adapter.setLayoutManager(layoutManager);
        // Read after the adapter is attached. onRefresh, onLoadMore and finishLoading use it
        // without a null check.
        footerView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                PlaylistQueueFragment.this.onRefresh();
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                PlaylistQueueFragment.this.onLoadMore();
            }
        });

    }

    /**
     * Redraws the row for the changed video. The adapter stays null until initView runs.
     */
    @Override
    protected void handleFavoriteEvent(VideoFavoriteState event) {
        super.handleFavoriteEvent(event);
        if (adapter != null) {
            adapter.refreshVideo(event.getVideo());
        }
    }

    /**
     * Reloads stored videos only when the event names this playlist's id. For YouTube playlists,
     * the save button is re-read from storage on every event, so saves made elsewhere show here.
     */
    @Override
    protected void handlePlaylistChange(PlaylistChangedEvent event) {
        if (event.getPlaylist() != null && event.getPlaylist().getId() != null && playlist != null && playlist.getId() != null) {
            if (event.getPlaylist().getId().equals(playlist.getId())) {
                loadUserPlaylistVideos();
            }
        }
        if ("YOUTUBE".equals(playlistSource) && playlist != null) {
            setSaveSelected(SubPlayListOperator.getInstance().loadById(playlist.getId()) != null);
        }
    }

    /**
     * After the base handling, marks the now-playing video in the adapter.
     */
    @Override
    protected void handlePlayingEvent(VideoHolderI event) {
        super.handlePlayingEvent(event);
        if (adapter != null) {
            adapter.setCurrentVideo(event.getVideo());
        }
    }

    /**
     * Like handleFavoriteEvent, redraws the liked video's row once the adapter exists.
     */
    @Override
    protected void handleRadioLikeEvent(VideoFavoriteHolder event) {
        super.handleRadioLikeEvent(event);
        if (adapter != null) {
            adapter.refreshVideo(event.getVideo());
        }
    }

    /**
     * Retry first requests the first page, then updates the empty view with the loading flag that
     * request just set, which swaps the retry text for the spinner.
     */
    @Override
    protected void initData() {

        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFirstPage();
                updateEmptyState(loading);
            }
        });
    }

    /**
     * Reads the arguments before any view exists. A user-created playlist switches playlistSource,
     * and preloaded videos go in at index 0. The callbacks object is created here because
     * loadVideos needs it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            playlist = (YouTubePlaylist) args.getSerializable("YouTubePlaylist");
            if (playlist != null && playlist.getIsFromUserCreated()) {
                playlistSource = "USERCREATE";
            }
            List<YouTubeVideo> youTubeVideos = (ArrayList<YouTubeVideo>) args.getSerializable("YouTubeVideos");
            if (youTubeVideos != null && youTubeVideos.size() > 0) {
                videos.addAll(0, youTubeVideos);
            }
        }
        loaderCallbacks = new PlaylistLoaderCallbacks();
        loading = false;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_playlist, container, false);
    }

    /**
     * Clears the refresh and footer spinners when stopped. A result that arrives later calls
     * finishLoading again.
     */
    @Override
    public void onStop() {
        super.onStop();
        finishLoading();
    }

    /**
     * Auxiliary class to process callback data from LoaderManager.
     */
    private class PlaylistLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<YouTubeVideo>> {

        /**
         * Only id 1001 yields a loader, built from begin and end in args plus the fragment's
         * current playlist field. No other keys in args are read here, and any other id returns
         * null.
         */
        @Override
        public Loader<List<YouTubeVideo>> onCreateLoader(int id, Bundle args) {

            Logger.debug("playList fragment :onCreateLoader");

            Loader<List<YouTubeVideo>> loader = null;
            switch (id) {
                case 1001:

                    int begin = args.getInt("begin");
                    int end = args.getInt("end");
                    loader = new PlaylistRangeLoader(activity, playlist, begin, end);
                    break;
            }
            return loader;
        }

        /**
         * Clears loading first, so an empty result below shows retry rather than the spinner. The
         * parameter shadows the field, hence the qualified name. Items that are null, have no id,
         * or are already in the list by equals are skipped.
         */
        public void onLoadVideos(Loader<List<YouTubeVideo>> loader, List<YouTubeVideo> videos) {

            loading = false;
            Logger.debug("PlaylistFragment onLoadFinished");
            switch (loader.getId()) {
                case 1001:
                    if (videos != null && videos.size() > 0) {
                        int insertAt = 0;
                        for (YouTubeVideo item : videos) {
                            Logger.debug("PlaylistFragment Video item=" + item);
                            if (item != null && item.getId() != null && !PlaylistQueueFragment.this.videos.contains(item)) {
                                if (refreshing) {
                                    // During a refresh new items go in one after another from
                                    // index 0, in loader order. For example, a result [A, B]
                                    // becomes [A, B, ...].
                                    PlaylistQueueFragment.this.videos.add(insertAt++, item);
                                } else {
                                    // Outside a refresh, new items are appended. For example, [A,
                                    // B] plus a result [B, C] gives [A, B, C].
                                    PlaylistQueueFragment.this.videos.add(item);
                                }

                            }
                        }
                        adapter.setVideos(PlaylistQueueFragment.this.videos);
                        // Turns on pull-to-refresh and load-more the first time results arrive for
                        // a list that started empty.
                        if (!mRecyclerView.getRefreshEnabled()) {
                            mRecyclerView.setRefreshEnabled(true);
                            mRecyclerView.setLoadMoreEnabled(true);
                        }
                        showContent();
                    } else {
                        // No usable result: with loading now false, this shows the content if
                        // videos exist and the retry text otherwise.
                        updateEmptyState(loading);
                    }
                    break;
            }
            // Runs for every result, empty or not, ending any refresh or footer spinner.
            finishLoading();
        }

        @Override
        public void onLoadFinished(Loader<List<YouTubeVideo>> loader, List<YouTubeVideo> data) {
            onLoadVideos(loader, data);
        }

        /**
         * Only the spinner state is cleared here; videos keeps what it already holds.
         */
        @Override
        public void onLoaderReset(Loader<List<YouTubeVideo>> loader) {
            Logger.debug("PlayList fragment :onLoaderReset");
            finishLoading();
        }
    }
}
