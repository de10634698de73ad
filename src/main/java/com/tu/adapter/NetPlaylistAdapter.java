/*
 * Feeds a RecyclerView for a playlist screen: row 0 is a top bar for the whole playlist and each
 * later row shows one video, highlighted when it matches the current video. The adapter keeps its
 * own copy of the video list plus the playlist, title, source page and current video, and both
 * inner holders read these outer fields directly. User actions do not call the player here; they
 * post events on the default EventBus (playback state, playlist selection, favorite, save to
 * library, add to playlist, artist) and send analytics labelled with the source page. setPlaylist
 * must be called before the top bar is bound, since binding reads the playlist id.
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
import com.music.event.playlist.TextHolder;
import com.tu.event.playback.PlayPauseEvent;
import com.music.event.queue.ContextVideo;
import com.tu.d.subscription.SubPlaylistHolder;
import com.tu.greendao.entity.SubPlaylist;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.greendao.operator.SubPlayListOperator;
import com.media.irecyclerview.BaseViewHolder;
import com.tu.player.PlayService;
import com.media.util.BottomMenuHelper;
import com.media.util.Logger;
import com.media.util.ShareHelper;
import com.media.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NetPlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Refilled by setVideos; adapter positions are one higher than indexes into this list because
     * of the top bar.
     */
    private ArrayList<YouTubeVideo> videos = new ArrayList<>();
    private YouTubePlaylist playlist;
    /**
     * Shown in the top bar and sent as the label of the LJ_DISCOVERY_CLICKV event.
     */
    private String title = "";
    private LinearLayoutManager layoutManager;
    /**
     * Video whose row is highlighted; compared by id in isCurrentVideo.
     */
    private YouTubeVideo currentVideo;
    private OnMoreClickListener moreListener;
    /**
     * Written into every video before playback events are posted, and matched against fixed page
     * names to choose analytics labels.
     */
    private String sourcePage = "";

    /**
     * Seeds the highlight from whatever PlayService reports as current, so the playing row is
     * marked on the first bind.
     */
    public NetPlaylistAdapter(List<YouTubeVideo> videos, String surcePage) {
        Logger.info("youtube source" + surcePage);
        this.sourcePage = surcePage;
        setVideos(videos);
        currentVideo = PlayService.getCurrentVideo();
    }

    /**
     * Matches by id, not by object identity; a null current video, a null given video or a null
     * current id each give false.
     */
    private boolean isCurrentVideo(YouTubeVideo video) {
        return currentVideo != null && video != null && currentVideo.getId() != null ? currentVideo.getId().equals(video.getId()) : false;
    }

    public String getSourcePage() {
        return sourcePage;
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setMoreListener(OnMoreClickListener moreListener) {
        this.moreListener = moreListener;
    }

    public void setPlaylist(YouTubePlaylist playlist) {
        this.playlist = playlist;
    }

    /**
     * Rebinds every row so the old highlight is cleared and the new one drawn.
     */
    public void setCurrentVideo(YouTubeVideo currentVideo) {
        this.currentVideo = currentVideo;
        notifyDataSetChanged();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Copies the references into the adapter's own list, so later changes to the caller's list are
     * not seen; the argument must not be null because addAll would throw.
     */
    public void setVideos(List<YouTubeVideo> videos) {
        this.videos.clear();
        this.videos.addAll(videos);
        notifyDataSetChanged();
    }

    /**
     * Stamps the source page on each video and posts the whole list with the playlist as a
     * PlaylistVideoPair; an empty list posts nothing.
     */
    public void shufflePlayAll() {
        if (videos != null && videos.size() > 0) {
            for (YouTubeVideo video : videos) {
                if (null != video) {
                    video.setSourcePage(getSourcePage());
                }
            }
            PlaylistVideoPair item = new PlaylistVideoPair(videos, playlist, true);
            EventBus.getDefault().post(item);
        }
    }

    /**
     * Redraws all rows, but only when the given video is in the list as found by its equals.
     */
    public void refreshVideo(YouTubeVideo video) {
        if (videos.contains(video)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Starts from the current video's index, or else index 0. Example: a current video at index 3
     * posts 3; a current video that is absent gives indexOf -1 and stays 0; one at index 0 also
     * stays 0.
     */
    public void playFromCurrent() {
        if (videos != null && videos.size() > 0) {
            for (YouTubeVideo video : videos) {
                if (null != video) {
                    video.setSourcePage(getSourcePage());
                }
            }
            int position = 0;
            if (currentVideo != null && videos.indexOf(currentVideo) > 0) {
                position = videos.indexOf(currentVideo);
            }

            PlaylistVideoSelection item = new PlaylistVideoSelection(videos, playlist, true, position);
            EventBus.getDefault().post(item);
        }
    }

    /**
     * Adds one row for the top bar, but shows no rows at all when there are no videos. Example: 3
     * videos give 4 rows, with row 0 the bar and rows 1 to 3 showing videos 0 to 2.
     */
    @Override
    public int getItemCount() {
        return videos.size() > 0 ? videos.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the top bar and type 1 a video row; onCreateViewHolder picks the layout by
        // these same values.
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The top bar always gets the playlist field; a video row maps adapter position p to list
        // index p - 1 and is not bound when that entry is null.
        if (holder instanceof TopBarViewHolder) {
            ((TopBarViewHolder) holder).bindPlaylist(playlist);
        } else if (holder instanceof PlaylistViewHolder) {
            if (position > 0) {//第0个是顶部栏
                int pos = position - 1;
                PlaylistViewHolder vh = (PlaylistViewHolder) holder;
                YouTubeVideo video = videos.get(pos);
                if (video != null) {
                    vh.bindVideo(video, pos);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder vh = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_net_playlist_top_bar, parent, false);
            TopBarViewHolder viewHolder = new TopBarViewHolder(view);
            vh = viewHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_net_video_playlist, parent, false);
            PlaylistViewHolder viewHolder = new PlaylistViewHolder(view);
            vh = viewHolder;
        }
        return vh;
    }

    /**
     * Holds the top bar's title and its save, more and shuffle buttons, each wired to the
     * adapter's shared state.
     */
    class TopBarViewHolder extends BaseViewHolder {
        @Bind(R.id.tv_item_net_playlist_top_title)
        TextView tvTitle;
        @Bind(R.id.iv_top_save)
        View saveBtn;
        @Bind(R.id.iv_top_more)
        View moreBtn;
        @Bind(R.id.iv_top_shuffle_play)
        View shuffleBtn;

        public TopBarViewHolder(View item) {
            super(item);
            ButterKnife.bind(this, item);
        }

        /**
         * Shows the new state on the button, then posts a SubPlaylist built from the outer
         * playlist field together with the saved flag for EventBus subscribers.
         */
        private void saveToLibrary(boolean isSaved) {
            setSaveSelected(isSaved);
            SubPlaylist pl = new SubPlaylist(playlist.getTitle(), playlist.getThumbnailURL(),
                    playlist.getId(), playlist.getNumberOfVideos(), playlist.getSource());
            EventBus.getDefault().post(new SubPlaylistHolder(pl, isSaved));
        }


        /**
         * The button's selected flag is the only record in this holder of whether the playlist is
         * saved; the click handler reads it back.
         */
        private void setSaveSelected(boolean isSaved) {
            saveBtn.setSelected(isSaved);
        }

        public void bindPlaylist(YouTubePlaylist playlist) {
            ViewUtils.applyFont(tvTitle);
            tvTitle.setText(title);
            // Queries SubPlayListOperator by playlist id on every bind, so the button shows
            // whatever the store holds at that moment.
            setSaveSelected(SubPlayListOperator.getInstance().loadById(playlist.getId()) != null);

            saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inverts the shown state: a saved playlist becomes unsaved and the reverse.
                    boolean isSaved = !saveBtn.isSelected();
                    saveToLibrary(isSaved);

                }
            });
            moreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set the click does nothing.
                    if (moreListener != null) {
                        moreListener.onMoreClick();
                    }
                }
            });

            shuffleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shufflePlayAll();
                }
            });
        }

    }

    /**
     * Binds one video row; position in its methods is the index into videos, not the adapter
     * position.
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

        public PlaylistViewHolder(View item) {
            super(item);
            ButterKnife.bind(this, item);
        }


        /**
         * Compares against PlayService's current video rather than the adapter's field; if the
         * chosen video is already playing it posts PlayPauseEvent, otherwise it takes the same
         * path as tapping the row.
         */
        private void playMenuVideo(Context ctx, SelectableItem item, int pos) {
            if (item.getData() instanceof VideoWithSelection) {
                VideoWithSelection vws = (VideoWithSelection) item.getData();
                YouTubeVideo video = vws.getVideo();
                if (null != video && video.getId() != null) {
                    YouTubeVideo playing = PlayService.getCurrentVideo();
                    if (playing != null && playing.getId() != null && playing.getId().equals(video.getId())) {
                        //如果是正在播放的歌曲
                        EventBus.getDefault().post(new PlayPauseEvent());
                    } else {
                        onVideoClicked(video, pos);
                    }

                }
            }
        }

        /**
         * Posts a ContextVideo carrying the context and video, then logs LJ_GENERAL_ADDTOPL with a
         * label chosen from the source page.
         */
        private void addToPlaylist(Context ctx, YouTubeVideo video) {
            ContextVideo bus = new ContextVideo(ctx, video);
            EventBus.getDefault().post(bus);
            if ("DISCOVERY_PLAYLIST".equals(getSourcePage())) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_ADDTOPL", "DISCOVERY_PLAYLIST");
            } else if ("DISCOVERY_PLAYLIST_SEE_MORE".equals(getSourcePage())) {

            } else if ("PLAYING_LIST".equals(getSourcePage())) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_ADDTOPL", "PLAYING_LIST");

            } else if ("SEARCH".equals(getSourcePage())) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_ADDTOPL", "SEARCH");

            } else if ("ARTIST_ALBUMS".equals(getSourcePage())) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_ADDTOPL", "ARTIST_ALBUMS");
            }
        }

        private void shareVideoWithCover(Context ctx, YouTubeVideo video, ImageView ivCover) {
            ShareHelper.shareVideo(ctx, video, ivCover);
        }


        /**
         * Logs the artist click with label PLAYER whatever the source page, then posts a
         * TextHolder with the id of the menu's selected item, only if there is one.
         */
        private void openArtist(SelectableItem item) {
            UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_CLICKARTIST", "PLAYER");
            if (item.getData() instanceof VideoWithSelection) {
                VideoWithSelection vws = (VideoWithSelection) item.getData();
                if (vws.getSelectedItem() != null) {
                    EventBus.getDefault().post(new TextHolder(vws.getSelectedItem().getId()));
                }
            }
        }


        /**
         * Updates the icon and the video object before posting VideoFavoriteState, then logs a
         * favorite or unfavorite event labelled from the source page.
         */
        private void onFavoriteChanged(boolean isFavorite, YouTubeVideo video) {
            this.cbFavorite.setSelected(isFavorite);
            video.setFavorite(isFavorite);
            EventBus.getDefault().post(new VideoFavoriteState(video, isFavorite));
            if (isFavorite) {//收藏
                if ("DISCOVERY_PLAYLIST".equals(getSourcePage())) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_FAVORITE", "DISCOVERY_PLAYLIST");
                } else if ("DISCOVERY_PLAYLIST_SEE_MORE".equals(getSourcePage())) {

                } else if ("PLAYING_LIST".equals(getSourcePage())) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_FAVORITE", "PLAYING_LIST");

                } else if ("SEARCH".equals(getSourcePage())) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_FAVORITE", "SEARCH");

                } else if ("ARTIST_ALBUMS".equals(getSourcePage())) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_FAVORITE", "ARTIST_ALBUMS");
                }
            } else {
                if ("DISCOVERY_PLAYLIST".equals(getSourcePage())) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_UNFAVORITE", "DISCOVERY_PLAYLIST");
                } else if ("DISCOVERY_PLAYLIST_SEE_MORE".equals(getSourcePage())) {

                } else if ("PLAYING_LIST".equals(getSourcePage())) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_UNFAVORITE", "PLAYING_LIST");

                } else if ("SEARCH".equals(getSourcePage())) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_UNFAVORITE", "SEARCH");

                } else if ("ARTIST_ALBUMS".equals(getSourcePage())) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_UNFAVORITE", "ARTIST_ALBUMS");
                }
            }
        }

        /**
         * Moves the highlight to this video, stamps the source page on every video, and posts
         * PlaybackState with the whole list, the clicked index, the playlist and TYPE_ONE.
         */
        private void onVideoClicked(YouTubeVideo video, int pos) {
            Logger.debug("PlaylistAdapter Video:" + video + " is Click.");
            setCurrentVideo(video);

            for (YouTubeVideo v : videos) {
                if (null != v) {
                    v.setSourcePage(getSourcePage());
                }
            }

            PlaybackState state = new PlaybackState(videos, pos, playlist, PlaybackState.TYPE_ONE);
            EventBus.getDefault().post(state);
            // Labelled with the adapter title, unlike the events below, which use the source page.
            UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_DISCOVERY_CLICKV", title);
            if ("DISCOVERY_PLAYLIST".equals(getSourcePage())) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_CLICKV", "DISCOVERY_PLAYLIST");
            } else if ("DISCOVERY_PLAYLIST_SEE_MORE".equals(getSourcePage())) {

            } else if ("PLAYING_LIST".equals(getSourcePage())) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_CLICKV", "PLAYING_LIST");

            } else if ("SEARCH".equals(getSourcePage())) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_CLICKV", "SEARCH");

            } else if ("ARTIST_ALBUMS".equals(getSourcePage())) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_CLICKV", "ARTIST_ALBUMS");
            }
        }

        /**
         * Every property set in one highlight branch below is reset in the other, because holders
         * are recycled and would otherwise keep an earlier row's colors, icons and animation.
         */
        public void bindVideo(final YouTubeVideo video, final int position) {
            ViewUtils.applyFont(tvShufflePlay);
            // The casts to AnimationDrawable further down depend on this background being the
            // animation list set here.
            ivSelectedBorder.setBackgroundResource(R.drawable.animation_list_yellow_bar);
            // Shows the bottom view only under the last video, and only when there are at least
            // five videos. Example: with 5 videos the last index 4 passes 4 > 3, while with 4
            // videos index 3 does not.
            if (position == videos.size() - 1 && position > 3) {
                bottom.setVisibility(View.VISIBLE);
            } else {
                bottom.setVisibility(View.GONE);
            }

            // Loads the thumbnail center-cropped and then cropped square, showing a placeholder
            // while loading and caching both the source and the transformed image on disk.
            Glide.with(ivCover.getContext())
                    .load(video.getThumbnailURL())
                    .placeholder(R.mipmap.default_cover_image)
                    .centerCrop()
                    .bitmapTransform(new Transformation[]{new CropSquareTransformation(itemView.getContext())})
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivCover);
            tvTitle.setText(video.getTitle());
            tvDesc.setText(video.getViewCount());
            tvSum.setText(video.getDuration());
            cbFavorite.setSelected(video.isFavorite());
            cbFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state is the inverse of what the icon shows, so it relies on the
                    // selected flag having been set from video.isFavorite just above.
                    boolean isFavorite = !cbFavorite.isSelected();
                    Logger.debug("PlaylistAdapter Video:" + video + " checked=" + isFavorite);
                    onFavoriteChanged(isFavorite, video);
                }
            });
            vgItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onVideoClicked(video, position);
                }
            });

            ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Menu actions are dispatched on the selected item's id; branches that need a
                    // video take it from the item's VideoWithSelection data rather than from the
                    // bound video.
                    BottomMenuHelper.showVideoMenu(ivMore.getContext(), video, new BottomMenuHelper.MenuListener() {
                        @Override
                        public void onItemSelected(SelectableItem item) {
                            // menu item ids
                            switch (item.getId()) {
                                case 101:
                                    openArtist(item);
                                    break;
                                case 103:
                                    playMenuVideo(ivMore.getContext(), item, position);
                                    break;
                                case 107:
                                    if (item.getData() instanceof VideoWithSelection) {
                                        VideoWithSelection vws = (VideoWithSelection) item.getData();
                                        addToPlaylist(ivMore.getContext(), vws.getVideo());
                                    }
                                    break;
                                case 106:
                                    if (item.getData() instanceof VideoWithSelection) {
                                        VideoWithSelection vws = (VideoWithSelection) item.getData();
                                        // The new favorite state comes from the menu item's
                                        // selected flag, not from toggling the row icon.
                                        onFavoriteChanged(item.isSelected(), vws.getVideo());
                                    }
                                    break;
                                case 105:
                                    if (item.getData() instanceof VideoWithSelection) {
                                        VideoWithSelection vws = (VideoWithSelection) item.getData();
                                        shareVideoWithCover(ivMore.getContext(), vws.getVideo(), ivCover);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                }
            });

            // Shows a one-based number, so index 0 reads 1.
            ivIndicator.setText("" + (position + 1));
            if (isCurrentVideo(video)) {
                //正在播放选中的video
                ivIndicator.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_selected_text_color));
                tvTitle.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_selected_text_color));
                itemView.setBackgroundColor(itemView.getResources().getColor(R.color.item_selected_color));
                tvDesc.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_selected_text_color));
                ivMore.setImageResource(R.mipmap.ic_item_more_white);
                cbFavorite.setImageResource(R.drawable.selector_button_like_playing);
                ivSelectedBorder.setVisibility(View.VISIBLE);
                // Starts the border animation only when the background was hidden, so repeated
                // rebinds of the playing row do not restart it; a running animation is stopped
                // first because start does nothing on one already running.
                if (vgSelectedBg.getVisibility() != View.VISIBLE) {
                    vgSelectedBg.setVisibility(View.VISIBLE);
                    AnimationDrawable ad = (AnimationDrawable) ivSelectedBorder.getBackground();
                    if (ad.isRunning()) {
                        ad.stop();
                    }
                    ad.start();
                }
            } else {
                ivIndicator.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.video_indicator_color));
                tvTitle.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_normal_title_color));
                itemView.setBackgroundColor(itemView.getResources().getColor(R.color.item_normal_color));
                tvDesc.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_normal_desc_color));
                ivMore.setImageResource(R.mipmap.ic_item_more);
                cbFavorite.setImageResource(R.drawable.selector_button_like);
                ivSelectedBorder.setVisibility(View.INVISIBLE);
                // Stops the animation whenever the row is not current, so a recycled holder does
                // not keep animating.
                AnimationDrawable ad = (AnimationDrawable) ivSelectedBorder.getBackground();
                if (ad.isRunning()) {
                    ad.stop();
                }
                vgSelectedBg.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Called by the top bar's more button and set through setMoreListener.
     */
    public interface OnMoreClickListener {
        void onMoreClick();
    }
}
