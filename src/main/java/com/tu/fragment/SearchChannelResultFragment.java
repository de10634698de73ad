/*
 * Runs a channel search for a text query and shows the results as a paged list with
 * pull-to-refresh and a retry text. A query arrives from a TextHolder event, a pull refresh, or
 * the parent SearchResultFragment's last query in initView. Every path calls loadChannels, which
 * checks the network and restarts loader id 1 with a ChannelSearchLoader. Loaded channels replace
 * the list for an empty page token, or are appended for a next-page token taken from the last
 * channel when scrolling stops on the last row. The channels list (created in onCreate and shared
 * with the adapter), the current query and lastVisiblePosition are the state these paths share.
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
import com.tu.adapter.SearchChannelAdapter;
import com.tu.analytics.UserBehaviorAnalytics;
import com.tu.bean.SearchSource;
import com.tu.d.model.Spacer;
import com.tu.d.model.TextHolder;
import com.tu.greendao.entity.SearchHistory;
import com.tu.greendao.operator.SearchHistoryOperator;
import com.tu.loader.ChannelSearchLoader;
import com.tu.net.model.Channel;
import com.media.util.Logger;
import com.media.util.NetworkChecker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchChannelResultFragment extends BaseFragment {
    /**
     * Every search and page reuses this id, so restartLoader replaces the previous loader and only
     * the latest request delivers results.
     */
    private static final int LOADER_ALBUM_LIST = 1;

    @Bind(R.id.search_list_items)
    RecyclerView mRecyclerView;
    @Bind(R.id.search_container_layout)
    RelativeLayout containerView;
    @Bind(R.id.progress_bar_search)
    ProgressBar loadingProgressBar;
    @Bind(R.id.tv_search_retry)
    TextView search_retry;
    @Bind(R.id.search_swipe_to_refresh)
    SwipeRefreshLayout swiperefreshlayout;
    
    private String query;

    private NetworkChecker networkChecker;

    /**
     * Set in onAttach only when the host is MainActivity, cleared in onDetach, and handed to each
     * ChannelSearchLoader.
     */
    private Context context;
    private LinearLayoutManager layoutManager;

    /**
     * Created in onCreate and never reassigned; loads clear and refill this object, which the
     * adapter also receives.
     */
    private List<Channel> channels;
    private SearchChannelAdapter adapter;
    /**
     * Last row shown, updated on every scroll; the idle check compares it with the adapter's item
     * count.
     */
    private int lastVisiblePosition;

    public static SearchChannelResultFragment newInstance() {
        return new SearchChannelResultFragment();
    }

    @Override
    protected void initView() {
        containerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                EventBus.getDefault().post(new Spacer());
                // Returning false lets the touch continue to the views' normal handling after the
                // Spacer event.
                return false;
            }
        });

        loadingProgressBar.setVisibility(View.GONE);
        search_retry.setVisibility(View.GONE);
        swiperefreshlayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // The spinner's end offset is 24dp converted to pixels, for example 48 on a screen with
        // density 2.
        swiperefreshlayout.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));
        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Posted rather than run inline, so the load starts on a later pass of the
                // handler's message loop.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(query)) {
                            loadChannels(query, "");
                        } else {
                            // Without a query there is nothing to reload, so the pull animation is
                            // simply stopped.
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

                // when scrolling stops at the last item, load the next page if there is one
                if ((newState == RecyclerView.SCROLL_STATE_IDLE) && channels != null && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    if (channels != null && channels.size() > 0) {
                        // Example: with 20 items the last visible position is 19, so 19 + 1 == 20
                        // passes, and the last channel's next token, if any, requests the next
                        // page.
                        Channel lastItem = channels.get(channels.size() - 1);

                        if (!TextUtils.isEmpty(lastItem.getNextToken())) {
                            String pageToken = lastItem.getNextToken();
                            loadChannels(query, pageToken);
                            return;
                        }
                    }
                    // Reached when the list is empty or the last channel has no next token,
                    // meaning there are no more pages.
                    swiperefreshlayout.setRefreshing(false);
                }
                // Spacer is posted on every scroll state change, not only at the end of the list.
                EventBus.getDefault().post(new Spacer());
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
        adapter = new SearchChannelAdapter(channels);
        mRecyclerView.setAdapter(adapter);
        // If the parent already holds a query and this list is empty, for example after the view
        // was rebuilt, that query is searched again.
        Fragment fragment = getParentFragment();
        if (fragment instanceof SearchResultFragment) {
            String lastQuery = ((SearchResultFragment) fragment).getSearchQuery();
            if (TextUtils.isEmpty(lastQuery) == false) {
                Logger.log("Search last key=" + lastQuery);
                if (channels.size() < 1) {
                    query = lastQuery;
                    loadChannels(query, "");
                }
            }
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Stops the spinners. With nothing loaded yet, retry shows and repeats this query and page
     * token; otherwise it is hidden.
     */
    private void offerRetry(final String query, final String pageToken) {
        loadingProgressBar.setVisibility(View.GONE);
        swiperefreshlayout.setRefreshing(false);

        if (channels.size() < 1) {
            search_retry.setVisibility(View.VISIBLE);
            // A new listener is set each time, capturing the latest query and token, so a tap
            // retries the request that just failed.
            search_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    search_retry.setVisibility(View.GONE);
                    loadingProgressBar.setVisibility(View.VISIBLE);
                    SearchChannelResultFragment.this.loadChannels(query,
                            pageToken);
                }
            });
        } else {
            search_retry.setVisibility(View.GONE);
        }
    }

    /**
     * An empty pageToken means the first page: results replace the list and it scrolls to the top.
     * A non-empty token appends. With no network, the user is notified, the spinners are stopped
     * and retry is shown again when nothing has been loaded yet.
     */
    public void loadChannels(final String query, final String pageToken) {
        if (!networkChecker.isNetworkAvailable()) {
            networkChecker.notifyNoNetwork();
            offerRetry(query, pageToken);
            return;
        }

        // During a pull refresh its own indicator is already showing, so the centre spinner is
        // skipped.
        if (!this.swiperefreshlayout.isRefreshing()) {
            loadingProgressBar.setVisibility(View.VISIBLE);

        }
        // Raw LoaderCallbacks, so onLoadFinished receives Object and casts it; forceLoad starts
        // the load immediately.
        getLoaderManager().restartLoader(LOADER_ALBUM_LIST, null, new LoaderManager.LoaderCallbacks() {
            @Override
            public Loader<List<Channel>> onCreateLoader(int id, Bundle args) {
                return new ChannelSearchLoader(context, query, pageToken);
            }

            // Typed helper called from onLoadFinished; it is not part of the LoaderCallbacks
            // interface.
            public void onChannelsLoaded(Loader<List<Channel>> loader, List<Channel> data) {
                // An empty answer goes to offerRetry: an empty next page keeps the current rows
                // and hides retry, while with nothing loaded yet retry is shown.
                if (data == null || data.size() == 0) {
                    offerRetry(query, pageToken);
                    return;
                }
                if (TextUtils.isEmpty(pageToken)) {
                    channels.clear();
                    channels.addAll(data);
                    adapter.setChannels(channels);
                    mRecyclerView.smoothScrollToPosition(0);

                } else {
                    channels.addAll(data);
                    adapter.setChannels(channels);
                }
                if (channels.size() > 0) {
                    search_retry.setVisibility(View.GONE);
                } else {
                    search_retry.setVisibility(View.VISIBLE);
                }
                loadingProgressBar.setVisibility(View.GONE);
                swiperefreshlayout.setRefreshing(false);
            }

            @Override
            public void onLoadFinished(Loader loader, Object data) {
                onChannelsLoaded(loader, (List<Channel>) data);
            }

            @Override
            public void onLoaderReset(Loader loader) {
                // On reset the list is emptied and the adapter is told, so no rows remain from the
                // discarded loader.
                channels.clear();
                adapter.setChannels(channels);
            }
        }).forceLoad();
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

        channels = new ArrayList<>();

        // Created once per fragment from the host activity and used by every loadChannels call.
        networkChecker = new NetworkChecker(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.search_swipe_to_refresh);
        swipeRefreshLayout.setEnabled(true);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Subscribe
    public void onSearchQuerySubmit(TextHolder event) {
        // Each submitted query starts over from the first page.
        query = event.getText();
        loadChannels(query, "");
        // The analytics label follows the source of the query; anything other than history,
        // suggestion or voice is logged as a new query.
        if (SearchSource.getSource() == SearchSource.HISTORY) {
            UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_SEARCH_SEARCH", "HISTORY");
        } else if (SearchSource.getSource() == SearchSource.SUGGEST) {
            UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_SEARCH_SEARCH", "SUGGEST");
        } else if (SearchSource.getSource() == SearchSource.VOICE) {
            UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_SEARCH_SEARCH", "VOICE");
        } else {
            UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_SEARCH_SEARCH", "NEW_QUERY");
        }
        // Reset so that a later submit with no source set is again logged as a new query.
        SearchSource.setSource(SearchSource.NEW_QUERY);
        if (!TextUtils.isEmpty(query)) {
            // Only non-empty queries are saved to history, stamped with the current time in
            // milliseconds as a string.
            SearchHistoryOperator.getInstance().insert(new SearchHistory(query, System.currentTimeMillis() + ""));
        }
    }

     @Override
     public void onStop() {
          // Stops the pull-to-refresh animation so it does not stay visible when the fragment
          // returns.
          swiperefreshlayout.setRefreshing(false);
          super.onStop();
    }
}
