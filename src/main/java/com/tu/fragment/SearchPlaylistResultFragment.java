/*
 * Shows playlist search results in a list with pull-to-refresh, paging and a retry button. A query
 * arrives in one of two ways: from the parent SearchResultFragment's stored query when the view is
 * built, or from a TextHolder EventBus event. Both paths call loadPlaylists, which restarts loader
 * 1 with a PlaylistSearchLoader. An empty page token starts a new search that replaces the list. A
 * non-empty token, taken from the last loaded playlist when scrolling stops on the final row,
 * appends the next page. The playlists list, created once in onCreate and handed to the adapter,
 * is changed in place, and offerRetry covers a missing network and empty results.
 */
package com.tu.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.snow.yt.free.music.R;
import com.tu.activity.MainActivity;
import com.tu.adapter.SearchPlaylistAdapter;
import com.tu.analytics.UserBehaviorAnalytics;
import com.tu.bean.SearchSource;
import com.tu.d.model.Spacer;
import com.tu.d.model.TextHolder;
import com.tu.greendao.entity.SearchHistory;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.operator.SearchHistoryOperator;
import com.tu.loader.PlaylistSearchLoader;
import com.media.util.Logger;
import com.media.util.NetworkChecker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchPlaylistResultFragment extends BaseFragment{

    @Bind(R.id.search_container_layout) RelativeLayout containerView;
    @Bind(R.id.search_list_items) RecyclerView mRecyclerView;
    @Bind(R.id.progress_bar_search) ProgressBar loadingProgressBar;
    @Bind(R.id.search_swipe_to_refresh) SwipeRefreshLayout swiperefreshlayout;
    @Bind(R.id.tv_search_retry) TextView search_retry;
    /**
     * Set only when the host is a MainActivity and cleared in onDetach. It is the context given to
     * each PlaylistSearchLoader.
     */
    private Context activity2;
    private List<YouTubePlaylist> playlists;
    private SearchPlaylistAdapter adapter;

    private LinearLayoutManager layoutManager;
    /**
     * Refreshed on every scroll and compared with the adapter's item count when scrolling stops,
     * to detect that the end of the list was reached.
     */
    private int lastVisiblePosition;

    /**
     * The query currently shown, reused by pull-to-refresh and by paging.
     */
    private String searchQuery;

    private NetworkChecker networkHelper;

    public static SearchPlaylistResultFragment newInstance(){
        return new SearchPlaylistResultFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof MainActivity){
            activity2 = context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list exists before initView passes it to the adapter and stays with the fragment
        // instance.
        playlists = new ArrayList<>();
        networkHelper = new NetworkChecker(getActivity());
    }

    @Override
    protected void initView() {
        // Any touch on the container posts a Spacer event. Returning false leaves the touch
        // unconsumed, so the views below still receive it.
        containerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EventBus.getDefault().post(new Spacer());
                return false;
            }
        });

        loadingProgressBar.setVisibility(View.GONE);

        search_retry.setVisibility(View.GONE);

        swiperefreshlayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // 24dp converted to pixels for the screen density: at density 2.0 this is 48px. It is used
        // as the spinner's end offset.
        int progressViewOffset = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        swiperefreshlayout.setProgressViewOffset(false, 0, progressViewOffset);

        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);

        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With a query, a refresh reloads the first page (empty token), replacing
                        // the list. Without one, there is nothing to load, so the spinner is just
                        // stopped.
                        if(!TextUtils.isEmpty(searchQuery)) {
                            loadPlaylists(searchQuery, "");
                        } else {
                            swiperefreshlayout.setRefreshing(false);
                        }
                    }
                });
            }
        });

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with 20 items, the last visible position 19 gives 19 + 1 == 20, so the
                // next page is requested.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    // Load the next page once the last item is reached
                    if(playlists != null && lastVisiblePosition + 1 == adapter.getItemCount()) {
                        if(playlists == null || playlists.size() <= 0){
                            swiperefreshlayout.setRefreshing(false);
                        } else{
                            // The next-page token is read from the last playlist of the most
                            // recent page. An empty token means there are no more pages.
                            YouTubePlaylist item = playlists.get(playlists.size() - 1);

                            if(TextUtils.isEmpty(item.getNextToken())){
                                swiperefreshlayout.setRefreshing(false);
                            } else {
                                String nextToken = item.getNextToken();
                                loadPlaylists(searchQuery, nextToken);
                                // Returning here skips the Spacer post below, which runs for every
                                // other idle or scroll state change.
                                return;
                            }
                        }
                    }
                }

                EventBus.getDefault().post(new Spacer());
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });

        adapter = new SearchPlaylistAdapter(playlists);
        mRecyclerView.setAdapter(adapter);

        // When hosted inside SearchResultFragment, the tab picks up a query submitted before its
        // view existed. It only loads when the list is empty, so a rebuilt view that still has
        // data does not fetch again.
        Fragment parentFragment = getParentFragment();

        if (parentFragment instanceof SearchResultFragment){
            SearchResultFragment resultFragment = (SearchResultFragment) parentFragment;
            String lastKey = resultFragment.getSearchQuery();

            if(!TextUtils.isEmpty(lastKey)){
                Logger.log("Search last key=" + lastKey);

                if(playlists.size() < 1){
                    searchQuery = lastKey;
                    loadPlaylists(searchQuery, "");
                }
            }
        }
    }

    /**
     * Stops the spinners. With nothing loaded yet, retry shows and repeats this query and page
     * token; otherwise it is hidden.
     */
    private void offerRetry(final String query, final String pageToken) {
        loadingProgressBar.setVisibility(View.GONE);
        swiperefreshlayout.setRefreshing(false);
        if(playlists.size() < 1){
            search_retry.setVisibility(View.VISIBLE);
            // The listener captures this query and token, so a retry repeats the same page. Each
            // call replaces the previous listener.
            search_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    search_retry.setVisibility(View.GONE);
                    loadingProgressBar.setVisibility(View.VISIBLE);
                    loadPlaylists(query,pageToken);
                }
            });
        } else {
            search_retry.setVisibility(View.GONE);
        }
    }

    public void loadPlaylists(final String query, final String pageToken){
        // With no network, the error is shown and the retry path runs without starting a loader.
        if(!networkHelper.isAvailable()){
            networkHelper.showError();
            offerRetry(query, pageToken);
            return;
        }

        // During a pull-to-refresh the swipe spinner is already visible, so the centre progress
        // bar is shown only for other loads.
        if(!swiperefreshlayout.isRefreshing()) {
            loadingProgressBar.setVisibility(View.VISIBLE);
        }

        // Reusing id 1 replaces any earlier search loader with the new request. forceLoad starts
        // the load at once.
        getLoaderManager().restartLoader(1, null,
                new LoaderManager.LoaderCallbacks<List<YouTubePlaylist>>() {
                    @Override
                    public Loader<List<YouTubePlaylist>> onCreateLoader(int id, Bundle args) {
                        return new PlaylistSearchLoader(activity2, query, pageToken);
                    }

                    @Override
                    public void onLoadFinished(Loader<List<YouTubePlaylist>> loader,
                                               List<YouTubePlaylist> item) {
                        // A null or empty page counts as a failure. Playlists already shown stay,
                        // and retry appears only when the list is empty.
                        if(item == null || item.size() == 0){
                            offerRetry(query, pageToken);
                            return;
                        }

                        // An empty token means a fresh search, so old results are replaced and the
                        // list scrolls back to the top. A token means a following page, which is
                        // appended.
                        if (TextUtils.isEmpty(pageToken)) {
                            playlists.clear();
                            playlists.addAll(item);
                            adapter.setPlaylists(playlists);
                            mRecyclerView.smoothScrollToPosition(0);
                        } else {
                            playlists.addAll(item);
                            adapter.setPlaylists(playlists);
                        }

                        if(playlists.size() > 0) {
                            search_retry.setVisibility(View.GONE);
                        } else {
                            search_retry.setVisibility(View.VISIBLE);
                        }

                        // Both indicators are cleared whichever one was started.
                        loadingProgressBar.setVisibility(View.GONE);
                        swiperefreshlayout.setRefreshing(false);
                    }

                    @Override
                    public void onLoaderReset(Loader<List<YouTubePlaylist>> loader) {
                        playlists.clear();
                        adapter.setPlaylists(playlists);
                    }
                }).forceLoad();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the context reference, so a loader created after this receives null.
        activity2 = null;
    }

    /**
     * Runs for each posted TextHolder. It loads the first page, records the search source as an
     * analytics label, resets the source to NEW_QUERY so the next search counts as new unless the
     * source is set again, and saves a non-empty query to history.
     */
    @Subscribe
    public void onSearchQuerySubmit(TextHolder holder) {

        searchQuery = holder.getText();

        loadPlaylists(searchQuery, "");

        if (SearchSource.getSource() == SearchSource.HISTORY) {
            UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_SEARCH_SEARCH", "HISTORY");
        } else if (SearchSource.getSource() == SearchSource.SUGGEST) {
            UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_SEARCH_SEARCH", "SUGGEST");
        } else if (SearchSource.getSource() == SearchSource.VOICE) {
            UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_SEARCH_SEARCH", "VOICE");
        } else {
            UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_SEARCH_SEARCH", "NEW_QUERY");
        }
        // Reset after every search, so a HISTORY, SUGGEST or VOICE label applies to one search
        // only.
        SearchSource.setSource(SearchSource.NEW_QUERY);

        if (!TextUtils.isEmpty(searchQuery)) {
            // The timestamp is stored as a string of the current time in milliseconds.
            SearchHistoryOperator
                    .getInstance()
                    .insert(new SearchHistory(searchQuery, "" + System.currentTimeMillis()));
        }
    }

    @Override
    public void onStop() {
        // Stops the swipe spinner so it is not left running while the fragment is stopped.
        swiperefreshlayout.setRefreshing(false);
        super.onStop();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list, container, false);
        // Pull-to-refresh is enabled on the inflated view before it is returned.
        v.findViewById(R.id.search_swipe_to_refresh).setEnabled(true);
        return v;
    }
}
