/*
 * Shows a list of YouTube videos in a RecyclerView, one row per video, and turns row taps and menu
 * choices into EventBus events plus analytics calls. The adapter keeps its own list of video
 * references, the playlist they belong to, the video being played and a source-page tag, and rows
 * read these shared fields when they are bound. Every event that starts playback first stamps the
 * source page on each non-null video and then posts the adapter's own list object. The playing
 * video is read from PlayService at construction and is later replaced through setCurrentVideo or
 * a row tap; both redraw every row so the highlight moves.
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
import com.snow.yt.free.music.R;
import com.tu.analytics.UserBehaviorAnalytics;
import com.tu.bean.SelectableItem;
import com.tu.bean.VideoWithSelection;
import com.tu.event.PlaybackState;
import com.tu.event.PlaylistVideoPair;
import com.tu.event.PlaylistVideoSelection;
import com.tu.event.VideoFavoriteState;
import com.music.event.playlist.TextHolder;
import com.tu.event.playback.PlayPauseEvent;
import com.tu.media.playlistvideos.PlaylistVideos;
import com.music.event.queue.ContextVideo;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.entity.YouTubeVideo;
import com.media.irecyclerview.BaseViewHolder;
import com.tu.player.PlayService;
import com.media.util.BottomMenuHelper;
import com.media.util.Logger;
import com.media.util.ShareHelper;
import com.media.util.ViewUtils;
import jp.wasabeef.glide.transformations.CropSquareTransformation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder casts each holder to
 * PlaylistViewHolder. The cast holds because onCreateViewHolder only ever creates
 * PlaylistViewHolder.
 */
public class PlaylistAdapter extends RecyclerView.Adapter {

    /**
     * Changed only by setVideos, which clears and refills this same list object. This same object
     * is also handed to every posted playback event.
     */
    private ArrayList<YouTubeVideo> videos = new ArrayList<>();
    /**
     * Set by setPlaylist and attached to the playback events. It stays null until setPlaylist is
     * called.
     */
    private YouTubePlaylist playlist;
    private LinearLayoutManager layoutManager;
    /**
     * Label for the LJ_DISCOVERY_CLICKV event sent on every item click. It stays empty until
     * setDiscoverySource is called.
     */
    private String discoverySource = "";

    /**
     * Comes from the constructor's tag. It is stamped on the videos before events are posted and
     * chooses the analytics label. DISCOVERY_PLAYLIST_SEE_MORE and any unlisted value send no
     * LJ_GENERAL_* event.
     */
    private String sourcePage = "";

    /**
     * 这个视频对象是正在播放的对象
     */
    private YouTubeVideo currentVideo;

    /**
     * Matches by id rather than by reference, so a different YouTubeVideo instance with the same
     * id still counts as playing. It returns false when either video is null or the playing
     * video's id is null.
     */
    private boolean isCurrent(YouTubeVideo video){
        if (currentVideo!=null && video !=null && currentVideo.getId()!=null){
            if (currentVideo.getId().equals(video.getId())) {
                return true;
            }else {
                return false;
            }
        }else{
            return false;
        }
    }

    /**
     * The list is copied before the playing video is read from PlayService, so the first bind can
     * already highlight that video.
     */
    public PlaylistAdapter(List<YouTubeVideo> youTubeVideos, String tag) {
        Logger.info("youtube source" + tag);
        this.sourcePage = tag;
        setVideos(youTubeVideos);

        currentVideo = PlayService.getCurrentVideo();
    }

    public PlaylistViewHolder createPlaylistViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView attaches the row
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_video_playlist, parent, false);
        PlaylistViewHolder ret = new PlaylistViewHolder(view);
        return ret;
    }

    public String getSourcePage() {
        return sourcePage;
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void bindViewHolder(PlaylistViewHolder holder, int position) {
        YouTubeVideo video = videos.get(position);
        // A null entry is skipped, so that row's views are not rebound.
        if (video != null) {

            holder.bindVideo(video, position);

        }

    }

    public void setPlaylist(YouTubePlaylist playlist) {
        this.playlist = playlist;
    }

    /**
     * Unlike the other posting methods, this one takes the playlist as an argument and ignores the
     * playlist field.
     */
    public void postPlaylistEvent(YouTubePlaylist playlist, String playlistName) {
        for (YouTubeVideo video : videos) {
            if (video != null)
                video.setSourcePage(getSourcePage());
        }
        EventBus.getDefault().post(new PlaylistVideos(playlist, videos, playlistName));
    }

    public void setCurrentVideo(YouTubeVideo currentVideo) {
        this.currentVideo = currentVideo;
        // Every row is redrawn rather than just the old and new ones, because isCurrent is checked
        // for each row when it is bound.
        notifyDataSetChanged();
    }

    public void setDiscoverySource(String src) {
        this.discoverySource = src;
    }

    /**
     * Copies the references into the adapter's own list, so later changes to the caller's list do
     * not reach the adapter. A null argument fails inside addAll.
     */
    public void setVideos(List<YouTubeVideo> videos) {
        this.videos.clear();
        this.videos.addAll(videos);
        notifyDataSetChanged();
    }

    /**
     * Stamps the source page on each video, then posts the whole list with the playlist field and
     * no start index.
     */
    public void postPlayAll() {
        for (YouTubeVideo video : videos) {
            if (video != null)
                video.setSourcePage(getSourcePage());
        }
        EventBus.getDefault().post(new PlaylistVideoPair(videos, playlist, true));
    }

    public void refreshVideo(YouTubeVideo video) {
        // contains relies on YouTubeVideo.equals. A video that is not in the list causes no
        // redraw, and a match redraws every row.
        if (videos.contains(video)) {
            this.notifyDataSetChanged();
        }
    }

    public void postPlayFromIndex() {
        for (YouTubeVideo video : videos) {
            if (video != null)
                video.setSourcePage(getSourcePage());
        }
        // indexOf returns -1 when the playing video is absent, and the > 0 test keeps index at 0
        // in that case; a match at position 0 also gives 0. Example: if the playing video is third
        // in the list, indexOf gives 2, so index is 2.
        int index = 0;
        if (currentVideo!=null && videos.indexOf(currentVideo) >0){
            index = videos.indexOf(currentVideo);
        }
        EventBus.getDefault().post(new PlaylistVideoSelection(videos, playlist, true, index));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((PlaylistViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlaylistViewHolder(parent, viewType);
    }

    /**
     * An inner class, so its methods can read the adapter's videos, playlist, sourcePage and
     * discoverySource and can call setCurrentVideo.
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
        @Bind(R.id.bottom)
        View bottom;

        public PlaylistViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind must run here, before any bindVideo call, because bindVideo uses
            // every bound field.
            ButterKnife.bind(this, itemView);
        }

        /**
         *打开艺术家界面
         */
        private void openArtist(SelectableItem selectableItem) {
            UserBehaviorAnalytics.getInstance().trackEventWithLabel(
                    "LJ_GENERAL_CLICKARTIST",
                    "PLAYER");

            // The click is tracked first for any payload. Only a VideoWithSelection payload that
            // has a selected item posts a TextHolder event, carrying that item's id.
            Object object = selectableItem.getData();
            if(object instanceof VideoWithSelection){
                VideoWithSelection videoWithSelection = (VideoWithSelection)object;
                if(videoWithSelection.getSelectedItem()!=null){
                    EventBus.getDefault().post(new TextHolder(videoWithSelection.getSelectedItem().getId()));
                }
            }
        }

        /**
         * 添加到播放列表
         */
        private void addToPlaylist(Context context, YouTubeVideo video) {
            // ContextVideo is posted for every source page. Only the analytics label depends on
            // the page, and DISCOVERY_PLAYLIST_SEE_MORE or any unlisted page sends no event.
            EventBus.getDefault().post(new ContextVideo(context, video));
            if ("DISCOVERY_PLAYLIST".equals(getSourcePage())) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel(
                        "LJ_GENERAL_ADDTOPL",
                        "DISCOVERY_PLAYLIST");
            } else if ("DISCOVERY_PLAYLIST_SEE_MORE".equals(getSourcePage())) {
                // 更多页不统计
            } else if ("PLAYING_LIST".equals(getSourcePage())) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel(
                        "LJ_GENERAL_ADDTOPL",
                        "PLAYING_LIST");
            } else if ("SEARCH".equals(getSourcePage())) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel(
                        "LJ_GENERAL_ADDTOPL",
                        "SEARCH");
            } else if ("ARTIST_ALBUMS".equals(getSourcePage())) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel(
                        "LJ_GENERAL_ADDTOPL",
                        "ARTIST_ALBUMS");
            }
        }

        /**
         * 分享视频
         */
        private void loadCover(Context context, YouTubeVideo video, ImageView target) {
            // Passes the video and this row's cover view to ShareHelper.shareVideo.
            ShareHelper.shareVideo(context, video, target);
        }

        /**
         * 切换喜欢
         */
        private void setFavorite(boolean isFavorite, YouTubeVideo data) {
            // Updates this holder's heart view, then the video model, then the subscribers, in
            // that order. Afterwards it records LJ_GENERAL_FAVORITE or LJ_GENERAL_UNFAVORITE,
            // labelled by the same page rules as addToPlaylist.
            cbFavorite.setSelected(isFavorite);
            data.setFavorite(isFavorite);
            EventBus.getDefault().post(new VideoFavoriteState(data, isFavorite));
            if (isFavorite) {
                if ("DISCOVERY_PLAYLIST".equals(getSourcePage())) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel(
                            "LJ_GENERAL_FAVORITE",
                            "DISCOVERY_PLAYLIST");
                } else if ("DISCOVERY_PLAYLIST_SEE_MORE".equals(getSourcePage())) {
                    // 更多页不统计
                } else if ("PLAYING_LIST".equals(getSourcePage())) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel(
                            "LJ_GENERAL_FAVORITE",
                            "PLAYING_LIST");
                } else if ("SEARCH".equals(getSourcePage())) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel(
                            "LJ_GENERAL_FAVORITE",
                            "SEARCH");
                } else if ("ARTIST_ALBUMS".equals(getSourcePage())) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel(
                            "LJ_GENERAL_FAVORITE",
                            "ARTIST_ALBUMS");
                }
            } else {
                if ("DISCOVERY_PLAYLIST".equals(getSourcePage())) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel(
                            "LJ_GENERAL_UNFAVORITE",
                            "DISCOVERY_PLAYLIST");
                } else if ("DISCOVERY_PLAYLIST_SEE_MORE".equals(getSourcePage())) {
                    // 更多页不统计
                } else if ("PLAYING_LIST".equals(getSourcePage())) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel(
                            "LJ_GENERAL_UNFAVORITE",
                            "PLAYING_LIST");
                } else if ("SEARCH".equals(getSourcePage())) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel(
                            "LJ_GENERAL_UNFAVORITE",
                            "SEARCH");
                } else if ("ARTIST_ALBUMS".equals(getSourcePage())) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel(
                            "LJ_GENERAL_UNFAVORITE",
                            "ARTIST_ALBUMS");
                }
            }
        }

        /**
         * 条目点击
         */
        private void onItemClick(YouTubeVideo data, int position) {
            Logger.debug("PlaylistAdapter Video:" + data + " is Click.");
            // setCurrentVideo runs first so every row is redrawn with the tapped video
            // highlighted. The PlaybackState event then carries the list, the tapped position and
            // the playlist field.
            setCurrentVideo(data);
            for (YouTubeVideo video : videos) {
                if (video != null)
                    video.setSourcePage(getSourcePage());
            }
            EventBus.getDefault().post(new PlaybackState(videos,position, playlist,PlaybackState.TYPE_ONE));

            // This event is sent on every click with discoverySource as its label, even while that
            // label is still empty.
            UserBehaviorAnalytics.getInstance().trackEventWithLabel(
                    "LJ_DISCOVERY_CLICKV",
                    discoverySource);
            if ("DISCOVERY_PLAYLIST".equals(getSourcePage())) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel(
                        "LJ_GENERAL_CLICKV",
                        "DISCOVERY_PLAYLIST");
            } else if ("DISCOVERY_PLAYLIST_SEE_MORE".equals(getSourcePage())) {
                // 更多页不统计
            } else if ("PLAYING_LIST".equals(getSourcePage())) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel(
                        "LJ_GENERAL_CLICKV",
                        "PLAYING_LIST");
            } else if ("SEARCH".equals(getSourcePage())) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel(
                        "LJ_GENERAL_CLICKV",
                        "SEARCH");
            } else if ("ARTIST_ALBUMS".equals(getSourcePage())) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel(
                        "LJ_GENERAL_CLICKV",
                        "ARTIST_ALBUMS");
            }
        }

        /**
         * 播放所选视频，若已是当前视频则只发送事件
         */
        private void playOrQueue(Context context, SelectableItem selectedItem, int position) {
            // Does nothing unless the item's data is a VideoWithSelection whose video has a
            // non-null id.
            Object object = selectedItem.getData();
            if (object instanceof VideoWithSelection) {
                VideoWithSelection videoWithSelection = (VideoWithSelection) object;
                YouTubeVideo video = videoWithSelection.getVideo();
                if (video != null && video.getId() != null) {
                    // Tapping the video that is already playing only posts PlayPauseEvent, so
                    // playback is not restarted.
                    if (PlayService.getCurrentVideo() != null && PlayService.getCurrentVideo().getId() != null && PlayService.getCurrentVideo().getId().equals(video.getId())) {
                        EventBus.getDefault().post(new PlayPauseEvent());
                    } else {
                        onItemClick(video, position);
                    }
                }
            }
        }

        public void bindVideo(final YouTubeVideo data, final int position) {
            // The animation-list background is set on every bind, so the AnimationDrawable casts
            // further down always find one.
            ViewUtils.applyStyle(tvShufflePlay);
            ivSelectedBorder.setBackgroundResource(R.drawable.animation_list_yellow_bar);

            // The bottom view shows only on the last row of a list longer than six rows. Example:
            // with 10 videos, position 9 shows it; with 4 videos, position 3 hides it because 3 is
            // not above 5.
            if (position == videos.size() - 1 && position >5) {
                bottom.setVisibility(View.VISIBLE);
            } else {
                bottom.setVisibility(View.GONE);
            }

            // The placeholder shows until the thumbnail loads. The image is then center-cropped
            // and cut square by CropSquareTransformation.
            Glide.with(ivCover.getContext())
                    .load(data.getThumbnailURL())
                    .placeholder(R.mipmap.default_cover_image)
                    .centerCrop()
                    .bitmapTransform(new Transformation[]{new CropSquareTransformation(itemView.getContext())})
                    .diskCacheStrategy(DiskCacheStrategy.ALL) // cache both original & resized image
                    .into(ivCover);

            tvTitle.setText(data.getTitle());
            tvDesc.setText(data.getViewCount());
            tvSum.setText(data.getDuration());
            cbFavorite.setSelected(data.isFavorite());

            // Listeners are replaced on every bind and capture this bind's data and position, so a
            // recycled row acts on the video it currently shows.
            cbFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state is the opposite of what the heart shows now: selected becomes
                    // unselected, and unselected becomes selected.
                    boolean isFavorite = !cbFavorite.isSelected();
                    Logger.debug("PlaylistAdapter Video:" + data + " checked=" + isFavorite);
                    setFavorite(isFavorite, data);
                }
            });

            vgItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(data, position);
                }
            });

            ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BottomMenuHelper.showVideoMenu(ivMore.getContext(), data, new BottomMenuHelper.MenuListener() {
                        @Override
                        public void onDismiss() {

                        }

                        @Override
                        public void onItemSelected(SelectableItem selectableItem) {
                            // The branch is chosen by the selected item's id. Any other id does
                            // nothing, and onDismiss also does nothing.
                            switch (selectableItem.getId()) {
                                case 103:
                                    // Goes through playOrQueue, which may only toggle play and
                                    // pause when the chosen video is already playing.
                                    playOrQueue(ivMore.getContext(), selectableItem, position);
                                    break;
                                case 106:
                                    Object object = selectableItem.getData();
                                    if(object instanceof VideoWithSelection){
                                        VideoWithSelection videoWithSelection = (VideoWithSelection)object;
                                        // The new favorite state comes from the menu item's
                                        // selected flag, and the video comes from the item's
                                        // payload rather than from data.
                                        setFavorite(selectableItem.isSelected(), videoWithSelection.getVideo());
                                    }
                                    break;
                                case 107:
                                    Object object1 = selectableItem.getData();
                                    if(object1 instanceof VideoWithSelection){
                                        VideoWithSelection videoWithSelection = (VideoWithSelection)object1;
                                        addToPlaylist(ivMore.getContext(),videoWithSelection.getVideo());
                                    }
                                    break;
                                case 105:
                                    Object object2 = selectableItem.getData();
                                    if(object2 instanceof VideoWithSelection){
                                        VideoWithSelection videoWithSelection = (VideoWithSelection)object2;
                                        loadCover(ivMore.getContext(),videoWithSelection.getVideo(),ivCover);
                                    }
                                    break;
                                case 101:
                                    openArtist(selectableItem);
                                    break;
                            }

                        }
                    });
                }
            });
            // Shows a 1-based number, so position 0 displays 1.
            ivIndicator.setText((position + 1) + "");

            if (isCurrent(data)) {
                ivIndicator.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_selected_text_color));
                tvTitle.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_selected_text_color));
                itemView.setBackgroundColor(itemView.getResources().getColor(R.color.item_selected_color));
                tvDesc.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_selected_text_color));
                ivMore.setImageResource(R.mipmap.ic_item_more_white);
                cbFavorite.setImageResource(R.drawable.selector_button_like_playing);
                ivSelectedBorder.setVisibility(View.VISIBLE);
                // The animation restarts only when the selected background was hidden, so
                // rebinding a row that is already highlighted, for example after
                // notifyDataSetChanged, does not restart it. stop comes before start because start
                // has no effect on an AnimationDrawable that is already running.
                if (vgSelectedBg.getVisibility() != View.VISIBLE) {
                    vgSelectedBg.setVisibility(View.VISIBLE);
                    AnimationDrawable frameAnimation = (AnimationDrawable) ivSelectedBorder.getBackground();

                    if (frameAnimation.isRunning()) {
                        frameAnimation.stop();
                    }
                    frameAnimation.start();
                }

            } else {
                // Restores the normal colours and icons, hides the border and the background, and
                // stops the animation. vgSelectedBg is left invisible so that the next bind of
                // this row as the playing row starts the animation again.
                ivIndicator.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.video_indicator_color));
                tvTitle.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_normal_title_color));
                itemView.setBackgroundColor(itemView.getResources().getColor(R.color.item_normal_color));
                tvDesc.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_normal_desc_color));
                ivMore.setImageResource(R.mipmap.ic_item_more);
                cbFavorite.setImageResource(R.drawable.selector_button_like);
                ivSelectedBorder.setVisibility(View.INVISIBLE);

                AnimationDrawable frameAnimation = (AnimationDrawable) ivSelectedBorder.getBackground();

                if (frameAnimation.isRunning()) {
                    frameAnimation.stop();
                }
                vgSelectedBg.setVisibility(View.INVISIBLE);
            }
        }

    }
}
