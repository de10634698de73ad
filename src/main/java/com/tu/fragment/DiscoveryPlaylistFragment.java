/*
 * Shows the playlists of one channel block as a two-column grid for a discovery tab. The block
 * arrives through setChannelBlock. If it already has playlists they show at once; otherwise the
 * spinner shows and ChannelManager is asked for them, which leads to the grid or to the retry
 * text, and tapping retry asks again. Tapping a playlist and any change in the grid's scroll state
 * each post an event instead of acting here.
 */
package com.tu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.snow.yt.free.music.R;
import com.tu.adapter.DiscoveryBlockAdapter;
import com.tu.bean.ChannelBlock;
import com.tu.d.model.Sentinel;
import com.tu.event.click.PlaylistHolderC;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.repository.ListCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DiscoveryPlaylistFragment extends BaseFragment {

    @Bind(R.id.discovery_item_block_loading)
    ProgressBar pbLoading;
    @Bind(R.id.discovery_item_block_retry)
    TextView tvRetry;
    @Bind(R.id.block_recyclerview)
    RecyclerView mRecyclerView;

    /**
     * This is set through setChannelBlock rather than through arguments; loading and building do
     * nothing while it is null.
     */
    private ChannelBlock channelBlock;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_discovery_playlist_block, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Loading state, which also starts the request.
     */
    private void showLoading() {
        pbLoading.setVisibility(View.VISIBLE);
        tvRetry.setVisibility(View.GONE);
        loadPlaylists();
    }

    private void showRetry() {
        pbLoading.setVisibility(View.GONE);
        tvRetry.setVisibility(View.VISIBLE);
    }

    /**
     * The grid is built before the indicators are hidden.
     */
    private void showContent() {
        buildBlockList();
        pbLoading.setVisibility(View.GONE);
        tvRetry.setVisibility(View.GONE);
    }

    private void buildBlockList() {
        // The callback's list is not used. The grid reads channelBlock.playlists, so it shows only
        // what that field holds at this moment, and an empty list leaves the grid unset.
        if (channelBlock != null && channelBlock.playlists.size() > 0) {
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
            mRecyclerView.setLayoutManager(layoutManager);
            final DiscoveryBlockAdapter adapter = new DiscoveryBlockAdapter(channelBlock.playlists);
            adapter.setOnPlaylistClickListener(new DiscoveryBlockAdapter.OnPlaylistClickListener() {
                @Override
                public void onPlaylistClick(YouTubePlaylist playlist) {
                    // Tapping a playlist only posts a PlaylistHolderC. Subscribers decide what
                    // opens.
                    EventBus.getDefault().post(new PlaylistHolderC(playlist));
                }
            });
            mRecyclerView.setAdapter(adapter);
            // Every scroll state change, whether to dragging, settling or idle, posts a Sentinel,
            // the event the search fragments answer by calling hideSearch.
            mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    EventBus.getDefault().post(new Sentinel());
                }
            });
        }
    }

    private void loadPlaylists() {
        // With no block, no request is made and the spinner stays on.
        if (channelBlock != null) {
            com.tu.repository.ChannelManager.getInstance().requestPlaylists(channelBlock, new ListCallback<YouTubePlaylist>() {
                @Override
                public void onNoData() {
                    showRetry();
                }

                @Override
                public void onDataLoaded(List<YouTubePlaylist> list) {
                    showContent();
                }
            });
        }
    }

    @Override
    protected void initView() {
        if (channelBlock != null && channelBlock.playlists != null && channelBlock.playlists.size() > 0) {
            showContent();
        } else {
            showLoading();
        }
    }

    /**
     * This must be called before the view is set up, or initView will not see the block.
     */
    public void setChannelBlock(ChannelBlock mChannelBlock) {
        this.channelBlock = mChannelBlock;
    }

    @Override
    protected void initData() {
        // Retry goes back through showLoading, which shows the spinner and requests again.
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
            }
        });
    }
}
