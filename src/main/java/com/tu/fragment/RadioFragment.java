/*
 * Shows the radio blocks held by the RadioManager singleton in a vertical list, with a loading
 * spinner, a retry text and a dismissible rate-us card. initView builds the list and either shows
 * the cached blocks or calls showLoading, which starts loadRadioBlocks. That request's callback
 * ends in showContent or showError, but only while its token still matches requestToken. The
 * loading flag and requestToken are the shared state that keeps one request active and drops stale
 * answers. A country change clears the cached blocks and forces a new request, and two preference
 * flags decide whether the rate-us card appears.
 */
package com.tu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.snow.yt.free.music.R;
import com.tu.adapter.RadioFragmentAdapter;
import com.tu.analytics.UserBehaviorAnalytics;
import com.tu.bean.RadioBlock;
import com.tu.event.RateUsShowEvent;
import com.tu.d.country.CountryHolder;
import com.tu.media.favorite.PlaylistClickEvent;
import com.tu.media.favorite.PlaylistSelectedEvent;
import com.tu.d.model.Sentinel;
import com.tu.player.PlayService;
import com.tu.repository.ListCallback;
import com.tu.repository.RadioManager;
import com.media.util.AppInfo;
import com.media.util.Prefs;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RadioFragment extends BaseFragment {
    @Bind(R.id.progress_bar_fragment_loading)
    ProgressBar pbLoading;
    @Bind(R.id.tv_fragment_text_retry)
    TextView tvRetry;
    @Bind(R.id.recycler_view_main_content)
    RecyclerView mRecyclerViewContent;
    @Bind(R.id.rate_us_card)
    ViewGroup rate_us_card;
    @Bind(R.id.rate_us_close)
    ImageView rate_us_close;
    @Bind(R.id.rate_us)
    TextView tv_rate_us;


    private RadioFragmentAdapter adapter;
    /**
     * True while a request is outstanding. loadRadioBlocks does nothing while it is set, so
     * repeated retry taps do not stack requests.
     */
    private boolean loading = false;
    /**
     * Identifies the latest request; callbacks from older requests are ignored.
     */
    private int requestToken = 0;

    private void showLoading() {
        pbLoading.setVisibility(View.VISIBLE);
        tvRetry.setVisibility(View.GONE);
        loadRadioBlocks();
    }

    private void showError() {
        pbLoading.setVisibility(View.GONE);
        tvRetry.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        pbLoading.setVisibility(View.GONE);
        tvRetry.setVisibility(View.GONE);
    }

    private void loadRadioBlocks() {
        if (!loading) {
            loading = true;
            // Pre-increment gives each request a fresh value, which the callback below captures; a
            // later request bumps requestToken and makes this one stale.
            final int token = ++requestToken;
            RadioManager.getInstance().setAdapter(adapter);
            RadioManager.getInstance().requestRadioBlocks(new ListCallback<RadioBlock>() {
                @Override
                public void onNoData() {
                    if (token != requestToken) {
                        return;
                    }
                    loading = false;
                    showError();
                }

                @Override
                public void onDataLoaded(List<RadioBlock> list) {
                    if (token != requestToken) {
                        return;
                    }
                    loading = false;
                    // showContent also notifies the adapter, so the list redraws with whatever the
                    // manager now holds.
                    showContent();
                }
            });
        }
    }


    @Override
    protected void initView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerViewContent.setLayoutManager(layoutManager);
        mRecyclerViewContent.setHasFixedSize(true);
        mRecyclerViewContent.setNestedScrollingEnabled(false);
        adapter = new RadioFragmentAdapter();
        mRecyclerViewContent.setAdapter(adapter);
        mRecyclerViewContent.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                EventBus.getDefault().post(new Sentinel());
            }
        });

        // Both flags must be true. On a fresh install "rate_us_shown" defaults to true and
        // "rate_us_should_shown" to false, so the card stays hidden until the second flag is
        // stored as true.
        if (Prefs.getBoolean2("rate_us_shown", true) && Prefs.getBoolean2("rate_us_should_shown", false)) {
            rate_us_card.setVisibility(View.VISIBLE);
        } else {
            rate_us_card.setVisibility(View.GONE);
        }

        tv_rate_us.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppInfo.rateApp(tv_rate_us.getContext());
                rate_us_card.setVisibility(View.GONE);
                // Clearing "rate_us_shown" keeps the card hidden in later views and on later
                // RateUsShowEvent posts.
                Prefs.putBoolean2("rate_us_shown", false);
                UserBehaviorAnalytics.getInstance().trackEvent("LJ_RATEUS_CARDRATEUS");
            }
        });

        // Closing hides the card and clears the same flag as rating does, but without calling
        // AppInfo.rateApp.
        rate_us_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rate_us_card.setVisibility(View.GONE);
                Prefs.putBoolean2("rate_us_shown", false);
                UserBehaviorAnalytics.getInstance().trackEvent("LJ_RATEUS_CARDCLOSE");
            }
        });
        // Blocks the manager kept from an earlier load are shown at once; only an empty cache
        // triggers a request.
        if (RadioManager.getInstance().getRadioBlocks().size() > 0) {
            showContent();
        } else {
            showLoading();
        }
        refreshAdapter();

    }

    @Override
    protected void handleRadioClickEvent(PlaylistClickEvent playlistHolder) {
        super.handleRadioClickEvent(playlistHolder);
        // Only a click that carries a playlist is passed to the adapter as a selection.
        if (playlistHolder.getPlaylist() != null) {
            adapter.onPlaylistSelected(new PlaylistSelectedEvent(playlistHolder.getPlaylist()));
        }
    }

    @Override
    protected void initData() {
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
            }
        });
    }

    /**
     * Redraws every row, for example after a playlist selection; before initView has created the
     * adapter it leaves the list alone.
     */
    public void refreshAdapter() {
        PlayService.getPlaylist();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onCountryChangedEvent(CountryHolder event) {
        if (adapter != null) {
            // The cached list is emptied so the old country's blocks vanish at once and a later
            // initView will request again.
            RadioManager.getInstance().getRadioBlocks().clear();
            adapter.notifyDataSetChanged();
        }
        // Clearing the flag lets a new request start even if one is pending. Example: the request
        // with token 1 is out, a country change starts token 2, and when request 1 answers, its
        // callback sees 1 != 2 and returns without touching the views.
        loading = false;
        showLoading();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_radio, container, false);
        setTitle("RADIO");
        return view;
    }

    /**
     * Delivered on the main thread, where notifying the adapter is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRadioPlayListSelectedEvent(PlaylistSelectedEvent event) {
        refreshAdapter();
    }

    @Subscribe
    public void onShowRateUs(RateUsShowEvent event) {
        // Uses the same two-flag test as initView; the show is logged only when the card is
        // actually made visible.
        if (Prefs.getBoolean2("rate_us_shown", true) &&
                Prefs.getBoolean2("rate_us_should_shown", false)) {
            rate_us_card.setVisibility(View.VISIBLE);
            UserBehaviorAnalytics.getInstance().trackEvent("LJ_RATEUS_SHOWCARD");
        }
    }
}
