/*
 * Shows a queue of videos as numbered rows and highlights the one at selectedPosition as playing.
 * Each bind fills a row from the video at that position. It also attaches click handlers for the
 * favorite box, the share button, the row itself and an overflow menu. The first three forward to
 * the ItemListener set through setActionListener, and the menu goes to ShareHelper and the event
 * bus. updatePlayingPosition only changes the stored index, so rows show the new highlight once
 * they are bound again, for example after a notify call.
 */
package com.tu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import jp.wasabeef.glide.transformations.CropSquareTransformation;
import com.snow.yt.free.music.R;
import com.music.event.queue.ContextVideo;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.listener.ItemListener;
import com.tu.player.PlayService;
import com.media.util.ShareHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoAdapter extends RecyclerView.Adapter {


    /**
     * This is a final reference to the caller's own list. addVideos appends to it in place, so the
     * caller's list grows too.
     */
    private final List<YouTubeVideo> videos;
    private Context context;
    /**
     * Index of the highlighted row. It starts at 0 and is set to -1 when nothing is playing.
     */
    private int selectedPosition;

    private ItemListener<YouTubeVideo> actionListener;


    public VideoAdapter(Context context, List<YouTubeVideo> videos) {
        this.videos = videos;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only returns the VideoViewHolder built by
        // inflateViewHolder.
        bindVideo((VideoViewHolder) holder, position);
    }

    public VideoViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item_playing, parent, false);

        return new VideoViewHolder(v);
    }

    public void bindVideo(final VideoViewHolder holder, int position) {


        final YouTubeVideo video = videos.get(position);


        // The box is set explicitly both ways because a recycled holder keeps the checked state of
        // the video it showed before.
        if (video.isFavorite()) {
            holder.favoriteCheckBox.setChecked(true);
        } else {
            holder.favoriteCheckBox.setChecked(false);
        }


        Glide.with(context).load((video.getThumbnailURL())).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().bitmapTransform(new Transformation[]{new CropSquareTransformation(context)}).placeholder(R.mipmap.default_cover).into((holder.thumbnail));

        // Rows are numbered from 1, so position 0 shows "1" and position 9 shows "10".
        holder.indexView.setText(position + 1 + "");

        holder.titleView.setText(video.getTitle());
        holder.durationView.setText(video.getDuration());
        holder.viewCountView.setText(video.getViewCount());

        // Both branches set the indicator, the index color and the background, so a recycled
        // holder never keeps the highlight of an earlier row.
        if (position == selectedPosition) {
            holder.selectedIndicator.setVisibility(View.VISIBLE);
            holder.indexView.setTextColor(context.getResources().getColor(R.color.colorAccent));
            holder.cardView.setBackgroundColor(context.getResources().getColor(R.color.item_selected_gray));
        } else {
            holder.indexView.setTextColor(context.getResources().getColor(R.color.white));
            holder.selectedIndicator.setVisibility(View.INVISIBLE);
            holder.cardView.setBackgroundColor(context.getResources().getColor(R.color.app_main_bg_color));
        }

        holder.favoriteCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A CheckBox toggles before its click listener runs, so isChecked already gives
                // the new favorite state.
                if (actionListener != null) {
                    actionListener.onVideoAction(video, holder.favoriteCheckBox.isChecked());
                }
            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    // Only the video id is handed over for the text action.
                    actionListener.onTextAction(video.getId());
                }
            }
        });

        // The video is stored as the tag and read back in the click handler. The position, though,
        // is the one captured when this row was bound.
        holder.itemView.setTag(video);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    final YouTubeVideo video = (YouTubeVideo) view.getTag();
                    actionListener.onItemAction(video, position);
                }
            }
        });

        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // In the overflow menu, the first entry posts a ContextVideo event carrying the
                // view's context and this video. The second entry shares the video along with its
                // thumbnail view. The third entry does nothing.
                ShareHelper.showMoreMenu(holder.moreButton.getContext(), holder.moreButton, false, new ShareHelper.MenuItemListener() {
                    @Override
                    public void onFirstItem() {
                        EventBus.getDefault().post(new ContextVideo(view.getContext(), video));
                    }

                    @Override
                    public void onSecondItem() {
                        ShareHelper.shareVideo(view.getContext(), video,   holder.thumbnail);
                    }

                    @Override
                    public void onThirdItem() {

                    }
                });
            }
        });

    }

    public void setActionListener(ItemListener<YouTubeVideo> actionListener) {
        this.actionListener = actionListener;
    }


    // -1 marks that no video of the queue is playing
    public void updatePlayingPosition(PlayService playService) {
        // Both the service and its queue must exist for getCurrentIndex to be used; otherwise -1
        // matches no row and nothing is highlighted. For example, with a queue whose current index
        // is 3, the fourth row, labelled "4", gets the highlight.
        if (playService != null && playService.getVideoQueue() != null) {
            selectedPosition = playService.getCurrentIndex();
        } else {
            selectedPosition = -1;
        }

    }


    class VideoViewHolder extends RecyclerView.ViewHolder {

        FrameLayout cardView;
        ImageView thumbnail;
        TextView titleView;
        TextView durationView;
        TextView viewCountView;
        CheckBox favoriteCheckBox;

        ImageView shareButton;
        ImageView moreButton;
        TextView indexView;
        ImageView selectedIndicator;


        public VideoViewHolder(View v) {
            super(v);
            cardView = (FrameLayout) v.findViewById(R.id.card_view);

            thumbnail = (ImageView) v.findViewById(R.id.video_thumbnail);
            titleView = (TextView) v.findViewById(R.id.video_title);
            durationView = (TextView) v.findViewById(R.id.video_duration);
            viewCountView = (TextView) v.findViewById(R.id.views_number);
            favoriteCheckBox = (CheckBox) v.findViewById(R.id.favoriteButton);
            shareButton = (ImageView) v.findViewById(R.id.shareButton);
            moreButton = (ImageView) v.findViewById(R.id.item_play_icon_more);

            // These two lookups use itemView, which super(v) set to v, so they search the same row
            // as the lookups above.
            indexView = (TextView) itemView.findViewById(R.id.video_thumbnail_indicator);
            selectedIndicator = (ImageView) itemView.findViewById(R.id.video_thumbnail_selected);
        }

    }

    public void addVideos(List<YouTubeVideo> videos) {

        this.videos.addAll(videos);
        // notifyDataSetChanged rebinds every row, which also refreshes the numbering and the
        // highlight.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The null check returns 0 instead of throwing when the adapter was built with a null
        // list.
        return videos != null ? videos.size() : 0;
    }


}
