/*
 * Shows channel sections as blocks in a RecyclerView, each with an optional title and a nested
 * vertical list of channels rendered by SearchChannelAdapter. The adapter holds its own copy of
 * the sections, refilled by setSections. Each ChannelBlockViewHolder rebuilds its nested list on
 * every bind and uses the section count to place a divider under the last block.
 */
package com.tu.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.media.irecyclerview.BaseViewHolder;
import com.snow.yt.free.music.R;
import com.tu.net.model.ChannelSections;

import java.util.ArrayList;
import java.util.List;

public class ChannelsBlockAdapter extends RecyclerView.Adapter<ChannelsBlockAdapter.ChannelBlockViewHolder> {
    private List<ChannelSections> sections = new ArrayList<>();
    private String source = "";

    public ChannelsBlockAdapter(List<ChannelSections> sections, String source) {
        this.source = source;
        setSections(sections);
    }

    @Override
    public ChannelBlockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_channel_block, parent, false);
        ChannelBlockViewHolder viewHolder = new ChannelBlockViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ChannelBlockViewHolder holder, int position) {
        final ChannelSections section = sections.get(position);
        // A null section is skipped, so a recycled holder keeps its earlier content.
        if(section!=null) {
            holder.bindSections(section, position);
        }
    }

    /**
     * A null argument throws from addAll after the held sections are already cleared.
     */
    public void setSections(List<ChannelSections> sections) {
        this.sections.clear();
        this.sections.addAll(sections);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    class ChannelBlockViewHolder extends BaseViewHolder {

        @Bind(R.id.tv_channel_title)
        TextView tvTitle;
        @Bind(R.id.channel_block_recyclerview)
        RecyclerView recyclerView;
        @Bind(R.id.bottom)
        View bottom;

        public ChannelBlockViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindSections(final ChannelSections section, int position){
            // An empty or null channel list clears the nested list of this recycled holder.
            if(section.getChannelList()!=null && section.getChannelList().size()>0) {
                // A fresh layout manager and adapter per bind keep one recycled holder from
                // showing another section's channels.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                linearLayoutManager.setAutoMeasureEnabled(true);

                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setHasFixedSize(true);

                // The section's channel list is passed untrimmed, unlike the capped video lists of
                // ChannelPlaylistBlockAdapter.
                SearchChannelAdapter searchChannelAdapter = new SearchChannelAdapter(section.getChannelList());
                recyclerView.setAdapter(searchChannelAdapter);
            }
            else{
                recyclerView.setAdapter(null);
            }

            // An empty or null title hides the view, so no stale title from a previous bind stays
            // on screen.
            if(!TextUtils.isEmpty(section.getTitle())){
                tvTitle.setText(section.getTitle());
                tvTitle.setVisibility(View.VISIBLE);
            }
            else{
                tvTitle.setVisibility(View.GONE);
            }

            // last item, show bottom divider
            if(position==sections.size()-1){
                // With three sections only position 2 shows the divider; the else branch hides it
                // on holders recycled from the former last row.
                bottom.setVisibility(View.VISIBLE);
            }
            else{
                bottom.setVisibility(View.GONE);
            }
        }
    }
}
