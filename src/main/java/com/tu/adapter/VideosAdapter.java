/*
 * Shows mixed search results in a RecyclerView: YouTubeVideo rows, YouTubePlaylist rows and,
 * unless viewMode is 2, a load-more footer in the last position. getItemViewType picks the kind of
 * row, onCreateViewHolder inflates the matching holder, and onBindViewHolder casts the item at
 * that position and lets the holder bind it. Video rows share the adapter's selectedVideo. A click
 * or a menu play sets it and notifies the whole list, so every row rebinds and redraws its
 * highlight and animated border. Favorite, playlist, share and download actions leave the adapter
 * as EventBus events or helper calls, and getSource supplies the analytics label.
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
import com.tu.event.VideoFavoriteState;
import com.tu.event.PlaylistHolder;
import com.tu.event.playback.PlayPauseEvent;
import com.music.event.playlist.TextHolder;
import com.music.event.queue.ContextVideo;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.listener.ItemListener;
import com.tu.player.PlayService;
import com.media.util.BottomMenuHelper;
import com.media.util.Logger;
import com.media.util.NumberFormatter;
import com.media.util.ShareHelper;
import com.media.util.ViewUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Told about a video after it becomes selected. It may be null, in which case only the
     * highlight changes.
     */
    private ItemListener<YouTubeVideo> itemClickListener;
    /**
     * Videos and playlists in display order; null is treated as empty. Any entry that is not a
     * YouTubePlaylist is cast to YouTubeVideo when bound as a row.
     */
    private List<Object> items;
    /**
     * Mode 2 means no footer. Any other value turns the last position into the footer.
     */
    private int viewMode;
    /**
     * Compared by id with each bound video to decide which row is drawn as selected.
     */
    private YouTubeVideo selectedVideo;


    /**
     * Matches on id, not object identity, so a different instance of the same video is still
     * highlighted. A non-null selectedVideo must have a non-null id, since equals is called on it.
     */
    private boolean isSelected(YouTubeVideo video) {
        return selectedVideo != null && video != null
                && selectedVideo.getId().equals(video.getId());
    }

    /**
     * Supplies the label that add-to-playlist and favorite tracking branch on. Here it returns the
     * fixed value SEARCH.
     */
    public String getSource() {
        return "SEARCH";
    }

    public void setSelectedVideo(YouTubeVideo video) {
        this.selectedVideo = video;
        // notifyDataSetChanged rebinds every visible row, so the previously selected row loses its
        // highlight and the new one gains it, without tracking their positions.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 items and viewMode 0, position 4 is the footer (1), and positions 0 to 3
        // are video (0) or playlist (2) rows. With viewMode 2, all 5 are rows. In footer mode, the
        // last list entry is never shown as a row.
        if (position + 1 == getItemCount() && viewMode != 2) {
            return 1;
        } else {
            if (!(items.get(position) instanceof YouTubePlaylist)) {
                return 0;
            } else {
                return 2;
            }

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder type follows the view type, so each cast matches the item that
        // getItemViewType saw at this position.
        if (holder instanceof ViewHolder) {
            YouTubeVideo video = (YouTubeVideo) items.get(position);
            ((ViewHolder) holder).bind(video, position);
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder holder2 = (FooterViewHolder) holder;
            // Modes 0 and 1 both show the load-more text. Any other footer mode leaves whatever
            // text the layout or an earlier bind set.
            switch (viewMode) {
                case 0:
                    holder2.footerText.setText(R.string.load_more);
                    break;
                case 1:
                    holder2.footerText.setText(R.string.load_more);
                    break;
            }
        } else if (holder instanceof ChannelViewHolder) {
            ChannelViewHolder viewHolder = (ChannelViewHolder) holder;
            YouTubePlaylist list = (YouTubePlaylist) items.get(position);
            viewHolder.bind(list, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns 0, 1 or 2, so each of its results maps to a case here.
        RecyclerView.ViewHolder result = null;
        switch (viewType) {
            case 0:
                result = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.adapter_item_search_video, parent, false));
                break;
            case 1:
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.recycler_load_more_layout, parent, false);
                result = new FooterViewHolder(view);
                break;
            case 2:
                result = new ChannelViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.adapter_item_search_playlist, parent, false));
                break;
        }

        return result;
    }

    /**
     * Static, so it holds no adapter reference. Its text is set only from onBindViewHolder.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        private TextView footerText;

        public FooterViewHolder(View view) {
            super(view);
            footerText = (TextView) view.findViewById(R.id.foot_view_item_tv);
        }
    }


    /**
     * Row for a YouTubePlaylist. The annotated fields are filled by ButterKnife.bind through the
     * matching ViewBinder.
     */
    class ChannelViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_channel_playlist_cover)
        ImageView ivCover;
        @Bind(R.id.tv_channel_playlist_title)
        TextView tvTitle;
        @Bind(R.id.tv_channel_playlist_desc)
        TextView tvDesc;
        @Bind(R.id.tv_radio_playlist_num)
        TextView tvNum;

        View rootView;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            // Must run before bind, which uses every annotated view.
            ButterKnife.bind(this, itemView);
        }

        public void bind(final YouTubePlaylist playlist, int position) {
            // Loads the thumbnail with a placeholder while loading, crops it square and caches
            // both the source and the result on disk.
            Glide.with(ivCover.getContext())
                    .load(playlist.getThumbnailURL())
                    .placeholder(R.mipmap.default_cover_image)
                    .centerCrop()
                    .bitmapTransform(new Transformation[]{new CropSquareTransformation(rootView.getContext())})
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivCover);
            tvTitle.setText(playlist.getTitle());
            tvDesc.setText(playlist.getTitle());
            String count = "";
            // Counts of 10 or more get a plus sign: 25 shows "25+" and 7 shows "7". The raw count
            // goes through NumberFormatter.toInt before both the check and the text.
            if (NumberFormatter.toInt(playlist.getNumberOfVideos()) >= 10) {
                count = NumberFormatter.toInt(playlist.getNumberOfVideos()) + "+";
            } else {
                count = NumberFormatter.toInt(playlist.getNumberOfVideos()) + "";
            }

            // The background is reset on each bind, so a recycled row does not keep a colour set
            // elsewhere.
            rootView.setBackgroundColor(rootView.getResources().getColor(R.color.item_normal_color));
            tvNum.setText(count);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the playlist is left to whoever subscribes to PlaylistHolder. The
                    // adapter has no listener of its own for playlists.
                    EventBus.getDefault().post(new PlaylistHolder(playlist));
                }
            });
        }

    }


    /**
     * Row for a single YouTubeVideo. It is an inner class so its handlers can use the adapter's
     * selection, item listener and getSource.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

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
        @Bind(com.facebook.R.id.bottom)
        View bottom;

        public ViewHolder(View itemView) {
            super(itemView);
            // Must run before bind, which uses every annotated view.
            ButterKnife.bind(this, itemView);
        }

        /**
         * If the chosen video is already PlayService's current video, only PlayPauseEvent
         * is posted, and selection and item listener are left alone. A null video or id does
         * nothing.
         */
        private void playFromMenu(final Context context, SelectableItem selectableItem, int position) {

            // Menu items whose data is not a VideoWithSelection are ignored.
            if (selectableItem.getData() instanceof VideoWithSelection) {
                VideoWithSelection videoWithSelection = (VideoWithSelection) selectableItem.getData();
                YouTubeVideo video = videoWithSelection.getVideo();
                if (video != null && video.getId() != null) {
                    // Ids are compared, not instances, in the same way as isSelected.
                    if (PlayService.getCurrentVideo() != null && PlayService.getCurrentVideo().getId() != null
                            && PlayService.getCurrentVideo().getId().equals(video.getId())) {
                        EventBus.getDefault().post(new PlayPauseEvent());
                    } else {
                        onVideoClicked(video, position);
                    }
                }
            }
        }

        private void addToPlaylist(final Context context, YouTubeVideo video) {
            // The ContextVideo event is always posted, whatever the source label. Only the
            // analytics call depends on getSource, and the DISCOVERY_PLAYLIST_SEE_MORE label posts
            // the event without tracking.
            EventBus.getDefault().post(new ContextVideo(context, video));

            if (getSource().equals("DISCOVERY_PLAYLIST")) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_ADDTOPL", "DISCOVERY_PLAYLIST");
            } else if (getSource().equals("DISCOVERY_PLAYLIST_SEE_MORE")) {
                // not tracked
            } else if (getSource().equals("PLAYING_LIST")) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_ADDTOPL", "PLAYING_LIST");
            } else if (getSource().equals("SEARCH")) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_ADDTOPL", "SEARCH");
            } else if (getSource().equals("ARTIST_ALBUMS")) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_ADDTOPL", "ARTIST_ALBUMS");
            }
        }

        private void shareVideo(final Context context, YouTubeVideo youTubeVideo, ImageView imageView) {
            ShareHelper.shareVideo(context, youTubeVideo, imageView);
        }

        private void addToDownloads(SelectableItem selectableItem) {
            // Posts only the id of the chosen option, not the video. When no option is chosen,
            // nothing is posted.
            if (selectableItem.getData() instanceof VideoWithSelection) {
                VideoWithSelection videoWithSelection = (VideoWithSelection) selectableItem.getData();
                if (videoWithSelection.getSelectedItem() != null) {
                    EventBus.getDefault().post(new TextHolder(videoWithSelection.getSelectedItem().getId()));
                }

            }
        }


        /**
         * Updates the icon and the video object before posting VideoFavoriteState, so subscribers
         * and a later rebind both see the new value. Favorite and unfavorite are tracked under
         * separate event names with the same set of labels.
         */
        private void onFavoriteChanged(boolean selected, final YouTubeVideo video) {
            Logger.debug("PlaylistAdapter Video:" + video + " checked=" + selected);
            cbFavorite.setSelected(selected);
            video.setFavorite(selected);
            EventBus.getDefault().post(new VideoFavoriteState(video, selected));
            if (selected) {
                if (getSource().equals("DISCOVERY_PLAYLIST")) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_FAVORITE", "DISCOVERY_PLAYLIST");
                } else if (getSource().equals("DISCOVERY_PLAYLIST_SEE_MORE")) {
                    // not tracked
                } else if (getSource().equals("PLAYING_LIST")) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_FAVORITE", "PLAYING_LIST");
                } else if (getSource().equals("SEARCH")) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_FAVORITE", "SEARCH");
                } else if (getSource().equals("ARTIST_ALBUMS")) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_FAVORITE", "ARTIST_ALBUMS");
                }
            } else {
                if (getSource().equals("DISCOVERY_PLAYLIST")) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_UNFAVORITE", "DISCOVERY_PLAYLIST");
                } else if (getSource().equals("DISCOVERY_PLAYLIST_SEE_MORE")) {
                    // not tracked
                } else if (getSource().equals("PLAYING_LIST")) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_UNFAVORITE", "PLAYING_LIST");
                } else if (getSource().equals("SEARCH")) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_UNFAVORITE", "SEARCH");
                } else if (getSource().equals("ARTIST_ALBUMS")) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_UNFAVORITE", "ARTIST_ALBUMS");
                }
            }

        }

        /**
         * The selection changes first, so the highlight moves even when no listener is set. The
         * listener gets the position captured when the row was bound.
         */
        private void onVideoClicked(YouTubeVideo video, int position) {
            setSelectedVideo(video);
            if (itemClickListener != null) {
                itemClickListener.onItemAction(video, position);
            }
        }

        public void bind(final YouTubeVideo video, final int position) {
            ViewUtils.styleText(tvShufflePlay);
            // The animation list is set as the background on every bind. The highlight code below
            // casts that background to AnimationDrawable.
            ivSelectedBorder.setBackgroundResource(R.drawable.animation_list_yellow_bar);
            // bottom shows only at the adapter's last position. That position is a video row only
            // when viewMode is 2, since otherwise it holds the footer.
            if (position == getItemCount() - 1) {
                bottom.setVisibility(View.VISIBLE);
            } else {
                bottom.setVisibility(View.GONE);
            }
            Glide.with(ivCover.getContext())
                    .load(video.getThumbnailURL())
                    .placeholder(R.mipmap.default_cover_image)
                    .centerCrop()
                    .bitmapTransform(new Transformation[]{new CropSquareTransformation(itemView.getContext())})
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivCover);
            tvTitle.setText(video.getTitle());
            // The view count and duration are shown as given, with no formatting here.
            tvDesc.setText(video.getViewCount());
            tvSum.setText(video.getDuration());
            cbFavorite.setSelected(video.isFavorite());
            cbFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the icon's current state and flips it, so the view, not the video
                    // object, decides which way the toggle goes.
                    boolean isFavo = !cbFavorite.isSelected();
                    onFavoriteChanged(isFavo, video);
                }
            });
            vgItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time and is not updated if items shift without
                    // a rebind.
                    onVideoClicked(video, position);
                }
            });

            ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BottomMenuHelper.showVideoMenu(ivMore.getContext(), video,
                            new BottomMenuHelper.MenuListener() {
                                @Override
                                public void onItemSelected(SelectableItem selectedItem) {
                                    // Each menu id leads to one action: 107 adds to a playlist,
                                    // 106 sets the favorite, 103 plays or toggles playback, 105
                                    // shares using this row's cover image, and 101 posts a
                                    // download. Any other id is ignored.
                                    switch (selectedItem.getId()) {
                                        case 107:
                                            if (selectedItem.getData() instanceof VideoWithSelection) {
                                                VideoWithSelection videoWithSelection = (VideoWithSelection) selectedItem.getData();
                                                addToPlaylist(ivMore.getContext(), videoWithSelection.getVideo());
                                            }
                                            break;
                                        case 106:
                                            if (selectedItem.getData() instanceof VideoWithSelection) {
                                                VideoWithSelection videoWithSelection = (VideoWithSelection) selectedItem.getData();
                                                // Uses the menu item's selected state rather than
                                                // flipping cbFavorite, and acts on the video carried
                                                // by the menu item.
                                                onFavoriteChanged(selectedItem.isSelected(), videoWithSelection.getVideo());
                                            }
                                            break;
                                        case 103:
                                            // This row's bind-time position is what reaches the
                                            // item listener if playback changes videos.
                                            playFromMenu(ivMore.getContext(), selectedItem, position);
                                            break;
                                        case 105: //share
                                            if (selectedItem.getData() instanceof VideoWithSelection) {
                                                VideoWithSelection videoWithSelection = (VideoWithSelection) selectedItem.getData();
                                                shareVideo(ivMore.getContext(), videoWithSelection.getVideo(), ivCover);
                                            }
                                            break;
                                        case 101:
                                            addToDownloads(selectedItem);
                                            break;
                                    }
                                }

                                @Override
                                public void onDismiss() {
                                }
                            });
                }
            });
            // Selected rows switch their text, background and icons to the selected set and show
            // the border. The else branch restores every one of them, so a recycled row does not
            // keep the highlight.
            if (isSelected(video)) {
                tvTitle.setTextColor(tvTitle.getContext().getResources().getColor(R.color.item_selected_text_color));
                itemView.setBackgroundColor(itemView.getResources().getColor(R.color.item_selected_color));
                tvDesc.setTextColor(tvDesc.getContext().getResources().getColor(R.color.item_selected_text_color));
                ivMore.setImageResource(R.mipmap.ic_item_more_white);
                cbFavorite.setImageResource(R.drawable.selector_button_like_playing);
                ivSelectedBorder.setVisibility(View.VISIBLE);
                //if is not animating!. just started animate
                if (vgSelectedBg.getVisibility() != View.VISIBLE) {
                    vgSelectedBg.setVisibility(View.VISIBLE);

                    // Stopping first makes start run again from the first frame. This block runs
                    // only while vgSelectedBg was hidden, so rebinding a row that is already
                    // selected leaves a running animation alone.
                    AnimationDrawable animation = (AnimationDrawable) ivSelectedBorder.getBackground();
                    if (animation.isRunning()) {
                        animation.stop();
                    }
                    animation.start();
                }
            } else {
                tvTitle.setTextColor(tvTitle.getContext().getResources().getColor(R.color.item_normal_title_color));
                itemView.setBackgroundColor(itemView.getResources().getColor(R.color.item_normal_color));
                tvDesc.setTextColor(tvDesc.getContext().getResources().getColor(R.color.item_normal_desc_color));
                ivMore.setImageResource(R.mipmap.ic_item_more);
                cbFavorite.setImageResource(R.drawable.selector_button_like);
                ivSelectedBorder.setVisibility(View.INVISIBLE);

                // Stopping the animation and hiding vgSelectedBg resets the check above, so the
                // next time this row is selected its animation starts again.
                AnimationDrawable animation = (AnimationDrawable) ivSelectedBorder.getBackground();
                if (animation.isRunning()) {
                    animation.stop();
                }
                vgSelectedBg.setVisibility(View.INVISIBLE);
            }

        }
    }


}
