/*
 * Shows a list of YouTube playlists as RecyclerView rows, each with a square-cropped cover, a type
 * icon, a title and a video count. The adapter keeps its own copy of the playlists, filled by
 * setPlaylists. Each ChannelViewHolder reads that list and the adapter's source string when it
 * binds. Tapping a row stamps source onto every playlist in the list, then posts the tapped one as
 * a PlaylistHolderH event on the default EventBus.
 */
package com.tu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import com.media.irecyclerview.BaseViewHolder;
import com.media.util.NumberFormatter;
import com.music.event.queue.PlaylistHolderH;
import com.snow.yt.free.music.R;
import com.tu.greendao.entity.YouTubePlaylist;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import jp.wasabeef.glide.transformations.CropSquareTransformation;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder> {
    /**
     * Filled only through setPlaylists, so later changes to the caller's list do not show until
     * setPlaylists is called again.
     */
    private List<YouTubePlaylist> playlists = new ArrayList<>();

    public String getSource() {
        return source;
    }

    private String source = "";

    public ChannelAdapter(List<YouTubePlaylist> playlists, String source) {
        this.source = source;
        setPlaylists(playlists);
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_channel_playlist, parent, false);
        ChannelViewHolder viewHolder = new ChannelViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        final YouTubePlaylist playlist = playlists.get(position);
        // A null entry is skipped, so a recycled holder at that position keeps showing whatever it
        // was last bound to.
        if(playlist!=null) {
            holder.bindPlaylist(playlist, position);
        }
    }

    /**
     * Replaces the whole content and redraws every row; a null argument makes addAll throw after
     * the held list has already been cleared.
     */
    public void setPlaylists(List<YouTubePlaylist> playlists) {
        this.playlists.clear();
        this.playlists.addAll(playlists);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    class ChannelViewHolder extends BaseViewHolder{

        @Bind(R.id.iv_channel_playlist_cover)
        ImageView ivCover;
        @Bind(R.id.tv_channel_playlist_title)
        TextView tvTitle;
        @Bind(R.id.tv_channel_playlist_desc)
        TextView tvDesc;
        @Bind(R.id.tv_radio_playlist_num)
        TextView tvNum;
        @Bind(R.id.ll_play_item)
        ViewGroup vgItem;
        @Bind(R.id.bottom)
        View bottom;
        @Bind(R.id.iv_playlist_type)
        ImageView iv_playlist_type;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindPlaylist(final YouTubePlaylist playlist, int position){
            // Only this exact kind string picks the artist icon; any other kind, including null,
            // gets the playlist icon.
            if("youtubeX#artist".equals(playlist.getKind())){
                iv_playlist_type.setImageResource(R.mipmap.icon_discovery_block_item_artist);
            }else{
                iv_playlist_type.setImageResource(R.mipmap.icon_discovery_block_item_playlist);
            }
            Glide.with(ivCover.getContext())
                    .load(playlist.getThumbnailURL())
                    .placeholder(R.mipmap.default_cover_image)
                    .centerCrop()
                    .bitmapTransform(new Transformation[]{new CropSquareTransformation(itemView.getContext())})
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivCover);
            tvTitle.setText(playlist.getTitle());
            tvDesc.setText(playlist.getTitle());
            String num="";
            // Counts of ten or more get a plus sign: if toInt returns 25 the label is "25+", if it
            // returns 7 it is "7".
            if(NumberFormatter.toInt(playlist.getNumberOfVideos()) >=10){
                num = NumberFormatter.toInt(playlist.getNumberOfVideos()) + "+";
            }
            else{
                num = ""+ NumberFormatter.toInt(playlist.getNumberOfVideos());
            }
            tvNum.setText(num);

            vgItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every playlist held by the adapter, not only the tapped one, gets the
                    // adapter's source before the event is posted.
                    for(YouTubePlaylist p:playlists){
                        p.setSource(getSource());
                    }
                    EventBus.getDefault().post(new PlaylistHolderH(playlist));
                }
            });

            // show a bottom divider under the last playlist of a long list
            if(position>6 && position == playlists.size()-1){
                // position>6 needs at least eight rows: with ten rows only position 9 shows the
                // divider, and with five rows none does. The else branch hides it again on
                // recycled holders.
                bottom.setVisibility(View.VISIBLE);
            }
            else{
                bottom.setVisibility(View.GONE);
            }

        }

    }
}
