/*
 * Shows one discovery block for each channel block held by the ChannelManager singleton, as a
 * title, a horizontal playlist strip and a loading or retry state. The adapter keeps no list of
 * its own: the count and every binding read the manager's list directly. Taps on playlists or on
 * the more label, and scroll-state changes in the strip, become events posted on the default
 * EventBus. A retry tap asks the manager to load that block's playlists and refreshes all rows
 * when either callback fires.
 */
package com.tu.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.snow.yt.free.music.R;
import com.tu.bean.ChannelBlock;
import com.tu.event.click.ChannelBlockHolder;
import com.tu.event.click.PlaylistHolderC;
import com.tu.d.model.Sentinel;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.repository.ChannelManager;
import com.tu.repository.ListCallback;
import com.media.util.ViewUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DiscoveryFragmentAdapter extends RecyclerView.Adapter {

    /**
     * Read on each call and never cached, so the count and each binding use the list the manager
     * holds at that moment.
     */
    private List<ChannelBlock> getChannelBlocks() {
        return ChannelManager.getInstance().getChannelBlocks();
    }

    /**
     * Create a view holder
     *
     * @param parent extends viewGroup to infalte view
     * @return return a view holder instance
     */
    public DiscoveryViewHolder createBlockViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_discovery_block, parent, false);
        return new DiscoveryViewHolder(view);
    }

    /**
     * Bind data to viewHolder
     *
     * @param viewHolder view holder instance
     * @param position   position of list
     */
    public void bindViewHolder(DiscoveryViewHolder viewHolder, final int position) {
        // position must fall inside the manager's current list; if the list shrank without the
        // adapter being notified, get throws.
        ChannelBlock block = getChannelBlocks().get(position);
        viewHolder.bind(block, position);
    }

    @Override
    public int getItemCount() {
        return getChannelBlocks().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates DiscoveryViewHolder instances.
        bindViewHolder((DiscoveryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBlockViewHolder(parent, viewType);
    }

    /**
     * Inner rather than static, so bind can reach the adapter's getChannelBlocks and
     * notifyDataSetChanged.
     */
    class DiscoveryViewHolder extends RecyclerView.ViewHolder {
        View view;
        @Bind(R.id.block_title)
        TextView tvTitle;
        @Bind(R.id.discovery_item_block_loading)
        ProgressBar pbLoading;
        @Bind(R.id.discovery_item_block_retry)
        TextView tvRetry;
        @Bind(R.id.block_more)
        TextView tvMore;
        @Bind(R.id.block_recyclerview)
        RecyclerView rcvBlock;
        @Bind(R.id.block_divider)
        View divider;
        @Bind(R.id.block_bottom)
        View bottom;

        public DiscoveryViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            ButterKnife.bind(this, view);
        }

        public void bind(final ChannelBlock block, int position) {
            //set data
            tvTitle.setText(block.channelId);
            ViewUtils.setTitleStyle(tvTitle);
            ViewUtils.setMoreStyle(tvMore);

            // A block with playlists shows the strip and hides both indicators. An empty block
            // hides the strip but keeps its space, and shows the spinner when expanded or the
            // retry label otherwise.
            if(block.topPlaylists.size() > 0) {
                pbLoading.setVisibility(View.GONE);
                tvRetry.setVisibility(View.GONE);
                rcvBlock.setVisibility(View.VISIBLE);

                // set on click listener
                tvMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new ChannelBlockHolder(block));
                    }
                });

                // A new layout manager and adapter are made on each bind, so a recycled holder
                // never shows the previous block's playlists.
                LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false);
                rcvBlock.setLayoutManager(layoutManager);
                DiscoveryBlockAdapter adapter = new DiscoveryBlockAdapter(block.topPlaylists);
                adapter.setOnPlaylistClickListener(new DiscoveryBlockAdapter.OnPlaylistClickListener() {
                    @Override
                    public void onPlaylistClick(YouTubePlaylist playlist) {
                        EventBus.getDefault().post(new PlaylistHolderC(playlist));
                    }
                });
                rcvBlock.setAdapter(adapter);

                rcvBlock.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Posted on every state change, including the return to idle.
                        EventBus.getDefault().post(new Sentinel());
                    }
                });
            } else {
                rcvBlock.setVisibility(View.INVISIBLE);
                // Cleared so a recycled holder cannot post an older block from its more label.
                tvMore.setOnClickListener(null);
                if(block.expanded) {
                    pbLoading.setVisibility(View.VISIBLE);
                    tvRetry.setVisibility(View.GONE);
                } else {
                    pbLoading.setVisibility(View.GONE);
                    tvRetry.setVisibility(View.VISIBLE);
                }
            }

            // set bottom
            if(position == (getChannelBlocks().size() - 1)) {
                bottom.setVisibility(View.VISIBLE);
            } else {
                bottom.setVisibility(View.GONE);
            }
            // Set in both branches and bound to this block. A tap shows the spinner at once, then
            // either callback refreshes every row, so this block is rebound from whatever the
            // manager then holds.
            tvRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pbLoading.setVisibility(View.VISIBLE);
                    tvRetry.setVisibility(View.GONE);
                    ChannelManager.getInstance().requestPlaylists(block, new ListCallback<YouTubePlaylist>() {
                        @Override
                        public void onNoData() {
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onDataLoaded(List<YouTubePlaylist> list) {
                            notifyDataSetChanged();
                        }
                    });
                }
            });

        }
    }
}
