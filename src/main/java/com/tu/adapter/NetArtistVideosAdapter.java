/*
 * Lists videos under one header row: position 0 is a title bar that shows label, and position p
 * shows the video at index p-1. The current video is taken from PlayService at construction and
 * can be replaced later; rows whose id matches it are highlighted, and postPlayFrom uses it to
 * choose a start index. Row taps, favorite clicks and more-menu choices become EventBus posts,
 * plus analytics events tagged with the source string. Setters for the label, the current video
 * and the list call notifyDataSetChanged so that every visible row is bound again.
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
import jp.wasabeef.glide.transformations.CropSquareTransformation;
import com.media.irecyclerview.BaseViewHolder;
import com.media.util.BottomMenuHelper;
import com.media.util.Logger;
import com.media.util.ShareHelper;
import com.media.util.ViewUtils;
import com.tu.event.playback.PlayPauseEvent;
import com.music.event.playlist.TextHolder;
import com.music.event.queue.ContextVideo;
import com.snow.yt.free.music.R;
import com.tu.analytics.UserBehaviorAnalytics;
import com.tu.bean.SelectableItem;
import com.tu.bean.VideoWithSelection;
import com.tu.event.PlaybackState;
import com.tu.event.PlaylistVideoPair;
import com.tu.event.PlaylistVideoSelection;
import com.tu.event.VideoFavoriteState;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.player.PlayService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NetArtistVideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stays null until setPlaylist is called, and is passed unchanged into every play event.
     */
    private YouTubePlaylist playlist;
    /**
     * Owned by the adapter; setVideos copies element references into it, so later changes to the
     * caller's list do not reach the adapter.
     */
    private ArrayList<YouTubeVideo> videos = new ArrayList<>();
    private YouTubeVideo currentVideo;
    private String label = "";
    private LinearLayoutManager layoutManager;

    private String source;

    /**
     * The list must be non-null, because setVideos passes it to addAll.
     */
    public NetArtistVideosAdapter(List<YouTubeVideo> list, String source) {
        this.source = source;
        Logger.info("youtube source" + source);
        setVideos(list);
        // Read once here; after this only setCurrentVideo changes which row is highlighted.
        currentVideo = PlayService.getCurrentVideo();
    }

    /**
     * Matches by id, not by identity. It returns false if either video is null or the current id
     * is null; if the current id is "a" and the row id is null, "a".equals(null) gives false.
     */
    private boolean isCurrent(YouTubeVideo video) {
        return currentVideo != null && video != null && currentVideo.getId() != null
                ? currentVideo.getId().equals(video.getId())
                : false;
    }

    public String getSource() {
        return source;
    }

    public void setLayoutManager(LinearLayoutManager lm) {
        this.layoutManager = lm;
    }

    public void setPlaylist(YouTubePlaylist playlist) {
        this.playlist = playlist;
    }

    /**
     * Rebinds every row so the old highlight is cleared and the new one is drawn.
     */
    public void setCurrentVideo(YouTubeVideo video) {
        this.currentVideo = video;
        notifyDataSetChanged();
    }

    public void setLabel(String label) {
        this.label = label;
        notifyDataSetChanged();
    }

    public void setVideos(List<YouTubeVideo> list) {
        this.videos.clear();
        this.videos.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Posts the adapter's own list object together with the flag true. Null entries are skipped
     * when the source page is set, but they stay in the posted list.
     */
    public void postPlayAll() {
        //如果全部播放，将本页的来源(元素)，直接关联到所有视频上
        for (YouTubeVideo youTubeVideo : this.videos) {
            if (youTubeVideo != null) {
                youTubeVideo.setSourcePage(getSource());
            }
        }
        EventBus.getDefault().post(new PlaylistVideoPair(videos, playlist, true));
    }

    /**
     * contains relies on YouTubeVideo.equals, and a match redraws all rows rather than one.
     */
    public void refreshVideo(YouTubeVideo video) {
        if (videos.contains(video)) {
            notifyDataSetChanged();
        }
    }

    /**
     * The start index comes from indexOf, which uses equals, unlike isCurrent, which compares ids.
     */
    public void postPlayFrom() {
        for (YouTubeVideo youTubeVideo : this.videos) {
            if (youTubeVideo != null) {
                //如果全部播放，将本页的来源(元素)，直接关联到所有视频上
                youTubeVideo.setSourcePage(getSource());
            }
        }
        int current = 0;
        if (currentVideo != null) {
            // The > 0 test maps both "first item" (0) and "not found" (-1) to 0. A current video
            // at index 3 starts at 3.
            if (videos.indexOf(currentVideo) > 0) {
                current = videos.indexOf(currentVideo);
            }
        }
        EventBus.getDefault().post(new PlaylistVideoSelection(videos, playlist, true, current));
    }

    /**
     * An empty list shows no header either; with 5 videos there are 6 rows.
     */
    @Override
    public int getItemCount() {
        // one extra row for the top bar
        return videos.size() > 0 ? videos.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // 0: top bar, 1: video item
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The title bar holder only shows the current label.
        if (holder instanceof TopBarViewHolder) {
            ((TopBarViewHolder) holder).tvTitle.setText(label);
        }
        // Position 3 binds videos.get(2). A null entry is skipped, so that row keeps whatever the
        // recycled holder last showed.
        if (holder instanceof PlaylistViewHolder) {
            // skip the top bar row
            final int pos = position - 1;
            final YouTubeVideo video = videos.get(pos);
            if (video != null) {
                ((PlaylistViewHolder) holder).bindVideo(video, pos);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // View type 0 gets the title bar layout, and any other type gets a video row. The parent
        // is passed only for layout params, because RecyclerView attaches the view itself.
        if (viewType == 0) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_item_net_artist_top_bar, viewGroup, false);
            holder = new TopBarViewHolder(view);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_item_net_video_playlist, viewGroup, false);
            holder = new PlaylistViewHolder(view);
        }

        return holder;
    }

    class TopBarViewHolder extends BaseViewHolder {
        @Bind(R.id.tv_layout_net_artist_title)
        TextView tvTitle;

        View rootView;

        public TopBarViewHolder(View rootView) {
            super(rootView);
            // tvTitle is null until this bind, so styling has to come after it.
            ButterKnife.bind(this, rootView);
            this.rootView = rootView;

            // The style is applied once at creation.
            ViewUtils.applyTitleStyle(tvTitle);
        }
    }

    /**
     * Holds one video row. Its click listeners are replaced on each bindVideo, and bottom is shown
     * only on the last row.
     */
    class PlaylistViewHolder extends BaseViewHolder {
        @Bind(R.id.tv_shuffle_play_all)
        TextView tvShufflePlay;

        @Bind(R.id.iv_item_play_all)
        ImageView ivPlayAll;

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

        @Bind(R.id.video_thumbnail_indicator)
        TextView ivIndicator;
        @Bind(R.id.video_thumbnail_selected)
        ImageView ivSelectedBorder;
        @Bind(R.id.viewgroup_thumbnail_selected_bg)
        ViewGroup vgSelectedBg;

        @Bind(com.facebook.R.id.bottom)
        View bottom;

        public PlaylistViewHolder(View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
        }

        /**
         * Uses PlayService's current video, not the adapter's currentVideo. A matching id toggles
         * playback through PlayPauseEvent; any other video starts playing at this row's list
         * index. Menu data of other types is ignored.
         */
        private void toggleOrPlay(Context context, SelectableItem item, int position) {
            if (item.getData() instanceof VideoWithSelection) {
                VideoWithSelection pair = (VideoWithSelection) item.getData();
                YouTubeVideo video = pair.getVideo();
                if (video == null || video.getId() == null)
                    return;
                if (PlayService.getCurrentVideo() != null
                        && PlayService.getCurrentVideo().getId() != null
                        && PlayService.getCurrentVideo().getId().equals(video.getId())) {
                    EventBus.getDefault().post(new PlayPauseEvent());
                } else {
                    playVideo(video, position);
                }
            }
        }

        /**
         * Only the two known source labels produce an analytics event, and any other source only
         * posts the ContextVideo. source must be non-null, since equals is called on it.
         */
        private void addToPlaylist(Context context, YouTubeVideo video) {
            if (getSource().equals("ARTIST_TOPTRACKS")) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_ADDTOPL", "ARTIST_TOPTRACKS");
            } else if (getSource().equals("ARTIST_POPULAR_VIDEOS")) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_ADDTOPL", "ARTIST_POPULAR_VIDEOS");
            }
            EventBus.getDefault().post(new ContextVideo(context, video));
        }

        /**
         * The row's cover ImageView is passed along with the video.
         */
        private void shareVideo(Context context, YouTubeVideo video, ImageView cover) {
            ShareHelper.shareVideo(context, video, cover);
        }

        /**
         * Posts the id of the pair's selected item, and does nothing if there is no selected item.
         */
        private void downloadVideo(SelectableItem item) {
            if (item.getData() instanceof VideoWithSelection) {
                VideoWithSelection pair = (VideoWithSelection) item.getData();
                if (pair.getSelectedItem() != null)
                    EventBus.getDefault().post(new TextHolder(pair.getSelectedItem().getId()));
            }
        }

        /**
         * The selector is updated first, so the next click's !isSelected reads the new state. The
         * video model is updated and the change is posted before the analytics event, whose name
         * depends on whether the video was favorited or unfavorited.
         */
        private void updateFavorite(boolean favorite, YouTubeVideo video) {
            cbFavorite.setSelected(favorite);
            video.setFavorite(favorite);
            EventBus.getDefault().post(new VideoFavoriteState(video, favorite));
            if (favorite) {
                if (getSource().equals("ARTIST_TOPTRACKS")) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_FAVORITE", "ARTIST_TOPTRACKS");
                } else if (getSource().equals("ARTIST_POPULAR_VIDEOS")) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_FAVORITE", "ARTIST_POPULAR_VIDEOS");
                }
            } else {
                if (getSource().equals("ARTIST_TOPTRACKS")) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_UNFAVORITE", "ARTIST_TOPTRACKS");
                } else if (getSource().equals("ARTIST_POPULAR_VIDEOS")) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_UNFAVORITE", "ARTIST_POPULAR_VIDEOS");
                }
            }
        }

        /**
         * setCurrentVideo rebinds all rows, so the highlight moves to this video. The position is
         * an index into videos, not an adapter position.
         */
        private void playVideo(YouTubeVideo video, int position) {
            Logger.debug("PlaylistAdapter " + "Video:" + video + " is Click.");
            setCurrentVideo(video);
            for (YouTubeVideo youTubeVideo : videos) {
                youTubeVideo.setSourcePage(getSource());
            }
            EventBus.getDefault().post(new PlaybackState(videos, position, playlist, PlaybackState.TYPE_ONE));

            if (getSource().equals("ARTIST_TOPTRACKS")) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_CLICKV", "ARTIST_TOPTRACKS");
            } else if (getSource().equals("ARTIST_POPULAR_VIDEOS")) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_CLICKV", "ARTIST_POPULAR_VIDEOS");
            }
        }

        /**
         * Called on every bind, including for recycled holders. The listeners are recreated each
         * time, so their closures capture this video and position instead of stale ones.
         */
        public void bindVideo(final YouTubeVideo video, final int position) {
            ViewUtils.applyTextStyle(tvShufflePlay);
            // The border background is reset to the animation list each time, which the
            // AnimationDrawable casts further down depend on.
            ivSelectedBorder.setBackgroundResource(R.drawable.animation_list_yellow_bar);
            // The placeholder shows until the load finishes; the image is center-cropped, cut to a
            // square, and cached on disk in every form Glide stores.
            Glide.with(ivCover.getContext()).load(video.getThumbnailURL()).placeholder(R.mipmap.default_cover_image).centerCrop().bitmapTransform(new CropSquareTransformation(itemView.getContext())).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivCover);
            tvTitle.setText(video.getTitle());
            tvDesc.setText(video.getViewCount());
            tvSum.setText(video.getDuration());
            cbFavorite.setSelected(video.isFavorite());
            cbFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state is the inverse of the current selector state, so each click
                    // flips it.
                    boolean check = !cbFavorite.isSelected();
                    Logger.debug("PlaylistAdapter " + "Video:" + video + " checked=" + check);
                    updateFavorite(check, video);
                }
            });
            vgItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVideo(video, position);
                }
            });

            ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BottomMenuHelper.showVideoMenu(ivMore.getContext(), video,
                            new BottomMenuHelper.MenuListener() {
                                @Override
                                public void onItemSelected(SelectableItem item) {
                                    // Ids that no case handles are ignored.
                                    switch (item.getId()) {
                                        case 107: {
                                            if (item.getData() instanceof VideoWithSelection) {
                                                VideoWithSelection pair = (VideoWithSelection) item.getData();
                                                addToPlaylist(ivMore.getContext(), pair.getVideo());
                                            }
                                            break;
                                        }
                                        case 101: {
                                            downloadVideo(item);
                                            break;
                                        }
                                        case 103: {
                                            toggleOrPlay(ivMore.getContext(), item, position);
                                            break;
                                        }

                                        case 106: {
                                            if (item.getData() instanceof VideoWithSelection) {
                                                VideoWithSelection pair = (VideoWithSelection) item.getData();
                                                // The menu item's selected flag is used as the new
                                                // state directly, instead of flipping the row's
                                                // selector.
                                                updateFavorite(item.isSelected(), pair.getVideo());
                                            }
                                            break;
                                        }

                                        case 105: {
                                            if (item.getData() instanceof VideoWithSelection) {
                                                VideoWithSelection pair = (VideoWithSelection) item.getData();
                                                shareVideo(ivMore.getContext(), pair.getVideo(), ivCover);
                                            }
                                            break;
                                        }
                                    }
                                }

                                @Override
                                public void onDismiss() {
                                }
                            });
                }
            });
            // The indicator is 1-based, so list index 0 shows "1".
            ivIndicator.setText(String.valueOf(position + 1));

            if (isCurrent(video)) {
                ivIndicator.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_selected_text_color));
                tvTitle.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_selected_text_color));
                itemView.setBackgroundColor(itemView.getResources().getColor(R.color.item_selected_color));
                tvDesc.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_selected_text_color));

                ivMore.setImageResource(R.mipmap.ic_item_more_white);
                cbFavorite.setImageResource(R.drawable.selector_button_like_playing);

                ivSelectedBorder.setVisibility(View.VISIBLE);
                // The animation is restarted only when the row first becomes highlighted. It is
                // stopped first because start() has no effect on an animation that is already
                // running.
                if (vgSelectedBg.getVisibility() != View.VISIBLE) {
                    vgSelectedBg.setVisibility(View.VISIBLE);
                    AnimationDrawable animationDrawable = (AnimationDrawable) ivSelectedBorder.getBackground();
                    if (animationDrawable.isRunning()) {
                        animationDrawable.stop();
                    }
                    animationDrawable.start();
                }

            } else {
                ivIndicator.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.video_indicator_color));
                tvTitle.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_normal_title_color));
                itemView.setBackgroundColor(itemView.getResources().getColor(R.color.item_normal_color));
                tvDesc.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_normal_desc_color));

                ivMore.setImageResource(R.mipmap.ic_item_more);
                cbFavorite.setImageResource(R.drawable.selector_button_like);

                // A recycled holder that was highlighted before has its animation stopped and its
                // border hidden here.
                ivSelectedBorder.setVisibility(View.INVISIBLE);
                AnimationDrawable animationDrawable = (AnimationDrawable) ivSelectedBorder.getBackground();
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
                vgSelectedBg.setVisibility(View.INVISIBLE);

            }
            // position is a list index, so with 5 videos only index 4 shows the bottom view.
            if (position == videos.size() - 1) {
                bottom.setVisibility(View.VISIBLE);
            } else {
                bottom.setVisibility(View.GONE);
            }

        }
    }
}
