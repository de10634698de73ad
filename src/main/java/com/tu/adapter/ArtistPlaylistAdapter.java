/*
 * Shows a list of YouTubePlaylist rows, each with a square-cropped cover, the title and a
 * video-count label. The adapter keeps its own copy of the entries passed to the constructor or to
 * setPlaylists and redraws all rows on each replacement. The last row shows a bottom view in place
 * of the divider.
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
import jp.wasabeef.glide.transformations.CropSquareTransformation;
import com.snow.yt.free.music.R;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.analytics.UserBehaviorAnalytics;
import com.tu.event.artist.AlbumHolder;
import com.media.util.NumberFormatter;
import com.media.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Playlist rows. A tap records an analytics event and posts AlbumHolder.
 */
public class ArtistPlaylistAdapter extends RecyclerView.Adapter {


    private ArrayList<YouTubePlaylist> playlists;
    /**
     * Used here only in the constructor's debug log.
     */
    private String sourceName;


    public ArtistPlaylistAdapter(List<YouTubePlaylist> playlists, String sourceName) {
        // The list must exist before setPlaylists, which clears and refills it.
        this.playlists = new ArrayList<>();
        this.sourceName = sourceName;
        Logger.debug("youtube source" + sourceName);
        setPlaylists(playlists);
    }


    /**
     * The second argument receives the view type, which is unused because all rows share one
     * layout.
     */
    public PlaylistViewHolder onCreatePlaylistView(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_artist_playlist, parent, false);
        PlaylistViewHolder holder = new PlaylistViewHolder(view);
        return holder;
    }

    public void bindPlaylist(PlaylistViewHolder holder, int position) {

        final YouTubePlaylist playlist = playlists.get(position);
        // Null entries are not bound.
        if (playlist != null) {
            holder.bindItem(playlist, position);
        }
    }


    /**
     * Copies the given entries into the adapter's own list and redraws every row. The argument
     * must be non-null, and later changes to the caller's list show up only after another call.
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

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPlaylist((PlaylistViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreatePlaylistView(parent, viewType);
    }

    class PlaylistViewHolder extends RecyclerView.ViewHolder {
        View itemView;

        @Bind(R.id.iv_channel_playlist_cover)
        ImageView ivCover;
        @Bind(R.id.tv_channel_playlist_title)
        TextView tvTitle;
        @Bind(R.id.tv_channel_playlist_desc)
        TextView tvDesc;
        @Bind(R.id.tv_radio_playlist_num)
        TextView tvNum;
        @Bind(com.facebook.R.id.bottom)
        View bottom;
        @Bind(R.id.divider)
        View divider;

        public PlaylistViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }

        public void bindItem(final YouTubePlaylist playlist, int position) {
            Glide.with(itemView.getContext())
                    .load(playlist.getThumbnailURL())
                    .placeholder(R.mipmap.default_cover_image)
                    .centerCrop()
                    .bitmapTransform(new Transformation[]{new CropSquareTransformation(itemView.getContext())})
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivCover);
            tvTitle.setText(playlist.getTitle());
            // Both the title and description views show the playlist title.
            tvDesc.setText(playlist.getTitle());

            // For example, if parseCount returns 25 the label reads "25+", and if it returns 7 the
            // label reads "7".
            String playlistNumberLabel = NumberFormatter.parseCount(playlist.getNumberOfVideos()) >= 10 ? NumberFormatter.parseCount(playlist.getNumberOfVideos()) + "+" :
                    "" + NumberFormatter.parseCount(playlist.getNumberOfVideos());
            tvNum.setText(playlistNumberLabel);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label tells the analytics which screen produced the click.
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_CLICKPL", "ARTIST_ALBUMS");
                    EventBus.getDefault().post(new AlbumHolder(playlist));
                }
            });
            // For example, with three playlists only position 2 shows the bottom view and hides
            // the divider. Both branches set both views because a recycled holder keeps the
            // visibility from its previous row.
            if (position == playlists.size() - 1) {
                bottom.setVisibility(View.VISIBLE);
                divider.setVisibility(View.GONE);
            } else {
                bottom.setVisibility(View.GONE);
                divider.setVisibility(View.VISIBLE);
            }
        }
    }
}
