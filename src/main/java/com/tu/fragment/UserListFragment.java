/*
 * Shows the videos of one playlist kept in the local database, with a cover header, a play button
 * and a bottom menu to play all, shuffle, edit or delete it. newInstance passes the playlist in
 * through the arguments and onCreate reads it back; initView needs it set, because it loads the
 * videos by playlist id. loadPlaylistVideos fills the videos list in place, and
 * UserPlaylistAdapter shares that list, so each reload clears and refills the same list and then
 * hands it to the adapter. Event handlers reload the list or refresh rows when the playlist, a
 * video, a favorite or the playing video changes.
 */
package com.tu.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.bumptech.glide.load.Transformation;
import com.snow.yt.free.music.R;
import com.tu.adapter.UserPlaylistAdapter;
import com.tu.bean.SelectableItem;
import com.tu.event.PlaylistCollectionChangeEvent;
import com.tu.event.SyncEvent;
import com.tu.event.VideoFavoriteState;
import com.tu.media.favorite.VideoFavoriteHolder;
import com.tu.media.misc.VideoHolderI;
import com.tu.event.PlaylistChangedEvent;
import com.tu.event.video.VideoDeleteEvent;
import com.tu.d.marker.Marker;
import com.tu.d.subscription.SubPlaylistHolder;
import com.tu.greendao.entity.SubPlaylist;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.greendao.operator.PlayListVideoOperator;
import com.tu.greendao.operator.YoutubePlayListOperator;
import com.tu.player.PlayModeEnum;
import com.tu.player.PlayService;
import com.media.util.BottomMenuHelper;
import com.media.util.DialogHelper;
import com.media.util.Prefs;

import jp.wasabeef.glide.transformations.CropSquareTransformation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserListFragment extends BaseFragment {

    @Bind(R.id.progress_bar_fragment_loading)
    ProgressBar pbLoading;
    @Bind(R.id.tv_fragment_text_retry)
    TextView noData;
    @Bind(com.google.android.gms.R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.recycler_playlist_content)
    RecyclerView mRecyclerView;
    @Bind(R.id.iv_top_cover)
    ImageView ivTopCover;
    @Bind(R.id.fab_top_playlist)
    View playBtn;

    private UserPlaylistAdapter adapter;
    /**
     * Filled in place by loadPlaylistVideos; the adapter holds this same list object.
     */
    private List<YouTubeVideo> videos = new ArrayList<>();
    private YouTubePlaylist playlist;
    private String userCreatedSource = "USERCREATE";

    /**
     * The playlist goes into the bundle as a Serializable; onCreate reads it back under the same
     * key.
     */
    public static UserListFragment newInstance(YouTubePlaylist playlist) {
        UserListFragment fragment = new UserListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("YouTubePlaylist", playlist);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * dialogCallback switches on the ids set here. The play-all and shuffle items start selected
     * when the player is already looping or shuffling this list; edit and delete never start
     * selected.
     */
    private List<SelectableItem> buildMenuItems(Context ctx) {
        List<SelectableItem> mItems = new ArrayList<>();

        SelectableItem loop = new SelectableItem(204,
                ctx.getResources().getString(R.string.bottom_dialog_playlist_play_all), new Object(), isLoopingCurrent());
        mItems.add(loop);

        SelectableItem shuffle = new SelectableItem(207,
                ctx.getResources().getString(R.string.bottom_dialog_playlist_shuffle_play), new Object(), isShufflingCurrent());
        mItems.add(shuffle);

        SelectableItem edit = new SelectableItem(203,
                ctx.getResources().getString(R.string.bottom_dialog_playlist_edit), new Object(), false);
        mItems.add(edit);

        SelectableItem delete = new SelectableItem(201,
                ctx.getResources().getString(R.string.bottom_dialog_playlist_delete), new Object(), false);
        mItems.add(delete);
        return mItems;
    }


    /**
     * Does nothing unless the menu item reported itself selected, and nothing before the adapter
     * exists.
     */
    private void playAll(boolean isClicked) {
        if (!isClicked || adapter == null) return;
        adapter.playAll();
    }

    private void removePlaylist(YouTubePlaylist p) {
        // The sync version is bumped and a SyncEvent posted before either kind of removal.
        Prefs.incrementLong("SYNC_OP_VERSION");
        EventBus.getDefault().post(new SyncEvent());

        // A user-created playlist is deleted from the database along with its video rows, then a
        // collection change is posted. Any other playlist is posted as a SubPlaylistHolder built
        // from its fields with a false flag, for subscribers to handle.
        if (p.getIsFromUserCreated()) {
            YoutubePlayListOperator.getInstance().delete(p);
            PlayListVideoOperator.getInstance().deleteByPlaylistId(p.getId());
            EventBus.getDefault().post(new PlaylistCollectionChangeEvent());
        } else {
            SubPlaylist removed = new SubPlaylist(p.getTitle(), p.getThumbnailURL(), p.getId(), p.getNumberOfVideos(), p.getSource());
            SubPlaylistHolder holder = new SubPlaylistHolder(removed, false);
            EventBus.getDefault().post(holder);
        }
    }

    private void shuffleAll(boolean isClicked) {
        if (!isClicked || adapter == null) return;
        adapter.shuffleAll();
    }

    private void setupHeader() {
        // Without a thumbnail URL the default cover is set directly; otherwise Glide shows the
        // default as a placeholder while loading, crops the image square and caches it on disk.
        if (!TextUtils.isEmpty(playlist.getThumbnailURL())) {
            Glide.with(ivTopCover.getContext())
                    .load(playlist.getThumbnailURL())
                    .placeholder(R.mipmap.default_top_big_cover_pic)
                    .centerCrop()
                    .bitmapTransform(new Transformation[]{new CropSquareTransformation(ivTopCover.getContext())})
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivTopCover);
        } else {
            ivTopCover.setImageResource(R.mipmap.default_top_big_cover_pic);
        }

        // The header button always passes true, so it plays all whenever the adapter exists.
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAll(true);
            }
        });
    }

    /**
     * Any loaded video hides both indicators; with none, the progress bar shows while loading and
     * the no-data text shows otherwise.
     */
    private void updateEmptyState(boolean isLoading) {
        if (videos.size() > 0) {
            hideLoading();
        } else if (isLoading) {
            pbLoading.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        } else {
            pbLoading.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }
    }

    private void showMenu() {
        // No menu is offered for an empty playlist; a missing title becomes an empty string.
        if (videos.size() <= 0) return;
        String playlistTitle = "";

        if (playlist != null && playlist.getTitle() != null) {
            playlistTitle = playlist.getTitle();
        }
        List<SelectableItem> menuItems = buildMenuItems(getActivity());
        BottomMenuHelper.showMenu(getActivity(), playlistTitle, menuItems, dialogCallback);
    }

    private BottomMenuHelper.MenuListener dialogCallback = new BottomMenuHelper.MenuListener() {
        @Override
        public void onItemSelected(SelectableItem item) {
            // Unknown ids are ignored; delete asks for confirmation before anything is removed.
            switch (item.getId()) {
                case 201:
                    confirmDelete();
                    break;
                case 203:
                    editPlaylist();
                    break;
                case 204:
                    playAll(item.isSelected());
                    break;
                case 207:
                    shuffleAll(item.isSelected());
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
     * True only when the player is on this same playlist, its current video is in this list and
     * the saved play mode equals the loop code; e.g. the same playlist in shuffle mode gives
     * false.
     */
    private boolean isLoopingCurrent() {
        boolean isCurrentList = false;

        if (PlayService.isSamePlaylist(playlist)) {
            YouTubeVideo cv = PlayService.getCurrentVideo();
            if (cv != null && videos.contains(cv)) {
                if (Prefs.getPlayMode() == PlayModeEnum.LOOP.getCode()) {
                    isCurrentList = true;
                }
            }
        }

        return isCurrentList;
    }

    /**
     * Same checks as isLoopingCurrent, but against the shuffle mode code.
     */
    private boolean isShufflingCurrent() {
        boolean isCurrentList = false;

        if (PlayService.isSamePlaylist(playlist)) {
            YouTubeVideo cv = PlayService.getCurrentVideo();
            if (cv != null && videos.contains(cv)) {
                if (Prefs.getPlayMode() == PlayModeEnum.SHUFFLE.getCode()) {
                    isCurrentList = true;
                }
            }
        }

        return isCurrentList;
    }

    private void editPlaylist() {
        if (adapter != null) {
            // Hands the playlist to the adapter with the user-list type tag; nothing happens
            // before the adapter exists.
            adapter.postPlaylistVideos(playlist, "TYPE_USER_LIST");
        }
    }

    private void confirmDelete() {
        DialogHelper.showDeleteDialog(getActivity(), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                // A null playlist, a null id or the id "Liked" is never deleted; otherwise the
                // playlist is removed and the screen is left with a back press.
                if (playlist == null || playlist.getId() == null || "Liked".equals(playlist.getId()))
                    return;
                removePlaylist(playlist);
                getActivity().onBackPressed();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_playlist, container, false);
        return rootView;
    }

    @Override
    protected void initView() {
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.mipmap.arrow_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back btn clicked
                    getActivity().onBackPressed();
                }
            });
        }

        // Videos are loaded before the adapter is made so it starts with the full list.
        loadPlaylistVideos();
        setupHeader();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // setHasFixedSize tells RecyclerView that changes to its items do not change its own size.
        mRecyclerView.setHasFixedSize(true);
        adapter = new UserPlaylistAdapter(playlist, videos);
        adapter.setLayoutManager(linearLayoutManager);
        adapter.setListener(new UserPlaylistAdapter.OnMoreClickListener() {
            @Override
            public void onMoreClick() {
                showMenu();
            }
        });
        mRecyclerView.setAdapter(adapter);

        // Hides both indicators when videos exist, else shows the no-data text.
        if (videos.size() > 0) {
            hideLoading();
        } else {
            updateEmptyState(false);
        }
    }

    @Override
    protected void initData() {

    }

    private void loadPlaylistVideos() {
        // Reloads by playlist id from the database; clear and addAll keep the same list object the
        // adapter holds.
        List<YouTubeVideo> list = PlayListVideoOperator.getInstance().loadByPLaylistId(playlist.getId());
        videos.clear();
        videos.addAll(list);
    }

    private void refreshVideos() {
        loadPlaylistVideos();
        if (adapter != null) {
            adapter.setVideos(videos);
        }

        if (videos.size() > 0) {
            hideLoading();
        } else {
            updateEmptyState(false);
        }
    }

    private void hideLoading() {
        pbLoading.setVisibility(View.GONE);
        noData.setVisibility(View.GONE);
    }

    /**
     * Favorite changes update the matching row through onVideoChanged once the adapter exists.
     */
    @Override
    protected void handleFavoriteEvent(VideoFavoriteState event) {
        super.handleFavoriteEvent(event);
        if (adapter != null) {
            adapter.onVideoChanged(event.getVideo());
        }
    }

    @Override
    protected void handlePlaylistChange(PlaylistChangedEvent holder) {
        // Events without a playlist id are ignored, and only events for this playlist's id reload
        // the list.
        if (holder.getPlaylist() == null || holder.getPlaylist().getId() == null) {
            return;
        }

        if (playlist != null && playlist.getId() != null) {
            if (holder.getPlaylist().getId().equals(playlist.getId())) {
                refreshVideos();
            }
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
            adapter.onVideoChanged(event.getVideo());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments the playlist stays null.
            playlist = (YouTubePlaylist) bundle.getSerializable("YouTubePlaylist");
        }
    }

    @Subscribe
    public void onPVDeleteEvent(VideoDeleteEvent event) {
        // Any VideoDeleteEvent reloads this playlist from the database, whichever playlist the
        // video left, then resets the indicators.
        loadPlaylistVideos();
        adapter.setVideos(videos);
        if (videos.size() > 0) {
            hideLoading();
        } else {
            updateEmptyState(false);
        }
    }

    @Override
    public void onPostRefreshDataEvent(Marker a) {
        super.onPostRefreshDataEvent(a);
        // A refresh marker also reloads from the database and updates the indicators the same way.
        loadPlaylistVideos();
        adapter.setVideos(videos);
        if (videos.size() > 0) {
            hideLoading();
        } else {
            updateEmptyState(false);
        }
    }
}
