/*
 * Shows one ChannelBlock's playlists in a vertical list under a toolbar titled with the block's
 * channelId. newInstance stores the block in the arguments under "ChannelBlock" and onCreate reads
 * it back. initView then builds the toolbar and the ChannelAdapter from it, so initView depends on
 * the block that onCreate read.
 */
package com.tu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.snow.yt.free.music.R;
import com.tu.YTApplication;
import com.tu.adapter.ChannelAdapter;
import com.tu.bean.ChannelBlock;

public class ChannelFragment extends BaseFragment {

    @Bind(com.google.android.gms.R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.recycler_channel_content)
    RecyclerView mRecyclerView;

    private ChannelBlock channelBlock;
    private ChannelAdapter channelAdapter;


    public static ChannelFragment newInstance(ChannelBlock playlist) {
        ChannelFragment f = new ChannelFragment();
        Bundle b = new Bundle();
        b.putSerializable("ChannelBlock", playlist);
        f.setArguments(b);
        return f;
    }


    @Override
    protected void initView() {

        if (toolbar != null) {
            // The title is the raw channelId string of the block.
            toolbar.setTitle(channelBlock.channelId);
            toolbar.setTitleTextColor(YTApplication.getInstance().getResources().getColor(R.color.color_toolbar_title));
            toolbar.setNavigationIcon(R.mipmap.arrow_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The back arrow hands off to the activity's back handling rather than closing
                    // the fragment itself.
                    getActivity().onBackPressed();
                }
            });
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives the block's playlists list together with the DISCOVERY_PLAYLIST
        // tag.
        channelAdapter = new ChannelAdapter(channelBlock.playlists, "DISCOVERY_PLAYLIST");
        mRecyclerView.setAdapter(channelAdapter);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // Without arguments, channelBlock stays null.
        if (b != null){
            channelBlock = (ChannelBlock) b.getSerializable("ChannelBlock");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, because the fragment manager
        // adds it.
        return inflater.inflate(R.layout.fragment_channel,container, false);
    }
}
