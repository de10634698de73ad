/*
 * Backs a RecyclerView that shows one playlist of videos under a top bar, and turns taps into
 * EventBus events for playback, favorites, menus and editing. The adapter keeps its own copy of
 * the video list, the playlist, and the video treated as playing. When rows exist, row 0 is the
 * top bar and each later row maps to the video one index lower. A row tap goes through playVideo,
 * which calls setCurrentVideo so every row rebinds with the right highlight, and then posts a
 * PlaybackState. The top bar's edit and shuffle buttons go through the post* methods, which stamp
 * a source page onto the videos and post nothing when the list is empty.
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
import com.tu.event.playback.PlayPauseEvent;
import com.music.event.playlist.TextHolder;
import com.music.event.queue.ContextVideo;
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

/*
 * 描述：喜欢音乐的歌单 adapter
 */
public class LikedPlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned copy of the caller's list. setVideos replaces its contents instead of keeping the
     * caller's list, so later changes to that list do not show until setVideos is called again.
     */
    private ArrayList<YouTubeVideo> videos = new ArrayList<>();

    private YouTubePlaylist playlist;
    /**
     * Video shown highlighted, compared by id in isCurrentVideo. It is seeded from PlayService in
     * the constructor and replaced by setCurrentVideo.
     */
    private YouTubeVideo currentVideo;
    private ActionListener listener;
    /**
     * Stamped onto each non-null video by the three post* methods; playVideo stamps MM_PLAYLIST
     * instead.
     */
    private String sourcePage = "FAVORITE";

    public String getSourcePage() {
        return sourcePage;
    }

    /**
     * Callback for the top bar's more button; when no listener is set, that tap does nothing.
     */
    public interface ActionListener {
        void onMoreClick();
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * setVideos runs before playlist is assigned; its notifyDataSetChanged has no effect yet
     * because a constructor cannot run on an attached adapter. currentVideo is read once from
     * PlayService here, and later playback changes reach the adapter only through setCurrentVideo.
     */
    public LikedPlaylistAdapter(YouTubePlaylist playlist, List<YouTubeVideo> videos) {
        setVideos(videos);
        this.playlist = playlist;
        currentVideo = PlayService.getCurrentVideo();
    }

    /**
     * Matches by id, not by reference, so a different YouTubeVideo object for the same video still
     * counts as current. The result is false when either side is null.
     */
    private boolean isCurrentVideo(YouTubeVideo otherVideo) {
        return currentVideo != null && otherVideo != null && currentVideo.getId().equals(otherVideo.getId());
    }

    /**
     * Reached from the top bar's edit button with type TYPE_LIKE. Nothing is posted for an empty
     * list. Otherwise each non-null video gets the source page first, then one PlaylistVideos
     * event carries the playlist, the adapter's list and type.
     */
    public void postPlaylistEvent(YouTubePlaylist playlist, String type) {
        if (videos.size() > 0) {
            for (YouTubeVideo video : videos) {
                if (video != null) {
                    video.setSourcePage(getSourcePage());
                }
            }
            EventBus.getDefault().post(new PlaylistVideos(playlist, videos, type));
        }
    }

    /**
     * A full notifyDataSetChanged is needed because both the old and the new current rows change
     * their colours and highlight animation.
     */
    public void setCurrentVideo(YouTubeVideo currentVideo) {
        this.currentVideo = currentVideo;
        notifyDataSetChanged();
    }

    /**
     * Clears before adding, so nothing from the previous contents remains. videos must not be
     * null, since ArrayList.addAll throws on null.
     */
    public void setVideos(List<YouTubeVideo> videos) {
        this.videos.clear();
        this.videos.addAll(videos);
        notifyDataSetChanged();
    }

    public void postPlayEvent() {
        if (videos.size() > 0) {
            int index = 0;
            if (currentVideo != null) {
                // indexOf runs on the adapter's list, and a result of 0 or -1 (not found) both
                // give 0. With videos A, B, C and current C the selection starts at 2; with a
                // current D that is not in the list it starts at 0.
                index = videos.indexOf(currentVideo) > 0 ? videos.indexOf(currentVideo) : 0;
            }
            for (YouTubeVideo video : videos) {
                if (video != null) {
                    video.setSourcePage(getSourcePage());
                }
            }
            EventBus.getDefault().post(new PlaylistVideoSelection(videos, playlist, true, index));
        }
    }

    /**
     * Reached from the top bar's shuffle button. It posts a PlaylistVideoPair rather than a
     * selection, so no start index is involved.
     */
    public void postShuffleEvent() {
        if (videos.size() > 0) {
            for (YouTubeVideo video : videos) {
                if (video != null) {
                    video.setSourcePage(getSourcePage());
                }
            }
            EventBus.getDefault().post(new PlaylistVideoPair(videos, playlist, true));
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the top bar, but only when there are videos. Three videos give 4 rows;
        // an empty list gives 0, so the top bar disappears too.
        return videos.size() > 0 ? videos.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the top bar and type 1 a video row; onCreateViewHolder inflates the layout by
        // these same values.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TopBarViewHolder) {
            ((TopBarViewHolder) holder).bind(playlist);
        }
        // Position 1 maps to index 0, so with 3 videos positions 1..3 bind indices 0..2. A null
        // entry is skipped, so that row keeps the contents of its last bind.
        if (holder instanceof PlaylistViewHolder && position > 0) {
            int index = position - 1;
            PlaylistViewHolder playlistViewHolder = (PlaylistViewHolder) holder;
            YouTubeVideo video = videos.get(index);
            if (video != null) {
                playlistViewHolder.bind(video, index);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_liked_playlist_top_bar, parent, false);
            holder = new TopBarViewHolder(view);
        } else {
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_video_playlist, parent, false);
            holder = new PlaylistViewHolder(contentView);
        }
        return holder;
    }

    /**
     * Holds the top bar's three buttons. Their listeners call back into the adapter, so they act
     * on whatever list and playlist the adapter holds at tap time.
     */
    class TopBarViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_top_edit)
        View editBtn;
        @Bind(R.id.iv_top_shuffle_play)
        View shuffleBtn;
        @Bind(R.id.iv_top_more)
        View moreBtn;

        public TopBarViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Listeners are replaced on each bind. Each one only calls into the adapter and holds no
         * row data of its own.
         */
        public void bind(YouTubePlaylist playlist) {
            editBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openEditor();
                }
            });
            moreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onMoreClick();
                    }
                }
            });
            shuffleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    postShuffleEvent();
                }
            });
        }

        /**
         * Posts with the adapter's playlist field and type TYPE_LIKE; nothing is sent when the
         * list is empty.
         */
        private void openEditor() {
            postPlaylistEvent(playlist, "TYPE_LIKE");
        }
    }

    /**
     * One video row. Its fields are filled by ButterKnife.bind in the constructor, and bind
     * refreshes text, cover, highlight and click listeners each time the row is reused.
     */
    class PlaylistViewHolder extends RecyclerView.ViewHolder {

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

        public PlaylistViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * position is the 0-based index into videos, not the adapter position. It drives the
         * numbering, the bottom view's visibility and the start index passed to PlaybackState.
         */
        public void bind(final YouTubeVideo video, final int position) {
            ViewUtils.applyStyle(tvShufflePlay);
            ivSelectedBorder.setBackgroundResource(R.drawable.animation_list_yellow_bar);
            // Only the last video shows the bottom view. With 3 videos, index 2 gets VISIBLE and
            // indices 0 and 1 get GONE, and both cases are set explicitly because rows are
            // recycled.
            if (position == videos.size() - 1) {
                bottom.setVisibility(View.VISIBLE);
            } else {
                bottom.setVisibility(View.GONE);
            }
            // Glide shows the placeholder until the thumbnail loads, crops it to a square, and
            // caches both source and result on disk.
            Glide.with(ivCover.getContext())
                    .load(video.getThumbnailURL())
                    .placeholder(R.mipmap.default_cover_image)
                    .centerCrop()
                    .bitmapTransform(new Transformation[]{new CropSquareTransformation(itemView.getContext())})
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivCover);

            // Titles are numbered from 1, so index 0 shows "1." before the title.
            tvTitle.setText((position + 1) + "." + video.getTitle());
            tvDesc.setText(video.getViewCount());
            tvSum.setText(video.getDuration());
            cbFavorite.setSelected(video.isFavorite());

            // The click flips the icon's current selected state rather than reading the video's
            // flag; updateFavorite then sets both to the same value.
            cbFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean checked = !cbFavorite.isSelected();
                    updateFavorite(checked, video);
                }
            });

            // The listener captures this bind's video and index. Replacing it on each bind keeps a
            // recycled row from acting on the video it showed before.
            vgItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVideo(video, position);
                }
            });

            ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Menu ids are handled as they stand. 105 passes the chosen video and the
                    // cover view to ShareHelper.shareVideo, 101 posts a TextHolder, and 106 sets
                    // the favorite from the item's selected state. 107 asks to add the video to a
                    // playlist, and 103 plays the video or toggles play/pause; other ids are
                    // ignored.
                    BottomMenuHelper.showVideoMenu(ivMore.getContext(), video, new BottomMenuHelper.MenuListener() {
                        @Override
                        public void onItemSelected(SelectableItem item) {
                            switch (item.getId()) {
                                case 105:
                                    if (item.getData() instanceof VideoWithSelection) {
                                        VideoWithSelection video = (VideoWithSelection) item.getData();
                                        loadThumbnail(ivMore.getContext(), video.getVideo(), ivCover);
                                    }
                                    break;
                                case 101:
                                    postMenuAction(item);
                                    break;
                                case 106:
                                    if (item.getData() instanceof VideoWithSelection) {
                                        VideoWithSelection video = (VideoWithSelection) item.getData();
                                        updateFavorite(item.isSelected(), video.getVideo());
                                    }
                                    break;
                                case 107:
                                    if (item.getData() instanceof VideoWithSelection) {
                                        VideoWithSelection video = (VideoWithSelection) item.getData();
                                        addToPlaylist(ivMore.getContext(), video.getVideo());
                                    }
                                    break;
                                case 103:
                                    playFromMenu(ivMore.getContext(), item, position);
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
            // Every highlight property is written in both branches because the recycled row may
            // last have been bound to another video.
            if (isCurrentVideo(video)) {
                ivIndicator.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_selected_text_color));
                tvTitle.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_selected_text_color));
                itemView.setBackgroundColor(itemView.getResources().getColor(R.color.item_selected_color));
                tvDesc.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_selected_text_color));
                ivMore.setImageResource(R.mipmap.ic_item_more_white);
                cbFavorite.setImageResource(R.drawable.selector_button_like_playing);
                ivSelectedBorder.setVisibility(View.VISIBLE);
                // Starts the animation only when the highlight was not already visible, so
                // rebinding the playing row does not restart it. A running animation is stopped
                // first so that start is not skipped.
                if (vgSelectedBg.getVisibility() != View.VISIBLE) {
                    vgSelectedBg.setVisibility(View.VISIBLE);
                    // The cast relies on the background set at the top of bind being an
                    // animation-list drawable.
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
                ivSelectedBorder.setVisibility(View.INVISIBLE);
                // Stops any running animation so a row that loses the highlight does not keep
                // animating behind the hidden border.
                AnimationDrawable animationDrawable = (AnimationDrawable) ivSelectedBorder.getBackground();
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
                vgSelectedBg.setVisibility(View.INVISIBLE);
            }

        }

        /**
         * Sets the icon's selected state, then the video's flag, then posts a VideoFavoriteState
         * event, then records one analytics event for favorite or unfavorite.
         */
        private void updateFavorite(boolean checked, YouTubeVideo video) {
            cbFavorite.setSelected(checked);
            Logger.debug("PlaylistAdapter Video:" + video + " checked=" + checked);
            video.setFavorite(checked);
            EventBus.getDefault().post(new VideoFavoriteState(video, checked));
            if (checked) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_FAVORITE", "MM_PLAYLIST");
            } else {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_UNFAVORITE", "MM_PLAYLIST");
            }
        }

        /**
         * Marks the video current, which rebinds all rows. It then stamps every video with
         * MM_PLAYLIST and posts a PlaybackState for the whole list, starting at position, with
         * TYPE_ONE.
         */
        private void playVideo(final YouTubeVideo video, final int position) {
            Logger.debug("PlaylistAdapter Video:" + video + " is Click.");
            setCurrentVideo(video);
            UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_CLICKV", "FAVORITE");
            for (YouTubeVideo v : videos) {
                v.setSourcePage("MM_PLAYLIST");
            }
            EventBus.getDefault().post(new PlaybackState(videos, position, playlist, PlaybackState.TYPE_ONE));
        }

        private void playFromMenu(Context context, SelectableItem item, int position) {
            if (item.getData() instanceof VideoWithSelection) {
                YouTubeVideo video = ((VideoWithSelection) item.getData()).getVideo();
                // Videos without an id are ignored. If the chosen video is already playing, only
                // PlayPauseEvent is posted and playback is not restarted.
                if (video != null && video.getId() != null) {
                    if (PlayService.getCurrentVideo() != null && PlayService.getCurrentVideo().getId() != null
                            && PlayService.getCurrentVideo().getId().equals(video.getId())) {
                        EventBus.getDefault().post(new PlayPauseEvent());
                    } else {
                        playVideo(video, position);
                    }
                }
            }
        }

        /**
         * Records the analytics event first, then posts a ContextVideo with the menu's context and
         * the video.
         */
        private void addToPlaylist(Context context, YouTubeVideo video) {
            UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_ADDTOPL", "MM_PLAYLIST");
            EventBus.getDefault().post(new ContextVideo(context, video));
        }

        /**
         * Passes the video and the row's cover ImageView to ShareHelper.shareVideo; no image is
         * loaded here.
         */
        private void loadThumbnail(Context context, YouTubeVideo video, ImageView imageView) {
            ShareHelper.shareVideo(context, video, imageView);
        }

        /**
         * Posts a TextHolder with the id of the selection's chosen item. Nothing happens when the
         * data is not a VideoWithSelection or no item is selected.
         */
        private void postMenuAction(SelectableItem item) {
            if (item.getData() instanceof VideoWithSelection) {
                VideoWithSelection video = (VideoWithSelection) item.getData();
                if (video.getSelectedItem() != null) {
                    EventBus.getDefault().post(new TextHolder(video.getSelectedItem().getId()));
                }
            }
        }
    }

}
