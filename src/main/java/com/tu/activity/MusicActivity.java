/*
 * Player screen that shows the play queue and wires the floating window's controls to a bound
 * PlayService. onCreate binds the service, and everything that needs it waits for
 * onServiceConnected. There initButterKnife takes the control views from the floating controller
 * and attaches listeners, the launching intent's extras fill the queue, and setupVideoList copies
 * the queue into the local list backing the adapter. Scrolling to the end runs loadMoreVideos,
 * then requestNextPage, then startLoader, which picks one of three loaders. Each loader callback
 * class appends videos not already queued to both the service queue and the adapter. onNewIntent
 * repeats the extras handling, while back and pause shrink the floating window to its small mode.
 */
package com.tu.activity;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;

import com.snow.yt.free.music.R;
import com.tu.YTApplication;
import com.tu.YoutubePlayerView;
import com.tu.adapter.VideoAdapter;
import com.tu.analytics.UserBehaviorAnalytics;
import com.tu.event.VideoFavoriteState;
import com.tu.event.lifecycle.ActivityPausedEvent;
import com.music.event.queue.ContextVideoSetup;
import com.tu.event.playmode.PlayModeChangeEvent;
import com.tu.floatview.FloatViewManager;
import com.tu.floatview.FloatingMode;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.entity.YouTubeVideo;
import com.media.irecyclerview.IRecyclerView;
import com.media.irecyclerview.LoadMoreFooterView;
import com.media.irecyclerview.OnLoadMoreListener;
import com.tu.listener.ItemListener;
import com.tu.loader.PlaylistVideoPageLoader;
import com.tu.loader.PlaylistRangeLoader;
import com.tu.loader.VideoListLoader;
import com.tu.player.PlayService;
import com.media.util.Logger;
import com.media.util.Prefs;
import com.media.util.QualityHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Player screen: shows the floating player controls and the current play queue.
 */
public class MusicActivity extends BaseActivity {

    @Bind(R.id.play_progress)
    ProgressBar play_progress;
    @Bind(R.id.playing_title)
    TextView playing_title;
    @Bind(R.id.playing_author)
    TextView playing_author;

    @Bind(R.id.playing_list)
    IRecyclerView videosFoundListView;
    @Bind(R.id.playing_favorite)
    CheckBox playing_favorite;
    @Bind(R.id.add_toPLayList)
    ImageView add_toPLayList;
    @Bind(R.id.artist)
    ImageView artist;

    @Bind(R.id.playing_msg_line1)
    LinearLayout playing_msg_line1;

    /**
     * Spinner inside the floating controls, hidden when a buffering video is paused from the play
     * button.
     */
    ProgressBar playerControlProgress;
    /**
     * The three callback objects are created only in setupVideoList, so startLoader must not run
     * before the list has been set up.
     */
    private NextTokenLoaderCallbacks nextTokenCallbacks;
    private PlaylistRangeLoaderCallbacks playlistCallbacks;
    private MixLoaderCallbacks mixCallbacks;
    /**
     * Empty string, never null after the intent is read, so the contains("RD") checks below can
     * run. A non-empty id is what makes paging possible at all.
     */
    private String playlistId;
    private LinearLayoutManager layoutManager;
    /**
     * Set by scrollToVideo when the target lies below the visible range, and consumed by the first
     * scroll callback that follows.
     */
    private boolean pendingScroll;
    private int pendingPosition;

    /**
     * Null until setupVideoList runs, which is why onStop checks it before hiding the footer.
     */
    private LoadMoreFooterView loadMoreFooter;


    /**
     * Static, so the count of onPause calls is shared by every instance of this activity.
     */
    public static int playCount = 0;
    View controlLayout;
    FrameLayout controls;
    ImageView btnBack;
    TextView title;
    ImageView btnRandom;
    ImageView btnSkipPrevious;
    ImageView btnPlayPause;
    ImageView btnSkipNext;
    ImageView btnQueueMode;
    TextView currentDuration;
    SeekBar seekBar;
    TextView totalDuration;
    TextView quality;
    ImageView btnFullScreen;

    TextView btnGoApp;

    /**
     * Keys of the Bundle handed from requestNextPage through startLoader to the loader callbacks'
     * onCreateLoader.
     */
    private static final String PLAYLIST_ID = "playlistID";
    private static final String NEXT_TOKEN = "nextToken";
    private static final String BEGIN_INDEX = "begin";
    private static final String END_INDEX = "end";
    private static final String VIDEO_ID = "videoId";
    /**
     * Loader ids. Each callback class builds a loader only for its own id and returns null for any
     * other.
     */
    private static final int LOADER_RANGE = 1001;
    private static final int LOADER_TOKEN = 1002;
    private static final int LOADER_MIX = 1003;

    private YoutubePlayerView playerView;
    private PlayService playService;
    private LinearLayout playerContainer;
    private VideoAdapter adapter;
    /**
     * The same list object is handed to VideoAdapter, and hasMoreVideos and requestNextPage read
     * its last item as the paging cursor.
     */
    private List<YouTubeVideo> videos = new ArrayList<>();
    /**
     * True from startLoader until any callback class handles a result.
     */
    private boolean loading = false;
    private boolean pendingRefresh = false;
    private ServiceConnection playServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.debug("mPlayServiceConnection onServiceConnected");
            PlayService.LocalBinder binder = (PlayService.LocalBinder) service;
            playService = binder.getService();

            initButterKnife();

            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();

            if (bundle != null) {

                // A missing extra reads as 2, so the button is hidden unless the sender passes
                // exactly 1.
                int flag = intent.getIntExtra("ShowGoToApp", 2);
                Logger.debug("onNewIntent  Goto App flag=" + flag);
                updateGoAppVisibility(flag);

                String playlistID = bundle.getString("playlistId");
                // A missing or empty id is stored as "", which turns paging off in hasMoreVideos
                // and requestNextPage.
                if (TextUtils.isEmpty(playlistID)) {
                    playlistId = "";
                } else {
                    playlistId = playlistID;
                }
                YouTubeVideo video = (YouTubeVideo) bundle.get("video");
                if (video != null) {
                    List<YouTubeVideo> videos = new ArrayList<>();
                    videos.add(video);

                    playService.appendVideos(videos);
                    // The single video was appended at the end, so it is played by index. For
                    // example, a queue of 4 becomes 5 and playVideoAt(4) runs. The list is
                    // refreshed only when the queue is non-empty.
                    if (playService.getVideoQueue().size() > 0) {
                        playService.playVideoAt(playService.getVideoQueue().size() - 1);
                        setupVideoList();
                    }
                }

                // Handled after the single video, so when both extras are present, replaceVideos
                // runs last. "position" reads as 0 if absent.
                List<YouTubeVideo> videosList = (List<YouTubeVideo>) bundle.get("videos");
                if (videosList != null && videosList.size() > 0) {
                    int index = bundle.getInt("position");

                    playService.replaceVideos(videosList, index);

                    setupVideoList();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

            Logger.debug("mPlayServiceConnection Disconnected");

        }
    };


    /**
     * Swaps the control bar for the progress bar, the inverse of what a tap on the controls does
     * when they are showing.
     */
    Runnable showProgressRunnable = new Runnable() {
        @Override
        public void run() {
            controls.setVisibility(View.GONE);
            play_progress.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Does nothing until bindControls has set btnGoApp. Any flag other than 1 hides the button.
     */
    private void updateGoAppVisibility(int flag) {
        if (btnGoApp != null) {
            if (flag == 1) {
                btnGoApp.setVisibility(View.VISIBLE);
            } else {
                btnGoApp.setVisibility(View.GONE);
            }
        }
    }

    // Page token -> token loader; otherwise "RD" mix playlists use the mix loader, the rest the range loader.
    private void startLoader(Bundle args) {
        // restartLoader replaces an earlier loader of the same id so the new args are used, and
        // forceLoad starts loading at once. A non-empty token wins even when a page end is also
        // present.
        if (!TextUtils.isEmpty(args.getString(NEXT_TOKEN))) {
            getSupportLoaderManager().restartLoader(LOADER_TOKEN, args, nextTokenCallbacks)
                    .forceLoad();
        } else if (!playlistId.contains("RD")) {

            getSupportLoaderManager().restartLoader(LOADER_RANGE, args, playlistCallbacks)
                    .forceLoad();
        } else {
            getSupportLoaderManager().restartLoader(LOADER_MIX, args, mixCallbacks)
                    .forceLoad();
        }
        loading = true;
    }

    /**
     * Scrolls so the item at position sits at the top edge of the list; out-of-range positions are
     * ignored. Example: with items 3 to 8 visible, position 5 is child 2, and scrolling by that
     * child's top aligns it. Position 12 is first scrolled into view, and the pending flag
     * finishes the alignment once a scroll callback reports where it landed.
     */
    private void scrollToVideo(final int position) {
        if (position >= 0 && position < adapter.getItemCount()) {

            pendingPosition = position;
            // Replaces any earlier listener on each call. Both callbacks clear pendingScroll
            // before using it, so the alignment happens at most once per request, in whichever
            // callback fires first.
            videosFoundListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);


                    if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        pendingScroll = false;
                        final int offset = pendingPosition - layoutManager.findFirstVisibleItemPosition();
                        if (offset >= 0 && offset < videosFoundListView.getChildCount()) {
                            final View child = videosFoundListView.getChildAt(offset);
                            final int top = child.getTop();
                            videosFoundListView.smoothScrollBy(0, top);
                        }

                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);


                    if (pendingScroll) {
                        pendingScroll = false;
                        final int offset = pendingPosition - layoutManager.findFirstVisibleItemPosition();
                        if (offset >= 0 && offset < videosFoundListView.getChildCount()) {
                            final View child = videosFoundListView.getChildAt(offset);
                            final int top = child.getTop();
                            videosFoundListView.scrollBy(0, top);
                        }
                    }
                }
            });

            final int firstItem = layoutManager.findFirstVisibleItemPosition();
            final int lastItem = layoutManager.findLastVisibleItemPosition();
            // An item at or above the first visible one is brought to the top edge by
            // scrollToPosition alone.
            if (position <= firstItem) {
                videosFoundListView.scrollToPosition(position);
            } else if (position <= lastItem) {
                // getChildAt counts from the first visible child, hence the subtraction. For
                // example, position 5 with first item 3 gives child 2.
                final View child = videosFoundListView.getChildAt(position - firstItem);
                final int top = child.getTop();
                videosFoundListView.scrollBy(0, top);
            } else {
                // Target is below the visible range: scroll there, then align it once the scroll happens.
                videosFoundListView.scrollToPosition(position);
                pendingScroll = true;
            }
        }
    }

    /**
     * The player controls belong to the floating window's controller, not this activity's layout.
     * initViews must run before any getter below.
     */
    private void bindControls() {

        FloatViewManager.getController().initViews();

        controlLayout = FloatViewManager.getController().getControl_layout();
        controls = FloatViewManager.getController().getControls();

        btnBack = FloatViewManager.getController().getControl_btn_back();
        title = FloatViewManager.getController().getTitle();
        // The floating window's own title view is hidden while this screen drives the controls.
        title.setVisibility(View.GONE);

        btnRandom = FloatViewManager.getController().getControl_btn_random();
        btnSkipPrevious = FloatViewManager.getController().getControl_btn_skip_previous();

        btnPlayPause = FloatViewManager.getController().getControl_btn_play_pause();
        btnSkipNext = FloatViewManager.getController().getControl_btn_skip_next();
        btnQueueMode = FloatViewManager.getController().getControl_btn_queue_mode();
        currentDuration = FloatViewManager.getController().getControl_current_duration();
        seekBar = FloatViewManager.getController().getControl_seek_bar();
        totalDuration = FloatViewManager.getController().getControl_total_duration();
        quality = FloatViewManager.getController().getControl_quality();
        btnFullScreen = FloatViewManager.getController().getControl_full_screen();
        playerControlProgress = FloatViewManager.getController().getView_player_control_progress();
        // Assigned here, before onServiceConnected reads the extras, so updateGoAppVisibility
        // finds it set on that path.
        btnGoApp = FloatViewManager.getController().getControl_go_app();
    }

    private void bindPlayService() {
        Intent iPlay = new Intent();
        iPlay.setClass(MusicActivity.this, PlayService.class);
        // BIND_AUTO_CREATE starts the service if needed. The connection callback arrives later, so
        // playService stays null until then, which onNewIntent checks.
        bindService(iPlay, playServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * True only with at least two videos, a non-empty playlist id, and a cursor. The cursor is the
     * last video's next token, a non-zero page end, or an id containing "RD". Example: one video
     * with a token gives false, so load-more stays off.
     */
    private boolean hasMoreVideos() {
        String nextToken = "";
        if (videos.size() > 0) {
            final int position = videos.size() - 1;
            nextToken = videos.get(position).getNextToken();
            nextToken = TextUtils.isEmpty(nextToken) ? "" : nextToken;
        }
        int end = 0;
        if (videos.size() > 0) {
            final int position = videos.size() - 1;
            end = videos.get(position).getPageEnd();
            end = end == 0 ? 0 : end;
        }
        return videos.size() > 1 &&
                !TextUtils.isEmpty(playlistId)
                && (!TextUtils.isEmpty(nextToken) || (end != 0) || (playlistId != null && playlistId.contains("RD")));
    }

    private void loadMoreVideos() {
        // The footer is set to LOADING only when it reports it can load more. The loader callbacks
        // hide it again once a result arrives.
        if (loadMoreFooter.canLoadMore()) {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
            requestNextPage();
        }
    }

    /**
     * Builds loader args from the last video in the list. Example: a last page end of 50 asks the
     * range loader for 50 to 99. When no cursor exists, no loader starts and the footer is hidden.
     */
    private void requestNextPage() {
        Bundle options = new Bundle();
        options.putString(PLAYLIST_ID, playlistId);
        String nextToken = "";
        if (videos.size() > 0) {
            final int position = videos.size() - 1;
            nextToken = videos.get(position).getNextToken();
            nextToken = TextUtils.isEmpty(nextToken) ? "" : nextToken;
        }
        options.putString(NEXT_TOKEN, nextToken);
        int end = 0;
        if (videos.size() > 0) {
            final int position = videos.size() - 1;
            end = videos.get(position).getPageEnd();
            if (end != 0) {
                options.putInt(BEGIN_INDEX, end);
                options.putInt(END_INDEX, end + 49);

            }
        }
        // For ids containing "RD", the last video's id is also passed, because the mix loader is
        // built from the playlist id and a video id.
        if (videos.size() > 0 && playlistId.contains("RD")) {
            final int position = videos.size() - 1;
            options.putString(VIDEO_ID, videos.get(position).getId());
        }
        if (!TextUtils.isEmpty(playlistId) && (!TextUtils.isEmpty(nextToken) || (end != 0) || playlistId.contains("RD"))) {
            startLoader(options);
        } else {

            hideLoadMoreFooter();
        }
    }

    private void stopRefreshing() {
        videosFoundListView.setRefreshing(false);
    }

    private void hideLoadMoreFooter() {
        loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
    }


    @Override
    protected void onStartPage() {

        // Posts the queue item at the service's current index. This assumes the service is already
        // bound.
        add_toPLayList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EventBus.getDefault().post(new com.music.event.queue.ContextVideo(MusicActivity.this, (YouTubeVideo) playService.getVideoQueue().get(playService.getCurrentIndex())));

            }
        });

        playing_msg_line1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // adapter and layoutManager exist only after setupVideoList, so the header tap
                // does nothing before the list is built.
                if (videosFoundListView != null) {
                    if (adapter != null) {
                        if (layoutManager != null) {
                            scrollToVideo(playService.getCurrentIndex());
                        }
                    }
                }

            }
        });

    }

    public void initButterKnife() {

        // Must run first, since every listener below is attached to a view that bindControls
        // fetches.
        bindControls();

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });


        // Fetched before updateFloatingWindow, which needs both the service and this view to show
        // the window.
        playerView = playService.getPlayerView();

        playerContainer = (LinearLayout) findViewById(R.id.ll_player_container);
        updateFloatingWindow();

        controls.setVisibility(View.VISIBLE);
        play_progress.setVisibility(View.INVISIBLE);
        controlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controls.setVisibility(View.VISIBLE);
                play_progress.setVisibility(View.INVISIBLE);
                if (controls.getVisibility() != View.VISIBLE) {
                    controls.setVisibility(View.VISIBLE);
                    play_progress.setVisibility(View.INVISIBLE);
                }

            }
        });
        // A tap toggles between the control bar and the progress bar; the two are never shown
        // together through these handlers.
        controls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controls.getVisibility() != View.VISIBLE) {
                    controls.setVisibility(View.VISIBLE);
                    play_progress.setVisibility(View.INVISIBLE);
                } else {
                    controls.setVisibility(View.GONE);
                    play_progress.setVisibility(View.VISIBLE);
                }
            }
        });


        btnRandom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        btnQueueMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        btnSkipNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playService.playNext();
            }
        });

        btnSkipPrevious.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                playService.playPrevious();
            }
        });
        btnPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Action depends on the service's current state. A buffering video that has
                // already progressed is paused and its UI reset, while one still at position 0 is
                // stopped. Playing pauses, paused resumes, stopped or cued replays the current
                // index, and any other state stops playback.
                Logger.info(PlayService.getCurrentState() + " click");
                if (PlayService.getCurrentState() == YoutubePlayerView.STATE.BUFFERING) {

                    if (playService.getPlaybackPosition() != 0) {

                        playService.pause();

                        // The UI reset is posted to the handler rather than done inline. The
                        // durations show placeholders while paused mid-buffer.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                playerControlProgress.setVisibility(View.GONE);
                                btnPlayPause.setImageResource(R.mipmap.ic_play_white);

                                totalDuration.setText("--:--");
                                currentDuration.setText("--:--");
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
                } else {
                    playService.stopPlayback();
                }


            }
        });


        btnGoApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UserBehaviorAnalytics.getInstance().trackEvent("LJ_PLAYER_GOTOAPP");
                // Sends this task to the back, then brings MainActivity forward through a
                // PendingIntent with NEW_TASK and BROUGHT_TO_FRONT. A cancelled PendingIntent is
                // only printed.
                moveTaskToBack(true);
                Intent launcherIntent = new Intent(MusicActivity.this, MainActivity.class);
                launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

                PendingIntent intent = PendingIntent.getActivity(MusicActivity.this, 0, launcherIntent, 0);

                try {
                    intent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
        });

        // The label starts from the saved quality preference. Inside the callback, the parameter
        // named quality shadows the field, so the TextView is reached as
        // MusicActivity.this.quality.
        quality.setText(QualityHelper.pickResolution(Prefs.getQuality()));
        quality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserBehaviorAnalytics.getInstance().trackEvent("LJ_PLAYER_CLICKQUALITY");
                QualityHelper.showQualityDialog(MusicActivity.this, quality,
                        QualityHelper.getQualities(),
                        new QualityHelper.QualityCallback() {
                            @Override
                            public void onQualityChosen(final String quality, final String title) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The chosen quality is passed to the service only while
                                        // it is bound, but the label is updated either way.
                                        if (getPlayService() != null) {
                                            getPlayService().setQuality(quality);
                                        }
                                        MusicActivity.this.quality.setText(title);
                                    }
                                });
                            }
                        });
            }
        });


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Seeks only when the thumb is released, passing the raw progress value as a double.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int seek = seekBar.getProgress();
                playService.seekTo((double) seek);

            }
        });


        playing_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPlayService().getVideoQueue().get(getPlayService().getCurrentIndex()) != null) {

                    playing_favorite.setChecked(playing_favorite.isChecked());
                    UserBehaviorAnalytics.getInstance().trackEvent("LJ_PLAYER_FAVORITE");

                    // Posts the current queue item with the checkbox state as it stands after the
                    // click toggled it.
                    EventBus.getDefault().post(new VideoFavoriteState((YouTubeVideo) getPlayService().getVideoQueue().get(getPlayService().getCurrentIndex()), playing_favorite.isChecked()));

                }
            }
        });

        // Gives the mode icons their first state through the PlayModeChangeEvent handler below.
        EventBus.getDefault().post(new PlayModeChangeEvent());
        artist.setVisibility(View.GONE);

    }

    /**
     * Shows the floating player once the service and player view both exist, attaching the
     * service's window listener. If the window is already showing, it is only switched back to
     * PLAYER mode. Called before the service is bound, as from an early onResume, it does nothing.
     */
    public void updateFloatingWindow() {
        if (FloatViewManager.isShowing()) {
            if (FloatViewManager.getCurrentMode() != FloatingMode.PLAYER) {
                FloatViewManager.switchMode(getApplicationContext(), FloatingMode.PLAYER);
            }
        } else {
            if (playService != null && playerView != null) {
                FloatViewManager.show(getApplicationContext(), playerView);
                FloatViewManager.setFloatWindowListener(playService.floatViewListener);
            }
        }
    }

    /**
     * Does nothing when no floating window is showing, and skips the switch if it is already in
     * SMALLWIN mode.
     */
    public void showSmallWindow() {
        if (FloatViewManager.isShowing()) {
            if (FloatViewManager.getCurrentMode() != FloatingMode.SMALLWIN) {
                FloatViewManager.switchMode(YTApplication.getInstance().getApplicationContext(), FloatingMode.SMALLWIN);
            }
        }
    }

    /**
     * An empty or missing queue returns early and leaves any previous list untouched. Otherwise
     * the local list is refilled from the queue, and a new layout manager, adapter and set of
     * loader callbacks are built on every call. Refresh is always disabled; load-more is enabled
     * only when hasMoreVideos holds.
     */
    public void setupVideoList() {
        if (playService.getVideoQueue() == null || playService.getVideoQueue().size() <= 0) {
            return;
        }

        videos.clear();

        videos.addAll(playService.getVideoQueue());

        layoutManager = new LinearLayoutManager(this);
        videosFoundListView.setLayoutManager(layoutManager);
        adapter = new VideoAdapter(this, videos);
        adapter.updatePlayingPosition(playService);
        adapter.setActionListener(new ItemListener<YouTubeVideo>() {
            @Override
            public void onItemAction(YouTubeVideo item, int position) {

                // Adapter positions match queue indexes because the list is copied from the queue,
                // and the loaders append the same items to both.
                playService.playVideoAt(position);

            }

            @Override
            public void onVideoAction(YouTubeVideo item, boolean isAdded) {

                EventBus.getDefault().post(new VideoFavoriteState(item, isAdded));


            }

            @Override
            public void onTextAction(String text) {

            }
        });
        loadMoreFooter = (LoadMoreFooterView) videosFoundListView.getLoadMoreFooterView();

        nextTokenCallbacks = new NextTokenLoaderCallbacks();
        playlistCallbacks = new PlaylistRangeLoaderCallbacks();
        mixCallbacks = new MixLoaderCallbacks();
        videosFoundListView.setIAdapter(adapter);
        videosFoundListView.smoothScrollToPosition(0);


        videosFoundListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreVideos();
            }
        });

        adapter.notifyDataSetChanged();

        if (hasMoreVideos()) {
            videosFoundListView.setRefreshEnabled(false);
            videosFoundListView.setLoadMoreEnabled(true);
        } else {
            videosFoundListView.setRefreshEnabled(false);
            videosFoundListView.setLoadMoreEnabled(false);
        }

    }

    public PlayService getPlayService() {
        return playService;
    }

    /**
     * super is not called, so back never finishes the activity. The window shrinks and the task
     * moves to the back.
     */
    @Override
    public void onBackPressed() {
        Logger.debug("youtube", "进入onBackPressed方法");
        showSmallWindow();
        moveTaskToBack(true);
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_music);

        bindPlayService();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the binding made in onCreate.
        unbindService(playServiceConnection);
    }


    /**
     * EventBus delivers on the posting thread by default, so the icon change is posted to the
     * handler. Mode 0 highlights the loop icon, 1 the random icon, and 2 shows the single icon;
     * any other value shows both icons in white.
     */
    @Subscribe
    public void onEventMainThread(PlayModeChangeEvent playModeEvent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                int playMode = Prefs.getPlayMode();

                if (playMode == 0) {
                    btnQueueMode.setImageResource(R.mipmap.ic_play_mode_loop);
                    btnRandom.setImageResource(R.mipmap.ic_play_mode_random_white);
                } else if (playMode == 1) {
                    btnRandom.setImageResource(R.mipmap.ic_play_mode_random);
                    btnQueueMode.setImageResource(R.mipmap.ic_play_mode_loop_white);
                } else if (playMode == 2) {
                    btnRandom.setImageResource(R.mipmap.ic_play_mode_random_white);
                    btnQueueMode.setImageResource(R.mipmap.ic_play_mode_single);
                } else {
                    btnRandom.setImageResource(R.mipmap.ic_play_mode_random_white);
                    btnQueueMode.setImageResource(R.mipmap.ic_play_mode_loop_white);
                }
            }
        });

    }

    @Subscribe
    public void onEventMainThread(ContextVideoSetup vs) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so later getIntent calls see the newest extras. The whole body is skipped while
        // the service is unbound.
        setIntent(intent);

        Logger.info("musicActivity onNewIntent");

        Bundle bundle = intent.getExtras();

        if (bundle != null && playService != null) {
            final String playlistID = bundle.getString("playlistId");

            int flag = intent.getIntExtra("ShowGoToApp", 2);
            Logger.debug("onNewIntent  Goto App flag=" + flag);
            updateGoAppVisibility(flag);

            YouTubeVideo video = (YouTubeVideo) bundle.get("video");
            List<YouTubeVideo> videosList = (List<YouTubeVideo>) bundle.get("videos");

            // Without an id, playlistId is reset to "" only when new videos arrive. An intent
            // carrying just "showmode" keeps the current playlist and its paging.
            if (TextUtils.isEmpty(playlistID)) {
                if (video != null || (videosList != null && videosList.size() > 0)) {
                    playlistId = "";
                }
            } else {
                playlistId = playlistID;
            }

            // Unlike the first-launch path, which appends and plays, a single video here is
            // inserted at the front of the queue and not started.
            if (video != null) {

                List<YouTubeVideo> videos = new ArrayList<>();
                videos.add(0, video);
                if (playService != null) {
                    playService.insertVideos(videos, 0);
                    setupVideoList();
                }
            }

            if (videosList != null && videosList.size() > 0) {
                final int index = bundle.getInt("position");
                if (playService != null) {
                    playService.replaceVideos(videosList, index);
                    setupVideoList();
                }
            }
            // A missing "showmode" reads as 0 and changes nothing. 1 shows the full player with
            // controls, and 2 shrinks to the small window.
            int startPlayNow = bundle.getInt("showmode");
            if (startPlayNow == 1) {
                updateFloatingWindow();
                controls.setVisibility(View.VISIBLE);
                play_progress.setVisibility(View.INVISIBLE);
            } else if (startPlayNow == 2) {
                showSmallWindow();
            }

        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen shrinks the floating player, counts the pause, and tells subscribers
        // through ActivityPausedEvent.
        showSmallWindow();
        playCount++;
        EventBus.getDefault().post(new ActivityPausedEvent());
    }

    @Override
    protected void onResume() {

        // Restores the full floating player before super.onResume.
        updateFloatingWindow();
        super.onResume();
    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // The footer exists only after setupVideoList, hence the null check.
        if (loadMoreFooter != null) {
            hideLoadMoreFooter();
        }

    }


    /**
     * Loads more videos for playlist ids containing "RD", built from that id and the last queued
     * video's id.
     */
    private class MixLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<YouTubeVideo>> {


        @Override
        public Loader<List<YouTubeVideo>> onCreateLoader(final int id, final Bundle args) {
            Logger.debug("playList fragment :onCreateLoader");
            VideoListLoader loader = null;
            switch (id) {
                case LOADER_MIX: {
                    String playlistId = args.getString(PLAYLIST_ID);
                    String videoId = args.getString(VIDEO_ID);
                    loader = new VideoListLoader(context, playlistId, videoId);
                    break;
                }
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<List<YouTubeVideo>> loader, List<YouTubeVideo> data) {
            handleLoadResult(loader, data);
        }

        private void handleLoadResult(final Loader<List<YouTubeVideo>> loader, final List<YouTubeVideo> data) {
            loading = false;
            loading = false;
            Logger.debug("MusicActivity server onLoadFinished");
            // Results from another loader id are ignored, but the refresh and footer cleanup below
            // still run.
            if (LOADER_MIX == loader.getId()) {
                if (data != null && data.size() > 0) {
                    final List<YouTubeVideo> temp = new ArrayList<>();
                    for (final YouTubeVideo video : data) {
                        // Each video is checked against the service queue as it was before this
                        // result, so a video repeated within data itself is kept both times.
                        // Example: 50 results with 3 already queued append 47.
                        final List<YouTubeVideo> current = playService.getVideoQueue();
                        if (!current.contains(video)) {
                            temp.add(video);
                        }
                    }
                    if (temp.size() > 0) {
                        playService.appendVideos(temp);
                        adapter.addVideos(temp);
                    }
                    // setupVideoList always disables refresh, so any non-empty result turns
                    // load-more back on.
                    if (!videosFoundListView.getRefreshEnabled()) {
                        videosFoundListView.setRefreshEnabled(false);
                        videosFoundListView.setLoadMoreEnabled(true);
                    }
                }
            }

            if (pendingRefresh) {
                pendingRefresh = false;
                stopRefreshing();
            }
            // A null or empty result also clears the LOADING footer, so it does not stay spinning.
            if (loadMoreFooter.getStatus() == LoadMoreFooterView.Status.LOADING) {

                hideLoadMoreFooter();
            }
        }

        @Override
        public void onLoaderReset(Loader<List<YouTubeVideo>> loader) {
            Logger.debug("PlayList fragment :onLoaderReset");
        }
    }
    /**
     * Loads a numbered range of a playlist's videos when the last queued video carries a non-zero
     * page end.
     */
    private class PlaylistRangeLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<YouTubeVideo>> {

        @Override
        public Loader<List<YouTubeVideo>> onCreateLoader(final int id, final Bundle args) {
            Logger.debug("playList server :onCreateLoader");
            PlaylistRangeLoader loader = null;
            switch (id) {
                case LOADER_RANGE: {
                    final int begin = args.getInt(BEGIN_INDEX);
                    final int end = args.getInt(END_INDEX);
                    String playlistID = args.getString(PLAYLIST_ID);
                    // The loader gets a playlist object carrying only the id. A missing begin or
                    // end would read as 0 from the Bundle.
                    YouTubePlaylist playlist = new YouTubePlaylist();
                    playlist.setId(playlistID);
                    loader = new PlaylistRangeLoader(context, playlist, begin, end);
                    break;
                }
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<List<YouTubeVideo>> loader, List<YouTubeVideo> data) {
            handleLoadResult(loader, data);
        }

        /**
         * Same merge rules as the mix callbacks: only videos absent from the queue are appended to
         * queue and adapter, then the footer is cleared.
         */
        private void handleLoadResult(final Loader<List<YouTubeVideo>> loader, final List<YouTubeVideo> data) {
            loading = false;
            Logger.debug("MusicActivity server onLoadFinished");
            if (LOADER_RANGE == loader.getId()) {
                if (data != null && data.size() > 0) {
                    final List<YouTubeVideo> temp = new ArrayList<>();
                    for (final YouTubeVideo video : data) {
                        final List<YouTubeVideo> current = playService.getVideoQueue();
                        if (!current.contains(video)) {
                            temp.add(video);
                        }
                    }
                    if (temp.size() > 0) {
                        playService.appendVideos(temp);
                        adapter.addVideos(temp);
                    }
                    if (!videosFoundListView.getRefreshEnabled()) {
                        videosFoundListView.setRefreshEnabled(false);
                        videosFoundListView.setLoadMoreEnabled(true);
                    }
                }
            }

            if (pendingRefresh) {
                pendingRefresh = false;
                stopRefreshing();
            }
            if (loadMoreFooter.getStatus() == LoadMoreFooterView.Status.LOADING) {

                hideLoadMoreFooter();
            }
        }

        @Override
        public void onLoaderReset(Loader<List<YouTubeVideo>> loader) {
            Logger.debug("PlayList server :onLoaderReset");
        }
    }

    /**
     * Loads the next page of a playlist by the page token stored on the last queued video.
     * startLoader prefers this loader whenever that token is non-empty.
     */
    private class NextTokenLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<YouTubeVideo>> {

        @Override
        public Loader<List<YouTubeVideo>> onCreateLoader(final int id, final Bundle args) {
            Logger.debug("playList fragment :onCreateLoader");
            PlaylistVideoPageLoader loader = null;
            switch (id) {
                case LOADER_TOKEN: {
                    String playlistId = args.getString(PLAYLIST_ID);
                    String nextToken = args.getString(NEXT_TOKEN);

                    loader = new PlaylistVideoPageLoader(context, playlistId, nextToken);
                    break;
                }

            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<List<YouTubeVideo>> loader, List<YouTubeVideo> data) {
            handleLoadResult(loader, data);
        }

        /**
         * Same merge rules as the other callbacks: skip queued videos, append the rest to queue
         * and adapter, re-enable load-more, then clear the footer.
         */
        private void handleLoadResult(final Loader<List<YouTubeVideo>> loader, final List<YouTubeVideo> data) {
            loading = false;
            Logger.debug("MusicActivity onLoadFinished");
            if (LOADER_TOKEN == loader.getId()) {
                if (data != null && data.size() > 0) {
                    final List<YouTubeVideo> temp = new ArrayList<>();
                    for (final YouTubeVideo video : data) {
                        final List<YouTubeVideo> current = playService.getVideoQueue();
                        if (!current.contains(video)) {
                            temp.add(video);
                        }
                    }
                    if (temp.size() > 0) {
                        playService.appendVideos(temp);
                        adapter.addVideos(temp);
                    }
                    if (!videosFoundListView.getRefreshEnabled()) {
                        videosFoundListView.setRefreshEnabled(false);
                        videosFoundListView.setLoadMoreEnabled(true);
                    }
                }
            }
            if (pendingRefresh) {
                pendingRefresh = false;
                stopRefreshing();
            }
            if (loadMoreFooter.getStatus() == LoadMoreFooterView.Status.LOADING) {

                hideLoadMoreFooter();
            }
        }

        @Override
        public void onLoaderReset(Loader<List<YouTubeVideo>> loader) {
            Logger.debug("PlayList fragment :onLoaderReset");
        }


    }
}
