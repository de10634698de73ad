/*
 * Shows the videos of a channel's videos-tab playlist in a paged list, fetched by a loader with id
 * 2005 from that playlist id and a page token. onCreate reads the Channel from the arguments, and
 * onActivityCreated starts the first-page load before wiring up the list, its footer and the
 * listeners. handleLoadResult passes non-empty results to addVideos, which merges them on the UI
 * thread into the list the adapter shares. resetLoadingState then clears the refresh spinner and
 * the loading footer. The loading and refreshing flags link each request to its result, and
 * placeholders show only while no video is listed.
 */
package com.tu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.snow.yt.free.music.R;
import com.tu.adapter.SearchVideosAdapter;
import com.tu.greendao.entity.YouTubeVideo;
import com.media.irecyclerview.IRecyclerView;
import com.media.irecyclerview.LoadMoreFooterView;
import com.media.irecyclerview.OnLoadMoreListener;
import com.media.irecyclerview.OnRefreshListener;
import com.tu.loader.PlaylistVideoPageLoader;
import com.tu.net.model.Channel;
import com.media.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ChannelNetVideosFragment extends BaseFragment {
    /**
     * Taken from the list in setupRecyclerView. refresh, loadMore and resetLoadingState
     * dereference it, so they depend on that setup.
     */
    private LoadMoreFooterView loadMoreFooter;
    @Bind(R.id.progress_bar_fragment_loading)
    ProgressBar pbLoading;
    @Bind(R.id.tv_fragment_text_retry)
    TextView tvRetry;
    @Bind(R.id.recycler_playlist_content)
    IRecyclerView mRecyclerView;

    /**
     * The adapter is built on this list and given it again after each merge.
     */
    private List<YouTubeVideo> videos = new ArrayList<>();
    /**
     * True from startLoader until a result is handled; results that arrive while it is false are
     * dropped.
     */
    private boolean loading = false;
    /**
     * True from a pull-to-refresh until resetLoadingState; while set, new videos go to the top.
     */
    private boolean refreshing = false;

    private LinearLayoutManager layoutManager;
    private VideosLoaderCallbacks loaderCallbacks;
    private Channel channel;
    private SearchVideosAdapter adapter;

    /**
     * The channel is stored under "Channel" in the arguments so onCreate can restore it.
     */
    public static ChannelNetVideosFragment newInstance(Channel channel, String title) {
        ChannelNetVideosFragment fragment = new ChannelNetVideosFragment();
        fragment.setTitle(title);
        Bundle args = new Bundle();
        args.putSerializable("Channel", channel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The caller fills the bundle with "playlistID" and "nextToken", the keys onCreateLoader
     * reads. Nothing happens while detached; otherwise the 2005 loader is rebuilt from these args
     * and started at once.
     */
    private void startLoader(Bundle args) {
        if (getActivity() != null) {
            loading = true;
            getActivity().getSupportLoaderManager()
                    .restartLoader(2005, args, loaderCallbacks).forceLoad();
        }
    }

    private void addVideos(final List<YouTubeVideo> videos) {
        // Results are dropped when the views are unbound or the fragment is detached, since the
        // body uses both.
        if (!viewReady || getActivity() == null) {
            return;
        }
        // The list and view changes run on the main thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loading = false;
                Logger.log("ChannelNetVideosFragment onLoadFinished");
                if (null != videos && videos.size() > 0) {
                    for (YouTubeVideo video : videos) {
                        Logger.log("onLoadFinished" + " video=" + video.toString());
                        // Videos with a null id, or already present by equals, are skipped, so
                        // repeated pages add nothing.
                        if (video.getId() != null && !ChannelNetVideosFragment.this.videos.contains(video)) {
                            // On pull-to-refresh, new items go to the top of the list.
                            if (refreshing) {
                                // Each video goes in at index 0, so a page A,B,C ends up as C,B,A
                                // above the older items.
                                ChannelNetVideosFragment.this.videos.add(0, video);
                            } else
                                ChannelNetVideosFragment.this.videos.add(video);
                        }
                    }
                    if (null != adapter) {
                        adapter.setVideos(ChannelNetVideosFragment.this.videos);
                    }
                    // Refresh is never enabled here, so each non-empty result reaches this branch
                    // and turns load-more on.
                    if (!mRecyclerView.getRefreshEnabled()) {
                        mRecyclerView.setRefreshEnabled(false);
                        mRecyclerView.setLoadMoreEnabled(true);
                    }
                    hideLoadingViews();
                } else {
                    // With loading now false, an empty list shows the retry text; otherwise both
                    // placeholders hide.
                    showLoadingOrRetry(loading);
                }
                resetLoadingState();
            }
        });
    }

    /**
     * Any video in the list hides both placeholders. Otherwise the argument picks the spinner
     * (true) or the retry text (false).
     */
    private void showLoadingOrRetry(boolean loading) {
        if (videos.size() > 0) {
            hideLoadingViews();
        } else if (loading) {
            pbLoading.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.GONE);
        } else {
            pbLoading.setVisibility(View.GONE);
            tvRetry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refresh starts off in both branches, and load-more starts on only if videos are already
     * listed. Otherwise the spinner or retry text follows loading.
     */
    private void setupRecyclerView() {
        if (videos.size() > 0) {
            hideLoadingViews();
            mRecyclerView.setRefreshEnabled(false);
            mRecyclerView.setLoadMoreEnabled(true);
        } else {
            mRecyclerView.setRefreshEnabled(false);
            mRecyclerView.setLoadMoreEnabled(false);
            showLoadingOrRetry(loading);
        }

        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(true);
        // The adapter holds the fragment's own list, which addVideos fills and hands back through
        // setVideos.
        adapter = new SearchVideosAdapter(videos);
        mRecyclerView.setIAdapter(adapter);
        loadMoreFooter = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
    }

    private void refresh() {
        // The guard keeps refreshes from overlapping, and the footer is hidden while refreshing.
        if (!refreshing) {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
            refreshing = true;
            requestFirstPage();
        }
    }

    private void stopRefreshing() {
        mRecyclerView.setRefreshing(false);
    }

    private void loadMore() {
        // The footer gates paging; the LOADING status set here is cleared by resetLoadingState
        // after the result.
        if (loadMoreFooter.canLoadMore()) {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
            requestNextPage();
        }
    }

    private void hideLoadMoreFooter() {
        loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // Retry: when attached, requestFirstPage sets loading through startLoader, so the spinner
        // replaces the retry text while no videos are shown.
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFirstPage();
                showLoadingOrRetry(loading);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestFirstPage();
        // setupRecyclerView reads this flag next and, with the list empty, shows the spinner and
        // fetches the footer used by the callbacks.
        loading = true;
        setupRecyclerView();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments channel stays null, and both request methods then start no load.
            channel = (Channel) args.getSerializable("Channel");
        }
        loaderCallbacks = new VideosLoaderCallbacks();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_net_channel, container, false);
    }

    @Override
    public void onDestroy() {
        if (getActivity() != null) {
            // Removes the 2005 loader, so nothing more is delivered to these callbacks after the
            // fragment is destroyed.
            getActivity().getSupportLoaderManager().destroyLoader(2005);
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops a running refresh spinner or a LOADING footer when the fragment stops.
        resetLoadingState();
    }

    /**
     * Builds a PlaylistVideoPageLoader from the request bundle and feeds each finished page back
     * into the fragment.
     */
    private class VideosLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<YouTubeVideo>> {
        @Override
        public Loader<List<YouTubeVideo>> onCreateLoader(int id, Bundle args) {
            Logger.log("ChannelNetVideosFragment :onCreateLoader");
            Loader<List<YouTubeVideo>> loader = null;
            // Returns null for other ids or without a context. The keys must match those written
            // in requestFirstPage and requestNextPage.
            if (id == 2005 && getContext() != null) {
                String playlistId = args.getString("playlistID");
                String nextToken = args.getString("nextToken");
                loader = new PlaylistVideoPageLoader(getContext(), playlistId, nextToken);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<List<YouTubeVideo>> loader, List<YouTubeVideo> videos) {
            handleLoadResult(loader, videos);
        }

        public void handleLoadResult(Loader<List<YouTubeVideo>> loader, List<YouTubeVideo> videos) {
            Logger.log("ChannelNetVideosFragment onLoadFinished");
            // A page is used only for id 2005 and only while a request is pending; loading is
            // cleared first, so a repeated delivery is ignored.
            if (2005 == loader.getId()) {
                if (loading) {
                    loading = false;
                    if (null != videos && videos.size() > 0) {
                        addVideos(videos);
                    } else {
                        // loading is false here, so an empty page shows the retry text if the list
                        // is still empty.
                        showLoadingOrRetry(loading);
                    }
                }
            }
            // Every delivery, used or not, ends the refresh spinner and the LOADING footer.
            resetLoadingState();
        }

        @Override
        public void onLoaderReset(Loader<List<YouTubeVideo>> loader) {
            Logger.log("ChannelNetVideosFragment :onLoaderReset");
            resetLoadingState();
        }
    }

    private void requestFirstPage() {
        // The videos-tab playlist id, not the channel id, is what the loader receives. The token
        // is empty for the first page.
        if (channel != null) {
            Bundle args = new Bundle();
            String channelId = channel.getVideosTabPlId();
            args.putString("playlistID", channelId);
            String nextToken = "";
            args.putString("nextToken", nextToken);
            startLoader(args);
        }
    }

    private void requestNextPage() {
        if (channel != null) {
            Bundle args = new Bundle();
            String channelId = channel.getVideosTabPlId();
            args.putString("playlistID", channelId);
            String nextToken = "";
            // The token comes from the last video in the list. A null or empty token becomes "",
            // the same request as the first page.
            if (videos.size() > 0) {
                final YouTubeVideo last = videos.get(videos.size() - 1);
                nextToken = last.getNextToken();
                if (TextUtils.isEmpty(nextToken)) {
                    nextToken = "";
                }
            }
            args.putString("nextToken", nextToken);
            startLoader(args);
        }
    }

    private void hideLoadingViews() {
        pbLoading.setVisibility(View.GONE);
        tvRetry.setVisibility(View.GONE);
    }

    private void resetLoadingState() {
        // Only an active refresh is stopped, and the footer changes only from LOADING, so other
        // footer statuses remain.
        if (refreshing) {
            refreshing = false;
            stopRefreshing();
        }
        if (loadMoreFooter.getStatus() == LoadMoreFooterView.Status.LOADING) {
            hideLoadMoreFooter();
        }
    }


}
