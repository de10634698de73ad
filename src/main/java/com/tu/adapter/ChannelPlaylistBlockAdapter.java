/*
 * Shows channel home blocks in a RecyclerView, each a titled card holding a nested vertical list
 * of videos and a footer with see-more and see-all controls. The adapter keeps its own copy of the
 * blocks. On every bind, each ChannelBlockViewHolder builds a fresh layout manager and a
 * SearchVideosAdapter from a trimmed copy of the block's videos. The block's showMore flag sets
 * the cap: four videos while it is true, twelve after the see-more control clears it and redraws
 * all blocks. See-all stamps source on the block's playlist and posts it as a PlaylistHolderH
 * event.
 */
package com.tu.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.media.irecyclerview.BaseViewHolder;
import com.music.event.queue.PlaylistHolderH;
import com.snow.yt.free.music.R;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.net.model.ChannelHomePlaylistBlock;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChannelPlaylistBlockAdapter extends RecyclerView.Adapter<ChannelPlaylistBlockAdapter.ChannelBlockViewHolder> {
    private List<ChannelHomePlaylistBlock> blocks = new ArrayList<>();
    /**
     * Tag copied onto a block's playlist when see-all is tapped.
     */
    private String source = "";

    public ChannelPlaylistBlockAdapter(List<ChannelHomePlaylistBlock> blocks, String source) {
        this.source = source;
        setBlocks(blocks);
    }

    @Override
    public ChannelBlockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_channel_playlist_block, parent, false);
        ChannelBlockViewHolder viewHolder = new ChannelBlockViewHolder(view);
        return viewHolder;
    }

    public String getSource() {
        return source;
    }

    @Override
    public void onBindViewHolder(ChannelBlockViewHolder holder, int position) {
        final ChannelHomePlaylistBlock block = blocks.get(position);
        // A null block is skipped, leaving the recycled holder with its previous content.
        if(block!=null) {
            holder.bindBlock(block, position);
        }
    }

    /**
     * Clears and refills the held copy, then redraws; a null list throws from addAll after the
     * clear.
     */
    public void setBlocks(List<ChannelHomePlaylistBlock> blocks) {
        this.blocks.clear();
        this.blocks.addAll(blocks);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return blocks.size();
    }

    class ChannelBlockViewHolder extends BaseViewHolder {

        @Bind(R.id.layout_channel_bottom)
        ViewGroup bottomView;
        @Bind(R.id.tv_channel_title)
        TextView tvTitle;
        @Bind(R.id.channel_block_recyclerview)
        RecyclerView recyclerView;
        @Bind(R.id.tv_channel_block_see_all)
        TextView tvSeeAll;
        @Bind(R.id.tv_channel_block_see_more)
        ImageView ivSeeMore;
        @Bind(R.id.divider)
        View divider;

        public ChannelBlockViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindBlock(final ChannelHomePlaylistBlock block, int position){
            // A block with no videos clears the nested list's adapter, so nothing from the
            // previous bind of this holder remains.
            if(block.getVideoList()!=null && block.getVideoList().size()>0) {
                // A new layout manager and adapter are created on every bind, so a recycled holder
                // never keeps the previous block's list.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                linearLayoutManager.setAutoMeasureEnabled(true);

                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setHasFixedSize(true);

                List<YouTubeVideo> videoList = new ArrayList<>();
                // Copies at most four videos while showMore is true and at most twelve otherwise:
                // with 20 videos, 4 appear first and 12 after see-more is tapped.
                if(block.isShowMore()) {
                    for(YouTubeVideo video:block.getVideoList()) {
                        if(videoList.size()<4)
                            videoList.add(video);
                        else
                            break;
                    }
                }
                else{
                    for(YouTubeVideo video:block.getVideoList()) {
                        if(videoList.size()<12)
                            videoList.add(video);
                        else
                            break;
                    }
                }

                SearchVideosAdapter searchVideosAdapter = new SearchVideosAdapter(videoList);
                recyclerView.setAdapter(searchVideosAdapter);
            }
            else{
                recyclerView.setAdapter(null);
            }

            if(block.getPlaylist()!=null && !TextUtils.isEmpty(block.getPlaylist().getTitle())){
                tvTitle.setText(block.getPlaylist().getTitle());
                tvTitle.setVisibility(View.VISIBLE);
            }
            else{
                tvTitle.setVisibility(View.GONE);
            }

            // The footer appears only for more than four videos. With 20 videos and showMore true,
            // only see-more shows; once the flag is cleared, see-all shows because 20 exceeds the
            // twelve-row cap. With 10 videos and showMore false, both controls are hidden while
            // the footer stays visible.
            if(block.getVideoList()!=null && block.getVideoList().size()>4){
                bottomView.setVisibility(View.VISIBLE);
                if(block.isShowMore()){
                    ivSeeMore.setVisibility(View.VISIBLE);
                    tvSeeAll.setVisibility(View.GONE);
                }
                else{
                    ivSeeMore.setVisibility(View.GONE);
                    if(block.getVideoList().size()>12){
                        tvSeeAll.setVisibility(View.VISIBLE);
                    }
                    else{
                        tvSeeAll.setVisibility(View.GONE);
                    }
                }
            }
            else{
                bottomView.setVisibility(View.GONE);
            }

            ivSeeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set on the block object itself, so the change survives
                    // rebinding; the full redraw makes this holder rebind with the twelve-video
                    // cap.
                    block.setShowMore(false);
                    notifyDataSetChanged();
                }
            });

            tvSeeAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A block without a playlist makes the tap do nothing.
                    if(block.getPlaylist()!=null){
                        YouTubePlaylist playlist = block.getPlaylist();
                        playlist.setSource(getSource());
                        EventBus.getDefault().post(new PlaylistHolderH(playlist));
                    }
                }
            });
        }
    }
}
