/*
 * Lists the videos being edited, each row with a square-cropped thumbnail, a title, a second text
 * line and a delete icon. The adapter holds the list it is given and passes delete taps to one
 * optional listener instead of removing items itself, so the caller changes the list and hands it
 * back through setVideos. Each row's divider and bottom spacing depend on its place in the current
 * list.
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
import jp.wasabeef.glide.transformations.CropSquareTransformation;
import com.snow.yt.free.music.R;
import com.tu.greendao.entity.YouTubeVideo;

import java.util.List;

public class EditVideoAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied. getItemCount dereferences it, so it must not be null.
     */
    private List<YouTubeVideo> videos;
    /**
     * May stay null, in which case delete taps are ignored.
     */
    private OnVideoDeleteListener listener;

    public interface OnVideoDeleteListener {
        void onVideoDelete(YouTubeVideo video);
    }

    public EditVideoAdapter(List<YouTubeVideo> videos) {
        setVideos(videos);
    }

    /**
     * Create a view holder
     *
     * @param parent extends viewGroup to infalte view
     * @return return a view holder instance
     */
    public PlaylistViewHolder createPlaylistViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_edit_video_list, parent, false);
        return new PlaylistViewHolder(view);
    }

    /**
     * Bind data to viewHolder
     *
     * @param viewHolder view holder instance
     * @param position   position of list
     */
    public void bindViewHolder(PlaylistViewHolder viewHolder, final int position) {
        final YouTubeVideo video = this.videos.get(position);
        // A null entry still counts in getItemCount, but its row is left unbound and keeps
        // whatever a recycled holder last showed.
        if (video != null) {
            viewHolder.bind(video, position);
        }
    }

    public void setListener(OnVideoDeleteListener listener) {
        this.listener = listener;
    }

    public void setVideos(List<YouTubeVideo> videos) {
        // Replaces the whole list and refreshes every row at once, with no per-item notification.
        this.videos = videos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((PlaylistViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlaylistViewHolder(parent, viewType);
    }

    class PlaylistViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.ll_play_item)
        ViewGroup vgItem;
        @Bind(R.id.rl_drag_view)
        View dragView;
        @Bind(R.id.iv_video_playlist_cover)
        ImageView ivCover;
        @Bind(R.id.tv_video_playlist_title)
        TextView tvTitle;
        @Bind(R.id.tv_video_playlist_desc)
        TextView tvDesc;
        @Bind(R.id.iv_video_playlist_edit_delete)
        ImageView ivDelete;
        @Bind(R.id.divider)
        View divider;
        @Bind(com.facebook.R.id.bottom)
        View bottom;

        public PlaylistViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final YouTubeVideo video, int position) {
            //set data
            Glide.with(ivCover.getContext())
                    .load(video.getThumbnailURL())
                    .placeholder(R.mipmap.default_cover_image)
                    .centerCrop()
                    .bitmapTransform(new Transformation[]{new CropSquareTransformation(itemView.getContext())})
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivCover);
            tvTitle.setText(video.getTitle());
            tvDesc.setText(video.getViewCount());

            // Set again on each bind so the tap reports this row's video and not one from an
            // earlier use of the holder. The listener is read at tap time, so setting it later
            // still takes effect.
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onVideoDelete(video);
                    }
                }
            });

            // The last row drops its divider and shows bottom only when its position exceeds 3,
            // that is with 5 or more videos. With 4 videos the last position is 3 and bottom stays
            // hidden; with 6 videos it is 5 and bottom shows.
            if (position == (videos.size() - 1)) {
                divider.setVisibility(View.GONE);
                if (position > 3) {
                    bottom.setVisibility(View.VISIBLE);
                } else {
                    bottom.setVisibility(View.GONE);
                }
            } else {
                divider.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.GONE);
            }
        }
    }
}
