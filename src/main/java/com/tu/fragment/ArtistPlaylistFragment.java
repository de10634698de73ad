/*
 * Shows the playlists of an artist. onCreate reads a list of ArtistPlaylist entries from the
 * arguments and starts a fetch before any view exists; initView later builds the recycler list
 * around whatever has already arrived. fetchPlaylists collects the entries' ids and requests the
 * matching YouTubePlaylist objects on the worker handler. It then applies the result through the
 * main handler, updating the playlists list, the adapter and the loading views. loadingStarted and
 * refreshing carry state between these steps: the first picks spinner or retry text while nothing
 * is loaded, and the second makes the next result replace the list.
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
import com.tu.adapter.ArtistPlaylistAdapter;
import com.tu.event.VideoFavoriteState;
import com.tu.media.favorite.VideoFavoriteHolder;
import com.tu.media.misc.VideoHolderI;
import com.tu.d.model.Sentinel;
import com.tu.greendao.entity.YouTubePlaylist;
import com.media.irecyclerview.IRecyclerView;
import com.media.irecyclerview.LoadMoreFooterView;
import com.media.irecyclerview.OnLoadMoreListener;
import com.media.irecyclerview.OnRefreshListener;
import com.tu.loader.PlaylistsByIdsRequest;
import com.tu.net.model.ArtistPlaylist;
import com.media.util.MainHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Playlist fragment。
 */
public class ArtistPlaylistFragment extends BaseFragment {

    @Bind(R.id.artist_progress_bar_fragment_loading)
    ProgressBar pbLoading;
    @Bind(R.id.artist_tv_fragment_text_retry)
    TextView tvRetry;

    @Bind(R.id.artist_recycler_playlist_content)
    IRecyclerView mRecyclerView;

    /**
     * Taken from the recycler view in initView; onRefresh and finishRefresh change its status, so
     * initView must have run before either is called.
     */
    private LoadMoreFooterView loadMoreFooter;

    /**
     * Filled only on the main handler; null entries, entries with a null id and entries already
     * present (by equals) are left out.
     */
    private List<YouTubePlaylist> playlists = new ArrayList<>();
    /**
     * Entries from the "albums" argument; their ids are what every fetch asks for, including
     * retries and refreshes.
     */
    private ArrayList<ArtistPlaylist> albums;
    private ArtistPlaylistAdapter adapter;

    /**
     * Set when a fetch is posted and cleared only when a fetch returns nothing; while the list is
     * empty it makes updateLoadingView show the spinner instead of the retry text.
     */
    private boolean loadingStarted = false;
    /**
     * Set by onRefresh and cleared by finishRefresh; while it is set, the next non-empty result
     * clears the list before refilling it.
     */
    private boolean refreshing = false;

    @Override
    protected void initView() {
        // With playlists already loaded, refresh and load-more are on. Otherwise they stay off
        // until the first non-empty fetch result switches them on.
        if (playlists.size() > 0) {
            hideLoadingViews();

            mRecyclerView.setRefreshEnabled(true);
            mRecyclerView.setLoadMoreEnabled(true);
        } else {
            mRecyclerView.setRefreshEnabled(false);
            mRecyclerView.setLoadMoreEnabled(false);

            updateLoadingView(loadingStarted);
        }

        // Recycler view
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);

        // Broadcast every scroll state change
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                EventBus.getDefault().post(new Sentinel());
            }
        });

        // The adapter is handed the fragment's list reference and a title, and setPlaylists
        // updates it after each successful fetch.
        adapter = new ArtistPlaylistAdapter(playlists, getTitle());
        mRecyclerView.setIAdapter(adapter);

        loadMoreFooter = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                ArtistPlaylistFragment.this.onRefresh();
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        });
    }

    @Override
    protected void handleFavoriteEvent(VideoFavoriteState event) {
        super.handleFavoriteEvent(event);
    }

    @Override
    protected void handlePlayingEvent(VideoHolderI event) {
        super.handlePlayingEvent(event);
    }

    @Override
    protected void handleRadioLikeEvent(VideoFavoriteHolder event) {
        super.handleRadioLikeEvent(event);
    }

    @Override
    protected void initData() {
        // reloadPlaylists sets loadingStarted before updateLoadingView runs. So after a failed
        // fetch left the retry text visible, a tap posts a new fetch and swaps the retry text for
        // the spinner until the result arrives.
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadPlaylists();
                updateLoadingView(loadingStarted);
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            albums = (ArrayList<ArtistPlaylist>) args.getSerializable("albums");
        }
        Bundle b = new Bundle();
        b.putSerializable("albums", albums);
        // The fetch starts before the view exists, so initView must handle both an empty list and
        // one that is already filled.
        fetchPlaylists(b);
        loadingStarted = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_artist_playlist, container, false);
    }

    @Override
    public void onStop() {
        super.onStop();
        finishRefresh();
    }

    private void requestPlaylists(Bundle bundle) {
        fetchPlaylists(bundle);
        loadingStarted = true;
    }

    private void fetchPlaylists(final Bundle bundle) {
        MainHandler.worker().post(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker handler: the ids are collected in argument order and the
                // request is made off the main handler.
                final List<ArtistPlaylist> albs = (List<ArtistPlaylist>) bundle.getSerializable("albums");
                List<String> ids = new ArrayList<>();

                for (ArtistPlaylist playlist: albs) {
                    ids.add(playlist.getId());
                }
                final PlaylistsByIdsRequest request = new PlaylistsByIdsRequest(activity, ids);
                final List<YouTubePlaylist> loadedPlaylists = request.requestPlaylists();
                MainHandler.main().post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadedPlaylists != null && loadedPlaylists.size() > 0) {
                            // Only a non-empty result clears the list, so a refresh that returns
                            // nothing keeps the old playlists on screen.
                            if (refreshing) {
                                playlists.clear();
                            }

                            for (YouTubePlaylist item : loadedPlaylists) {
                                if (item != null && item.getId() != null &&
                                        !playlists.contains(item)) {
                                    // During a refresh the cleared list is refilled in batch
                                    // order, as on the first load.
                                    playlists.add(item);
                                }
                            }
                            adapter.setPlaylists(playlists);

                            // The first non-empty result switches refresh and load-more on; later
                            // results find them already on.
                            if (!mRecyclerView.getRefreshEnabled()) {
                                mRecyclerView.setRefreshEnabled(true);
                                mRecyclerView.setLoadMoreEnabled(true);
                            }
                            hideLoadingViews();
                        } else {
                            // With the flag cleared, updateLoadingView shows the retry text if
                            // nothing is loaded, or hides both indicators if earlier playlists
                            // remain.
                            loadingStarted = false;
                            updateLoadingView(loadingStarted);
                        }

                        // Runs after either outcome, so neither the refresh animation nor a
                        // loading footer stays visible.
                        finishRefresh();
                    }
                });
            }
        });
    }

    private void onRefresh() {
        // Pulls made while a refresh is running are ignored, so this path has at most one reload
        // in flight.
        if (!refreshing) {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
            refreshing = true;
            reloadPlaylists();
        }
    }

    private void stopRefreshing() {
        mRecyclerView.setRefreshing(false);
    }

    private void hideLoadMoreFooter() {
        loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
    }

    private void reloadPlaylists() {
        Bundle b = new Bundle();
        b.putSerializable("albums", albums);
        requestPlaylists(b);
    }

    /**
     * Any loaded playlist hides both indicators. With none, initialized true shows the spinner and
     * false shows the retry text.
     */
    private void updateLoadingView(boolean initialized) {
        if (playlists.size() > 0) {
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
     * Called after every fetch and in onStop. It stops the refresh animation only for a refresh
     * started in onRefresh, and it hides the footer only while the footer shows LOADING.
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
}
