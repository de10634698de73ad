/*
 * Hosts three search tabs (videos, playlists and channels) in a ViewPager with a TabLayout. It
 * also keeps the last query posted as a TextHolder event. The tab fragments and titles are built
 * in onCreate, and initView then attaches them to the pager through a pager adapter. Child tabs
 * read the stored query through getSearchQuery when their views are built, so a tab created after
 * a search can still load it.
 */
package com.tu.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.snow.yt.free.music.R;
import com.tu.adapter.FragmentTitlePagerAdapter;
import com.tu.d.model.Spacer;
import com.tu.d.model.TextHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchResultFragment extends BaseFragment {

    @Bind(R.id.search_container) ViewGroup containerView;
    @Bind(R.id.search_tab_layout) TabLayout mTabLayout;
    @Bind(R.id.search_view_pager) ViewPager mViewPager;

    private List<Fragment> fragments;
    private List<String> tabTitles;
    /**
     * An empty string means no query yet. It is reset whenever the view is destroyed.
     */
    private String searchQuery = "";

    public static SearchResultFragment newInstance() {
        return new SearchResultFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tabs are created once per fragment instance, before any view exists.
        initTabs();
    }

    private void initTabs() {
        // The fragment and title lists must stay in the same order, since each title labels the
        // fragment at the same index.
        fragments = new ArrayList<Fragment>();
        tabTitles = new ArrayList<String>();

        SearchVideoResultFragment videoFragment = SearchVideoResultFragment.newInstance();
        SearchPlaylistResultFragment playlistFragment = SearchPlaylistResultFragment.newInstance();
        SearchChannelResultFragment channelFragment = SearchChannelResultFragment.newInstance();
        fragments.add(videoFragment);
        fragments.add(playlistFragment);
        fragments.add(channelFragment);

        String tabVideoTitle = getResources().getString(R.string.tab_search_video);
        String tabPlaylistTitle = getResources().getString(R.string.tab_search_playlist);
        String tabChannelTitle = getResources().getString(R.string.tab_search_channel);
        tabTitles.add(tabVideoTitle);
        tabTitles.add(tabPlaylistTitle);
        tabTitles.add(tabChannelTitle);
    }

    @Override
    protected void initView() {
        containerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EventBus.getDefault().post(new Spacer());
                return false;
            }
        });

        // The child fragment manager makes this fragment the tabs' parent fragment, which is how
        // SearchPlaylistResultFragment finds it through getParentFragment.
        FragmentTitlePagerAdapter mPagerAdapter = new FragmentTitlePagerAdapter(
                getChildFragmentManager(), fragments, tabTitles);
        mViewPager.setAdapter(mPagerAdapter);
        // A limit of 2 around any page covers all three tabs, so switching tabs never destroys a
        // tab's view or results.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setupWithViewPager(mViewPager);
        // Fixed mode gives the three tabs equal widths.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    protected void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_result, container, false);
    }

    @Override
    public void onDestroyView() {
        // Cleared so that tabs built after the view is recreated do not reload an old query.
        searchQuery = "";
        super.onDestroyView();
    }

    @Subscribe
    public void onSearchQuerySubmit(TextHolder holder) {
        searchQuery = holder.getText();
    }

    public String getSearchQuery(){
        return searchQuery;
    }
}
