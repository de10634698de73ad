/*
 * Shows video search results, highlights the row whose video is current, and turns row taps,
 * favorite taps and overflow-menu picks into EventBus posts and analytics events. The adapter
 * keeps its own list, filled by setVideos, which also copies stored favorite flags onto the videos
 * before redrawing. currentVideo starts from PlayService.getCurrentVideo() and afterwards changes
 * only through setCurrentVideo. playVideo calls setCurrentVideo before posting the playback
 * request, so the highlight moves at once. ViewHolder.bind also resets the highlight state of
 * recycled rows.
 */
package com.tu.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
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
import com.tu.analytics.UserBehaviorAnalytics;
import com.tu.bean.SelectableItem;
import com.tu.bean.VideoWithSelection;
import com.tu.event.PlaybackState;
import com.tu.event.VideoFavoriteState;
import com.tu.event.playback.PlayPauseEvent;
import com.music.event.playlist.TextHolder;
import com.music.event.queue.ContextVideo;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.greendao.operator.YoutubeVideoOperator;
import com.media.irecyclerview.BaseViewHolder;
import com.tu.player.PlayService;
import com.media.util.BottomMenuHelper;
import com.media.util.Logger;
import com.media.util.ShareHelper;
import com.media.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import jp.wasabeef.glide.transformations.CropSquareTransformation;

public class SearchVideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the same video objects passed to setVideos, so flags set by markFavorites or
     * onFavoriteChanged show up in later binds.
     */
    private List<YouTubeVideo> videos = new ArrayList<>();
    /**
     * Compared by id in isCurrent; it does not follow PlayService on its own and changes only
     * through setCurrentVideo.
     */
    private YouTubeVideo currentVideo;

    public SearchVideosAdapter(List<YouTubeVideo> list) {
        setVideos(list);
        currentVideo = PlayService.getCurrentVideo();
    }

    // Copies the stored favorite flag onto the given videos
    private void markFavorites(List<YouTubeVideo> videos) {
        // Only ever sets the flag to true. A video whose stored copy is not a favorite, has no id
        // or is not stored keeps the flag it came with. Each video costs one loadById lookup.
        if (videos != null && videos.size() > 0) {
            for (YouTubeVideo video : videos) {
                if (video.getId() != null) {
                    YouTubeVideo v = YoutubeVideoOperator.getInstance().loadById(video.getId());
                    if (v != null) {
                        if (v.getIsFavorite())
                            video.setIsFavorite(true);
                    }
                }
            }
        }
    }

    /**
     * Its view fields are filled by ButterKnife.bind in the constructor, and bind(video, pos) must
     * run before the row is shown.
     */
    class ViewHolder extends BaseViewHolder {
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

        @Bind(R.id.video_thumbnail_selected)
        ImageView ivSelectedBorder;

        @Bind(R.id.viewgroup_thumbnail_selected_bg)
        ViewGroup vgSelectedBg;

        @Bind(R.id.divider)
        View divider;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * If the chosen video has the same id as PlayService's current one, it posts
         * PlayPauseEvent; otherwise it starts the video through playVideo. A video with a null id,
         * or menu data that is not a VideoWithSelection, does nothing.
         */
        private void toggleVideoPlayback(Context context, SelectableItem item, int pos) {
            if (item.getData() instanceof VideoWithSelection) {
                YouTubeVideo video = ((VideoWithSelection) item.getData()).getVideo();
                if (video != null && video.getId() != null) {
                    if (PlayService.getCurrentVideo() != null && PlayService.getCurrentVideo().getId() != null
                            && PlayService.getCurrentVideo().getId().equals(video.getId())) {
                        EventBus.getDefault().post(new PlayPauseEvent());
                    } else {
                        playVideo(video, pos);
                    }
                }
            }
        }

        /**
         * Posts a ContextVideo, then logs an add-to-playlist event labelled by source page.
         * getSourcePage here always returns "SEARCH", so only that branch is taken.
         */
        private void trackAddToPlaylist(Context context, YouTubeVideo video) {
            EventBus.getDefault().post(new ContextVideo(context, video));
            if (getSourcePage().equals("DISCOVERY_PLAYLIST")) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_ADDTOPL", "DISCOVERY_PLAYLIST");
            } else if (getSourcePage().equals("DISCOVERY_PLAYLIST_SEE_MORE")) {

            } else if (getSourcePage().equals("PLAYING_LIST")) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_ADDTOPL", "PLAYING_LIST");
            } else if (getSourcePage().equals("SEARCH")) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_ADDTOPL", "SEARCH");
            } else if (getSourcePage().equals("ARTIST_ALBUMS")) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_ADDTOPL", "ARTIST_ALBUMS");
            }
        }

        /**
         * Hands the video and the row's cover view to ShareHelper.shareVideo.
         */
        private void showCover(Context context, YouTubeVideo video, ImageView ivCover) {
            ShareHelper.shareVideo(context, video, ivCover);
        }

        /**
         * Posts the id of the selected item only when the menu data carries one.
         */
        private void postTextEvent(SelectableItem item) {
            if (item.getData() instanceof VideoWithSelection) {
                VideoWithSelection videoWithSelection = (VideoWithSelection) item.getData();
                if (videoWithSelection.getSelectedItem() != null) {
                    EventBus.getDefault().post(new TextHolder(videoWithSelection.getSelectedItem().getId()));
                }
            }
        }


        /**
         * The button state is set first so the row shows the change before the event goes out. The
         * event carries the video and the new state, and the analytics name switches between
         * favorite and unfavorite, labelled "SEARCH" here.
         */
        private void onFavoriteChanged(final boolean checked, final YouTubeVideo video) {
            Logger.log("PlaylistAdapter Video:" + video + " checked=" + checked);
            cbFavorite.setSelected(checked);
            video.setFavorite(checked);
            EventBus.getDefault().post(new VideoFavoriteState(video, checked));
            if (checked) {
                if (getSourcePage().equals("DISCOVERY_PLAYLIST")) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_FAVORITE", "DISCOVERY_PLAYLIST");
                } else if (getSourcePage().equals("DISCOVERY_PLAYLIST_SEE_MORE")) {

                } else if (getSourcePage().equals("PLAYING_LIST")) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_FAVORITE", "PLAYING_LIST");
                } else if (getSourcePage().equals("SEARCH")) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_FAVORITE", "SEARCH");
                } else if (getSourcePage().equals("ARTIST_ALBUMS")) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_FAVORITE", "ARTIST_ALBUMS");
                }
            } else {
                if (getSourcePage().equals("DISCOVERY_PLAYLIST")) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_UNFAVORITE", "DISCOVERY_PLAYLIST");
                } else if (getSourcePage().equals("DISCOVERY_PLAYLIST_SEE_MORE")) {

                } else if (getSourcePage().equals("PLAYING_LIST")) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_UNFAVORITE", "PLAYING_LIST");
                } else if (getSourcePage().equals("SEARCH")) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_UNFAVORITE", "SEARCH");
                } else if (getSourcePage().equals("ARTIST_ALBUMS")) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_UNFAVORITE", "ARTIST_ALBUMS");
                }
            }
        }


        /**
         * setCurrentVideo redraws all rows so the highlight moves to this video. The playback
         * request then carries a one-element list with the video marked as from "SEARCH", the row
         * position and TYPE_ONE, and a click event is logged.
         */
        private void playVideo(final YouTubeVideo video, final int pos) {
            setCurrentVideo(video);
            ArrayList<YouTubeVideo> list = new ArrayList<>();
            video.setSourcePage("SEARCH");
            list.add(video);
            EventBus.getDefault().post(new PlaybackState(list, pos, null, PlaybackState.TYPE_ONE));
            UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_CLICKV", "SEARCH");
        }

        public void bind(final YouTubeVideo video, final int pos) {

            // Setting the animation-list background here is what makes the later casts of
            // getBackground() to AnimationDrawable hold.
            ViewUtils.styleTextView(tvShufflePlay);
            ivSelectedBorder.setBackgroundResource(R.drawable.animation_list_yellow_bar);

            // The last row hides its divider and the else branch restores it on a recycled holder;
            // with 5 videos, only position 4 has none.
            if (pos == (getItemCount() - 1)) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            // Same loading chain as the playlist rows: placeholder, centre crop, square crop, full
            // disk caching.
            Glide.with(ivCover.getContext()).load(video.getThumbnailURL())
                    .placeholder(R.mipmap.default_cover_image)
                    .centerCrop()
                    .bitmapTransform(new Transformation[]{new CropSquareTransformation(itemView.getContext())})
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivCover);
            tvTitle.setText(video.getTitle());
            tvDesc.setText(video.getViewCount());
            tvSum.setText(video.getDuration());
            // The button's selected state stands for the favorite flag; a tap flips it and passes
            // the new value on.
            cbFavorite.setSelected(video.isFavorite());

            cbFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final boolean checked = !cbFavorite.isSelected();
                    onFavoriteChanged(checked, video);
                }
            });

            // Listeners are set again on every bind so they capture this row's video and position.
            vgItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVideo(video, pos);
                }
            });

            ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BottomMenuHelper.showVideoMenu(ivMore.getContext(), video, new BottomMenuHelper.MenuListener() {
                        @Override
                        public void onDismiss() {

                        }

                        @Override
                        public void onItemSelected(SelectableItem item) {
                            // 101 posts the selected item id, 103 plays or pauses the video, 105
                            // passes it to showCover with the cover view, 106 applies the item's
                            // selected state as the favorite flag and 107 posts the
                            // add-to-playlist event. Any other id is ignored.
                            switch (item.getId()) {
                                case 101:
                                    postTextEvent(item);
                                    break;
                                case 103:
                                    toggleVideoPlayback(ivMore.getContext(), item, pos);
                                    break;
                                case 105:
                                    if (item.getData() instanceof VideoWithSelection) {
                                        VideoWithSelection videoWithSelection = (VideoWithSelection) item.getData();
                                        showCover(ivMore.getContext(), videoWithSelection.getVideo(), ivCover);
                                    }
                                    break;
                                case 106:
                                    if (item.getData() instanceof VideoWithSelection) {
                                        VideoWithSelection videoWithSelection = (VideoWithSelection) item.getData();
                                        onFavoriteChanged(item.isSelected(), videoWithSelection.getVideo());
                                    }
                                    break;
                                case 107:
                                    if (item.getData() instanceof VideoWithSelection) {
                                        VideoWithSelection videoWithSelection = (VideoWithSelection) item.getData();
                                        trackAddToPlaylist(ivMore.getContext(), videoWithSelection.getVideo());
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
            });

            // Every view touched in one branch is reset in the other, since holders are reused
            // between the current row and other rows.
            if (isCurrent(video)) {
                tvTitle.setTextColor(tvTitle.getContext().getResources().getColor(R.color.item_selected_text_color));
                itemView.setBackgroundColor(itemView.getResources().getColor(R.color.item_selected_color));
                tvDesc.setTextColor(tvDesc.getContext().getResources().getColor(R.color.item_selected_text_color));
                ivMore.setImageResource(R.mipmap.ic_item_more_white);
                cbFavorite.setImageResource(R.drawable.selector_button_like_playing);
                ivSelectedBorder.setVisibility(View.VISIBLE);
                // The animation is restarted only when the row was not already highlighted, so
                // rebinding the current row keeps it running. Stopping first makes start() begin
                // again from the first frame, because start() has no effect while the animation is
                // running.
                if (vgSelectedBg.getVisibility() != View.VISIBLE) {
                    vgSelectedBg.setVisibility(View.VISIBLE);
                    AnimationDrawable rocketAnimation = (AnimationDrawable) ivSelectedBorder.getBackground();
                    if (rocketAnimation.isRunning()) {
                        rocketAnimation.stop();
                    }
                    rocketAnimation.start();
                }
            } else {
                tvTitle.setTextColor(tvTitle.getContext().getResources().getColor(R.color.item_normal_title_color));
                itemView.setBackgroundColor(itemView.getResources().getColor(R.color.item_normal_color));
                tvDesc.setTextColor(tvDesc.getContext().getResources().getColor(R.color.item_normal_desc_color));
                ivMore.setImageResource(R.mipmap.ic_item_more);
                cbFavorite.setImageResource(R.drawable.selector_button_like);
                ivSelectedBorder.setVisibility(View.INVISIBLE);
                // The animation is stopped and the background hidden, so the next time this holder
                // becomes current the visibility check above restarts it.
                AnimationDrawable rocketAnimation = (AnimationDrawable) ivSelectedBorder.getBackground();
                if (rocketAnimation.isRunning()) {
                    rocketAnimation.stop();
                }
                vgSelectedBg.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * A null on either side means not current. Ids are compared with equals, and a currentVideo
     * without an id is never current.
     */
    private boolean isCurrent(YouTubeVideo video) {
        if (currentVideo == null || video == null || currentVideo.getId() == null) return false;
        return currentVideo.getId().equals(video.getId());
    }

    /**
     * Fixed for this adapter, so every analytics label chosen in the holder resolves to "SEARCH".
     */
    public String getSourcePage() {
        return "SEARCH";
    }

    /**
     * Redraws every row, since both the old and the new current rows may need restyling.
     */
    public void setCurrentVideo(YouTubeVideo video) {
        currentVideo = video;
        notifyDataSetChanged();
    }

    /**
     * Copies first and marks afterwards. The list shares its objects with videos, so the flags
     * land in the adapter's copy too; a null list throws from addAll.
     */
    public void setVideos(List<YouTubeVideo> list) {
        videos.clear();
        videos.addAll(list);
        markFavorites(list);
        notifyDataSetChanged();
    }

    /**
     * Uses List.contains, so a match depends on YouTubeVideo's equals; when one is found, the
     * whole list is redrawn, not just that row.
     */
    public void refreshItem(YouTubeVideo video) {
        if (videos.contains(video)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder creates only this ViewHolder type, so the check holds for every
        // holder this adapter made.
        if (holder instanceof ViewHolder) {
            final YouTubeVideo video = videos.get(position);
            ViewHolder vh = (ViewHolder) holder;
            vh.bind(video, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_search_video, parent, false);
        return new ViewHolder(view);
    }
}
