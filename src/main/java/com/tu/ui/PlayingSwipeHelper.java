/*
 * Drives the swipeable now-playing panel. It binds the panel's views, turns drag offsets from
 * PlayingSwipeLayout into header fades, a background mask and two ViewBoundsAnimator transitions,
 * and routes button clicks to PlayService, the EventBus and analytics. A caller constructs it with
 * an activity and an optional video, then calls attachView to bind views and wire listeners. After
 * that the caller feeds it a PlayService, new videos, progress values and player-state callbacks.
 * Values that depend on layout, namely drag distance, header height and animator bounds, are read
 * once on the first global layout. Playback itself lives in PlayService; this class keeps only UI
 * state such as the slide rate, loading flag, background color and guide flags.
 */
package com.tu.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.snow.yt.free.music.R;
import com.tu.YoutubePlayerView;
import com.tu.activity.LandscapePlayingActivity;
import com.tu.activity.PowerSaveActivity;
import com.tu.activity.UserGuideActivity;
import com.tu.analytics.UserBehaviorAnalytics;
import com.tu.bean.SelectableItem;
import com.tu.bean.VideoWithSelection;
import com.tu.event.radio.RadioRequestEvent;
import com.tu.event.radio.RadioUnlikeEvent;
import com.tu.media.favorite.VideoFavoriteHolder;
import com.music.event.playlist.TextHolder;
import com.music.event.queue.ContextVideo;
import com.tu.floatview.FloatViewManager;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.net.model.Artist;
import com.tu.player.PlayService;
import com.tu.repository.ArtistUtils;
import com.media.util.AppInfo;
import com.media.util.BottomMenuHelper;
import com.media.util.FeatureFlags;
import com.media.util.Logger;
import com.media.util.PaletteUtils;
import com.media.util.Prefs;
import com.media.util.QualityHelper;
import com.media.util.ShareHelper;
import com.media.util.VideoState;
import com.media.util.YouTubeUtils;
import com.tu.widget.seekbar.BufferSeekBar;
import com.tu.widget.swipelayout.custom.PlayingSwipeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements View.OnClickListener so that a single onClick can dispatch by view id for every
 * button registered in bindListeners.
 */
public class PlayingSwipeHelper implements View.OnClickListener {

    /**
     * Created in the constructor and never added to a layout here. Glide loads the current
     * thumbnail into it, and the share menu item passes it to ShareHelper.
     */
    private ImageView coverImage;
    /**
     * Read from resources in initViews. It is the fallback whenever no thumbnail is available or
     * palette extraction fails.
     */
    private int defaultBackgroundColor;
    /**
     * The color currently applied to flRoot and the header bar. applyBackgroundColor compares
     * against it to skip redundant updates.
     */
    private int backgroundColor;
    private WindowManager windowManager;
    /**
     * Used to place the play/pause group's final left margin, measured from the right edge of the
     * screen.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Measured height of the header bar. In onSlideDragged it splits the drag range: a y at or
     * below it fades the header, and a y above it drives the slide progress.
     */
    private int headerHeight;
    /**
     * Optional. dispatchPositionChange skips the callback while this is null.
     */
    private PositionListener positionListener;
    private ViewBoundsAnimator textAnimator;
    private ViewBoundsAnimator centerAnimator;
    /**
     * Null until setPlayService is called. Most handlers check for null before using it.
     */
    private PlayService playService;
    private Activity activity;
    private YouTubeVideo video;
    /**
     * Set by setLoading. resetSlideState reads it to decide whether the floating progress bar is
     * shown.
     */
    private boolean loading = false;
    /**
     * Only the values 0 and 1 are handled. 0 shows play-mode and previous and enables
     * playNext/playPrevious. 1 shows unlike and replay and enables replay and the
     * RadioRequestEvent path. Any other value leaves button visibility as it was and makes those
     * clicks do nothing.
     */
    private int sourceType = 0;
    /**
     * Zero means the drag distance has not been read yet. onSlideDragged reads it lazily in case a
     * drag arrives before onLayoutReady.
     */
    private int maxDragDistance = 0;
    /**
     * Reused buffer for getLocationOnScreen, filled with x then y, so no array is allocated on
     * each drag event.
     */
    private int[] location = new int[2];
    /**
     * Last rate passed to dispatchPositionChange. setLoading shows the floating progress bar only
     * while this is exactly 0.
     */
    private float slideRate = 0f;
    private List<Artist> artists = null;

    /**
     * Set from Prefs in the constructor and again when a guide is scheduled, so each guide is
     * scheduled at most once per helper. When hidePowerSave is on, both are forced to true and no
     * guide is ever opened.
     */
    private boolean topGuideShown = false;
    private boolean bottomGuideShown = false;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the helper.
     * Delayed guide launches and quality-label updates run there.
     */
    private Handler handler = new Handler();

    /**
     * Only stores state and reads the guide prefs. No views are bound yet, so attachView must run
     * before any method that touches view fields.
     */
    public PlayingSwipeHelper(Activity activity, YouTubeVideo video, int sourceType) {
        this.activity = activity;
        this.video = video;
        this.sourceType = sourceType;
        topGuideShown = Prefs.getHaveShowTopPowerGuide(false);
        bottomGuideShown = Prefs.getHaveShowBottomPowerGuide(false);
        if (FeatureFlags.hidePowerSave) {
            topGuideShown = true;
            bottomGuideShown = true;
        }
        coverImage = new ImageView(activity);
    }

    /**
     * Its measured height anchors the final top margins computed in updateFinalLayout.
     */
    @Bind(R.id.layout_coordinator_framelayout)
    View coordinatorFrameLayout;

    @Bind(R.id.ll_playing_header_bar)
    ViewGroup viewHeaderBar;

    @Bind(R.id.iv_playing_header_back)
    ImageView ivBack;

    @Bind(R.id.tv_playing_container_header_title)
    TextView tvPlayListTitle;

    @Bind(R.id.iv_playing_header_more)
    ImageView ivMoreMenu;

    @Bind(R.id.iv_playing_header_power)
    View viewPower;

    @Bind(R.id.layout_playing_content)
    ViewGroup flRoot;

    /**
     * Its alpha follows the slide as 1 minus progress, and resetSlideState sets it back to fully
     * opaque.
     */
    @Bind(R.id.fl_playing_bg_filter)
    ViewGroup vgMaskBg;

    @Bind(R.id.iv_player_control_quality)
    TextView tvQuality;

    /**
     * Source of drag callbacks and of the Bottom/Top status that onContentClick and onHeaderClick
     * check.
     */
    @Bind(R.id.swipe_layout_play)
    PlayingSwipeLayout mPlayingSwipeLayout;

    @Bind(R.id.ll_header_holder)
    ViewGroup vpHeader;

    @Bind(R.id.rl_playing_center)
    ViewGroup vpPlayingCenter;

    @Bind(R.id.rl_playing_bottom)
    ViewGroup vpBottomControl;

    @Bind(R.id.ll_playing_music_text)
    ViewGroup vpText;

    @Bind(R.id.ll_playing_seek_progress)
    ViewGroup vpSeekProgress;

    @Bind(R.id.fl_playing_play_pause)
    ViewGroup vpPlayPause;

    /**
     * Its on-screen position, together with the slide rate, is what dispatchPositionChange
     * reports.
     */
    @Bind(R.id.fl_center_playing_container)
    ViewGroup videoViewGroup;

    @Bind(R.id.fl_playing_play_power_save)
    ViewGroup vpPowerGroup;

    @Bind(R.id.iv_playing_bottom_change_mode)
    ImageView ivPlayMode;

    @Bind(R.id.iv_playing_bottom_unlike)
    ImageView ivUnlike;

    @Bind(R.id.iv_playing_bottom_prev)
    ImageView ivPlayPrev;

    @Bind(R.id.iv_playing_bottom_replay)
    ImageView ivReplay;

    @Bind(R.id.iv_playing_bottom_like)
    ImageView ivLike;

    @Bind(R.id.iv_playing_bottom_next)
    ImageView ivPlayNext;

    @Bind(R.id.iv_playing_bottom_play)
    ImageView ivPlayOrPause;

    @Bind(R.id.iv_playing_bottom_play_top)
    ImageView ivPlayPauseTop;

    @Bind(R.id.tv_playing_bottom_control_current_duration)
    TextView tvCurrentDuration;

    @Bind(R.id.tv_playing_bottom_control_total_duration)
    TextView tvTotalDuration;

    @Bind(R.id.tv_playing_music_title)
    TextView tvVideoTitle;

    /**
     * Its max and progress are set together with pbDuration in updateProgress. Releasing a drag on
     * it seeks the player.
     */
    @Bind(R.id.seekbar_control_seek_progress)
    BufferSeekBar seekProgress;

    @Bind(R.id.pb_playing_control_duration_progress)
    ProgressBar pbDuration;

    @Bind(R.id.iv_playing_bottom_add_playlist)
    ImageView ivAddList;

    @Bind(R.id.iv_playing_all_screen)
    ImageView ivAllScreen;

    @Bind(R.id.iv_playing_power_by)
    ImageButton ivPowerBy;

    @Bind(R.id.iv_playing_bottom_power_save)
    ImageView ivBottomPower;

    /**
     * Dereferences rootView, so it needs attachView to have run. The pref is written before the
     * one-second delay, so the guide cannot be scheduled again on a later launch even if it never
     * opens. The bottom guide is skipped unless the root is VISIBLE.
     */
    private void showBottomGuideLater(){
        if (bottomGuideShown) {
            return;
        }
        if (rootView.getVisibility() == View.VISIBLE && !Prefs.getHaveShowBottomPowerGuide(false)) {
            Prefs.setHaveShowBottomPowerGuide(true);
            bottomGuideShown = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openBottomGuide();
                }
            },1000);
        }
    }

    /**
     * Puts every slide-driven element back to its starting state: an opaque mask, both animators
     * at progress 0, and a rate of 0 sent to the listener. The floating progress bar is shown
     * again only if loading is still true.
     */
    private void resetSlideState() {
        vgMaskBg.setAlpha(1);
        setFloatViewVisible(isLoading());
        textAnimator.applyProgress(0);
        centerAnimator.applyProgress(0);
        dispatchPositionChange(0);
    }

    private boolean isLoading(){
        return loading;
    }

    /**
     * The bounds check comes before get, so an empty queue or an index of -1 leaves the like icon
     * unchanged. The selection mirrors isFavorite of the queue entry at the current index, not of
     * the video field.
     */
    private void updateLikeButton() {
        if (playService != null) {
            int index = playService.getCurrentIndex();
            if (playService.getVideoQueue() != null && index >= 0
                    && index < playService.getVideoQueue().size()) {
                try {
                    YouTubeVideo v = playService.getVideoQueue().get(index);
                    if (v != null) {
                        ivLike.setSelected(v.isFavorite());
                    }
                } catch (Exception e) {
                    Logger.error(e.getMessage(), e);
                }
            }
        }

    }


    /**
     * VideoState.reset runs even when video is null. In that case only a log is written and the
     * previous titles and icons stay on screen. Otherwise the panel is made visible, then titles,
     * like and unlike state and the mode buttons are refreshed, and the two image loads start.
     */
    private void bindCurrentVideo() {
        VideoState.reset();
        if (video == null) {
            Logger.info("Current YoutubeVideo is null");
        } else {
            setViewVisible(true);
            setPlayListTitle(video.getPlaylistTitle());
            setVideoTitle(video.getTitle());
            updateLikeButton();
            ivUnlike.setSelected(false);
            updatePlayModeButtons();
            loadPaletteColor();
            loadCoverImage();
        }
    }

    /**
     * DiskCacheStrategy.ALL keeps both the source image and the transformed result in the disk
     * cache. The placeholder shows until the centre-cropped thumbnail arrives. Any exception is
     * only logged.
     */
    private void loadCoverImage() {
        try {
            if (video != null && video.getThumbnailURL() != null) {
                Glide.with(activity).load(video.getThumbnailURL()).placeholder(R.mipmap.default_cover_image).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(coverImage);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }

    }

    /**
     * preload(300, 300) fetches a 300x300 resource without a view target, so the image is used
     * only through the listener. The listener extracts a palette color, or falls back to the
     * default on a null resource or a load error. Returning false from both callbacks lets Glide
     * carry on with its normal handling.
     */
    private void loadPaletteColor() {
        if (video == null || video.getThumbnailURL() == null) {
            applyBackgroundColor(defaultBackgroundColor);
            return;
        }
        try {
            String thumbnailUrl = video.getThumbnailURL();
            Glide.with(activity).load(thumbnailUrl).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    Logger.debug("Glide loadUrl onResourceReady:resource=" + resource);
                    if (resource != null) {
                        PaletteUtils.getPaletteColor(PaletteUtils.toBitmap(resource), defaultBackgroundColor, new PaletteUtils.PaletteColorListener() {
                            @Override
                            public void onGetPaletteColor(int color) {
                                Logger.debug("PaletteUtils onGetPaletteColor:" + color);
                                applyBackgroundColor(color);
                            }
                        });
                    } else {
                        applyBackgroundColor(defaultBackgroundColor);
                    }
                    return false;
                }

                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    Logger.error("Glide loadUrl onException:" + e.getMessage(), e);
                    applyBackgroundColor(defaultBackgroundColor);
                    return false;
                }

            }).preload(300, 300);
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
    }

    /**
     * Logs and tracks the click, then opens LandscapePlayingActivity without passing any extras.
     */
    private void openFullScreen() {
        Logger.debug("Click All screen");
        UserBehaviorAnalytics.getInstance().trackEvent("LJ_PLAYER_FULLSCREEN");
        activity.startActivity(new Intent(activity, LandscapePlayingActivity.class));
    }

    /**
     * Posts the helper's stored video, not PlayService's current one, inside a ContextVideo event
     * for a subscriber to handle.
     */
    private void addToPlaylist() {
        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_ADDTOPL", "PLAYER_MENU");
        EventBus.getDefault().post(new ContextVideo(activity, video));
    }

    /**
     * Expands only when the layout is at Bottom; clicks on the content in any other state are
     * ignored.
     */
    private void onContentClick() {
        Logger.debug("Click Playing Content Layout " + mPlayingSwipeLayout.getStatus());
        if (mPlayingSwipeLayout.getStatus() == PlayingSwipeLayout.Status.Bottom) {
            expandPlayer();
        }
    }

    /**
     * Toggles the panel: Bottom expands it, and any other status collapses it.
     */
    private void onHeaderClick() {
        Logger.debug("Click Playing  Header Layout " + mPlayingSwipeLayout.getStatus());
        if (mPlayingSwipeLayout.getStatus() == PlayingSwipeLayout.Status.Bottom) {
            expandPlayer();
        } else {
            collapsePlayer();
        }
    }

    /**
     * Acts only for sourceType 1 with a service present. replayIfFirst decides inside PlayService
     * whether anything is replayed.
     */
    private void onReplayClick() {
        if (getPlayService() != null && sourceType == 1) {
            getPlayService().replayIfFirst();
        }
    }

    /**
     * Acts only for sourceType 0, the mode in which the previous button is visible.
     */
    private void onPrevClick() {
        if (getPlayService() != null && sourceType == 0) {
            getPlayService().playPrevious();
        }
    }

    /**
     * Type 0 asks the service for the next item. Type 1 instead posts a RadioRequestEvent carrying
     * the current playlist. The analytics label is taken afterwards from PlayService's static
     * current video; the local variable shadows the field.
     */
    private void onNextClick() {
        if (getPlayService() != null && sourceType == 0) {
            getPlayService().playNext();
        } else if (getPlayService() != null && sourceType == 1) {
            EventBus.getDefault().post(new RadioRequestEvent(getPlayService().getPlaylist()));
        }
        YouTubeVideo video = PlayService.getCurrentVideo();
        // Maps the source page to a label, for example FAVORITE to MM_FAVORITE and PLAYING_LIST to
        // PLAYER. DISCOVERY_PLAYLIST_SEE_MORE and any unlisted page send no next event.
        if (video != null && !TextUtils.isEmpty(video.getSourcePage())) {
            Logger.info("LJ_ " + video.getSourcePage());
            if (video.getSourcePage().equals("DISCOVERY_PLAYLIST")) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_NEXT", "DISCOVERY_PL");
            } else if (video.getSourcePage().equals("DISCOVERY_PLAYLIST_SEE_MORE")) {


            } else if (video.getSourcePage().equals("RADIO")) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_NEXT", "RADIO");
            } else if (video.getSourcePage().equals("MM_HISTORY")) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_NEXT", "MM_HISTORY");
            } else if (video.getSourcePage().equals("MM_PLAYLIST")) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_NEXT", "MM_PL");
            } else if (video.getSourcePage().equals("HISTORY_LIST")) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_NEXT", "HISTORY_LIST");
            } else if (video.getSourcePage().equals("FAVORITE")) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_NEXT", "MM_FAVORITE");
            } else if (video.getSourcePage().equals("SEARCH")) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_NEXT", "SEARCH");
            } else if (video.getSourcePage().equals("ARTIST_TOPTRACKS")) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_NEXT", "ARTIST_TOPTRACKS");
            } else if (video.getSourcePage().equals("ARTIST_POPULAR_VIDEOS")) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_NEXT", "ARTIST_POPULAR_VIDEOS");
            } else if (video.getSourcePage().equals("ARTIST_ALBUMS")) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_NEXT", "ARTIST_ALBUMS");
            } else if (video.getSourcePage().equals("PLAYING_LIST")) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_NEXT", "PLAYER");
            }
        }
    }

    /**
     * If get throws for an out-of-range index, the exception is caught and logged, video stays
     * null, and nothing else happens.
     */
    private void onLikeClick() {
        YouTubeVideo video = null;
        try {
            if (playService != null) {
                int index = playService.getCurrentIndex();
                Logger.debug("Click like index=" + index);
                if (playService.getVideoQueue() != null) {
                    video = playService.getVideoQueue().get(index);
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
        if (video != null) {
            UserBehaviorAnalytics.getInstance().trackEvent("LJ_PLAYER_FAVORITE");
            // The new selection is the inverse of the entry's isFavorite, not of the icon's
            // current state. For example, a favorite entry deselects the icon, the holder carries
            // false, and the CANCEL/UNFAVORITE pair is tracked.
            if (video.isFavorite()) {
                ivLike.setSelected(false);
            } else {
                ivLike.setSelected(true);
            }
            // Subscribers receive the video together with the new selected state, which tells them
            // which way to update the favorite.
            EventBus.getDefault().post(new VideoFavoriteHolder(video, ivLike.isSelected()));
            // Each source page sends two events with the same label mapping as onNextClick.
            // DISCOVERY_PLAYLIST_SEE_MORE and unknown pages send neither.
            if (ivLike.isSelected()) {
                if (!TextUtils.isEmpty(video.getSourcePage())) {
                    Logger.info("LJ_ " + video.getSourcePage());
                    if (video.getSourcePage().equals("DISCOVERY_PLAYLIST")) {
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_THUMBSUP", "DISCOVERY_PL");
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_FAVORITE", "DISCOVERY_PL");
                    } else if (video.getSourcePage().equals("DISCOVERY_PLAYLIST_SEE_MORE")) {


                    } else if (video.getSourcePage().equals("RADIO")) {
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_THUMBSUP", "RADIO");
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_FAVORITE", "RADIO");
                    } else if (video.getSourcePage().equals("MM_HISTORY")) {
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_THUMBSUP", "MM_HISTORY");
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_FAVORITE", "MM_HISTORY");
                    } else if (video.getSourcePage().equals("MM_PLAYLIST")) {
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_THUMBSUP", "MM_PL");
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_FAVORITE", "MM_PL");
                    } else if (video.getSourcePage().equals("HISTORY_LIST")) {
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_THUMBSUP", "HISTORY_LIST");
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_FAVORITE", "HISTORY_LIST");
                    } else if (video.getSourcePage().equals("FAVORITE")) {
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_THUMBSUP", "MM_FAVORITE");
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_FAVORITE", "MM_FAVORITE");
                    } else if (video.getSourcePage().equals("SEARCH")) {
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_THUMBSUP", "SEARCH");
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_FAVORITE", "SEARCH");
                    } else if (video.getSourcePage().equals("ARTIST_TOPTRACKS")) {
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_THUMBSUP", "ARTIST_TOPTRACKS");
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_FAVORITE", "ARTIST_TOPTRACKS");
                    } else if (video.getSourcePage().equals("ARTIST_POPULAR_VIDEOS")) {
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_THUMBSUP", "ARTIST_POPULAR_VIDEOS");
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_FAVORITE", "ARTIST_POPULAR_VIDEOS");
                    } else if (video.getSourcePage().equals("ARTIST_ALBUMS")) {
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_THUMBSUP", "ARTIST_ALBUMS");
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_FAVORITE", "ARTIST_ALBUMS");
                    } else if (video.getSourcePage().equals("PLAYING_LIST")) {
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_THUMBSUP", "PLAYER");
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_FAVORITE", "PLAYER");
                    }
                }
            } else {
                // Mirror of the favorite branch for un-favoriting, using the same page-to-label
                // mapping.
                if (!TextUtils.isEmpty(video.getSourcePage())) {
                    Logger.info("LJ_ " + video.getSourcePage());
                    if (video.getSourcePage().equals("DISCOVERY_PLAYLIST")) {
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_THUMBSUP_CANCEL", "DISCOVERY_PL");
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_UNFAVORITE", "DISCOVERY_PL");
                    } else if (video.getSourcePage().equals("DISCOVERY_PLAYLIST_SEE_MORE")) {


                    } else if (video.getSourcePage().equals("RADIO")) {
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_THUMBSUP_CANCEL", "RADIO");
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_UNFAVORITE", "RADIO");
                    } else if (video.getSourcePage().equals("MM_HISTORY")) {
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_THUMBSUP_CANCEL", "MM_HISTORY");
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_UNFAVORITE", "MM_HISTORY");
                    } else if (video.getSourcePage().equals("MM_PLAYLIST")) {
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_THUMBSUP_CANCEL", "MM_PL");
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_UNFAVORITE", "MM_PL");
                    } else if (video.getSourcePage().equals("HISTORY_LIST")) {
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_THUMBSUP_CANCEL", "HISTORY_LIST");
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_UNFAVORITE", "HISTORY_LIST");
                    } else if (video.getSourcePage().equals("FAVORITE")) {
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_THUMBSUP_CANCEL", "MM_FAVORITE");
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_UNFAVORITE", "MM_FAVORITE");
                    } else if (video.getSourcePage().equals("SEARCH")) {
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_THUMBSUP_CANCEL", "SEARCH");
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_UNFAVORITE", "SEARCH");
                    } else if (video.getSourcePage().equals("ARTIST_TOPTRACKS")) {
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_THUMBSUP_CANCEL", "ARTIST_TOPTRACKS");
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_UNFAVORITE", "ARTIST_TOPTRACKS");
                    } else if (video.getSourcePage().equals("ARTIST_POPULAR_VIDEOS")) {
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_THUMBSUP_CANCEL", "ARTIST_POPULAR_VIDEOS");
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_UNFAVORITE", "ARTIST_POPULAR_VIDEOS");
                    } else if (video.getSourcePage().equals("ARTIST_ALBUMS")) {
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_THUMBSUP_CANCEL", "ARTIST_ALBUMS");
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_UNFAVORITE", "ARTIST_ALBUMS");
                    } else if (video.getSourcePage().equals("PLAYING_LIST")) {
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_THUMBSUP_CANCEL", "PLAYER");
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_UNFAVORITE", "PLAYER");
                    }
                }
            }
        }
    }

    /**
     * Only selecting posts RadioUnlikeEvent and sets VideoState. Deselecting just changes the icon. The
     * thumbs-down event is tracked both ways.
     */
    private void onUnlikeClick() {
        if (ivUnlike.isSelected()) {
            ivUnlike.setSelected(false);
        } else {
            ivUnlike.setSelected(true);
            VideoState.setUnlocked(true);
            EventBus.getDefault().post(new RadioUnlikeEvent());
        }
        UserBehaviorAnalytics.getInstance().trackEvent("LJ_PLAYER_THUMBSDOWN");
    }

    private void onChangeModeClick() {
        // The null check goes through getPlayService while the call uses the field directly; both
        // read the same reference.
        if (getPlayService() != null) {
            playService.switchPlayMode();
        }
    }

    private void onBackClick() {
        collapsePlayer();
    }

    private void openPowerSave() {
        activity.startActivity(new Intent(activity, PowerSaveActivity.class));
    }

    /**
     * Does nothing when video is null. Item ids route as follows: 101 to the artist action, 103 to
     * play/pause, 105 to sharing with coverImage, 106 to like, and 107 to add-to-playlist. Other
     * ids and dismissal are ignored.
     */
    private void showMoreMenu() {
        UserBehaviorAnalytics.getInstance().trackEvent("LJ_PLAYER_MENU");
        if (video != null) {
            BottomMenuHelper.showVideoMenu(activity, video, new BottomMenuHelper.MenuListener() {

                @Override
                public void onDismiss() {

                }

                @Override
                public void onItemSelected(SelectableItem item) {
                    switch (item.getId()) {
                        case 101:
                            onArtistMenuSelected(item);
                            break;
                        case 103:
                            onPlayPauseClick();
                            break;
                        case 105:
                            // The share action runs only when the item carries a
                            // VideoWithSelection. It shares that payload's video, not the helper's
                            // field.
                            if (item.getData() instanceof VideoWithSelection) {
                                VideoWithSelection videoWithSelection = (VideoWithSelection) item.getData();
                                loadThumbnail(activity, videoWithSelection.getVideo(), coverImage);
                            }
                            break;
                        case 106:
                            onLikeClick();
                            break;
                        case 107:
                            addToPlaylist();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Uses PlayService's static current video, which may differ from the video field.
     */
    private void openVideoDetail() {
        YouTubeVideo video = PlayService.getCurrentVideo();
        if (video != null) {
            YouTubeUtils.openInYoutube(activity, video.getId());
        }
    }

    /**
     * The first call after the header was shown hides the header bar and its top controls and
     * hides the floating progress bar. The GONE check makes this happen once per switch. The mask
     * alpha is 1 minus progress, for example 0.7 at progress 0.3.
     */
    private void applySlideProgress(float progress) {

        if (viewHeaderBar.getVisibility() != View.GONE) {
            viewHeaderBar.setVisibility(View.GONE);
            tvQuality.setVisibility(View.INVISIBLE);
            ivAllScreen.setVisibility(View.INVISIBLE);
            ivPowerBy.setVisibility(View.INVISIBLE);
            setFloatViewVisible(false);
        }
        textAnimator.applyProgress(progress);
        centerAnimator.applyProgress(progress);
        dispatchPositionChange(progress);
        vgMaskBg.setAlpha(-progress + 1);
        // Crossing 0.95 in either direction toggles the seek, play/pause and power groups once,
        // because of the visibility checks, rather than on every drag event. The bottom guide
        // check repeats on each call above the threshold, but showBottomGuideLater returns early
        // once it has been shown.
        if (progress > 0.95f) {
            if (vpSeekProgress.getVisibility() != View.VISIBLE) {
                vpSeekProgress.setVisibility(View.VISIBLE);
                vpPlayPause.setVisibility(View.VISIBLE);
                if (!FeatureFlags.hidePowerSave) {
                    vpPowerGroup.setVisibility(View.VISIBLE);
                }
                flRoot.setBackgroundColor(backgroundColor);
            }
            showBottomGuideLater();
        } else {
            if (vpSeekProgress.getVisibility() != View.INVISIBLE) {
                vpSeekProgress.setVisibility(View.INVISIBLE);
                vpPlayPause.setVisibility(View.INVISIBLE);
                if (!FeatureFlags.hidePowerSave) {
                    vpPowerGroup.setVisibility(View.INVISIBLE);
                }
                flRoot.setBackgroundColor(backgroundColor);
            }
        }
    }

    /**
     * Despite its name, it only hands the video and image view to ShareHelper.shareVideo.
     */
    private void loadThumbnail(final Context context, YouTubeVideo video, ImageView ivShare) {

        ShareHelper.shareVideo(context, video, ivShare);
    }

    /**
     * The label starts from the saved quality preference. A choice from the dialog is applied on
     * the handler's thread, and the label changes even when no service is set.
     */
    private void bindQualityView(final TextView textView) {
        textView.setText(QualityHelper.pickResolution(Prefs.getQuality()));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserBehaviorAnalytics.getInstance().trackEvent("LJ_PLAYER_CLICKQUALITY");
                QualityHelper.showQualityDialog(activity, textView, QualityHelper.getQualities(), new QualityHelper.QualityCallback() {
                    @Override
                    public void onQualityChosen(final String quality, final String label) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getPlayService() != null) {
                                    getPlayService().setQuality(quality);
                                }
                                textView.setText(label);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Acts only when the payload is a VideoWithSelection with a selected item. It collapses the
     * panel first and then posts a TextHolder carrying that item's id.
     */
    private void onArtistMenuSelected(SelectableItem artistItem) {
        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_GENERAL_CLICKARTIST", "PLAYER");
        if (artistItem.getData() instanceof VideoWithSelection) {
            VideoWithSelection videoWithSelection = (VideoWithSelection) artistItem.getData();
            if (videoWithSelection.getSelectedItem() != null) {
                collapsePlayer();
                EventBus.getDefault().post(new TextHolder(videoWithSelection.getSelectedItem().getId()));
            }
        }
    }

    /**
     * Wraps the single video in a list and asks ArtistUtils to fetch missing artist icons for it.
     */
    private void addToQueue(YouTubeVideo video) {
        List<YouTubeVideo> videos = new ArrayList<>();
        videos.add(video);
        ArtistUtils.fetchMissingArtistIcons(videos);
    }

    /**
     * The first call after a slide restores the header and its top controls, hides the bottom seek
     * group, schedules the top guide and resets the slide state. Every call then sets the header
     * alpha to 1 minus percent, so a ratio of 0.5 gives alpha 0.5.
     */
    private void applyHeaderAlpha(float percent) {
        if (viewHeaderBar.getVisibility() != View.VISIBLE) {
            viewHeaderBar.setVisibility(View.VISIBLE);
            tvQuality.setVisibility(View.VISIBLE);
            ivAllScreen.setVisibility(View.VISIBLE);
            ivPowerBy.setVisibility(View.VISIBLE);
            if (vpSeekProgress.getVisibility() != View.INVISIBLE) {
                vpSeekProgress.setVisibility(View.INVISIBLE);
                vpPlayPause.setVisibility(View.INVISIBLE);
                if (!FeatureFlags.hidePowerSave) {
                    vpPowerGroup.setVisibility(View.INVISIBLE);
                }
                flRoot.setBackgroundColor(backgroundColor);
            }
            showTopGuideLater();
            resetSlideState();
        }
        viewHeaderBar.setAlpha(-percent + 1f);
    }

    /**
     * Assume headerHeight 100 and maxDragDistance 1100. A y of 20 gives a header ratio of 0.5, a y
     * of 60 clamps to 1, and a y of 600 gives a slide progress of 0.5.
     */
    private void onSlideDragged(int y) {
        if (maxDragDistance == 0) {
            updateMaxDragDistance();
        }
        if (y > headerHeight) {
            applySlideProgress(calcSlideProgress(y));
        } else {
            applyHeaderAlpha(calcSlideRatio(y));
        }
    }


    /**
     * Turns the quality label off until enableQualityView runs; setVideo calls this for each new
     * video.
     */
    private void disableQualityView(TextView textView) {
        textView.setClickable(false);
        textView.setTextColor(textView.getResources().getColor(R.color.black));
    }

    /**
     * Maps the part of the range above the header linearly onto 0 to 1. With headerHeight 100 and
     * maxDragDistance 1100, a y of 600 gives (600-100)/(1100-100) = 0.5.
     */
    private float calcSlideProgress(int y) {
        float progress = (y - headerHeight) * 1f / (maxDragDistance - headerHeight);
        return clampProgress(progress);
    }

    /**
     * The rate is stored even when no listener is set, so getSlideRate and setLoading see the
     * latest value. The position is read from videoViewGroup on each call.
     */
    private void dispatchPositionChange(float rate) {
        this.slideRate = rate;
        videoViewGroup.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (positionListener != null) {
            positionListener.onPositionChanged(x, y, rate);
        }
    }

    /**
     * Restores clickability and white text. The quality queries made on the player view discard
     * their results.
     */
    private void enableQualityView(TextView textView) {
        textView.setClickable(true);
        textView.setTextColor(textView.getResources().getColor(R.color.white));
        if (getPlayService() != null && getPlayService().getPlayerView() != null) {
            getPlayService().getPlayerView().getAvailableQualityLevels();
            getPlayService().getPlayerView().getPlaybackQuality();
        }

    }

    /**
     * Keeps a value inside 0 to 1, for example -0.2 becomes 0 and 1.5 becomes 1.
     */
    private float clampProgress(float progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > 1) {
            progress = 1;
        }
        return progress;
    }

    /**
     * The 2.5 factor makes the header fully faded at 40 percent of its height. With headerHeight
     * 100, a y of 20 gives 0.5 and a y of 40 or more gives 1.
     */
    private float calcSlideRatio(int y) {
        float ratio = y * 1.0f / headerHeight * 2.5f;
        return clampProgress(ratio);
    }


    /**
     * Delegates to the static FloatViewManager, so it affects the floating progress bar wherever
     * that bar lives.
     */
    private void setFloatViewVisible(boolean visible) {
        FloatViewManager.setProgressBarVisible(visible);
    }

    /**
     * A repeated color is a no-op. A new color is stored and applied to both the content root and
     * the header bar.
     */
    private void applyBackgroundColor(int targetBgColor) {
        if (targetBgColor != backgroundColor) {
            backgroundColor = targetBgColor;
            flRoot.setBackgroundColor(backgroundColor);
            viewHeaderBar.setBackgroundColor(backgroundColor);
        }
    }

    private void setBuffering(boolean buffering) {
        seekProgress.setBuffer(buffering);
    }

    /**
     * Changes both play/pause buttons together and swaps in the unclickable image selectors when
     * they are disabled.
     */
    private void setPlayPauseEnabled(boolean enabled) {
        ivPlayOrPause.setEnabled(enabled);
        ivPlayPauseTop.setEnabled(enabled);
        if(enabled) {
            ivPlayOrPause.setImageResource(R.drawable.selector_playing_bottom_play);
            ivPlayPauseTop.setImageResource(R.drawable.selector_playing_bottom_play_top);
        }else {
            ivPlayOrPause.setImageResource(R.drawable.selector_playing_bottom_play_unclickable);
            ivPlayPauseTop.setImageResource(R.drawable.selector_playing_bottom_play_unclickable_top);
        }
    }

    /**
     * Besides enabling or disabling the button, swaps in the unclickable image selector when
     * disabled.
     */
    private void setUnlikeEnabled(boolean enabled) {
        ivUnlike.setEnabled(enabled);
        if (enabled) {
            ivUnlike.setImageResource(R.drawable.selector_playing_bottom_unlike);
        } else {
            ivUnlike.setImageResource(R.drawable.selector_playing_bottom_unlike_unclickable);
        }
    }

    private void setLikeEnabled(boolean enabled) {
        ivLike.setEnabled(enabled);
        if (enabled) {
            ivLike.setImageResource(R.drawable.selector_playing_bottom_like);
        } else {
            ivLike.setImageResource(R.drawable.selector_playing_bottom_like_unclickable);
        }
    }

    private void setPrevEnabled(boolean enabled) {
        ivPlayPrev.setEnabled(enabled);
    }

    private void setReplayEnabled(boolean enabled) {
        ivReplay.setEnabled(enabled);
    }

    private void setNextEnabled(boolean enabled) {
        ivPlayNext.setEnabled(enabled);
    }

    private void setAddListEnabled(boolean enabled) {
        ivAddList.setEnabled(enabled);
    }

    private void setAllScreenEnabled(boolean enabled) {
        ivAllScreen.setEnabled(enabled);
    }

    private void setPowerByEnabled(boolean enabled) {
        ivPowerBy.setEnabled(enabled);
    }

    private void setMoreMenuEnabled(boolean enabled) {
        ivMoreMenu.setEnabled(enabled);
    }

    /**
     * Requires the bound fields. The screen size comes from the default display, and the default
     * background is loaded before the first palette comparison. The right margin of the play/pause
     * group depends on whether the power-save views are hidden.
     */
    private void initViews() {
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        defaultBackgroundColor = activity.getResources().getColor(R.color.playing_music_container_max_default_bg);
        backgroundColor = defaultBackgroundColor;

        int rightMargin = activity.getResources().getDimensionPixelOffset(R.dimen.fl_playing_play_pause_view_margin_right_no_power);
        if (!FeatureFlags.hidePowerSave) {
            rightMargin = activity.getResources().getDimensionPixelOffset(R.dimen.fl_playing_play_pause_view_margin_right_power);
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) vpPlayPause.getLayoutParams();
        lp.rightMargin = rightMargin;
        vpPlayPause.setLayoutParams(lp);
        if (FeatureFlags.hidePowerSave) {
            viewPower.setVisibility(View.GONE);
            vpPowerGroup.setVisibility(View.GONE);
        }

        // 生成动画工具类，传入需要动画的view
        textAnimator = new ViewBoundsAnimator(vpText);
        centerAnimator = new ViewBoundsAnimator(vpPlayingCenter);
        // Only the release of a drag acts: the player seeks to the bar's progress, in the same
        // units that updateProgress wrote, and the VideoState completion flag is set. Nothing
        // happens while no service is set.
        seekProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (playService != null) {
                    playService.seekTo((double) seekBar.getProgress());
                    VideoState.setVideoComplete(true);
                }
            }
        });

        // Runs last so that the animators and listeners exist before views are filled from the
        // video.
        bindCurrentVideo();
    }

    /**
     * Every listed button goes through this object's onClick. setElevation exists only from API
     * level 21, hence the version check. Of the drag callbacks, only onSlide acts, and it uses the
     * y offset and ignores percent.
     */
    private void bindListeners() {
        ivBack.setOnClickListener(this);
        ivMoreMenu.setOnClickListener(this);
        viewPower.setOnClickListener(this);
        ivPlayMode.setOnClickListener(this);
        ivPlayOrPause.setOnClickListener(this);
        ivPlayPauseTop.setOnClickListener(this);
        ivPlayNext.setOnClickListener(this);
        ivUnlike.setOnClickListener(this);
        ivLike.setOnClickListener(this);
        flRoot.setOnClickListener(this);
        vpHeader.setOnClickListener(this);
        ivAddList.setOnClickListener(this);
        ivAllScreen.setOnClickListener(this);
        ivPowerBy.setOnClickListener(this);
        ivBottomPower.setOnClickListener(this);
        ivPlayPrev.setOnClickListener(this);
        ivReplay.setOnClickListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flRoot.setElevation(activity.getResources().getDimensionPixelOffset(R.dimen.play_swipe_layout_elevation));
        }
        mPlayingSwipeLayout.setSlideDragStatusListener(new PlayingSwipeLayout.SlideDragStatusListener() {
            @Override
            public void onTop() {

            }

            @Override
            public void onSlide(int y, float percent) {
                onSlideDragged(y);
            }

            @Override
            public void onBottom() {

            }
        });
    }

    /**
     * Runs once after the first layout, when measured sizes are valid. Both dimension reads come
     * before any slide math. The initial bounds must be captured before setFinalBounds, and
     * collapsing comes last so the panel settles at the bottom.
     */
    private void onLayoutReady() {
        updateMaxDragDistance(); // 更新滑动最大高度
        measureHeaderHeight(); // 测量HeaderView高度
        textAnimator.captureInitialBounds();
        centerAnimator.captureInitialBounds();
        bindQualityView(tvQuality);
        updateFinalLayout();
        collapsePlayer();
    }

    /**
     * Final top margins are measured from the coordinator's bottom edge. For example, a height of
     * 1800 minus a swipe layout height of 200 plus a margin of 40 gives 1640. The centre view ends
     * as a square of the final size. The text animator receives only a top margin, and its other
     * three arguments are -1.
     */
    private void updateFinalLayout() {
        // Text
        int finalTopMargin = coordinatorFrameLayout.getMeasuredHeight() - activity.getResources().getDimensionPixelOffset(R.dimen.play_swipe_layout_height)
                + activity.getResources().getDimensionPixelOffset(R.dimen.playing_container_music_text_final_margin_top);
        // Center
        int finalWidth = activity.getResources().getDimensionPixelOffset(R.dimen.playing_container_center_final_size);
        int finalHeight = finalWidth;
        int finalLeftMargin = activity.getResources().getDimensionPixelOffset(R.dimen.playing_container_center_final_margin_left);
        int finalTopMargin2 = coordinatorFrameLayout.getMeasuredHeight() - activity.getResources().getDimensionPixelOffset(R.dimen.play_swipe_layout_height)
                + activity.getResources().getDimensionPixelOffset(R.dimen.fl_playing_play_pause_final_view_margin_top);
        // PlayPause
        int finalWidth2 = activity.getResources().getDimensionPixelOffset(R.dimen.fl_playing_play_pause_final_view_size);
        int finalLeftMargin2 = (screenWidth - activity.getResources().getDimensionPixelOffset(R.dimen.fl_playing_play_pause_final_view_margin_right));
        if (FeatureFlags.hidePowerSave) {
            finalLeftMargin2 = (screenWidth - activity.getResources().getDimensionPixelOffset(R.dimen.fl_playing_play_pause_final_view_margin_min_right));
        }
        int finalTopMargin3 = coordinatorFrameLayout.getMeasuredHeight() - activity.getResources().getDimensionPixelOffset(R.dimen.play_swipe_layout_height)
                + activity.getResources().getDimensionPixelOffset(R.dimen.fl_playing_play_pause_final_view_margin_top);

        textAnimator.setFinalBounds(-1, -1, -1, finalTopMargin);
        centerAnimator.setFinalBounds(finalWidth, finalHeight, finalLeftMargin, finalTopMargin2);
    }

    private void measureHeaderHeight() {
        headerHeight = viewHeaderBar.getMeasuredHeight();
    }

    /**
     * Reads the drag range from PlayingSwipeLayout. A result of 0 makes onSlideDragged read it
     * again on the next drag.
     */
    private void updateMaxDragDistance() {
        maxDragDistance = mPlayingSwipeLayout.getDragDistance();
        Logger.debug("Current Max DragDistance=" + maxDragDistance);
    }

    /**
     * Same scheme as showBottomGuideLater, but uses the top-guide flag and pref.
     */
    private void showTopGuideLater() {
        if(topGuideShown) {
            return;
        }
        if (rootView.getVisibility() == View.VISIBLE && !Prefs.getHaveShowTopPowerGuide(false)) {
            Prefs.setHaveShowTopPowerGuide(true);
            topGuideShown = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openTopGuide();
                }
            },1000);
        }
    }

    /**
     * The GUIDE_TYPE extra tells UserGuideActivity which guide to show.
     */
    private void openTopGuide() {
        Intent intent = new Intent(activity, UserGuideActivity.class);
        intent.putExtra("GUIDE_TYPE", "USER_GUIDE_01_TOP");
        activity.startActivity(intent);
    }

    private void openBottomGuide() {
        Intent intent = new Intent(activity, UserGuideActivity.class);
        intent.putExtra("GUIDE_TYPE", "USER_GUIDE_02_BOTTOM");
        activity.startActivity(intent);
    }

    public int getSourceType() {
        return sourceType;
    }

    /**
     * Both bars take their max from the buffered position, truncated to an int. For example, a
     * buffered position of 245.7 and a current position of 120.9 become max 245 and progress 120.
     * Without a service, only the current-time label is updated.
     */
    public void updateProgress(double currentPosition) {
        if (playService != null) {
            seekProgress.setMax((int) playService.getBufferedPosition());
            seekProgress.setProgress((int) currentPosition);
            pbDuration.setMax((int) playService.getBufferedPosition());
            pbDuration.setProgress((int) currentPosition);
            tvTotalDuration.setText(AppInfo.formatTime(playService.getBufferedPosition()));
        }
        tvCurrentDuration.setText(AppInfo.formatTime(currentPosition));
    }

    public void setSourceType(int type) {
        this.sourceType = type;
    }

    /**
     * Receives the screen coordinates of the video container and the slide rate between 0 and 1.
     */
    public interface PositionListener {
        void onPositionChanged(int x, int y, float rate);
    }

    /**
     * The order matters. rootView must be set before binding and visibility checks, the fields
     * must be bound before initViews, and the listeners come after the animators exist. The layout
     * callback runs onLayoutReady once the measured sizes are known.
     */
    public void attachView(View view) {
        rootView = (ViewGroup) view;
        ButterKnife.bind(this, rootView);
        initViews();
        bindListeners();
        setViewVisible(video != null);
        mPlayingSwipeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so later layout passes never repeat
                // onLayoutReady.
                mPlayingSwipeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                onLayoutReady();
            }
        });
    }

    /**
     * Null until attachView. The guide checks and setViewVisible dereference it.
     */
    ViewGroup rootView;

    /**
     * Rebinds all views to the new video and keeps the quality label disabled until
     * onPlayerStarted turns it back on. It also enables the controls and requests missing artist
     * icons for this video.
     */
    public void setVideo(YouTubeVideo video, int sourceType) {
        this.video = video;
        this.sourceType = sourceType;
        bindCurrentVideo();
        disableQualityView(tvQuality);
        setControlsEnabled(true);
        addToQueue(video);
    }

    public void setPlayService(PlayService playService) {
        this.playService = playService;
    }


    public void setPositionListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    /**
     * A null or empty title clears the label instead of keeping the old text.
     */
    public void setPlayListTitle(String playListTitle) {
        if (TextUtils.isEmpty(playListTitle)) {
            tvPlayListTitle.setText("");
        } else {
            tvPlayListTitle.setText(playListTitle);
        }
    }

    /**
     * Starting to load shows the floating bar only at slide rate 0. Stopping always hides it.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        Logger.debug("onLoadingStatusChange:isloading = " + loading + " Rate=" + slideRate);
        if (this.loading) {
            if (slideRate == 0) {
                setFloatViewVisible(true);
            }
        } else {
            setFloatViewVisible(false);
        }
    }

    public PlayService getPlayService() {
        return playService;
    }


    public void setVideoTitle(String videoTitle) {
        if (TextUtils.isEmpty(videoTitle)) {
            tvVideoTitle.setText("");
        } else {
            tvVideoTitle.setText(videoTitle);
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the panel keeps its layout space and measurements. The
     * checks avoid setting a visibility that is already in place.
     */
    public void setViewVisible(boolean visible) {
        if (visible) {
            if (rootView.getVisibility() != View.VISIBLE) {
                rootView.setVisibility(View.VISIBLE);
            }
        } else {
            if (rootView.getVisibility() != View.INVISIBLE) {
                rootView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Type 0 shows play-mode and previous and hides unlike and replay. Type 1 does the reverse.
     * Other types change nothing.
     */
    public void updatePlayModeButtons() {
        if (sourceType == 0) {
            ivPlayMode.setVisibility(View.VISIBLE);
            ivPlayPrev.setVisibility(View.VISIBLE);
            ivUnlike.setVisibility(View.INVISIBLE);
            ivReplay.setVisibility(View.INVISIBLE);
        } else if (sourceType == 1) {
            ivPlayMode.setVisibility(View.INVISIBLE);
            ivPlayPrev.setVisibility(View.INVISIBLE);
            ivUnlike.setVisibility(View.VISIBLE);
            ivReplay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the enabled state of every bottom and header control at once; those with image variants
     * also swap icons.
     */
    public void setControlsEnabled(boolean enabled) {

        setPlayPauseEnabled(enabled);
        setUnlikeEnabled(enabled);
        setLikeEnabled(enabled);
        setLikeEnabled(enabled);
        setNextEnabled(enabled);
        setAddListEnabled(enabled);
        setAllScreenEnabled(enabled);
        setMoreMenuEnabled(enabled);
        setPowerByEnabled(enabled);
        setPrevEnabled(enabled);
        setReplayEnabled(enabled);
    }

    /**
     * Chooses the action from PlayService's static state. BUFFERING pauses if the playback
     * position is nonzero and stops otherwise. PLAYING pauses, and PAUSED resumes. STOPED and CUED
     * start the current index again. UNSTARTED stops when the target state is PLAYING and resumes
     * otherwise. Any other state stops.
     */
    public void onPlayPauseClick() {
        Logger.info(PlayService.getCurrentState() + " click");
        if (playService == null) {
            return;
        }
        if (PlayService.getCurrentState() == YoutubePlayerView.STATE.BUFFERING) {
            if (playService != null && playService.getPlaybackPosition() != 0) {
                playService.pause();
                // The time labels are blanked on the handler's thread after the pause call
                // returns.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        tvCurrentDuration.setText("--:--");
                        tvTotalDuration.setText("--:--");
                    }
                });
            } else {
                playService.stopPlayback();
            }
        } else if (PlayService.getCurrentState() == YoutubePlayerView.STATE.PLAYING) {
            playService.pause();
        } else if (PlayService.getCurrentState() == YoutubePlayerView.STATE.PAUSED) {
            playService.resume();
        } else if (PlayService.getCurrentState() == YoutubePlayerView.STATE.STOPED) {
            playService.playVideoAt(playService.getCurrentIndex());
        } else if (PlayService.getCurrentState() == YoutubePlayerView.STATE.CUED) {
            playService.playVideoAt(playService.getCurrentIndex());
        } else if (PlayService.getCurrentState() == YoutubePlayerView.STATE.UNSTARTED) {
            if (PlayService.getTargetState() == YoutubePlayerView.STATE.PLAYING) {
                playService.stopPlayback();
            } else {
                playService.resume();
            }
        } else {
            playService.stopPlayback();
        }
    }

    /**
     * Moves the layout to the bottom, then checks the bottom guide. Any exception, for example one
     * thrown before the views are bound, is logged instead of thrown.
     */
    public void collapsePlayer() {
        try {
            mPlayingSwipeLayout.moveToBottom();
            showBottomGuideLater();
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
    }

    /**
     * The root is made visible first, so the top guide check that follows sees a VISIBLE panel.
     */
    public void expandPlayer() {
        try {
            setViewVisible(true);
            mPlayingSwipeLayout.moveToTop();
            showTopGuideLater();
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
    }


    public float getSlideRate() {
        return slideRate;
    }

    /**
     * Does nothing without a service. Otherwise it clears buffering, marks both play buttons as
     * selected, sets the screen-on flag and re-enables the quality label.
     */
    public void onPlayerStarted() {
        if (getPlayService() != null) {
            setBuffering(false);
            ivPlayOrPause.setSelected(true);
            ivPlayPauseTop.setSelected(true);
            VideoState.setScreenOn(true);
            enableQualityView(tvQuality);
        }
    }

    public void onBufferingStart() {
        setBuffering(true);
    }

    /**
     * Both play buttons stay selected while preparing, and the time labels show placeholders until
     * progress arrives.
     */
    public void onPlayerPreparing() {
        setBuffering(true);
        ivPlayOrPause.setSelected(true);
        ivPlayPauseTop.setSelected(true);
        tvCurrentDuration.setText("--:--");
        tvTotalDuration.setText("--:--");
    }

    /**
     * Like onPlayerIdle, this clears buffering, deselects the play buttons and blanks both time
     * labels.
     */
    public void onPlayerReset() {
        setBuffering(false);
        ivPlayOrPause.setSelected(false);
        ivPlayPauseTop.setSelected(false);
        tvCurrentDuration.setText("--:--");
        tvTotalDuration.setText("--:--");
    }

    public void onPlayerIdle() {
        setBuffering(false);
        ivPlayOrPause.setSelected(false);
        ivPlayPauseTop.setSelected(false);
        tvTotalDuration.setText("--:--");
        tvCurrentDuration.setText("--:--");
    }

    /**
     * Unlike reset and idle, it keeps the last time labels on screen.
     */
    public void onPlayerPaused() {
        setBuffering(false);
        ivPlayOrPause.setSelected(false);
        ivPlayPauseTop.setSelected(false);
    }

    public void onPlayerCompleted() {
        setBuffering(false);
        ivPlayOrPause.setSelected(false);
        ivPlayPauseTop.setSelected(false);
    }

    /**
     * Both bars get the largest int as max and 0 as progress, so they show empty for a stream with
     * no known length.
     */
    public void onLiveStreamStart() {
        seekProgress.setMax(Integer.MAX_VALUE);
        seekProgress.setProgress(0);
        pbDuration.setMax(Integer.MAX_VALUE);
        pbDuration.setProgress(0);
        ivPlayOrPause.setSelected(true);
        ivPlayPauseTop.setSelected(true);
    }

    @Override
    public void onClick(View view) {
        // The two power ids share one action, and so do the two play/pause ids. Unknown ids fall
        // through to default and do nothing.
        switch (view.getId()) {
            case R.id.layout_playing_content:
                onContentClick();
                break;
            case R.id.ll_header_holder:
                onHeaderClick();
                break;
            case R.id.iv_playing_header_back:
                onBackClick();
                break;
            case R.id.iv_playing_header_more:
                showMoreMenu();
                break;
            case R.id.iv_playing_bottom_power_save:
            case R.id.iv_playing_header_power:
                openPowerSave();
                break;
            case R.id.iv_playing_bottom_change_mode:
                onChangeModeClick();
                break;
            case R.id.iv_playing_bottom_unlike:
                onUnlikeClick();
                break;
            case R.id.iv_playing_bottom_play:
            case R.id.iv_playing_bottom_play_top:
                onPlayPauseClick();
                break;
            case R.id.iv_playing_bottom_next:
                onNextClick();
                break;
            case R.id.iv_playing_bottom_like:
                onLikeClick();
                break;
            case R.id.iv_playing_bottom_add_playlist:
                addToPlaylist();
                break;
            case R.id.iv_playing_all_screen:
                openFullScreen();
                break;
            case R.id.iv_playing_power_by:
                openVideoDetail();
                break;
            case R.id.iv_playing_bottom_prev:
                onPrevClick();
                break;
            case R.id.iv_playing_bottom_replay:
                onReplayClick();
                break;
            default:
                break;
        }
    }


    /**
     * The saved play mode picks the icon: 0 gives loop, 1 random and 2 single, and any other value
     * gets the list icon.
     */
    public void updatePlayModeIcon() {
        int playMode = Prefs.getPlayMode();
        if (playMode == 0) {
            ivPlayMode.setImageResource(R.mipmap.ic_play_mode_loop_white);
        } else if (playMode == 1) {
            ivPlayMode.setImageResource(R.mipmap.ic_play_mode_random_white);
        } else if (playMode == 2) {
            ivPlayMode.setImageResource(R.mipmap.ic_play_mode_single_white);
        } else {
            ivPlayMode.setImageResource(R.mipmap.ic_play_mode_list_white);
        }
    }

    /**
     * Public entry point that recomputes the like icon from the queue entry at the current index.
     */
    public void refreshLikeState() {
        updateLikeButton();
    }
}
