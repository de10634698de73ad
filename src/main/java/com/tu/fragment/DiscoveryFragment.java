/*
 * Discovery screen: a pager whose first tab is a radio page, followed by one playlist page per
 * channel block held by ChannelManager. initView builds the tabs at once if blocks are cached.
 * Otherwise it shows the spinner and requests them, building tabs when data arrives and showing
 * the retry text when none does; tapping retry requests again. Scrolling the pager posts a
 * Sentinel, and the My Music link posts a LinkMyMusicClickEvent.
 */
package com.tu.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.snow.yt.free.music.R;
import com.tu.adapter.FragmentTitlePagerAdapter;
import com.tu.bean.ChannelBlock;
import com.tu.event.LinkMyMusicClickEvent;
import com.tu.d.country.CountryHolder;
import com.tu.d.model.Sentinel;
import com.tu.repository.ChannelManager;
import com.tu.repository.ListCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DiscoveryFragment extends BaseSearchBarFragment {

    @Bind(R.id.progress_bar_fragment_loading)
    ProgressBar pbLoading;
    @Bind(R.id.tv_fragment_text_retry)
    TextView tvRetry;

    @Bind(R.id.tab_layout)
    TabLayout mTabLayout;
    @Bind(R.id.viewpager)
    ViewPager mViewPager;

    @Bind(R.id.tv_link_my_music)
    View tvLinkMyMusic;

    /**
     * Country changes are received, but nothing is done with them.
     */
    @Subscribe
    public void onCountryChangedEvent(CountryHolder dep) {
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discovery, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Loading state: the spinner is shown, retry is hidden, and then the block request starts.
     */
    private void reload() {
        pbLoading.setVisibility(View.VISIBLE);
        tvRetry.setVisibility(View.GONE);
        loadChannelBlocks();
    }

    /**
     * Despite its name, this switches to the retry state: the spinner is hidden and the retry text
     * is shown.
     */
    private void hideSearchResults() {
        pbLoading.setVisibility(View.GONE);
        tvRetry.setVisibility(View.VISIBLE);
    }

    private void clearSearch() {
        // This is skipped unless viewReady is true, so a request callback that arrives without a
        // ready view touches nothing.
        if (viewReady) {
            buildTabs();
            pbLoading.setVisibility(View.GONE);
            tvRetry.setVisibility(View.GONE);
        }
    }

    /**
     * Example: three cached blocks give four pages, with radio at index 0 and the blocks at
     * indexes 1 to 3, each titled by its channelId. A null or empty list leaves the pager alone
     * and shows retry.
     */
    private void buildTabs() {
        final List<ChannelBlock> blocks = ChannelManager.getInstance().getChannelBlocks();
        if (blocks != null && blocks.size() > 0) {
            List<Fragment> fragments = new ArrayList<>();
            List<String> titles = new ArrayList<>();
            RadioFragment radioFragment = new RadioFragment();
            fragments.add(radioFragment);
            titles.add(getResources().getString(R.string.menu_radio));
            for (ChannelBlock block : blocks) {
                DiscoveryPlaylistFragment mPF = new DiscoveryPlaylistFragment();
                mPF.setChannelBlock(block);
                fragments.add(mPF);
                titles.add(block.channelId);
            }

            FragmentTitlePagerAdapter adapter = new FragmentTitlePagerAdapter(getChildFragmentManager(), fragments, titles);
            mViewPager.setAdapter(adapter);
            mTabLayout.setupWithViewPager(mViewPager);
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

            // View.setOnScrollChangeListener exists only from API 23, so on older devices pager
            // scrolling posts no Sentinel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                mViewPager.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        EventBus.getDefault().post(new Sentinel());
                    }
                });
        } else {
            hideSearchResults();
        }
    }

    private void loadChannelBlocks() {
        // The callback ignores the list it receives; clearSearch reads the blocks from
        // ChannelManager again.
        com.tu.repository.ChannelManager.getInstance().requestChannelBlocks(new ListCallback<ChannelBlock>() {
            @Override
            public void onNoData() {
                hideSearchResults();
            }

            @Override
            public void onDataLoaded(List<ChannelBlock> list) {
                clearSearch();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        // Cached blocks are shown without making a new request.
        if (com.tu.repository.ChannelManager.getInstance().getChannelBlocks().size() > 0) {
            clearSearch();
        } else {
            reload();
        }
        tvLinkMyMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new LinkMyMusicClickEvent());
            }
        });
    }

    @Override
    protected void initData() {
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
    }

    @Override
    protected int getSearchContainerId() {
        // Search results from the base class go into this layout view.
        return R.id.below_searchview_content_layout;
    }
}
