/*
 * Shows a block of YouTube playlists as cells, each with a square-cropped cover, a type icon, a
 * title and a video count, and reports taps to an optional OnPlaylistClickListener. It keeps the
 * caller's list itself rather than a copy, and has no setter that redraws. Changes to that list
 * therefore appear only after a notify call made elsewhere. Each bind also shows a placeholder
 * view under the last cell.
 */
package com.tu.adapter;

import android.graphics.Typeface;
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
import com.media.util.NumberFormatter;
import com.snow.yt.free.music.R;
import com.tu.greendao.entity.YouTubePlaylist;

import java.util.List;

import jp.wasabeef.glide.transformations.CropSquareTransformation;

public class DiscoveryBlockAdapter extends RecyclerView.Adapter<DiscoveryBlockAdapter.DiscoveryBlockViewHolder> {
    private List<YouTubePlaylist> playlists;
    private OnPlaylistClickListener clickListener;

    /**
     * A null list is accepted here but makes getItemCount throw on first layout.
     */
    public DiscoveryBlockAdapter(List<YouTubePlaylist> playlists){
        this.playlists = playlists;
    }

    @Override
    public DiscoveryBlockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_discovery_playlists, parent, false);
        DiscoveryBlockViewHolder viewHolder = new DiscoveryBlockViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DiscoveryBlockViewHolder holder, int position) {
        // Entries must be non-null, because bindPlaylist calls getKind on the playlist at once.
        holder.bindPlaylist(playlists.get(position),position);
    }

    public void setOnPlaylistClickListener(OnPlaylistClickListener onPlaylistClickListener){
        clickListener = onPlaylistClickListener;
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    class DiscoveryBlockViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.playlist_cover)
        ImageView ivCover;
        @Bind(R.id.playlist_title)
        TextView tvTitle;
        @Bind(R.id.playlist_type)
        ImageView playlist_type;
        @Bind(R.id.tv_discovery_playlist_num)
        TextView tvNum;
        @Bind(R.id.view_bottom_place_holder)
        View viewPlaceHolder;

        /**
         * The row's root view, used for the context, the font assets and the click listener.
         */
        View view;

        public DiscoveryBlockViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            ButterKnife.bind(this, itemView);
        }

        public void bindPlaylist(final YouTubePlaylist playlist, int position){
            if("youtubeX#artist".equals(playlist.getKind())){
                playlist_type.setImageResource(R.mipmap.icon_discovery_block_item_artist);
            }else{
                playlist_type.setImageResource(R.mipmap.icon_discovery_block_item_playlist);
            }
            // getItemCount is the adapter's, so with 8 playlists only position 7 shows the
            // placeholder; the else branch hides it on recycled cells.
            if(position == getItemCount() - 1){
                viewPlaceHolder.setVisibility(View.VISIBLE);
            }
            else{
                viewPlaceHolder.setVisibility(View.GONE);
            }
            Glide.with(view.getContext())
                    .load(playlist.getThumbnailURL())
                    .placeholder(R.mipmap.default_cover_image)
                    .centerCrop()
                    .bitmapTransform(new Transformation[]{new CropSquareTransformation(view.getContext())})
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivCover);
            tvTitle.setText(playlist.getTitle());
            // The font is loaded from assets on each bind, for both the title and the count.
            tvTitle.setTypeface(Typeface.createFromAsset(view.getContext().getAssets() ,"fonts/Roboto-Regular.ttf"));
            // clickListener is read at tap time, so a listener set after binding still receives
            // taps; with none set, taps are ignored.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener!=null){
                        clickListener.onPlaylistClick(playlist);
                    }
                }
            });

            String num="";
            // Ten or more becomes a plus label: a count of 12 from toInt shows "12+", and 3 shows
            // "3".
            if(NumberFormatter.toInt(playlist.getNumberOfVideos()) >=10){
                num = NumberFormatter.toInt(playlist.getNumberOfVideos()) + "+";
            }
            else{
                num = ""+ NumberFormatter.toInt(playlist.getNumberOfVideos());
            }
            tvNum.setText(num);
            tvNum.setTypeface(Typeface.createFromAsset(view.getContext().getAssets() ,"fonts/Roboto-Regular.ttf"));
        }

    }

    /**
     * Receives the tapped playlist from a cell's click handler.
     */
    public interface OnPlaylistClickListener{
        public void onPlaylistClick(YouTubePlaylist playlist);
    };
}
