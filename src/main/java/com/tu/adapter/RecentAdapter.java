/*
 * Shows a list of YouTubeVideo rows in a RecyclerView and turns taps into playback, favorite,
 * share, add-to-playlist and channel events posted on the default EventBus. The adapter keeps its
 * own copy of the videos and the video treated as playing, and PlaylistViewHolder.bind reads both
 * to fill, number and highlight each row. A row tap goes through playVideo, which marks the video
 * as current (redrawing all rows) and posts a PlaybackState whose queue depends on the source page
 * string given to the constructor. The optional ItemListener hears of plays and favorite changes
 * before the events are posted.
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
import com.tu.event.VideoFavoriteState;
import com.tu.event.playback.PlayPauseEvent;
import com.music.event.playlist.TextHolder;
import com.music.event.queue.ContextVideo;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.listener.ItemListener;
import com.tu.player.PlayService;
import com.media.util.BottomMenuHelper;
import com.media.util.Logger;
import com.media.util.ShareHelper;
import com.media.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecentAdapter extends RecyclerView.Adapter<RecentAdapter.PlaylistViewHolder> {
  private ArrayList<YouTubeVideo> videos = new ArrayList<>();
  private ItemListener listener;
  private boolean selectionMode = false;
  private boolean expanded = false;
  private String sourcePage = "";
  private LinearLayoutManager layoutManager;

  private YouTubeVideo currentVideo;

  /**
   * sourcePage is stored before the list is filled because every later bind and click reads it.
   * The playing video is read from PlayService only here; after that it changes only through
   * setCurrentVideo or a row tap.
   */
  public RecentAdapter(List<YouTubeVideo> videos, String sourcePage) {
    this.sourcePage = sourcePage;

    Logger.info("youtube source"+sourcePage);
    setVideos(videos);
    currentVideo = PlayService.getCurrentVideo();
  }

  /**
   * Matching is by id only, so distinct objects with equal ids both count as playing. A null
   * video, no current video, or a current video without an id all give false.
   */
  private boolean isCurrentVideo(YouTubeVideo video) {
    if (currentVideo != null && video != null && currentVideo.getId() != null) {
      return currentVideo.getId().equals(video.getId());
    } else {
      return false;
    }
  }

  @Override public PlaylistViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

    View v = LayoutInflater.from(viewGroup.getContext())
        .inflate(R.layout.adapter_item_video_playlist, viewGroup, false);
    PlaylistViewHolder vh = new PlaylistViewHolder(v);
    return vh;
  }
public String getSourcePage(){
    return sourcePage;
}
  public void setLayoutManager(LinearLayoutManager layoutManager) {
    this.layoutManager = layoutManager;
  }

  @Override public void onBindViewHolder(PlaylistViewHolder playlistViewHolder, int i) {
    // A null entry is skipped, so the holder at that position is not rebound.
    YouTubeVideo video = videos.get(i);
    if (video != null) {
      playlistViewHolder.bind(video, i);
    }
  }

  public void setListener(ItemListener listener) {
    this.listener = listener;
  }

  /**
   * Redraws every row because the highlight of both the old and the new current row depends on
   * this field.
   */
  public void setCurrentVideo(YouTubeVideo video) {
    this.currentVideo = video;
    notifyDataSetChanged();
  }

  /**
   * Copies the items into the adapter's own list, so later changes to the caller's list only show
   * after another call. An empty list leaves zero rows.
   */
  public void setVideos(List<YouTubeVideo> videos) {
    this.videos.clear();
    this.videos.addAll(videos);
    notifyDataSetChanged();
  }

  public void setSelectionMode(boolean mode) {
    this.selectionMode = mode;
  }

  public ItemListener getListener() {
    return listener;
  }

  /**
   * A redraw happens only when the list holds the video by its equals method, and then every row
   * is redrawn, not just that one.
   */
  public void refreshVideo(YouTubeVideo video) {
    if (videos.contains(video)) {
      notifyDataSetChanged();
    }
  }

  public void setExpanded(boolean mode) {
    this.expanded = mode;
  }

  @Override public int getItemCount() {
    return videos.size();
  }

  class PlaylistViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.tv_shuffle_play_all) TextView tvShufflePlay;
    @Bind(R.id.iv_item_play_all) ImageView ivPlayAll;
    @Bind(R.id.ll_play_item) ViewGroup vgItem;
    @Bind(R.id.iv_video_playlist_cover) ImageView ivCover;
    @Bind(R.id.tv_video_playlist_title) TextView tvTitle;
    @Bind(R.id.tv_video_playlist_desc) TextView tvDesc;
    @Bind(R.id.tv_video_playlist_sum) TextView tvSum;
    @Bind(R.id.cb_video_playlist_favorite) ImageView cbFavorite;
    @Bind(R.id.iv_video_playlist_more) ImageView ivMore;
    @Bind(R.id.video_thumbnail_indicator) TextView ivIndicator;
    @Bind(R.id.video_thumbnail_indicator_layout) View ivIndicator_layout;
    @Bind(R.id.video_thumbnail_selected) ImageView ivSelectedBorder;
    @Bind(R.id.viewgroup_thumbnail_selected_bg) ViewGroup vgSelectedBg;
    @Bind(R.id.divider) View divider;
    @Bind(R.id.bottom) View bottom;

    public PlaylistViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    /**
     * Reached only from menu id 103. If the chosen video is already playing (matched by id), only
     * PlayPauseEvent is posted, so playback is not restarted.
     */
    private void handleItemAction(Context context, SelectableItem item, int position) {
      if (item.getData() instanceof VideoWithSelection) {
        VideoWithSelection data = (VideoWithSelection) item.getData();
        YouTubeVideo video = data.getVideo();
        // A video without an id is ignored, so this menu action does nothing for it.
        if (video != null && video.getId() != null) {
          if (PlayService.getCurrentVideo() != null && PlayService.getCurrentVideo().getId() != null
              && PlayService.getCurrentVideo().getId().equals(video.getId())) {
            // the selected video is already playing
            EventBus.getDefault().post(new PlayPauseEvent());
            return;
          }

          playVideo(video, position);
        }
      }
    }

    /**
     * An analytics event is recorded only for the three listed source pages. The ContextVideo is
     * then posted with the more-button's context on every page.
     */
    private void addVideoToPlaylist(Context context, YouTubeVideo video) {
      if ("FAVORITE".equals(getSourcePage())) {
        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_ADDTOPL", "FAVORITE");
      } else if("MM_HISTORY".equals(getSourcePage())){
        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_ADDTOPL", "MM_HISTORY");
      }else if("HISTORY_LIST".equals(getSourcePage())){
        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_ADDTOPL", "HISTORY_LIST");
      }
      EventBus.getDefault().post(new ContextVideo(ivMore.getContext(),video));
    }

    private void shareVideo(Context context, YouTubeVideo video, ImageView ivTarget) {
      ShareHelper.shareVideo(context, video, ivTarget);
    }

    /**
     * Posts a TextHolder carrying the id of the item selected inside the menu data. Nothing is
     * posted when that selection is null or the data is not a VideoWithSelection.
     */
    private void openChannel(SelectableItem item) {
      if (item.getData() instanceof VideoWithSelection) {
        VideoWithSelection data = (VideoWithSelection) item.getData();
        if (data.getSelectedItem() != null) {
          EventBus.getDefault().post(new TextHolder(data.getSelectedItem().getId()));
        }
      }
    }

    /**
     * The steps run in order: icon state, then the ItemListener, then the video's own flag, then
     * the VideoFavoriteState event. The listener therefore sees the video before its favorite flag
     * changes. Analytics record favorite and unfavorite only on the FAVORITE page.
     */
    private void setFavorite(boolean checked, YouTubeVideo video) {
      cbFavorite.setSelected(checked);
      if (getListener() != null) {
        getListener().onVideoAction(video, checked);
      }
      Logger.debug("PlaylistAdapter Video:" + video + " checked=" + checked);
      video.setFavorite(checked);
      EventBus.getDefault().post(new VideoFavoriteState(video, checked));
      if (checked) {
        if ("FAVORITE".equals(getSourcePage())) {
          UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_FAVORITE", "FAVORITE");
        }
      } else {
        if ("FAVORITE".equals(getSourcePage())) {
          UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_UNFAVORITE", "FAVORITE");
        }
      }
    }

    /**
     * This is the adapter's own setCurrentVideo, so the tapped row and the previously playing row
     * redraw before playback is requested.
     */
    private void playVideo(YouTubeVideo video, int position) {
      setCurrentVideo(video);
      if (getListener() != null) {
        getListener().onItemAction(video, position);
      }
      Logger.debug("PlaylistAdapter Video:" + video + " is Click.");

      YouTubePlaylist playlist = null;
      // Only the FAVORITE page gets a named playlist; every other page sends a null playlist.
      if ("FAVORITE".equals(getSourcePage())) {
        playlist = new YouTubePlaylist();
        playlist.setId("Liked");
        playlist.setTitle("Liked");
      }

      // On the FAVORITE page the whole list is queued from the tapped index; tapping the third of
      // five rows posts all five with position 2. Each video is first tagged with the page, the
      // music type and an empty playlist title. The event receives the adapter's own list object.
      if ("FAVORITE".equals(getSourcePage())) {
        for (YouTubeVideo v : videos) {
          if (v != null) {
            v.setSourcePage(getSourcePage());
            v.setVideoType(YouTubeVideo.VIDEO_TYPE_MUSIC);
            v.setPlaylistTitle("");
          }
        }
        PlaybackState event = new PlaybackState(videos, position, playlist, PlaybackState.TYPE_ONE);
        EventBus.getDefault().post(event);
      } else {


          // Other pages queue only the tapped video, so the position sent is 0.
          ArrayList<YouTubeVideo> videoL = new ArrayList<>();
          videoL.add(video);
          for (YouTubeVideo v: videoL) {
              if (v != null) {
                  v.setSourcePage(getSourcePage());
                  v.setVideoType(YouTubeVideo.VIDEO_TYPE_MUSIC);
                  v.setPlaylistTitle("");
              }
          }
        PlaybackState event =
            new PlaybackState(videoL, 0, playlist, PlaybackState.TYPE_ONE);
        EventBus.getDefault().post(event);
      }
    }

    /**
     * Runs for each visible row on every notifyDataSetChanged, so it sets each piece of state
     * (colors, icons, visibility, listeners) in both the playing and the normal branch. Otherwise
     * a recycled holder would keep the previous row's look.
     */
    public void bind(final YouTubeVideo video, final int position) {
      ViewUtils.setUp(tvShufflePlay);

      // The AnimationDrawable casts below depend on this background, so it is set on every bind
      // before any cast.
      ivSelectedBorder.setBackgroundResource(R.drawable.animation_list_yellow_bar);

      // Loads the thumbnail cropped to a square, shows the default cover until the image arrives,
      // and keeps both the source and the transformed image in the disk cache.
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
      // The new state is the inverse of the icon's current selected state rather than of
      // video.isFavorite(), so repeated taps alternate.
      cbFavorite.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          boolean checked = !cbFavorite.isSelected();
          setFavorite(checked,video);
        }
      });

      vgItem.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          playVideo(video,position);
        }
      });

      ivMore.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Menu ids 101 open the channel, 103 plays or pauses, 106 sets the favorite to the
          // item's selected state, 107 adds to a playlist and 105 shares using the cover image.
          // Any other id does nothing. Ids 105 to 107 act on the video inside the item's data, not
          // on the row's captured video.
          BottomMenuHelper.showVideoMenu(ivMore.getContext(),video, new BottomMenuHelper.MenuListener() {
            @Override public void onItemSelected(SelectableItem item) {
              switch (item.getId()) {
                case 101:
                  openChannel(item);
                  break;
                case 103:
                  handleItemAction(ivMore.getContext(), item, position);
                  break;
                case 106:
                  if (item.getData() instanceof VideoWithSelection) {
                    VideoWithSelection data = (VideoWithSelection) item.getData();
                    setFavorite(item.isSelected(),data.getVideo());
                  }
                  break;
                case 107:
                  if (item.getData() instanceof VideoWithSelection) {
                    VideoWithSelection data = (VideoWithSelection) item.getData();
                    addVideoToPlaylist(ivMore.getContext(), data.getVideo());
                  }
                  break;
                case 105:
                  if (item.getData() instanceof VideoWithSelection) {
                    VideoWithSelection data = (VideoWithSelection) item.getData();
                    shareVideo(ivMore.getContext(),data.getVideo(),ivCover);
                  }
                  break;

              }
            }

            @Override public void onDismiss() {

            }
          });
        }
      });

      // The position badge is hidden only on the MM_HISTORY page.
      if(getSourcePage().equals("MM_HISTORY")){
            ivIndicator_layout.setVisibility(View.GONE);
      }else{
            ivIndicator_layout.setVisibility(View.VISIBLE);
      }


      // Rows are numbered from 1, so position 0 shows "1".
      ivIndicator.setText("" + (position + 1));

      if (isCurrentVideo(video)) {

        ivIndicator.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_selected_text_color));
        tvTitle.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_selected_text_color));
        itemView.setBackgroundColor(itemView.getResources().getColor(R.color.item_selected_color));

        tvDesc.setTextColor( ivIndicator.getContext().getResources().getColor(R.color.item_selected_text_color));

        ivMore.setImageResource(R.mipmap.ic_item_more_white);
        cbFavorite.setImageResource(R.drawable.selector_button_like_playing);

        ivSelectedBorder.setVisibility(View.VISIBLE);


        // The border animation starts only when the background group was hidden, so rebinding a
        // row that is already highlighted, as every redraw does, leaves the running animation
        // alone. The stop before start makes it begin from its first frame.
        if (vgSelectedBg.getVisibility() != View.VISIBLE) {
          vgSelectedBg.setVisibility(View.VISIBLE);
          AnimationDrawable anim = (AnimationDrawable) ivSelectedBorder.getBackground();
          if (anim.isRunning()) {
            anim.stop();
          }
          anim.start();
        }
      } else {
        ivIndicator.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.video_indicator_color));
        tvTitle.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_normal_title_color));
        itemView.setBackgroundColor(itemView.getResources().getColor(R.color.item_normal_color));
        tvDesc.setTextColor(ivIndicator.getContext().getResources().getColor(R.color.item_normal_desc_color));

        ivMore.setImageResource(R.mipmap.ic_item_more);
        cbFavorite.setImageResource(R.drawable.selector_button_like);

        ivSelectedBorder.setVisibility(View.INVISIBLE);
        // Stopping here keeps a recycled, previously highlighted row from animating once it is no
        // longer the current video.
        AnimationDrawable anim = (AnimationDrawable) ivSelectedBorder.getBackground();
        if (anim.isRunning()) {
          anim.stop();
        }
          vgSelectedBg.setVisibility(View.INVISIBLE);
      }

      // The last row drops its divider and shows the bottom view only when there are at least five
      // items. With five videos the last position is 4, which is above 3, so it shows; with four,
      // the last position is 3 and it stays hidden.
      if (position == videos.size() - 1) {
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
