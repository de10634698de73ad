/*
 * Feeds a RecyclerView with one header row for a user playlist, followed by one row per video, and
 * turns taps on those rows into EventBus events for playback, queueing, favourites and editing.
 * The adapter keeps its own copy of the video list, plus the playlist and the video treated as
 * current; PlaylistViewHolder reads both to number its rows and highlight the current one. Each
 * action that hands the list to another component first stamps every video with the source page
 * string, then posts an event object; the analytics labels use the same string. Changing the
 * current video or the list calls notifyDataSetChanged, which rebinds every visible row.
 */
package com.tu.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.LinearLayoutManager;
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
import com.tu.analytics.UserBehaviorAnalytics;
import com.tu.bean.SelectableItem;
import com.tu.bean.VideoWithSelection;
import com.tu.event.PlaybackState;
import com.tu.event.PlaylistVideoPair;
import com.tu.event.PlaylistVideoSelection;
import com.tu.event.VideoFavoriteState;
import com.tu.media.playlistvideos.PlaylistVideos;
import com.music.event.queue.ContextVideo;
import com.tu.event.playback.PlayPauseEvent;
import com.music.event.playlist.TextHolder;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.player.PlayService;
import com.media.util.BottomMenuHelper;
import com.media.util.Logger;
import com.media.util.ShareHelper;
import com.media.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：用户播放列表适配器
 */
public class UserPlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Callback for the header's more button; the adapter invokes it only when one has been set.
     */
    public interface OnMoreClickListener {
        void onMoreClick();
    }

    /**
     * Filled only by copying in setVideos. Adapter position k (k >= 1) shows element k - 1, and
     * null elements are skipped at bind time.
     */
    private ArrayList<YouTubeVideo> videos = new ArrayList<>();
    private YouTubePlaylist playlist;
    /**
     * Video highlighted as playing. It is seeded from PlayService at construction, replaced by
     * setCurrentVideo, and compared by id in isCurrentVideo.
     */
    private YouTubeVideo currentVideo;
    private LinearLayoutManager layoutManager;
    private OnMoreClickListener listener;

    /**
     * Matches by id rather than by object, so another instance of the same video still highlights.
     * A null on either side means no match. currentVideo's id must be non-null here, or equals
     * throws.
     */
    private boolean isCurrentVideo(YouTubeVideo video) {
        if (currentVideo != null && video != null) {
            return currentVideo.getId().equals(video.getId());
        }
        return false;
    }

    /**
     * setVideos runs before playlist is assigned, but it only copies the list and requests a
     * redraw. A null videos list throws from addAll.
     */
    public UserPlaylistAdapter(YouTubePlaylist playlist, List<YouTubeVideo> videos) {
        setVideos(videos);
        this.playlist = playlist;
        currentVideo = PlayService.getCurrentVideo();
    }


    /**
     * Constant label stamped onto videos and sent with every analytics event from this adapter.
     */
    public String getSourcePage() {
        return "MM_PLAYLIST";
    }

    public void setLayoutManager(LinearLayoutManager manager) {
        this.layoutManager = manager;
    }

    public void setListener(OnMoreClickListener listener) {
        this.listener = listener;
    }

    /**
     * Posts a PlaylistVideos event carrying the given playlist, the adapter's own list object and
     * the type string; nothing is posted for an empty list. The header's edit button calls this
     * with the adapter's playlist.
     */
    public void postPlaylistVideos(YouTubePlaylist playlist, String type) {
        if (videos.size() <= 0) {
            return;
        }
        for (YouTubeVideo video : videos) {
            if (video != null) {
                video.setSourcePage(getSourcePage());
            }
        }
        PlaylistVideos playlistVideos = new PlaylistVideos(playlist, videos, type);
        EventBus.getDefault().post(playlistVideos);
    }

    /**
     * Redraws every row, so the old current row loses its highlight and the new one gains it.
     */
    public void setCurrentVideo(YouTubeVideo currentVideo) {
        this.currentVideo = currentVideo;
        notifyDataSetChanged();
    }


    /**
     * Clears and then copies, so later changes to the caller's list do not appear until setVideos
     * is called again.
     */
    public void setVideos(List<YouTubeVideo> videos) {
        this.videos.clear();
        this.videos.addAll(videos);
        notifyDataSetChanged();
    }

    /**
     * Starts playback of the whole list at the current video's position, or at 0. indexOf uses
     * equals, not the id match of isCurrentVideo. With videos [A, B, C] and B current, indexOf
     * gives 1 and the event starts at index 1. A current video that is absent (-1) or at index 0
     * leaves the start at 0.
     */
    public void playAll() {
        if (videos.size() <= 0) {
            return;
        }
        int selectedIndex = 0;

        if (currentVideo != null) {
            int indexOf = videos.indexOf(currentVideo);
            if (indexOf > 0) {
                selectedIndex = indexOf;
            }
        }
        for (YouTubeVideo v : videos) {
            if (v == null) continue;
            v.setSourcePage(getSourcePage());
        }
        EventBus.getDefault()
                .post(new PlaylistVideoSelection(videos, playlist, true, selectedIndex));
    }

    /**
     * Redraws only when the changed video is in this list, as judged by equals.
     */
    public void onVideoChanged(YouTubeVideo video) {
        if (videos.contains(video)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Uses the same empty check and source-page stamping as playAll, but posts a PlaylistVideoPair
     * with no start index. The header's shuffle button calls this.
     */
    public void shuffleAll() {
        if (videos.size() <= 0) {
            return;
        }

        for (YouTubeVideo v : videos) {
            if (v == null) continue;
            v.setSourcePage(getSourcePage());
        }
        EventBus.getDefault().post(new PlaylistVideoPair(videos, playlist, true));
    }


    /**
     * Adds one row for the header when there are videos, so 5 videos give 6 rows. An empty list
     * gives 0, which hides the header as well.
     */
    @Override
    public int getItemCount() {
        if (videos.size() > 0) {
            return videos.size() + 1;
        }
        return 0;
    }

    /**
     * Type 0 is the header at position 0 and type 1 is every video row; onCreateViewHolder
     * switches on these same values.
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    /**
     * Video rows are shifted by one for the header: adapter position 3 binds videos.get(2) with
     * index 2. A null video leaves the recycled holder showing whatever it last bound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TopBarViewHolder) {
            TopBarViewHolder topBarViewHolder = (TopBarViewHolder) holder;
            topBarViewHolder.bindPlaylist(playlist);
        } else if (holder instanceof PlaylistViewHolder && position > 0) {
            int index = position - 1;
            PlaylistViewHolder viewHolder = (PlaylistViewHolder) holder;
            YouTubeVideo video = videos.get(index);
            if (video != null) {
                viewHolder.bindVideo(video, index);
            }
        }
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            View topView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_item_custom_playlist_top_bar, parent, false);
            holder = new TopBarViewHolder(topView);
        } else {
            View contentView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_item_video_playlist, parent, false);
            holder = new PlaylistViewHolder(contentView);
        }
        return holder;
    }


    class TopBarViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_top_edit)
        View editBtn;
        @Bind(R.id.iv_top_more)
        View moreBtn;
        @Bind(R.id.iv_top_shuffle_play)
        View shuffleBtn;
        @Bind(R.id.tv_item_net_playlist_top_title)
        TextView tvTitle;

        public TopBarViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Reads the title from the adapter's playlist field rather than from the argument, and
         * falls back to an empty string when the playlist or its title is null. The click
         * listeners are set again on every bind, replacing the previous ones.
         */
        public void bindPlaylist(YouTubePlaylist playlist) {
            ViewUtils.enableMarquee(tvTitle);
            String title = UserPlaylistAdapter.this.playlist != null && UserPlaylistAdapter.this.playlist.getTitle() != null ?
                    UserPlaylistAdapter.this.playlist.getTitle() : "";
            tvTitle.setText(title);

            editBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onEditClick();
                }
            });

            moreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing until setListener has been called.
                    if (listener != null) {
                        listener.onMoreClick();
                    }
                }
            });

            shuffleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shuffleAll();
                }
            });
        }

        /**
         * playlist here is the adapter's field, since the holder has none of its own.
         */
        private void onEditClick() {
            postPlaylistVideos(playlist, "TYPE_USER_LIST");
        }
    }

    /**
     * One video row. bindVideo fills it and wires its buttons using the index into videos, not the
     * adapter position.
     */
    class PlaylistViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_item_play_all)
        ImageView ivPlayAll;
        @Bind(R.id.tv_shuffle_play_all)
        TextView tvShufflePlay;
        @Bind(R.id.ll_play_item)
        ViewGroup vgItem;
        @Bind(R.id.iv_video_playlist_cover)
        ImageView ivCover;
        @Bind(R.id.tv_video_playlist_title)
        TextView tvTitle;
        @Bind(R.id.tv_video_playlist_desc)
        TextView tvDesc;
        @Bind(R.id.tv_video_playlist_sum)
        TextView tvSum;
        @Bind(R.id.cb_video_playlist_favorite)
        ImageView cbFavorite;
        @Bind(R.id.iv_video_playlist_more)
        ImageView ivMore;

        //播放中，指示当前视频或选中视频位置
        @Bind(R.id.video_thumbnail_indicator)
        TextView ivIndicator;

        //正在播放视频的边框
        @Bind(R.id.video_thumbnail_selected)
        ImageView ivSelectedBorder;

        //选中的背景
        @Bind(R.id.viewgroup_thumbnail_selected_bg)
        ViewGroup vgSelectedBg;

        /**
         * Spacer that is made visible only below the last video.
         */
        @Bind(com.facebook.R.id.bottom)
        View bottom;

        public PlaylistViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        /**
         * position is the index into videos. Every bind resets colours, icons and visibility for
         * both the current and the non-current case, because a recycled row may last have shown
         * another video.
         */
        public void bindVideo(final YouTubeVideo video, final int position) {
            ViewUtils.enableMarquee(tvShufflePlay);
            ivSelectedBorder.setBackgroundResource(R.drawable.animation_list_yellow_bar);
            // With 5 videos, only index 4 shows the bottom spacer.
            if (position == videos.size() - 1) {
                bottom.setVisibility(View.VISIBLE);
            } else {
                bottom.setVisibility(View.GONE);
            }
            // Glide shows a placeholder, then loads the thumbnail cropped square into ivCover,
            // caching it on disk.
            Glide.with(ivCover.getContext())
                    .load(video.getThumbnailURL())
                    .placeholder(R.mipmap.default_cover_image)
                    .centerCrop()
                    .bitmapTransform(new Transformation[]{ new CropSquareTransformation(itemView.getContext())})
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivCover);

            // Titles and the indicator are numbered from 1, so index 2 shows "3." before the
            // title.
            String title = position + 1 + "." + video.getTitle();
            tvTitle.setText(title);
            tvDesc.setText(video.getViewCount());
            tvSum.setText(video.getDuration());

            cbFavorite.setSelected(video.isFavorite());

            // Toggles from the icon's current selected state rather than from the video, so the
            // new state matches what the user sees.
            cbFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean checked = !cbFavorite.isSelected();
                    setFavorite(checked, video);
                }
            });

            // Tapping the row plays this video at its index in the list.
            vgItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVideo(video, position);
                }
            });

            ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Menu item ids route to the helpers below, and an id not listed does nothing.
                    // Each branch acts only when the item's data is a VideoWithSelection, checked
                    // either here or inside the helper.
                    BottomMenuHelper.showVideoMenu(ivMore.getContext(), video, new BottomMenuHelper.MenuListener() {
                        @Override
                        public void onItemSelected(SelectableItem item) {
                            switch (item.getId()) {
                                case 103:
                                    playFromMenu(ivMore.getContext(), item, position);
                                    break;
                                case 107:
                                    if (item.getData() instanceof VideoWithSelection) {
                                        VideoWithSelection videoWithSelection = (VideoWithSelection) item.getData();
                                        addToPlaylist(ivMore.getContext(), videoWithSelection.getVideo());
                                    }
                                    break;

                                case 106:
                                    if (item.getData() instanceof VideoWithSelection) {
                                        VideoWithSelection videoWithSelection = (VideoWithSelection) item.getData();
                                        // Here the new favourite state comes from the menu item's
                                        // selection, not from toggling the icon.
                                        setFavorite(item.isSelected(), videoWithSelection.getVideo());
                                    }

                                    break;

                                case 101:
                                    queueVideo(item);
                                    break;

                                case 105:
                                    if (item.getData() instanceof VideoWithSelection) {
                                        VideoWithSelection videoWithSelection = (VideoWithSelection) item.getData();
                                        shareVideo(ivMore.getContext(), videoWithSelection.getVideo(), ivCover);
                                    }
                                    break;
                            }
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                }
            });

            ivIndicator.setText("" + (position + 1));
            // For the current video, the animation starts only when vgSelectedBg was not yet
            // visible. Rebinding the same current row, as notifyDataSetChanged does, therefore
            // leaves a running animation alone. Stopping first lets start take effect from the
            // beginning.
            if (isCurrentVideo(video)) {

                ivIndicator.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_selected_text_color));
                tvTitle.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_selected_text_color));
                itemView.setBackgroundColor(itemView.getResources().getColor(R.color.item_selected_color));
                tvDesc.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_selected_text_color));
                ivMore.setImageResource(R.mipmap.ic_item_more_white);
                cbFavorite.setImageResource(R.drawable.selector_button_like_playing);

                ivSelectedBorder.setVisibility(View.VISIBLE);
                if (vgSelectedBg.getVisibility() != View.VISIBLE) {
                    vgSelectedBg.setVisibility(View.VISIBLE);

                    // The cast holds because the background was set to the animation list at the
                    // top of bindVideo.
                    AnimationDrawable drawable = (AnimationDrawable) ivSelectedBorder.getBackground();
                    if (drawable.isRunning()) {
                        drawable.stop();
                    }
                    drawable.start();
                }
            } else {

                ivIndicator.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.video_indicator_color));
                tvTitle.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_normal_title_color));
                itemView.setBackgroundColor(itemView.getResources().getColor(R.color.item_normal_color));
                tvDesc.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_normal_desc_color));
                ivMore.setImageResource(R.mipmap.ic_item_more);
                cbFavorite.setImageResource(R.drawable.selector_button_like);

                // Non-current rows hide the border and background, and stop any animation left
                // running in this recycled view by an earlier video.
                ivSelectedBorder.setVisibility(View.INVISIBLE);
                AnimationDrawable drawable = (AnimationDrawable) ivSelectedBorder.getBackground();
                if (drawable.isRunning()) {
                    drawable.stop();
                }
                vgSelectedBg.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * A video that is null or has no id is ignored. Otherwise, a video other than the one
         * playing is played exactly as a row tap would play it.
         */
        private void playFromMenu(Context context, SelectableItem item, int position) {
            if (item.getData() instanceof VideoWithSelection) {
                VideoWithSelection videoWithSelection = (VideoWithSelection) item.getData();
                YouTubeVideo video = videoWithSelection.getVideo();
                if (video == null || video.getId() == null) {
                    return;
                }
                // If the chosen video is already playing, a PlayPauseEvent is posted
                // instead of starting playback again.
                if (PlayService.getCurrentVideo() != null
                        && PlayService.getCurrentVideo().getId() != null
                        && PlayService.getCurrentVideo().getId().equals(video.getId())) {
                    EventBus.getDefault().post(new PlayPauseEvent());
                    return;
                }
                playVideo(video, position);
            }
        }

        /**
         * Records the analytics event, then posts a ContextVideo with the menu's context and video
         * for another component to handle.
         */
        private void addToPlaylist(Context context, YouTubeVideo video) {
            UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_ADDTOPL", getSourcePage());
            EventBus.getDefault().post(new ContextVideo(context, video));
        }

        private void shareVideo(Context context, YouTubeVideo video, ImageView ivCover) {
            ShareHelper.shareVideo(context, video, ivCover);
        }

        /**
         * Posts a TextHolder with the id of the inner item chosen in the menu entry; nothing is
         * posted when no inner item was selected.
         */
        private void queueVideo(SelectableItem item) {
            if (item.getData() instanceof VideoWithSelection) {
                VideoWithSelection videoWithSelection = (VideoWithSelection) item.getData();
                if (videoWithSelection.getSelectedItem() != null) {
                    EventBus.getDefault().post(new TextHolder(videoWithSelection.getSelectedItem().getId()));
                }
            }
        }

        /**
         * Updates the icon, the video object and the event listeners together, then records
         * favourite or unfavourite analytics. Both the icon tap and the menu entry call this.
         */
        private void setFavorite(boolean checked, YouTubeVideo video) {
            cbFavorite.setSelected(checked);
            Logger.debug("PlaylistAdapter Video:" + video + " checked=" + checked);

            video.setFavorite(checked);
            EventBus.getDefault().post(new VideoFavoriteState(video, checked));


            if (checked) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_FAVORITE", getSourcePage());
            } else {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_UNFAVORITE", getSourcePage());
            }
        }

        /**
         * setCurrentVideo redraws the list so the highlight moves before the event is posted.
         * PlaybackState carries the whole list and the index, so tapping the third video row posts
         * index 2.
         */
        private void playVideo(YouTubeVideo video, int position) {
            Logger.debug("PlaylistAdapter Video:" + video + " is Click.");
            setCurrentVideo(video);
            UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_CLICKV", getSourcePage());
            for (YouTubeVideo v : videos) {
                if (v == null) continue;
                v.setSourcePage(getSourcePage());
            }
            EventBus.getDefault().post(new PlaybackState(videos, position, playlist,
                    PlaybackState.TYPE_ONE));
        }

    }
}
