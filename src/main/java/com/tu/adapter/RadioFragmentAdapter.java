/*
 * Shows the radio blocks held by the RadioManager singleton as a vertical list. Each item shows a
 * title and either a nested list of that block's playlists, or a loading spinner or retry label
 * while it has none. The constructor registers the adapter with RadioManager, and every count and
 * bind reads the block list from it again, so the adapter keeps no copy of its own. Retry asks
 * RadioManager for the block's playlists and redraws the whole list whether data arrives or not. A
 * playlist tap is passed on as a PlaylistClickEvent on the default EventBus.
 */
package com.tu.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.snow.yt.free.music.R;
import com.tu.bean.RadioBlock;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.media.favorite.PlaylistClickEvent;
import com.tu.media.favorite.PlaylistSelectedEvent;
import com.tu.repository.ListCallback;
import com.tu.repository.RadioManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RadioFragmentAdapter extends RecyclerView.Adapter<RadioFragmentAdapter.RadioViewHolder> {

    /**
     * Set by onPlaylistSelected and handed to each nested RadioBlockAdapter created in bind after
     * that; it stays null until the first selection.
     */
    private YouTubePlaylist selectedPlaylist;

    public RadioFragmentAdapter() {
        RadioManager.getInstance().setAdapter(this);
    }

    private List<RadioBlock> getBlocks() {
        return RadioManager.getInstance().getRadioBlocks();
    }

    @Override
    public RadioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_radio_block, parent, false);
        return new RadioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RadioViewHolder holder, int position) {
        holder.bind(getBlocks().get(position), position);
    }

    @Override
    public int getItemCount() {
        return getBlocks().size();
    }

    class RadioViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.block_title)
        TextView tvTitle;
        // retry是否显示取决于block.expanded
        @Bind(R.id.discovery_item_block_loading)
        ProgressBar pbLoading;
        // retry的方法入口放在recylerview中的每个block(item)中
        @Bind(R.id.discovery_item_block_retry)
        TextView tvRetry;

        @Bind(R.id.block_recyclerview)
        RecyclerView rcvBlock;

        @Bind(R.id.block_bottom)
        View bottom;

        View rootView;

        public RadioViewHolder(View view) {
            super(view);
            this.rootView = view;
            ButterKnife.bind(this, view);
        }

        public void bind(final RadioBlock block, int position) {
            tvTitle.setText(block.radioId);

            // A block with at least one playlist gets a new single-column grid and a new
            // RadioBlockAdapter on every bind. Auto-measure lets the inner list size itself to its
            // rows, and turning nested scrolling off leaves scrolling to the outer list.
            if (block.playlists.size() > 0) {
                pbLoading.setVisibility(View.GONE);
                tvRetry.setVisibility(View.GONE);
                rcvBlock.setVisibility(View.VISIBLE);

                GridLayoutManager gridLayoutManager = new GridLayoutManager(rootView.getContext(), 1);
                gridLayoutManager.setAutoMeasureEnabled(true);

                rcvBlock.setLayoutManager(gridLayoutManager);

                rcvBlock.setHasFixedSize(true);
                rcvBlock.setNestedScrollingEnabled(false);
                RadioBlockAdapter adapter = new RadioBlockAdapter(block.playlists, selectedPlaylist);
                adapter.setOnPlaylistClickListener(new RadioBlockAdapter.OnPlaylistClickListener() {
                    @Override
                    public void onPlaylistClick(YouTubePlaylist playlist) {
                        EventBus.getDefault().post(new PlaylistClickEvent(playlist));
                    }
                });

                rcvBlock.setAdapter(adapter);
            } else {
                rcvBlock.setVisibility(View.INVISIBLE);
                // With no playlists, expanded decides what shows: the spinner when true, the retry
                // label when false.
                if (block.expanded) {
                    pbLoading.setVisibility(View.VISIBLE);
                    tvRetry.setVisibility(View.GONE);
                } else {
                    pbLoading.setVisibility(View.GONE);
                    tvRetry.setVisibility(View.VISIBLE);
                }
            }

            // The bottom view shows only under the last block; for example, with 3 blocks only
            // position 2 shows it.
            if (position == getBlocks().size() - 1) {
                bottom.setVisibility(View.VISIBLE);
            } else {
                bottom.setVisibility(View.GONE);
            }

            tvRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The spinner shows at once. Both callback outcomes call notifyDataSetChanged,
                    // which binds this block again, so the playlists-or-expanded branches above
                    // decide what it shows next.
                    pbLoading.setVisibility(View.VISIBLE);
                    tvRetry.setVisibility(View.GONE);
                    RadioManager.getInstance().requestPlaylists(block, new ListCallback<YouTubePlaylist>() {
                        @Override
                        public void onNoData() {
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onDataLoaded(List<YouTubePlaylist> listData) {
                            notifyDataSetChanged();
                        }
                    });
                }
            });


        }
    }

    // Remembers the playlist last selected in a radio block
    public void onPlaylistSelected(PlaylistSelectedEvent event) {
        // Only stores the playlist and redraws nothing; the value reaches nested adapters only
        // when a block is next bound.
        selectedPlaylist = event.getPlaylist();
    }
}
