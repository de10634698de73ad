/*
 * Shows a list of playlists as rows, each with a title and an icon, and reports row taps by
 * adapter position. onCreateViewHolder inflates each row and wires its holder back to this
 * adapter. onBindViewHolder fills the row from the playlist at that position. A tap on the row or
 * on its icon goes through the holder to whatever listener setClickListener last stored.
 */
package com.tu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import jp.wasabeef.glide.transformations.CropSquareTransformation;
import com.snow.yt.free.music.R;
import com.tu.greendao.entity.YouTubePlaylist;

import java.util.List;

public class AddToPlaylistAdapter extends RecyclerView.Adapter{
    private OnPlaylistClickListener clickListener;
    /**
     * Holds the caller's list itself rather than a copy, so later changes to that list appear once
     * the adapter is notified.
     */
    List<YouTubePlaylist> playlists;


    public AddToPlaylistAdapter(Context context, List<YouTubePlaylist> playlists) {

        this.playlists = playlists;

    }

    @Override
    public AddToPlaylistAdapter.PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a PlaylistViewHolder.
        bindPlaylistViewHolder((PlaylistViewHolder) holder, position);
    }


    public AddToPlaylistAdapter.PlaylistViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_customlistitem, parent, false);
        return new PlaylistViewHolder(v, this);
    }

    public void bindPlaylistViewHolder(AddToPlaylistAdapter.PlaylistViewHolder holder, int position) {

        holder.nameView.setText(playlists.get(position).getTitle());

        // Ids "create" and "favorite" mark built-in rows that use bundled icons. Every other
        // playlist loads its thumbnail URL through Glide and shows the default cover until the
        // image arrives. getId() must not return null here, or the equals call throws.
        if (playlists.get(position).getId().equals("create")) {
            holder.iconView.setImageResource(R.mipmap.create_playlist);
        } else if (playlists.get(position).getId().equals("favorite")) {
            holder.iconView.setImageResource(R.mipmap.favorites);
        } else {

            Glide.with(holder.itemView.getContext()).load((playlists.get(position).getThumbnailURL()))
                    .placeholder(R.mipmap.default_cover_image).centerCrop()
                    .bitmapTransform(new Transformation[]{new CropSquareTransformation(holder.itemView.getContext())}).diskCacheStrategy(DiskCacheStrategy.ALL)

                    .into((holder.iconView));

        }

    }

    public void setClickListener(OnPlaylistClickListener listener) {

        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    static class PlaylistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView nameView;
        final ImageView iconView;
        final AddToPlaylistAdapter adapter;

        PlaylistViewHolder(View v, AddToPlaylistAdapter adapter) {
            super(v);
            nameView = (TextView) v.findViewById(R.id.playlist_name);
            iconView = (ImageView) v.findViewById(R.id.playlist_icon);

            this.adapter = adapter;
            v.setOnClickListener(this);
            // The icon gets its own listener as well, so a tap on it reports the same row as a tap
            // anywhere else on the row.
            iconView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The listener is read at tap time, so setClickListener may be called after rows
            // already exist. With no listener set, taps are ignored. getAdapterPosition can return
            // RecyclerView.NO_POSITION while the row is being removed or laid out again.
            if (adapter.clickListener != null) {
                adapter.clickListener.onItemClick(getAdapterPosition());
            }
        }

    }

    public interface OnPlaylistClickListener {
        void onItemClick(int position);
    }
}
