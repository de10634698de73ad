/*
 * Shows one channel as five tabbed pages under a toolbar that carries the channel title and a back
 * arrow. newInstance stores the channel in the arguments under "Channel". onCreate reads it back
 * and builds matching lists of child fragments and tab titles, and initView hands both lists to a
 * pager adapter. When no channel arrives, both lists stay empty and the pager has no pages. Search
 * handling comes from CommonSearcherFragment, with results placed in search_content.
 */
package com.tu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.snow.yt.free.music.R;
import com.tu.YTApplication;
import com.tu.adapter.FragmentTitlePagerAdapter;
import com.tu.net.model.Channel;

import java.util.ArrayList;
import java.util.List;

public class ChannelYTFragment extends CommonSearcherFragment {

    /**
     * This is null when the fragment was created without arguments, and the toolbar title and all
     * tab pages are then skipped.
     */
    private Channel channel;
    /**
     * This list runs parallel to tabTitles: entry i of one belongs to entry i of the other, so
     * both must be filled in the same order.
     */
    private List<Fragment> fragments;
    private List<String> tabTitles;

    @Bind(R.id.tab_layout)
    TabLayout mTabLayout;
    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    @Bind(com.google.android.gms.R.id.toolbar)
    Toolbar toolbar;

    /**
     * The title is set on the instance directly, while the channel goes into the arguments Bundle
     * under the same "Channel" key that onCreate reads.
     */
    public static ChannelYTFragment newInstance(Channel data, String title) {
        ChannelYTFragment fragment = new ChannelYTFragment();
        fragment.setTitle(title);
        Bundle args = new Bundle();
        args.putSerializable("Channel", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_yt_net_channel, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (null != args) {
            channel = (Channel) args.getSerializable("Channel");
        }
        // This runs in onCreate so that both lists exist before initView passes them to the
        // adapter.
        initFragments();
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        if (channel != null) {
            // All five child pages get the same channel and title.
            ChannelNetHomeFragment netHomeFragment = ChannelNetHomeFragment.newInstance(channel, getTitle());
            ChannelNetVideosFragment netVideosFragment = ChannelNetVideosFragment.newInstance(channel, getTitle());
            ChannelNetPlaylistFragment netPlaylistFragment = ChannelNetPlaylistFragment.newInstance(channel, getTitle());
            ChannelNetChannelsFragment netChannelsFragment = ChannelNetChannelsFragment.newInstance(channel, getTitle());
            ChannelNetAboutFragment netAboutFragment = ChannelNetAboutFragment.newInstance(channel, getTitle());
            fragments.add(netHomeFragment);
            fragments.add(netVideosFragment);
            fragments.add(netPlaylistFragment);
            fragments.add(netChannelsFragment);
            fragments.add(netAboutFragment);

            tabTitles.add(getResources().getString(R.string.channel_tab_text_home));
            tabTitles.add(getResources().getString(R.string.channel_tab_text_video));
            tabTitles.add(getResources().getString(R.string.channel_tab_text_playlist));
            tabTitles.add(getResources().getString(R.string.channel_tab_text_channels));
            tabTitles.add(getResources().getString(R.string.channel_tab_text_about));
        }
    }

    @Override
    protected void initView() {
        super.initView();
        if (toolbar != null) {
            if (channel != null) {
                toolbar.setTitle(channel.getTitle());
            }
            toolbar.setTitleTextColor(YTApplication.getInstance().getResources().getColor(R.color.color_toolbar_title));
            toolbar.setNavigationIcon(R.mipmap.arrow_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
        FragmentTitlePagerAdapter adapter = new FragmentTitlePagerAdapter(getChildFragmentManager(), fragments, tabTitles);
        mViewPager.setAdapter(adapter);
        // With five pages, a limit of five keeps every page alive once it is created, instead of
        // rebuilding pages as the user swipes.
        mViewPager.setOffscreenPageLimit(5);
        // The tab labels come from the adapter's page titles, that is, from tabTitles.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    /**
     * There is nothing to load here; each child page works from the channel it was given.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected int getSearchContainerId() {
        return R.id.search_content;
    }
}
