/*
 * Shows the user's playlists on their own screen: user-created playlists from storage, each with a
 * recounted video total, followed by subscribed playlists converted to the same type. The list is
 * loaded in onCreate, before any view exists. initView later attaches the adapter and calls
 * updateView, which hands over the list and switches between the RecyclerView and an empty-state
 * text. Playlist, favorite, like and refresh events reload the list and call updateView again,
 * while import taps only post an ImportPlaylistEvent.
 */
package com.tu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.snow.yt.free.music.R;
import com.tu.adapter.UserMusicAdapter;
import com.tu.analytics.UserBehaviorAnalytics;
import com.tu.event.PlaylistChangedEvent;
import com.tu.event.VideoFavoriteState;
import com.tu.media.favorite.VideoFavoriteHolder;
import com.tu.d.marker.Marker;
import com.tu.media.misc.VideoHolderI;
import com.tu.event.queue.ImportPlaylistEvent;
import com.tu.greendao.entity.SubPlaylist;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.greendao.operator.PlayListVideoOperator;
import com.tu.greendao.operator.SubPlayListOperator;
import com.tu.greendao.operator.YoutubePlayListOperator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyPlayListsFragment extends BaseFragment {

    @Bind(R.id.block_recyclerview_playlist)
    RecyclerView mRecyclerView;

    @Bind(R.id.tv_fragment_text_nothing)
    TextView tvNothing;

    @Bind(R.id.import_playlist)
    RelativeLayout import_playlist;

    private UserMusicAdapter playlistAdapter;
    /**
     * Starts empty so that updateView always has a list. loadPlaylists later swaps in the list
     * returned by storage.
     */
    private List<YouTubePlaylist> playlists = new ArrayList<>();

    public static MyPlayListsFragment newInstance() {
        return new MyPlayListsFragment();
    }

    // User-created playlists come first, followed by the subscribed ones.
    private void loadPlaylists() {
        // The stored list is appended to in place, which puts user-created playlists first and
        // subscribed ones after. A playlist with 4 linked videos gets a count of 4, and one whose
        // lookup returns null gets 0.
        playlists = YoutubePlayListOperator.getInstance().loadAll();
        for (YouTubePlaylist playlist : playlists) {

            if (playlist != null) {
                List<YouTubeVideo> videos = PlayListVideoOperator.getInstance().loadByPLaylistId(playlist.getId());
                playlist.setNumberOfVideos(videos == null ? 0L : videos.size());
                playlist.setIsFromUserCreated(true);
            }
        }

        List<SubPlaylist> subPlaylists = SubPlayListOperator.getInstance().loadAll();
        for (SubPlaylist subPlaylist : subPlaylists) {
            if (subPlaylist != null) {
                YouTubePlaylist youTubePlaylist = new YouTubePlaylist(subPlaylist.getTitle(), subPlaylist.getThumbnailURL(),
                        subPlaylist.getId(), subPlaylist.getNumberOfVideos(), subPlaylist.getSource());
                youTubePlaylist.setIsFromUserCreated(false);
                playlists.add(youTubePlaylist);
            }
        }
    }

    /**
     * Needs playlistAdapter, so it may only run after initView. With one or more playlists the
     * list shows; with none, only tvNothing does.
     */
    private void updateView() {
        playlistAdapter.updatePlaylists(playlists);
        if (playlists != null && playlists.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            tvNothing.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            tvNothing.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {

        playlistAdapter = new UserMusicAdapter("MM_PLAYLIST");
        LinearLayoutManager playlist_manager = new LinearLayoutManager(activity);
        playlist_manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Auto-measure lets the RecyclerView take its height from its rows, and fixed size tells
        // it that adapter changes do not alter its own bounds.
        playlist_manager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(playlist_manager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(playlistAdapter);
        updateView();

        import_playlist.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UserBehaviorAnalytics.getInstance().trackEvent("LJ_MM_IMPORT");
                EventBus.getDefault().post(new ImportPlaylistEvent());
            }
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading here, ahead of view creation, means the updateView call in initView already has
        // data to show.
        loadPlaylists();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_myplaylist, container, false);
    }

    @Override
    protected void handleFavoriteEvent(VideoFavoriteState event) {
        super.handleFavoriteEvent(event);
        // The reload is skipped while no adapter exists, since updateView needs one.
        if (playlistAdapter != null) {
            loadPlaylists();
            updateView();
        }
    }

    @Override
    protected void handlePlaylistChange(PlaylistChangedEvent event) {
        loadPlaylists();
        updateView();
    }

    @Override
    protected void handlePlayingEvent(VideoHolderI event) {
        super.handlePlayingEvent(event);
        if (playlistAdapter != null) {
            // Playback events pass the cached list to the adapter again without reading storage.
            playlistAdapter.updatePlaylists(playlists);
        }
    }

    @Override
    protected void handleRadioLikeEvent(VideoFavoriteHolder event) {
        super.handleRadioLikeEvent(event);
        if (playlistAdapter != null) {
            loadPlaylists();
            updateView();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onPostRefreshDataEvent(Marker event) {
        super.onPostRefreshDataEvent(event);
        // A refresh reads storage again and redraws, the same two steps as the playlist-change
        // path.
        loadPlaylists();
        updateView();
    }

}
