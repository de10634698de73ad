/*
 * Shows search results for a query in a list with pull-to-refresh and page-by-page loading. A
 * query arrives either from the parent SearchResultFragment when the view is set up or as a
 * TextHolder event. loadVideos then runs a VideoSearchLoader whose result replaces the list when
 * the page token is empty, or is appended when the token comes from the last loaded video. The
 * videos list made in onCreate is shared with the adapter and outlives view recreation, so a new
 * view only starts a search while it is still empty. loadVideos, offerRetry and the loader
 * callback toggle the spinners and the retry text.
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
import com.tu.adapter.SearchVideosAdapter;
import com.tu.analytics.UserBehaviorAnalytics;
import com.tu.bean.SearchSource;
import com.tu.event.VideoFavoriteState;
import com.tu.media.favorite.VideoFavoriteHolder;
import com.tu.media.misc.VideoHolderI;
import com.tu.d.model.Spacer;
import com.tu.d.model.TextHolder;
import com.tu.greendao.entity.SearchHistory;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.greendao.operator.SearchHistoryOperator;
import com.tu.loader.VideoSearchLoader;
import com.media.util.Logger;
import com.media.util.NetworkChecker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchVideoResultFragment extends BaseFragment {
    /**
     * Created in onCreate and kept across view recreation; the adapter is handed this same list,
     * and loads clear it or append to it in place.
     */
    private List<YouTubeVideo> videos;
    private SearchVideosAdapter adapter;

    @Bind(R.id.search_list_items)
    RecyclerView mRecyclerView;
    @Bind(R.id.progress_bar_search)
    ProgressBar loadingProgressBar;
    @Bind(R.id.tv_search_retry)
    TextView search_retry;
    @Bind(R.id.search_swipe_to_refresh)
    SwipeRefreshLayout swiperefreshlayout;
    @Bind(R.id.search_container_layout)
    RelativeLayout containerView;
    /**
     * Set only when the host is MainActivity and cleared in onDetach; each VideoSearchLoader is
     * built with whatever it holds.
     */
    private Context context;
    private String query;
    private NetworkChecker networkChecker;
    private LinearLayoutManager layoutManager;
    /**
     * Last visible adapter position, updated on every scroll and compared with the item count when
     * scrolling stops.
     */
    private int lastVisiblePosition;

    public static SearchVideoResultFragment newInstance() {
        SearchVideoResultFragment fragment = new SearchVideoResultFragment();
        return fragment;
    }

    @Override
    protected void initView() {
        // Every touch on the container posts a Spacer event; returning false leaves the touch
        // unconsumed, so normal handling goes on.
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
        // The refresh spinner travels from 0 to 24dp below the top; applyDimension turns dp into
        // pixels, e.g. 48 px at density 2.0.
        swiperefreshlayout.setProgressViewOffset(false, 0,
                (int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                                getResources().getDisplayMetrics()));
        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);

        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // An empty page token asks for the first page again, so a refresh replaces the
                // list; with no query there is nothing to reload, so the spinner is just stopped.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(query)) {
                            String nextPageToken = "";
                            loadVideos(query, nextPageToken);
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

                // Paging starts only when scrolling stops with the last item visible: with 20
                // items, position 19 + 1 equals the count 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && videos != null
                        && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    if (null != videos && videos.size() > 0) {
                        YouTubeVideo lastVideo = videos.get(videos.size() - 1);
                        // The next page token is carried by the last loaded video; without one
                        // there are no more pages, so control falls through and stops the spinner.
                        if (!TextUtils.isEmpty(lastVideo.getNextToken())) {
                            String nextPageToken = lastVideo.getNextToken();
                            loadVideos(query, nextPageToken);
                            return;
                        }
                    }

                    swiperefreshlayout.setRefreshing(false);
                }
                // Reached on every scroll state change except when a next page has just been
                // requested.
                EventBus.getDefault().post(new Spacer());
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });

        // The adapter gets the fragment's own list, so in-place loads reach it when setVideos is
        // called.
        adapter = new SearchVideosAdapter(videos);
        mRecyclerView.setAdapter(adapter);

        //Get last history search keyword and display them.
        Fragment getLastKeywordFragment = getParentFragment();
        if (getLastKeywordFragment instanceof SearchResultFragment) {
            String lastKeyword = ((SearchResultFragment) getLastKeywordFragment).getSearchQuery();
            if (!TextUtils.isEmpty(lastKeyword)) {
                Logger.debug("Search last key=" + lastKeyword);
                // Searches only when nothing is loaded yet, so a recreated view keeps its earlier
                // results instead of fetching page one again.
                if (videos.size() < 1) {
                    query = lastKeyword;
                    loadVideos(query, "");
                }
            }
        }
    }

    @Override
    protected void handleFavoriteEvent(VideoFavoriteState event) {
        super.handleFavoriteEvent(event);
        // The adapter exists only after initView, so events that arrive earlier are handled by the
        // base class alone.
        if (adapter != null) {
            adapter.refreshItem(event.getVideo());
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
            adapter.refreshItem(event.getVideo());
        }
    }

    /**
     * Stops the spinners. With nothing loaded yet, retry shows and repeats this query and page
     * token; otherwise it is hidden.
     */
    private void offerRetry(final String query, final String pageToken) {
        loadingProgressBar.setVisibility(View.GONE);
        swiperefreshlayout.setRefreshing(false);
        if (videos.size() < 1) {
            search_retry.setVisibility(View.VISIBLE);
            search_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    search_retry.setVisibility(View.GONE);
                    loadingProgressBar.setVisibility(View.VISIBLE);
                    loadVideos(query, pageToken);
                }
            });
        } else {
            search_retry.setVisibility(View.GONE);
        }
    }

    /**
     * Without network a tip is shown, nothing loads, the spinners stop and retry is shown when
     * nothing has been loaded yet. The progress bar is skipped while the
     * swipe spinner is showing, so only one indicator is visible. restartLoader with the fixed id
     * 1 replaces any earlier search, and forceLoad starts it at once.
     */
    public void loadVideos(final String query, final String pageToken) {
        //if has no network, show a tip to the user.
        if (!networkChecker.isNetworkAvailable()) {
            networkChecker.showNoNetworkTip();
            offerRetry(query, pageToken);
        } else {
            if (!swiperefreshlayout.isRefreshing()) {
                loadingProgressBar.setVisibility(View.VISIBLE);
            }

            getLoaderManager().restartLoader(1, null, new LoaderManager
                    .LoaderCallbacks<List<YouTubeVideo>>() {
                @Override
                public Loader<List<YouTubeVideo>> onCreateLoader(int id, Bundle args) {
                    return new VideoSearchLoader(context, query, pageToken);
                }

                // The parameter shadows the field, so the fragment's list is reached through
                // SearchVideoResultFragment.this.
                public void onVideosLoaded(Loader<List<YouTubeVideo>> loader,
                                           List<YouTubeVideo> videos) {
                    // A null or empty result goes to offerRetry, which shows retry only when the
                    // list is empty, so a failed next page leaves the earlier pages in place.
                    if (videos == null || videos.size() == 0) {
                        offerRetry(query, pageToken);
                        return;
                    }
                    // An empty token means a first page: the list is replaced and scrolled to the
                    // top; otherwise the new page is appended below the rows already shown.
                    if (TextUtils.isEmpty(pageToken)) {
                        SearchVideoResultFragment.this.videos.clear();
                        SearchVideoResultFragment.this.videos.addAll(videos);
                        adapter.setVideos(SearchVideoResultFragment.this.videos);
                        mRecyclerView.smoothScrollToPosition(0);
                    } else {
                        SearchVideoResultFragment.this.videos.addAll(videos);
                        adapter.setVideos(SearchVideoResultFragment.this.videos);
                    }
                    if (SearchVideoResultFragment.this.videos.size() > 0) {
                        search_retry.setVisibility(View.GONE);
                    } else {
                        search_retry.setVisibility(View.VISIBLE);
                    }
                    loadingProgressBar.setVisibility(View.GONE);
                    swiperefreshlayout.setRefreshing(false);
                }

                @Override
                public void onLoadFinished(Loader<List<YouTubeVideo>> loader, List<YouTubeVideo> data) {
                    // Delegates to onVideosLoaded, which handles both first and later pages.
                    onVideosLoaded(loader, data);
                }

                @Override
                public void onLoaderReset(Loader loader) {
                    // This callback has no parameter named videos, so this is the fragment's
                    // field; the list is emptied and pushed to the adapter.
                    videos.clear();
                    adapter.setVideos(videos);
                }
            }).forceLoad();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            this.context = context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made here rather than in initView so the results survive the view being destroyed and
        // rebuilt.
        videos = new ArrayList<>();
        networkChecker = new NetworkChecker(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);
        // Pull-to-refresh is enabled on the swipe layout right after inflation.
        rootView.findViewById(R.id.search_swipe_to_refresh).setEnabled(true);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Subscribe
    public void onSearchQuerySubmit(TextHolder event) {
        // A submitted query always starts from the first page, replacing any earlier results.
        query = event.getText();

        loadVideos(query, "");

        // Tracks how the query was entered, then resets the source to NONE so that a later
        // submission with no source set is labeled NEW_QUERY.
        if (SearchSource.getSource() == SearchSource.HISTORY) {
            UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_SEARCH_SEARCH", "HISTORY");
        } else if (SearchSource.getSource() == SearchSource.SUGGEST) {
            UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_SEARCH_SEARCH", "SUGGEST");
        } else if (SearchSource.getSource() == SearchSource.VOICE) {
            UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_SEARCH_SEARCH", "VOICE");
        } else {
            UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_SEARCH_SEARCH", "NEW_QUERY");
        }
        SearchSource.setSource(SearchSource.NONE);

        // Only non-empty queries go into search history, stamped with the current time in
        // milliseconds as a string.
        if (!TextUtils.isEmpty(query)) {
            SearchHistoryOperator.getInstance().insert(new SearchHistory(query, System.currentTimeMillis() + ""));
        }
    }

    @Override
    public void onStop() {
        // Stops the swipe spinner so it is not left running when the fragment comes back.
        swiperefreshlayout.setRefreshing(false);
        super.onStop();
    }
}
