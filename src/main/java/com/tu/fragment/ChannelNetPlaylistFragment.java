/*
 * Shows a channel's playlists in a paged list, fetched through a loader with id 2003 from the
 * channel id and a page token. onCreate reads the Channel that newInstance put in the arguments.
 * onActivityCreated starts the first-page load and then wires up the list, its footer and the
 * listeners. Loader results pass through handleLoadResult into addPlaylists, which merges new
 * items on the UI thread into the list the adapter shares; resetLoadingState then ends any refresh
 * spinner or loading footer. The loading and refreshing flags carry state from request to result,
 * and the spinner or retry text shows only while the list is empty.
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
import com.tu.adapter.ChannelAdapter;
import com.tu.greendao.entity.YouTubePlaylist;
import com.media.irecyclerview.IRecyclerView;
import com.media.irecyclerview.LoadMoreFooterView;
import com.media.irecyclerview.OnLoadMoreListener;
import com.media.irecyclerview.OnRefreshListener;
import com.tu.loader.ChannelPlaylistsLoader;
import com.tu.net.model.Channel;
import com.media.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ChannelNetPlaylistFragment extends BaseFragment {
    /**
     * Taken from the list in setupRecyclerView. refresh, loadMore and resetLoadingState
     * dereference it, so they need that setup to have run first.
     */
    private LoadMoreFooterView loadMoreFooter;
    @Bind(R.id.progress_bar_fragment_loading)
    ProgressBar pbLoading;
    @Bind(R.id.tv_fragment_text_retry)
    TextView tvRetry;
    @Bind(R.id.recycler_playlist_content)
    IRecyclerView mRecyclerView;

    /**
     * The adapter gets this same list instance, both in its constructor and through setPlaylists.
     */
    private List<YouTubePlaylist> playlists = new ArrayList<>();
    /**
     * True from startLoader until a result is handled; handleLoadResult drops results that arrive
     * while it is false.
     */
    private boolean loading = false;
    /**
     * Set by a pull-to-refresh and cleared in resetLoadingState. While it is true, addPlaylists
     * puts new items at the top instead of the end.
     */
    private boolean refreshing = false;

    private LinearLayoutManager layoutManager;
    private PlaylistLoaderCallbacks loaderCallbacks;
    private ChannelAdapter adapter;
    private Channel channel;

    /**
     * The channel travels in the arguments bundle under "Channel" so that onCreate can read it
     * back. The title goes straight to setTitle.
     */
    public static ChannelNetPlaylistFragment newInstance(Channel channel, String title) {
        ChannelNetPlaylistFragment fragment = new ChannelNetPlaylistFragment();
        fragment.setTitle(title);
        Bundle args = new Bundle();
        args.putSerializable("Channel", channel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing while detached. restartLoader builds a fresh loader for id 2003 from these args
     * even if one already exists, and forceLoad starts the fetch at once.
     */
    private void startLoader(String channelId, String nextToken) {
        if(getActivity() != null ){
            loading =true;
            Bundle args = new Bundle();
            args.putString("channelId", channelId);
            args.putString("nextToken", nextToken);
            getActivity().getSupportLoaderManager()
                    .restartLoader(2003, args, loaderCallbacks).forceLoad();
        }
    }

    private void addPlaylists(final List<YouTubePlaylist> playlists) {
        // Drops results that arrive while the views are unbound or the fragment is detached,
        // because the body touches both.
        if (!viewReady || getActivity() == null) {
            return;
        }
        // The merge and the view updates run on the main thread because they change the adapter's
        // list and the views.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loading = false;
                Logger.log("ChannelNetPlaylistFragment onLoadFinished");
                if (null != playlists && playlists.size() > 0) {
                    int insertAt = 0;
                    for (YouTubePlaylist playlist : playlists) {
                        Logger.log("onLoadFinished" + " playlist=" + playlist.toString());
                        // Items with a null id, or already in the list by equals, are skipped, so
                        // a refresh that returns only known playlists adds nothing.
                        if (playlist.getId() != null && !ChannelNetPlaylistFragment.this.playlists.contains(playlist)) {
                            // On pull-to-refresh, new items go to the top of the list.
                            if (refreshing) {
                                // Items go in one after another from index 0. A page A,B,C ends up
                                // as A,B,C above the older items.
                                ChannelNetPlaylistFragment.this.playlists.add(insertAt++, playlist);
                            } else
                                ChannelNetPlaylistFragment.this.playlists.add(playlist);
                        }
                    }
                    if (null != adapter) {
                        adapter.setPlaylists(ChannelNetPlaylistFragment.this.playlists);
                    }
                    // setupRecyclerView always leaves refresh disabled, so this runs on each
                    // non-empty result. It turns load-more on once items exist, and refresh stays
                    // off.
                    if (!mRecyclerView.getRefreshEnabled()) {
                        mRecyclerView.setRefreshEnabled(false);
                        mRecyclerView.setLoadMoreEnabled(true);
                    }
                    hideLoadingViews();
                }else {
                    // On an empty result, both placeholders hide if items are already shown.
                    // Otherwise loading is false here, so the retry text appears.
                    showLoadingOrRetry(loading);
                }
                resetLoadingState();
            }
        });
    }

    /**
     * Any item in the list hides both placeholders. Otherwise the parameter, not the field,
     * decides between the spinner and the retry text.
     */
    private void showLoadingOrRetry(boolean loading) {
        if(playlists.size()>0){
            hideLoadingViews();
        }else if (loading) {
            pbLoading.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.GONE);
        } else {
            pbLoading.setVisibility(View.GONE);
            tvRetry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pull-to-refresh starts disabled in both branches, and load-more starts enabled only when
     * items are already present. Otherwise the placeholder follows loading, which shows the
     * spinner on the call from onActivityCreated.
     */
    private void setupRecyclerView() {
        if(playlists.size()>0){
            hideLoadingViews();
            mRecyclerView.setRefreshEnabled(false);
            mRecyclerView.setLoadMoreEnabled(true);
        }else{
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
        // The adapter receives the fragment's own list, which addPlaylists later fills and passes
        // back through setPlaylists.
        adapter = new ChannelAdapter(playlists, "SEARCH");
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
        // The guard stops a second pull from starting another request while one is pending. The
        // footer is hidden so it does not show beside the refresh spinner.
        if(!refreshing){
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
            refreshing = true;
            requestFirstPage();
        }
    }

    private void stopRefreshing() {
        mRecyclerView.setRefreshing(false);
    }

    private void loadMore() {
        // The footer decides whether another page may load. Its LOADING status is what
        // resetLoadingState clears once a result arrives.
        if (loadMoreFooter.canLoadMore()) {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
            requestNextPage();
        }
    }

    private void hideLoadMoreFooter(){
        loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // On retry, requestFirstPage sets loading to true through startLoader when the fragment is
        // attached. The next call then swaps the retry text for the spinner while the list is
        // empty.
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
        // setupRecyclerView reads this flag. With the list still empty, it shows the spinner and
        // takes the footer the later callbacks rely on.
        loading = true;
        setupRecyclerView();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null){
            // channel stays null without arguments. requestFirstPage and requestNextPage call
            // channel.getId(), so both need it set.
            channel = (Channel)args.getSerializable("Channel");
        }
        loaderCallbacks = new PlaylistLoaderCallbacks();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_net_channel, container, false);
    }

    @Override
    public void onDestroy() {
        if (getActivity() != null) {
            // Removes the 2003 loader, so it stops and no longer reports to these callbacks once
            // the fragment is gone.
            getActivity().getSupportLoaderManager().destroyLoader(2003);
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends a pending refresh spinner or LOADING footer so neither stays active after the
        // fragment stops.
        resetLoadingState();
    }

    /**
     * Links the loader to the fragment: it builds a ChannelPlaylistsLoader from the request bundle
     * and routes each finished list into the fragment's state.
     */
    private class PlaylistLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<YouTubePlaylist>>{
        @Override
        public Loader<List<YouTubePlaylist>> onCreateLoader(int id, Bundle args) {
            Logger.log("ChannelNetPlaylistFragment :onCreateLoader");
            Loader<List<YouTubePlaylist>> loader = null;
            // Returns null for any other id or when no context is available.
            if (id == 2003 && getContext() != null) {
                String channelId = args.getString("channelId");
                String nextToken = args.getString("nextToken");
                Logger.log("channelId=" + channelId + "  ;" +"nextToken=" + nextToken);
                loader = new ChannelPlaylistsLoader(getContext(), channelId, nextToken);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<List<YouTubePlaylist>> loader, List<YouTubePlaylist> playlists) {
            handleLoadResult(loader, playlists);
        }

        public void handleLoadResult(Loader<List<YouTubePlaylist>> loader, List<YouTubePlaylist> playlists) {
            Logger.log("ChannelNetPlaylistFragment onLoadFinished");
            // A result counts only for id 2003 and only while a request is outstanding. loading is
            // cleared before addPlaylists, so a second delivery of the same result is ignored.
            if(2003 == loader.getId()){
                if(loading){
                    loading = false;
                    if(null != playlists && playlists.size() > 0){
                        addPlaylists(playlists);
                    }else {
                        // loading was just cleared, so an empty result shows the retry text when
                        // the list is empty and hides both placeholders otherwise.
                        showLoadingOrRetry(loading);
                    }
                }
            }
            // Runs for every delivery, matched or not, so the refresh spinner and the LOADING
            // footer end in each case.
            resetLoadingState();
        }

        @Override
        public void onLoaderReset(Loader<List<YouTubePlaylist>> loader) {
            Logger.log("ChannelNetPlaylistFragment :onLoaderReset");
            // The loader is gone, so any spinner or footer waiting on it is ended.
            resetLoadingState();
        }
    }

    private void requestFirstPage() {
        // The first page is requested with an empty token, the same request requestNextPage sends
        // when it has no token.
        startLoader(channel.getId(), "");
    }

    private void requestNextPage() {
        // The token comes from the last item in the list and stays empty for an empty list or a
        // tokenless last item. After a refresh, new items sit at the top, so the token still comes
        // from the tail of the older pages.
        String nextToken = "";
        if(playlists.size() > 0){
            final YouTubePlaylist last = playlists.get(playlists.size() - 1);
            if(!TextUtils.isEmpty(last.getNextToken())){
                nextToken = last.getNextToken();
            }
        }
        startLoader(channel.getId(), nextToken);
    }

    private void hideLoadingViews(){
        pbLoading.setVisibility(View.GONE);
        tvRetry.setVisibility(View.GONE);
    }

    private void resetLoadingState() {
        // Only an active refresh is stopped, and the footer is hidden only from LOADING, so any
        // other footer status is kept.
        if(refreshing){
            refreshing = false;
            stopRefreshing();
        }
        if(loadMoreFooter.getStatus() == LoadMoreFooterView.Status.LOADING){
            hideLoadMoreFooter();
        }
    }


}
