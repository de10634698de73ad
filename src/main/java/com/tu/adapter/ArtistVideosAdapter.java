/*
 * Shows a list of YouTube videos as numbered rows, highlights the row whose id matches
 * currentVideo, and turns taps into EventBus posts and analytics events. onBindViewHolder hands
 * each non-null video to bindVideo, which fills text and the cover and installs listeners for the
 * row, the heart and the overflow menu. A row tap runs playVideo, which marks the video current,
 * redrawing every row, and posts a PlaybackState with the whole list and the tapped position.
 * Analytics fire only when sourcePage equals one of two artist page labels.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import jp.wasabeef.glide.transformations.CropSquareTransformation;
import com.snow.yt.free.music.R;
import com.tu.analytics.UserBehaviorAnalytics;
import com.tu.bean.SelectableItem;
import com.tu.bean.VideoWithSelection;
import com.tu.event.PlaybackState;
import com.tu.event.VideoFavoriteState;
import com.tu.event.playback.PlayPauseEvent;
import com.music.event.playlist.TextHolder;
import com.music.event.queue.ContextVideo;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.entity.YouTubeVideo;
import com.media.irecyclerview.BaseViewHolder;
import com.tu.player.PlayService;
import com.media.util.BottomMenuHelper;
import com.media.util.Logger;
import com.media.util.ShareHelper;
import com.media.util.ViewUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ArtistVideosAdapter extends RecyclerView.Adapter<ArtistVideosAdapter.PlaylistViewHolder> {

    /**
     * Starts empty and is never reassigned in the code shown here; getItemCount and
     * onBindViewHolder read it directly.
     */
    private ArrayList<YouTubeVideo> videos = new ArrayList<>();
    /**
     * Passed unchanged as the playlist in every PlaybackState that playVideo posts.
     */
    private YouTubePlaylist playlist;
    /**
     * The video whose row is drawn highlighted; rows are matched against it by id in isCurrent.
     */
    private YouTubeVideo currentVideo;
    /**
     * Compared with "ARTIST_TOPTRACKS" and "ARTIST_POPULAR_VIDEOS" to pick the analytics label,
     * and copied onto every video before playback; any other value, null included, records no
     * analytics.
     */
    private String sourcePage;

    public String getSourcePage() {
        return sourcePage;
    }

    /**
     * Redraws all rows, because both the row losing the highlight and the row gaining it have to
     * be rebound.
     */
    public void setCurrentVideo(YouTubeVideo video) {
        currentVideo = video;
        notifyDataSetChanged();
    }

    /**
     * Matches by id rather than by reference, so another YouTubeVideo object with the same id
     * still counts as current; a null currentVideo, a null video or a null current id all give
     * false.
     */
    private boolean isCurrent(YouTubeVideo video) {
        if (currentVideo != null && video != null) {
            if (currentVideo.getId() != null)
                return currentVideo.getId().equals(video.getId());
            else
                return false;
        }
        return false;
    }

    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView adds
        // the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_video_playlist, parent, false);
        return new PlaylistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlaylistViewHolder holder, int position) {
        // A null entry leaves the holder as it is and binds nothing.
        YouTubeVideo video = videos.get(position);
        if (video != null) {
            holder.bindVideo(video, position);
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Holds one row's views; ButterKnife fills the annotated fields once in the constructor, and
     * bindVideo overwrites their content each time the holder is reused.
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

        public PlaylistViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Handles menu id 103. If PlayService's current video has the same id as the chosen one,
         * it posts a PlayPauseEvent to toggle playback; otherwise it starts the chosen video
         * through playVideo at this row's position. A video or id that is null does nothing.
         */
        private void togglePlay(Context context, SelectableItem item, int position) {
            if (item.getData() instanceof VideoWithSelection) {
                VideoWithSelection data = (VideoWithSelection) item.getData();
                YouTubeVideo video = data.getVideo();
                if (video != null && video.getId() != null)
                    if (PlayService.getCurrentVideo() != null
                            && PlayService.getCurrentVideo().getId() != null
                            && PlayService.getCurrentVideo().getId().equals(video.getId()))
                        EventBus.getDefault().post(new PlayPauseEvent());
                    else
                        playVideo(video, position);
            }
        }

        /**
         * Records the add-to-playlist analytics event for the two artist source labels, then posts
         * a ContextVideo carrying the context and video for a subscriber to act on.
         */
        private void addToQueue(Context context, YouTubeVideo video) {

            if ("ARTIST_TOPTRACKS".equals(getSourcePage()))
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_ADDTOPL", "ARTIST_TOPTRACKS");
            else if ("ARTIST_POPULAR_VIDEOS".equals(getSourcePage()))
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_ADDTOPL", "ARTIST_POPULAR_VIDEOS");

            EventBus.getDefault().post(new ContextVideo(context, video));
        }

        private void shareVideo(Context context, YouTubeVideo video, ImageView shareView) {
            ShareHelper.shareVideo(context, video, shareView);
        }

        /**
         * Posts a TextHolder with the id of the item's selected entry; nothing is posted when the
         * data is not a VideoWithSelection or has no selected entry.
         */
        private void postTextHolder(SelectableItem item) {
            if (item.getData() instanceof VideoWithSelection) {
                VideoWithSelection data = (VideoWithSelection) item.getData();
                if (data.getSelectedItem() != null)
                    EventBus.getDefault().post(new TextHolder(data.getSelectedItem().getId()));
            }
        }

        /**
         * The order is: this row's heart icon, then the video's favorite flag, then a
         * VideoFavoriteState post, then favorite or unfavorite analytics. The menu path may pass
         * the video held in a menu item, yet this row's cbFavorite is updated either way.
         */
        private void setFavorite(boolean checked, YouTubeVideo video) {
            cbFavorite.setSelected(checked);
            video.setFavorite(checked);
            EventBus.getDefault().post(new VideoFavoriteState(video, checked));

            if (checked) {
                if ("ARTIST_TOPTRACKS".equals(getSourcePage()))
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_FAVORITE", "ARTIST_TOPTRACKS");
                else if ("ARTIST_POPULAR_VIDEOS".equals(getSourcePage()))
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_FAVORITE", "ARTIST_POPULAR_VIDEOS");
            } else {
                if ("ARTIST_TOPTRACKS".equals(getSourcePage()))
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_UNFAVORITE", "ARTIST_TOPTRACKS");
                else if ("ARTIST_POPULAR_VIDEOS".equals(getSourcePage()))
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_UNFAVORITE", "ARTIST_POPULAR_VIDEOS");
            }
        }

        /**
         * Makes the tapped video current, which rebinds every row. Stamps sourcePage onto each
         * video in the list so the posted list carries the page label. Then posts PlaybackState
         * with the full list, position as the start index, and TYPE_ONE.
         */
        private void playVideo(YouTubeVideo video, int position) {
            Logger.debug("PlaylistAdapter Video:" + video + " is Click.");
            setCurrentVideo(video);

            for (YouTubeVideo youTubeVideo: videos)
            youTubeVideo.setSourcePage(getSourcePage());
            EventBus.getDefault().post(new PlaybackState(videos, position, playlist, PlaybackState.TYPE_ONE));

            if ("ARTIST_TOPTRACKS".equals(getSourcePage()))
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_CLICKV", "ARTIST_TOPTRACKS");
            else if ("ARTIST_POPULAR_VIDEOS".equals(getSourcePage()))
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_CLICKV", "ARTIST_POPULAR_VIDEOS");
        }

        /**
         * Runs on every bind of a reused holder, so each setter here must overwrite what an
         * earlier video left behind; the new listeners capture this bind's video and position.
         */
        public void bindVideo(YouTubeVideo video, int position) {
            // The shuffle control is hidden on every row of this list.
            ViewUtils.hideView(tvShufflePlay);
            // Resets the border background to the frame animation on each bind, because the
            // highlight code below casts that background to AnimationDrawable.
            ivSelectedBorder.setBackgroundResource(R.drawable.animation_list_yellow_bar);

            // Loads the thumbnail with a placeholder, center crop and a square crop, and caches
            // both the source and the transformed result on disk.
            Glide.with(ivCover.getContext())
                    .load(video.getThumbnailURL())
                    .placeholder(R.mipmap.default_cover_image)
                    .centerCrop()
                    .bitmapTransform(new Transformation[]{new CropSquareTransformation(itemView.getContext())})
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivCover);

            tvTitle.setText(video.getTitle());
            // The description line shows the view count and the sum line shows the duration.
            tvDesc.setText(video.getViewCount());
            tvSum.setText(video.getDuration());
            cbFavorite.setSelected(video.isFavorite());

            cbFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state is the opposite of the icon's selected state rather than of
                    // video.isFavorite(); for example, an unselected heart gives checked=true,
                    // which setFavorite then applies everywhere.
                    boolean checked = !cbFavorite.isSelected();
                    Logger.debug("PlaylistAdapter Video:" + video + " checked=" + checked);
                    setFavorite(checked, video);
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
                    // Opens the bottom menu for this video, and the listener dispatches on the
                    // chosen item's id. The share, favorite and queue cases act on the video
                    // inside the item's VideoWithSelection rather than on the row's captured
                    // video.
                    BottomMenuHelper.showVideoMenu(ivMore.getContext(), video, new BottomMenuHelper.MenuListener() {
                        @Override
                        public void onItemSelected(SelectableItem item) {
                            switch (item.getId()) {
                                case 101:
                                    postTextHolder(item);
                                    break;
                                case 103:
                                    togglePlay(ivMore.getContext(), item, position);
                                    break;
                                case 105:
                                    if (item.getData() instanceof VideoWithSelection) {
                                        VideoWithSelection data = (VideoWithSelection) item.getData();
                                        shareVideo(ivMore.getContext(), data.getVideo(), ivCover);
                                    }
                                    break;
                                case 106:
                                    if (item.getData() instanceof VideoWithSelection) {
                                        VideoWithSelection data = (VideoWithSelection) item.getData();
                                        // The item's own selected flag is used as the new favorite
                                        // state.
                                        setFavorite(item.isSelected(), data.getVideo());
                                    }
                                    break;
                                case 107:
                                    if (item.getData() instanceof VideoWithSelection) {
                                        VideoWithSelection data = (VideoWithSelection) item.getData();
                                        addToQueue(ivMore.getContext(), data.getVideo());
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

            // Row numbers start at 1, so position 0 shows "1". Because + is evaluated left to
            // right, position + 1 is added first and only the result is joined to the empty
            // string.
            ivIndicator.setText(position + 1 + "");
            // The current row gets selected colors, the white more icon, the playing-style heart
            // and a visible, animated border.
            if (isCurrent(video)) {
                ivIndicator.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_selected_text_color));
                tvTitle.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_selected_text_color));
                itemView.setBackgroundColor(itemView.getResources().getColor(R.color.item_selected_color));
                tvDesc.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_selected_text_color));
                ivMore.setImageResource(R.mipmap.ic_item_more_white);
                cbFavorite.setImageResource(R.drawable.selector_button_like_playing);

                ivSelectedBorder.setVisibility(View.VISIBLE);
                // The animation restarts only when the background group was hidden. Rebinding a
                // row that is already highlighted, as notifyDataSetChanged does, therefore does
                // not jump it back to its first frame.
                if (vgSelectedBg.getVisibility() != View.VISIBLE) {
                    vgSelectedBg.setVisibility(View.VISIBLE);
                    AnimationDrawable frameAnimation = (AnimationDrawable) ivSelectedBorder.getBackground();
                    if(frameAnimation.isRunning())
                        frameAnimation.stop();
                    frameAnimation.start();
                }
            } else {
                ivIndicator.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.video_indicator_color));
                tvTitle.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_normal_title_color));
                itemView.setBackgroundColor(itemView.getResources().getColor(R.color.item_normal_color));
                tvDesc.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_normal_desc_color));
                ivMore.setImageResource(R.mipmap.ic_item_more);
                cbFavorite.setImageResource(R.drawable.selector_button_like);

                // A row that is not current gets normal colors and icons, its border animation is
                // stopped and both highlight views are hidden, so a reused holder that had been
                // highlighted is cleared.
                ivSelectedBorder.setVisibility(View.INVISIBLE);
                AnimationDrawable frameAnimation = (AnimationDrawable) ivSelectedBorder.getBackground();
                if(frameAnimation.isRunning())
                    frameAnimation.stop();
                vgSelectedBg.setVisibility(View.INVISIBLE);
            }

            // Only the last row shows the bottom view. With 5 videos, position 4 shows it, and
            // positions 0 to 3 set it to GONE so it takes no space.
            if (position == videos.size() - 1) {
                bottom
                        .
                                setVisibility(View.VISIBLE);
            } else {
                bottom.
                        setVisibility(View.GONE);
            }
        }
    }
}
