/*
 * Shows playlist search results in a RecyclerView, one row per YouTubePlaylist. The adapter keeps
 * its own copy of the list, which setPlaylists replaces wholesale before redrawing every row.
 * onCreateViewHolder inflates a single row layout. onBindViewHolder hands the playlist at that
 * position to PlaylistHolder.bind, which loads the cover, fills the texts, sets the tap handler
 * and toggles the bottom view.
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
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.snow.yt.free.music.R;
import com.tu.greendao.entity.YouTubePlaylist;
import com.media.util.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import jp.wasabeef.glide.transformations.CropSquareTransformation;

/**
 * Lists playlist search results. Tapping a row only posts a SearchPlaylistHolder, and whoever
 * subscribes decides what opens.
 */
public class SearchPlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callers' lists are copied into this one, so later changes to a caller's list are not seen
     * until setPlaylists is called again.
     */
    private List<YouTubePlaylist> playlists = new ArrayList<>();

    public SearchPlaylistAdapter(List<YouTubePlaylist> list) {
        setPlaylists(list);
    }

    /**
     * Clears before copying, so the result holds only the new entries; a null list makes addAll
     * throw NullPointerException.
     */
    public void setPlaylists(List<YouTubePlaylist> list) {
        playlists.clear();
        playlists.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates PlaylistHolder.
        final PlaylistHolder playlistHolder = (PlaylistHolder) holder;
        final YouTubePlaylist playlist = playlists.get(position);
        playlistHolder.bind(playlist, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_search_playlist, parent, false);
        return new PlaylistHolder(view);
    }

    class PlaylistHolder extends RecyclerView.ViewHolder {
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

        View rootView;

        public PlaylistHolder(View itemView) {
            super(itemView);
            // rootView is kept as the click target, for the background colour and as the context
            // of the square crop.
            rootView = itemView;
            ButterKnife.bind(this, itemView);
        }

        public void bind(final YouTubePlaylist playlist, int position) {
            // Glide shows the placeholder until the thumbnail arrives, then centre-crops it and
            // crops it square, caching both source and result on disk.
            Glide.with(ivCover.getContext()).load(playlist.getThumbnailURL())
                    .placeholder(R.mipmap.default_cover_image)
                    .centerCrop()
                    .bitmapTransform(new Transformation[]{new CropSquareTransformation(rootView.getContext())})
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivCover);
            tvTitle.setText(playlist.getTitle());
            tvDesc.setText(playlist.getTitle());

            // Counts of ten or more are shown with a trailing "+"
            String num;
            // For example, a parsed count of 25 becomes "25+" and 7 becomes "7".
            if (NumberFormatter.toInt(playlist.getNumberOfVideos()) >= 10) {
                num = NumberFormatter.toInt(playlist.getNumberOfVideos()) + "+";
            } else {
                num = NumberFormatter.toInt(playlist.getNumberOfVideos()) + "";
            }
            // Holders are recycled, so the background is reset on every bind rather than set once.
            rootView.setBackgroundColor(rootView.getResources().getColor(R.color.item_normal_color));
            tvNum.setText(num);

            // The listener is replaced on each bind so that a recycled row posts the playlist it
            // now shows.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new com.tu.event.search.SearchPlaylistHolder(playlist));
                }
            });

            // Only the last row shows the bottom view; the else branch hides it again on a
            // recycled holder that used to be last.
            if (position == getItemCount() - 1) {
                bottom.setVisibility(View.VISIBLE);
            } else {
                bottom.setVisibility(View.GONE);
            }
        }
    }
}
