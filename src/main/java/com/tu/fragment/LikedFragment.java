/*
 * Shows the videos marked as favourite as one list, described by an in-memory playlist object that
 * carries the title, count and cover. Favourites are read from storage into videos and the
 * recycler is rebuilt around them. The same pair of steps runs again on refresh, and on favourite
 * and radio-like events once the adapter exists. The adapter's more callback opens a bottom menu
 * whose selections start play, shuffle or the editor, which is opened with type TYPE_LIKE.
 */
package com.tu.fragment;

import android.content.Context;
import android.content.res.Resources;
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
import com.tu.adapter.LikedPlaylistAdapter;
import com.tu.bean.SelectableItem;
import com.tu.event.VideoFavoriteState;
import com.tu.media.favorite.VideoFavoriteHolder;
import com.tu.media.misc.VideoHolderI;
import com.tu.d.marker.Marker;
import com.tu.event.scroll.ListScrollEvent;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.greendao.operator.YoutubeVideoOperator;
import com.tu.player.PlayModeEnum;
import com.tu.player.PlayService;
import com.tu.repository.ArtistUtils;
import com.media.util.BottomMenuHelper;
import com.media.util.Prefs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LikedFragment extends BaseFragment {

    @Bind(R.id.tv_fragment_text_retry)
    TextView tvRetry;
    @Bind(R.id.progress_bar_fragment_loading)
    ProgressBar pbLoading;
    @Bind(R.id.recycler_playlist_content)
    RecyclerView mRecyclerView;

    private YouTubePlaylist playlist;
    private List<YouTubeVideo> videos = new ArrayList<>();
    private LikedPlaylistAdapter adapter;

    public static LikedFragment newInstance() {
        return new LikedFragment();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getResources().getString(R.string.liked_fragment_title);
        // The playlist is not loaded from storage; it is built here with the resource title and
        // "Liked", and later gets its count and thumbnail from the loaded videos.
        playlist = new YouTubePlaylist(name, "", "Liked", 0L, null);
        loadFavorites();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_liked, container, false);
    }

    private void loadFavorites() {
        videos.clear();
        // The list is cleared and refilled in place, so the same list object is kept across
        // reloads.
        videos.addAll(YoutubeVideoOperator.getInstance().getAllFavorite());
        ArtistUtils.fetchMissingArtistIcons(videos);
        // The count is set after loading so the playlist matches the list just read.
        playlist.setNumberOfVideos(videos.size());

    }

    private void setupRecycler() {
        // Runs again on each refresh, so it builds a new layout manager and adapter every time;
        // the thumbnail is set first so the playlist passed to the adapter already carries the
        // cover.
        pbLoading.setVisibility(View.GONE);
        updateThumbnail();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(true);
        adapter = new LikedPlaylistAdapter(playlist, videos);
        adapter.setListener(new LikedPlaylistAdapter.ActionListener() {
            @Override
            public void onMoreClick() {
                showMenu();
            }
        });
        mRecyclerView.setAdapter(adapter);
        // Every scroll-state change, including the return to idle, posts a ListScrollEvent.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                EventBus.getDefault().post(new ListScrollEvent());
            }
        });

        if (videos.size() == 0) {
            tvRetry.setVisibility(View.VISIBLE);
        } else {
            tvRetry.setVisibility(View.GONE);
        }
    }

    // The playlist cover is the thumbnail of its first video
    private void updateThumbnail() {
        // An empty list, or a first video without a thumbnail URL, leaves the cover as an empty
        // string.
        String url = "";
        if (videos.size() > 0) {
            YouTubeVideo video = videos.get(0);
            if (video != null && video.getThumbnailURL() != null) {
                url = video.getThumbnailURL();
            }
        }
        playlist.setThumbnailURL(url);
    }

    private void showMenu() {
        // The menu is not shown for an empty list.
        if (videos.size() > 0) {
            String name = "";
            if (playlist != null && playlist.getTitle() != null) {
                name = playlist.getTitle();
            }
            List<SelectableItem> list = buildMenuItems(getActivity());
            BottomMenuHelper.showMenu(getActivity(), name, list, menuListener);
        }
    }

    private List<SelectableItem> buildMenuItems(Context context) {
        List<SelectableItem> list = new ArrayList<>();
        Resources res = context.getResources();
        // Each item's id is what menuListener switches on: 204 play all, 207 shuffle, 203 edit;
        // the first two start selected when that mode is already playing this list.
        list.add(new SelectableItem(204, res.getString(R.string.bottom_dialog_playlist_play_all), new Object(), isLoopPlaying()));
        list.add(new SelectableItem(207, res.getString(R.string.bottom_dialog_playlist_shuffle_play), new Object(), isShufflePlaying()));
        list.add(new SelectableItem(203, res.getString(R.string.bottom_dialog_playlist_edit), new Object(), false));
        return list;
    }

    /**
     * True only when the playing playlist is this one, the current video is in the list, and the
     * stored play mode equals the loop code; isShufflePlaying makes the same checks for shuffle.
     */
    private boolean isLoopPlaying() {
        boolean result = false;
        if (PlayService.isSamePlaylist(playlist)) {
            YouTubeVideo video = PlayService.getCurrentVideo();
            if (video != null && videos.contains(video)) {
                result = Prefs.getPlayMode() == PlayModeEnum.LOOP.getCode();
            }
        }
        return result;
    }

    private boolean isShufflePlaying() {
        boolean result = false;
        if (PlayService.isSamePlaylist(playlist)) {
            YouTubeVideo video = PlayService.getCurrentVideo();
            if (video != null && videos.contains(video)) {
                result = Prefs.getPlayMode() == PlayModeEnum.SHUFFLE.getCode();
            }
        }
        return result;
    }

    private void openEditor() {
        if (adapter != null) {
            // The type string is the one EditFragment compares against for its liked-videos mode.
            adapter.postPlaylistEvent(playlist, "TYPE_LIKE");
        }
    }

    private void onPlayAllChanged(boolean value) {
        // Only a selection to true starts playback; deselecting does nothing.
        if (value && adapter != null) {
            adapter.postPlayEvent();
        }
    }

    private void onShuffleChanged(boolean value) {
        if (value && adapter != null) {
            adapter.postShuffleEvent();
        }
    }

    private BottomMenuHelper.MenuListener menuListener = new BottomMenuHelper.MenuListener() {
        @Override
        public void onItemSelected(SelectableItem item) {
            // Ids not listed here are ignored.
            switch (item.getId()) {
                case 204:
                    onPlayAllChanged(item.isSelected());
                    break;
                case 203:
                    openEditor();
                    break;
                case 207:
                    onShuffleChanged(item.isSelected());
                    break;
            }
        }

        @Override
        public void onDismiss() {

        }
    };

    @Override
    protected void initView() {
        setupRecycler();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onPostRefreshDataEvent(Marker event) {
        super.onPostRefreshDataEvent(event);
        loadFavorites();
        setupRecycler();
    }

    @Override
    protected void handleFavoriteEvent(VideoFavoriteState state) {
        super.handleFavoriteEvent(state);
        // The adapter check skips reloads that arrive before initView has built the list.
        if (adapter != null) {
            loadFavorites();
            setupRecycler();
        }
    }

    @Override
    protected void handlePlayingEvent(VideoHolderI event) {
        super.handlePlayingEvent(event);
        if (adapter != null) {
            // Only the adapter's current video changes here; the list is not reloaded.
            adapter.setCurrentVideo(event.getVideo());
        }
    }

    @Override
    protected void handleRadioLikeEvent(VideoFavoriteHolder holder) {
        super.handleRadioLikeEvent(holder);
        if (adapter != null) {
            loadFavorites();
            setupRecycler();
        }
    }
}
