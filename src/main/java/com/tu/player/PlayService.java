/*
 * Runs a background player service that plays a queue of videos through a web-based player view
 * and keeps the phone UI, notification and lock screen in step with it. Clients either bind
 * through LocalBinder and call the queue and transport methods directly, or send action intents
 * that onStartCommand maps onto pause, resume, next, previous and the lock-screen or power-tips
 * screens. Each track change goes through playVideoAt: it wraps the index, may fetch more playlist
 * items on a worker handler, loads the video, posts the foreground notification and records
 * history. Player callbacks write back into the static currentState and the position fields and
 * republish each change on the EventBus. The static fields let other components read the current
 * video, playlist and state without binding.
 */
package com.tu.player;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.snow.yt.free.music.R;
import com.tu.YTApplication;
import com.tu.YoutubePlayerView;
import com.tu.YoutubePlayerView.STATE;
import com.tu.activity.BaseActivity;
import com.tu.activity.LockScreenActivity;
import com.tu.activity.MainActivity;
import com.tu.activity.PowerSaveActivity;
import com.tu.activity.PowerTipsActivity;
import com.tu.analytics.UserBehaviorAnalytics;
import com.tu.event.ServiceEvent;
import com.tu.event.extra.LockScreenEvent;
import com.tu.media.favorite.PlaylistSelectedEvent;
import com.tu.event.player.PlayerBufferingEvent;
import com.tu.event.player.PlayerCuedEvent;
import com.tu.media.misc.DoubleValueHolder;
import com.tu.event.music.MusicCompleteEvent;
import com.tu.event.music.MusicPauseEvent;
import com.tu.event.music.MusicPlayingEvent;
import com.tu.event.player.PlayerReadyEvent;
import com.tu.event.music.MusicStopEvent;
import com.tu.media.misc.StringPair;
import com.tu.media.misc.VideoHolderI;
import com.tu.event.playmode.PlayModeChangeEvent;
import com.tu.floatview.FloatViewManager;
import com.tu.floatview.FloatWindowListener;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.greendao.operator.YoutubeVideoOperator;
import com.tu.loader.LocalPlaylistLoader;
import com.tu.loader.PlaylistVideoLoader;
import com.tu.receiver.HeadsetPlugListener;
import com.tu.receiver.RemoteControlReceiver;
import com.tu.receiver.ScreenStatusReceiver;
import com.tu.receiver.WiredHeadsetReceiver;
import com.media.util.Logger;
import com.media.util.MainHandler;
import com.media.util.NotificationHelper;
import com.media.util.PlaybackUtil;
import com.media.util.PlayStateQueue;
import com.media.util.Prefs;
import com.media.util.QualityHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import static com.tu.YoutubePlayerView.STATE.BUFFERING;
import static com.tu.YoutubePlayerView.STATE.CUED;
import static com.tu.YoutubePlayerView.STATE.ENDED;
import static com.tu.YoutubePlayerView.STATE.NONE;
import static com.tu.YoutubePlayerView.STATE.PAUSED;
import static com.tu.YoutubePlayerView.STATE.PLAYING;
import static com.tu.YoutubePlayerView.STATE.STOPED;
import static com.tu.YoutubePlayerView.STATE.UNSTARTED;

/**
 * onCreate acquires the system services, registers with the EventBus, builds the player view and
 * registers the broadcast and media-button receivers, and onDestroy undoes each of these; queue
 * state lives only in the instance, while the fields below marked static outlive it.
 */
public class PlayService extends Service {

    /**
     * Static so the static getters can serve it to any component; onDestroy resets only
     * currentVideo, so the playlist, lock flag and states keep their last values after the service
     * is gone.
     */
    private static YouTubeVideo currentVideo;
    private static YouTubePlaylist currentPlaylist;
    private static boolean isLocked = false;
    /**
     * Written only by PlayerCallbackImpl.onStateChange from what the player reports, and stays
     * UNLAUNCHER until the first report.
     */
    private static YoutubePlayerView.STATE currentState = YoutubePlayerView.STATE.UNLAUNCHER;
    /**
     * The state last asked for through resume, pause or stopPlayback, which can differ from the
     * reported currentState; isActive uses it to count an UNSTARTED player as active when PLAYING
     * was requested.
     */
    private static YoutubePlayerView.STATE targetState = YoutubePlayerView.STATE.STOPED;
    private YoutubePlayerView playerView;
    private View loadingView;
    private PowerManager powerManager;
    private BroadcastReceiver screenStateReceiver;
    private BroadcastReceiver wiredHeadsetReceiver;
    private Handler mainHandler = new Handler();
    /**
     * Last position from onCurrentSecond, used to reload the current video at the same point after
     * a stop or quality change; a NONE report resets it to 0.
     */
    private double playbackPosition;
    /**
     * Last buffered amount from onBuffered; loadVideo resets it to 0 so a new video does not show
     * the old value.
     */
    private double bufferedPosition = 0;
    /**
     * Indexes into this list are what currentIndex and shuffleOrder hold, so any insert at the
     * front has to shift shuffleOrder the way insertVideos does.
     */
    private List<YouTubeVideo> videoQueue = new ArrayList<YouTubeVideo>();
    /**
     * Stays -1 until the first successful playVideoAt.
     */
    private int currentIndex = -1;
    private ConnectivityManager connectivityManager;
    private ActivityManager activityManager;
    private NotificationManager notificationManager;
    private IntentFilter headsetFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
    private HeadsetPlugListener headsetPlugListener = new HeadsetPlugListener();
    private AudioManager audioManager;
    private ComponentName mediaButtonComponent;
    private Random random = new Random(System.currentTimeMillis());
    /**
     * Set by loadVideo and cleared on the first PLAYING report, so the start-of-playback analytics
     * in onStateChange fire once per loaded video.
     */
    private boolean firstPlay = true;
    /**
     * Gives the web player its loading view; the other callbacks are left empty, so requests to
     * show a custom view do nothing.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
        }

        @Override
        public View getVideoLoadingProgressView() {
            // Inflated on first request and then reused for every later load.
            if (loadingView == null) {
                LayoutInflater inflater = LayoutInflater.from(PlayService.this);
                loadingView = inflater.inflate(R.layout.video_layout_loading, null);
            }
            return loadingView;
        }

        @Override
        public void onHideCustomView() {
        }
    };
    /**
     * Raised after each use so every PendingIntent the float window sends has its own request code
     * and is not matched to an earlier one.
     */
    private int pendingRequestCode = 1;
    /**
     * Callbacks from the floating window: a move opens the power-save screen, a close dismisses
     * the window and stops playback, and a click opens the main screen.
     */
    public FloatWindowListener floatViewListener = new FloatWindowListener() {

        @Override
        public void onFloatMove() {
            Logger.debug("onClick Float Power Bar");
            Intent intent = new Intent(PlayService.this, PowerSaveActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The activity is started by sending a PendingIntent instead of calling startActivity,
            // with FLAG_ACTIVITY_NEW_TASK because a service has no task of its own.
            PendingIntent pdi = PendingIntent.getActivity(PlayService.this, pendingRequestCode++, intent, 0);
            try {
                pdi.send();
            } catch (Exception e) {
                Logger.debug(e.getMessage(), e);
            }
        }

        @Override
        public void onFloatClose() {
            // The window is dismissed before playback stops, so the stop does not run against a
            // still-visible window.
            FloatViewManager.dismiss(PlayService.this);
            Logger.info(PlayService.getCurrentState() + " play service");
            stopPlayback();
        }

        @Override
        public void onFloatClick() {
            Intent intent = new Intent(PlayService.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pdi = PendingIntent.getActivity(PlayService.this, pendingRequestCode++, intent, 0);
            try {
                pdi.send();
            } catch (Exception e) {
                Logger.debug(e.getMessage(), e);
            }
        }
    };
    /**
     * A permutation of queue indexes used in SHUFFLE mode, and shufflePosition is where the
     * current video sits in it; for example order [2,0,1] with position 1 means index 0 is playing
     * and index 1 comes next.
     */
    private List<Integer> shuffleOrder = new ArrayList<Integer>();
    private int shufflePosition = 0;

    /**
     * Wakes the screen with a full wake lock, then either tells an already visible lock screen to
     * refresh through a LockScreenEvent or launches it as a new task.
     */
    private void showLockScreen() {
        PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "LockScreenPower");
        // Acquire the lock
        wl.acquire();
        // The lock is handed to PlaybackUtil.hold right after being acquired; nothing in this
        // service releases it.
        PlaybackUtil.hold(wl);
        if (LockScreenActivity.isVisible()) {
            Logger.debug("Lock is activity");
            EventBus.getDefault().post(new LockScreenEvent());
        } else {
            Logger.debug("Lock is not activity");
            Intent intent = new Intent(this, LockScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls
            // and only refreshes its extras.
            PendingIntent pdi = PendingIntent.getActivity(this, 105, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            try {
                pdi.send();
            } catch (Exception e) {
                Logger.debug(e.getMessage(), e);
            }
        }
    }

    /**
     * Drops foreground status and removes notification id 274, the one showNotification posts.
     */
    private void stopForegroundNotification() {
        stopForeground(true);
        // id of the foreground player notification
        notificationManager.cancel(274);
    }

    /**
     * True only when the user has not yet allowed mobile data and the mobile network is connected;
     * with the preference set, or on no mobile connection, playback goes ahead without asking.
     */
    private boolean shouldConfirmMobileData() {
        boolean isUsing = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getResources().getString(R.string.preference_key_is_use_mobile_data), false);
        if (!isUsing) {
            NetworkInfo activeNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (activeNetwork != null && activeNetwork.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing without a selected playlist; otherwise it takes the paging token from the last
     * queued video, so loadPlaylistItems fetches the next remote page when a token exists and
     * reads a local range when it is missing or empty.
     */
    private void loadMorePlaylistItems() {
        if (getPlaylist() != null) {
            final Bundle bundle = new Bundle();
            bundle.putString("playlistID", getPlaylist().getId());
            if (getVideoQueue().size() > 0) {
                YouTubeVideo video = getVideoQueue().get(getVideoQueue().size() - 1);
                if (video != null && !TextUtils.isEmpty(video.getNextToken())) {
                    bundle.putString("nextToken", video.getNextToken());
                } else {
                    bundle.putString("nextToken", "");
                }
            } else {
                bundle.putString("nextToken", "");
            }
            // With a queue of 10, begin is 9 and end is 58, a window starting at the last queued
            // item; with an empty queue neither key is set, so getInt later reads 0 for both.
            if (getVideoQueue().size() > 0) {
                bundle.putInt("begin", getVideoQueue().size() - 1);
                bundle.putInt("end", getVideoQueue().size() - 1 + 49);
            }
            loadPlaylistItems(bundle);
        }
    }

    public static YouTubePlaylist getPlaylist() {
        return currentPlaylist;
    }

    /**
     * Builds the shuffle order for a new batch: the batch's indexes start to start+listSize-1 plus
     * every index still ahead of shufflePosition, shuffled together. Example: order [2,0,1],
     * position 0, queue of 3 and two new videos at start 3 give [3,4,0,1]; order shrinks to [2]
     * and the caller appends a shuffle such as [1,4,0,3].
     */
    private List<Integer> generateShuffleOrder(int start, int listSize) {
        List<Integer> newList = new ArrayList<Integer>();
        for (int i = 0; i < listSize; i++) {
            newList.add(start + i);
        }
        // Bounded by both the queue size and the order size, so only indexes after the current one
        // that still exist in the queue are taken into the reshuffle.
        for (int i = shufflePosition + 1; i < videoQueue.size() && i < shuffleOrder.size(); i++) {
            newList.add(shuffleOrder.get(i));
        }
        // Removes the taken indexes from the shared order as a side effect, so callers must append
        // the returned list to shuffleOrder or those indexes drop out of shuffle play.
        shuffleOrder.removeAll(newList);
        Collections.shuffle(newList, new Random(System.currentTimeMillis()));
        return newList;
    }

    /**
     * Loading runs on the worker handler so the loaders stay off the main thread, and the result
     * is handed back to the main handler before the queue is touched.
     */
    private void loadPlaylistItems(final Bundle bundle) {
        Handler handler = MainHandler.getWorkHandler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                String id = bundle.getString("playlistID");
                String nextToken = bundle.getString("nextToken");
                int begin = bundle.getInt("begin");
                int end = bundle.getInt("end");
                final List<YouTubeVideo> list = new ArrayList<>();
                // A non-empty token selects the paged remote loader; otherwise the local loader
                // reads the begin to end range of the stored playlist.
                if (!TextUtils.isEmpty(nextToken)) {
                    list.addAll(new PlaylistVideoLoader(PlayService.this, id, nextToken).loadVideos());
                } else {
                    list.addAll(new LocalPlaylistLoader(PlayService.this, id, begin, end).loadVideos());
                }
                // Queue and shuffle order are changed only on the main thread, the same thread the
                // binder callers and player callbacks use here.
                MainHandler.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (list != null && list.size() > 0) {
                            List<YouTubeVideo> temp = new ArrayList<>();
                            for (YouTubeVideo video : list) {
                                Logger.debug("PlayService Video item=" + video);
                                // Skips null items, items without an id and items already queued,
                                // where contains goes by YouTubeVideo equality.
                                if (video != null && video.getId() != null && !videoQueue.contains(video)) {
                                    // Each kept item is inserted at index 0, so the batch is
                                    // appended in the reverse of the order the loader returned it.
                                    temp.add(0, video);
                                }
                            }
                            // appendVideos extends the shuffle order before the queue, which is
                            // the order its index arithmetic needs.
                            appendVideos(temp);
                        }
                    }
                });
            }
        });
    }

    /**
     * Static and posts a PlaylistSelectedEvent on every call, even when the same playlist is set
     * again.
     */
    public static void setPlaylist(YouTubePlaylist playlist) {
        currentPlaylist = playlist;
        EventBus.getDefault().post(new PlaylistSelectedEvent(currentPlaylist));
    }

    /**
     * Cancels id 274 and posts it again as the foreground notification, with the playlist title as
     * subtitle or an empty string when no titled playlist is selected.
     */
    private void showNotification(YouTubeVideo video) {
        notificationManager.cancel(274);
        startForeground(274,
                NotificationHelper.buildNotification(this, video, getPlaylist() == null || TextUtils.isEmpty(getPlaylist().getTitle()) ? "" : getPlaylist().getTitle()));
    }

    /**
     * Writes the static flag that the instance method isLocked reads back.
     */
    public static void setLocked(boolean isLocked) {
        PlayService.isLocked = isLocked;
    }

    /**
     * Resets the per-video buffer and first-play flags, then loads the new id: if the player
     * already has a video in one of the listed states it loads at 0 and plays, otherwise it uses
     * the plain load; without a player view only the flags change.
     */
    private void loadVideo(String videoId) {
        bufferedPosition = 0;
        firstPlay = true;

        if (playerView != null) {
            // Clears the recorded state history so the first-PLAYING analytics label describes
            // only the states of this video.
            PlayStateQueue.clearStates();
            if (playerView.getPlayerState() == YoutubePlayerView.STATE.PLAYING ||
                    playerView.getPlayerState() == YoutubePlayerView.STATE.CUED ||
                    playerView.getPlayerState() == YoutubePlayerView.STATE.PAUSED ||
                    playerView.getPlayerState() == YoutubePlayerView.STATE.BUFFERING ||
                    playerView.getPlayerState() == YoutubePlayerView.STATE.ENDED) {
                Logger.info(playerView.getPlayerState() + " onloadVideo");
                playerView.loadVideoAt(videoId, 0);
                playerView.play();
            } else {
                playerView.loadVideo(videoId);
            }

        }
    }

    /**
     * False whenever either playlist or either id is null, so two playlists without ids never
     * count as the same.
     */
    public static boolean isSamePlaylist(YouTubePlaylist playlist) {
        if (currentPlaylist != null && playlist != null && currentPlaylist.getId() != null && playlist.getId() != null) {
            return currentPlaylist.getId().equals(playlist.getId());
        } else {
            return false;
        }
    }

    public static YouTubeVideo getCurrentVideo() {
        return currentVideo;
    }

    public static STATE getCurrentState() {
        return currentState;
    }

    /**
     * Logs each read, so frequent callers add a log line each time.
     */
    public static STATE getTargetState() {
        Logger.debug("Target State=" + targetState);
        return targetState;
    }

    /**
     * NONE counts as playing along with PLAYING and BUFFERING.
     */
    public static boolean isPlaying() {
        Logger.info(" CurrentState :" + PlayService.getCurrentState());
        return getCurrentState() == STATE.PLAYING ||
                getCurrentState() == STATE.BUFFERING ||
                getCurrentState() == STATE.NONE;
    }


    /**
     * Screen on/off and headset plug receivers; headsetPlugListener, registered in onCreate,
     * listens for the same headset action, so a plug event reaches two receivers.
     */
    private void registerReceivers() {
        screenStateReceiver = new ScreenStatusReceiver();
        IntentFilter filterPower = new IntentFilter();
        filterPower.addAction("android.intent.action.SCREEN_ON");
        filterPower.addAction("android.intent.action.SCREEN_OFF");
        registerReceiver(screenStateReceiver, filterPower);
        wiredHeadsetReceiver = new WiredHeadsetReceiver();
        IntentFilter filterWiredHeadset = new IntentFilter();
        filterWiredHeadset.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(wiredHeadsetReceiver, filterWiredHeadset);
    }

    /**
     * The null checks cover an onDestroy that runs before registerReceivers assigned these fields.
     */
    private void unregisterReceivers() {
        if (screenStateReceiver != null) {
            unregisterReceiver(screenStateReceiver);
        }
        if (wiredHeadsetReceiver != null) {
            unregisterReceiver(wiredHeadsetReceiver);
        }

    }

    /**
     * Maps the reported state to a stop-style action: playing, buffering and ended pause; cued,
     * NONE and UNSTARTED stop fully; PAUSED and any state not listed, STOPED included, do nothing.
     */
    private void togglePlayback() {
        if (getCurrentState() == PLAYING) {
            pause();
        } else if (getCurrentState() == PAUSED) {
            //Nothing to handle
        } else if (getCurrentState() == BUFFERING) {
            pause();
        } else if (getCurrentState() == CUED) {
            stopPlayback();
        } else if (getCurrentState() == ENDED) {
            pause();
        } else if (getCurrentState() == NONE) {
            stopPlayback();
        } else if (getCurrentState() == UNSTARTED) {
            stopPlayback();
        }
    }

    /**
     * Returns a new binder on each bind, and each one hands back this same service instance.
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    /**
     * The callback gets the view it belongs to, so onReady and onStateChange can act on it
     * directly.
     */
    private void initPlayerView() {
        playerView = new YoutubePlayerView(this);
        playerView.initialize(new PlayerCallbackImpl(playerView), chromeClient);
    }

    /**
     * Wakes the screen like showLockScreen but always launches the power tips screen; the wake
     * lock is again handed to PlaybackUtil.hold.
     */
    private void showPowerTips() {
        PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "LockScreenPower");
        // Acquire the lock
        wl.acquire();
        PlaybackUtil.hold(wl);
        Intent intent = new Intent(this, PowerTipsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pdi = PendingIntent.getActivity(this, 105, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            pdi.send();
        } catch (Exception e) {
            Logger.debug(e.getMessage(), e);
        }
    }

    /**
     * The player view is built after the EventBus registration, and the media-button receiver is
     * registered through AudioManager so hardware media keys reach RemoteControlReceiver.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        EventBus.getDefault().register(this);
        initPlayerView();
        registerReceiver(headsetPlugListener, headsetFilter);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mediaButtonComponent = new ComponentName(getPackageName(), RemoteControlReceiver.class.getName());
        audioManager.registerMediaButtonEventReceiver(mediaButtonComponent);
        registerReceivers();
    }

    /**
     * Undoes onCreate and clears only currentVideo among the static fields; the player view is
     * destroyed last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceivers();
        unregisterReceiver(headsetPlugListener);
        audioManager.unregisterMediaButtonEventReceiver(mediaButtonComponent);
        currentVideo = null;
        EventBus.getDefault().unregister(this);
        if (playerView != null)
            playerView.destroy();
    }

    private void showLockScreenRequest() {
        showLockScreen();
    }

    /**
     * Only logs; with no threadMode on the annotation the EventBus runs it on the posting thread
     * despite its name.
     */
    @Subscribe
    public void onEventMainThread(ServiceEvent response) {
        Log.d("EVENT", "EVENT");
    }

    /**
     * Maps action intents from the notification, receivers and the app onto playback calls;
     * START_NOT_STICKY means the system does not recreate the service after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //can return 	NOT_STICKY, START_STICKY or START_REDELIVER_INTENT
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                // Only an active play is paused; any other state is left as it is.
                case "podcast.music.ACTION_MEDIA_HEADSET":
                    if (getCurrentState() == PLAYING) {
                        pause();
                    }
                    break;
                case "android.media.ACTION_MEDIA_STOP":
                    togglePlayback();
                    break;
                // Works as a play/pause toggle: playing and ended pause, paused resumes,
                // buffering, cued, NONE and UNSTARTED stop, and STOPED reloads the current video
                // at its last position and plays.
                case "podcast.music.ACTION_MEDIA_PAUSE":
                    if (getCurrentState() == PLAYING) {
                        pause();
                    } else if (getCurrentState() == PAUSED) {
                        // "Already paused";
                        resume();
                    } else if (getCurrentState() == BUFFERING) {
                        stopPlayback();
                    } else if (getCurrentState() == CUED) {
                        stopPlayback();
                    } else if (getCurrentState() == ENDED) {
                        pause();
                    } else if (getCurrentState() == NONE) {
                        stopPlayback();
                    } else if (getCurrentState() == UNSTARTED) {
                        stopPlayback();
                    } else if (getCurrentState() == STOPED) {
                        // After a stop the player has to be reloaded, and playbackPosition carries
                        // the point where it stopped.
                        playerView.loadVideoAt(getCurrentVideo().getId(), playbackPosition);
                        resume();
                    }
                    break;
                // Resumes a paused player directly; from any other state it first reloads the
                // current video at the last saved position.
                case "podcast.music.ACTION_MEDIA_PLAY_RESUME":
                    if (getCurrentState() == PAUSED) {
                        // "Already paused";
                        resume();
                    } else {
                        playerView.loadVideoAt(getCurrentVideo().getId(), playbackPosition);
                        resume();
                    }
                    break;
                case "podcast.music.ACTION_MEDIA_NEXT":
                    //"Next";
                    playNext();
                    break;
                case "podcast.music.ACTION_MEDIA_PREVIOUS":
                    //"Previous";
                    playPrevious();
                    break;
                // The lock screen is shown only while playback is active and the floating window
                // is up.
                case "podcast.music.ACTION_START_LOCK_SCREEN":
                    Logger.debug("CurrentState:" + getCurrentState() + " ;isWindowShowing " + FloatViewManager.isShowing());
                    if (isActive() && FloatViewManager.isShowing()) {
                        showLockScreenRequest();
                    }
                    break;
                case "podcast.music.ACTION_START_POWER_TIPS":
                    Logger.debug("CurrentState:" + getCurrentState() + " ;isWindowShowing " + FloatViewManager.isShowing());
                    if (isActive() && FloatViewManager.isShowing()) {
                        showPowerTips();
                    }
                    // togglePlayback runs whether or not the tips screen was shown.
                    togglePlayback();
                    break;
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * Starts the video at pos after wrapping out-of-range values, or asks for mobile data consent
     * first; returns the index played, or -1 for an empty queue or when the dialog was shown.
     */
    public int playVideoAt(int pos) {
        Logger.info("" + pos);
        // Confirming the dialog only stores the preference; nothing plays from this call, so
        // playing takes another call.
        if (shouldConfirmMobileData() && YTApplication.getInstance().getCurrentActivity() != null) {
            BaseActivity context = YTApplication.getInstance().getCurrentActivity();
            new MaterialDialog.Builder(context).title(R.string.simple_dialog_title_text).content(R.string.simple_dialog_msg_text).positiveText
                    (R.string.simple_dialog_confirm_text).negativeText(R.string.simple_dialog_cancel_text)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            PreferenceManager.getDefaultSharedPreferences(PlayService.this)
                                    .edit().putBoolean(getResources().getString(R.string.preference_key_is_use_mobile_data), true).commit();
                        }

                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    Logger.debug("User onNegative on use mobile data.");
                }
            }).show();
        } else {
            // Wraps both ends: with 5 items, pos -1 becomes 4 and pos 5 becomes 0.
            if (!getVideoQueue().isEmpty()) {
                if (pos < 0) {
                    pos = (getVideoQueue().size() - 1);
                } else if (pos >= getVideoQueue().size()) {
                    pos = 0;
                }
                // Triggers only for the last index: with 5 items, pos 4 is greater than 3 and
                // fetches more, while pos 3 does not.
                if (pos > getVideoQueue().size() - 2) {
                    loadMorePlaylistItems();
                }
                currentIndex = pos;
                // Keeps shufflePosition on the chosen video, so a direct pick in shuffle mode
                // continues from that point in the order.
                updateShufflePosition();
                YouTubeVideo video = getVideoQueue().get(currentIndex);

                loadVideo(video.getId());
                showNotification(video);
                // Updates the play time on a stored copy of the video, or stores this one with its
                // time when none exists.
                YouTubeVideo v = YoutubeVideoOperator.getInstance().loadById(video.getId());
                if (v != null) {
                    v.setHistoryTime(String.valueOf(System.currentTimeMillis()));
                    YoutubeVideoOperator.getInstance().update(v);
                } else {
                    video.setHistoryTime(String.valueOf(System.currentTimeMillis()));
                    YoutubeVideoOperator.getInstance().insert(video);
                }

                // currentVideo and the stored music id are set only after the load and
                // notification calls.
                Prefs.setMusicId(video.getId());
                currentVideo = video;
                // Announces the new current video to listeners through the EventBus.
                EventBus.getDefault().post(new VideoHolderI(video));
                return currentIndex;
            }
        }
        return -1;
    }

    /**
     * SHUFFLE steps back in shuffleOrder and wraps from its first entry to its last, LOOP and the
     * default rely on playVideoAt wrapping -1 to the last item, ONE replays the current one, and
     * ONECE stops at index 0 and leaves result at its initial 1.
     */
    public int playPrevious() {
        PlayModeEnum playModeEnum = PlayModeEnum.fromCode(Prefs.getPlayMode());
        int result = 1;
        switch (playModeEnum) {
            case SHUFFLE:
                if (shufflePosition - 1 <= -1) {
                    currentIndex = shuffleOrder.get(shuffleOrder.size() - 1);
                } else {
                    currentIndex = shuffleOrder.get(shufflePosition - 1);
                }
                result = playVideoAt(currentIndex);
                break;
            case LOOP:
                result = playVideoAt(currentIndex - 1);
                break;
            case ONE:
                result = playVideoAt(currentIndex);
                break;
            case ONECE:
                if (currentIndex >= 1) {
                    playVideoAt(currentIndex - 1);
                }
                break;
            default:
                result = playVideoAt(currentIndex - 1);
                break;

        }
        return result;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public List<YouTubeVideo> getVideoQueue() {
        return videoQueue;
    }

    /**
     * Seeks without touching targetState or the position fields; onCurrentSecond updates
     * playbackPosition once the player reports.
     */
    public void seekTo(double position) {
        if (playerView != null) {
            playerView.seekTo(position);
        }
    }

    /**
     * Sets the quality and, if a video is loaded, resets the player and reloads the current video
     * at playbackPosition, then resumes.
     */
    public void setQuality(String quality) {
        if (playerView != null) {
            playerView.setPlaybackQuality(quality);
            if (playerView.getPlayerState() == YoutubePlayerView.STATE.PLAYING ||
                    playerView.getPlayerState() == YoutubePlayerView.STATE.CUED ||
                    playerView.getPlayerState() == YoutubePlayerView.STATE.PAUSED ||
                    playerView.getPlayerState() == YoutubePlayerView.STATE.BUFFERING ||
                    playerView.getPlayerState() == YoutubePlayerView.STATE.ENDED) {
                Logger.info(playerView.getPlayerState() + " onloadVideo");
                playerView.reset();
                playerView.loadVideoAt(getCurrentVideo().getId(), playbackPosition);
                resume();
            }
        }
    }

    /**
     * Shuffle indexes are made before the queue grows, because addShuffledIndexes uses the current
     * queue size as the first new index.
     */
    public void appendVideos(List<YouTubeVideo> videos) {
        addShuffledIndexes(videos);
        videoQueue.addAll(videos);
    }

    /**
     * Example: order [1,0] and two inserted videos shift to [3,2]; with shufflePosition 0, the new
     * indexes 0 and 1 plus the remaining entry 2 are reshuffled and appended after [3].
     */
    public void insertVideos(List<YouTubeVideo> videos, int position) {
        // The batch goes to the front, so existing indexes move up by its size and the new ones
        // start at 0.
        for (int i = 0; i < shuffleOrder.size(); i++) {
            shuffleOrder.set(i, shuffleOrder.get(i) + videos.size());
        }
        shuffleOrder.addAll(generateShuffleOrder(0, videos.size()));
        videoQueue.addAll(0, videos);
        // currentIndex is not shifted here; playVideoAt sets it again from position.
        playVideoAt(position);
    }

    public double getPlaybackPosition() {
        return playbackPosition;
    }

    /**
     * The first new index is videoQueue.size(), so this must run before the videos are added to
     * the queue.
     */
    public void addShuffledIndexes(List<YouTubeVideo> videos) {
        shuffleOrder.addAll(generateShuffleOrder(videoQueue.size(), videos.size()));
        Logger.info(shuffleOrder.toString() + " " + shuffleOrder.size());
    }

    /**
     * With the queue emptied and shufflePosition back at 0, generateShuffleOrder takes no leftover
     * indexes and the order covers only the new list.
     */
    public void replaceVideos(List<YouTubeVideo> videos, int position) {
        videoQueue.clear();
        shuffleOrder.clear();
        shufflePosition = 0;
        addShuffledIndexes(videos);
        videoQueue.addAll(0, videos);
        playVideoAt(position);
    }

    /**
     * Counts PLAYING, BUFFERING and NONE as active, and also UNSTARTED while the requested state
     * is PLAYING, the gap between a load and the player starting.
     */
    public boolean isActive() {
        boolean isActive = getCurrentState() == PLAYING ||
                getCurrentState() == BUFFERING ||
                getCurrentState() == NONE;
        if (getCurrentState() == UNSTARTED && getTargetState() == PLAYING) {
            isActive = true;
        }
        return isActive;
    }

    /**
     * Records the request in targetState even when there is no player view.
     */
    public void resume() {
        targetState = PLAYING;
        if (playerView != null) {
            playerView.play();
        }
    }

    public void pause() {
        targetState = PAUSED;
        if (playerView != null) {
            playerView.pause();
        }
    }

    /**
     * Unlike pause, this also drops the foreground notification.
     */
    public void stopPlayback() {
        targetState = STOPED;
        if (playerView != null) {
            playerView.stop();
        }
        stopForegroundNotification();
    }

    public double getBufferedPosition() {
        return bufferedPosition;
    }

    public YoutubePlayerView getPlayerView() {
        return playerView;
    }

    public boolean isLocked() {
        return isLocked;
    }

    /**
     * Takes the first entry equal to currentIndex; if none matches, shufflePosition keeps its old
     * value.
     */
    void updateShufflePosition() {
        int size = shuffleOrder.size();
        for (int i = 0; i < size; i++) {
            if (currentIndex == shuffleOrder.get(i)) {
                shufflePosition = i;
                break;
            }
        }
    }

    /**
     * Cycles SHUFFLE to LOOP to ONE and back to SHUFFLE; ONECE moves to LOOP and so leaves the
     * cycle. Each change is logged to analytics, saved to Prefs and announced with a
     * PlayModeChangeEvent.
     */
    public void switchPlayMode() {
        PlayModeEnum playModeEnum = PlayModeEnum.fromCode(Prefs.getPlayMode());
        switch (playModeEnum) {
            case SHUFFLE:
                playModeEnum = PlayModeEnum.LOOP;
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_SETORDER", "REPEAT");
                break;
            case LOOP:
                playModeEnum = PlayModeEnum.ONE;
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_SETORDER", "SINGLE_REPEAT");
                break;
            case ONE:
                playModeEnum = PlayModeEnum.SHUFFLE;
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_SETORDER", "SHUFFLE");
                break;
            case ONECE:
                playModeEnum = PlayModeEnum.LOOP;
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_SETORDER", "REPEAT");
                break;
        }
        Prefs.setPlayMode(playModeEnum.getCode());
        EventBus.getDefault().post(new PlayModeChangeEvent());
    }

    /**
     * SHUFFLE steps forward in shuffleOrder and wraps to its first entry, LOOP and the default
     * rely on playVideoAt wrapping past the end to 0, ONE replays the current one, and ONECE stops
     * at the last item and leaves result at 1.
     */
    public int playNext() {
        PlayModeEnum playModeEnum = PlayModeEnum.fromCode(Prefs.getPlayMode());
        int result = 1;
        switch (playModeEnum) {
            case SHUFFLE:
                if (shufflePosition + 1 >= shuffleOrder.size()) {
                    currentIndex = shuffleOrder.get(0);
                } else {
                    currentIndex = shuffleOrder.get(shufflePosition + 1);
                }
                result = playVideoAt(currentIndex);
                break;
            case LOOP:
                result = playVideoAt(currentIndex + 1);
                break;
            case ONE:
                result = playVideoAt(currentIndex);
                break;
            case ONECE:
                if (currentIndex < videoQueue.size() - 1) {
                    playVideoAt(currentIndex + 1);
                }
                break;
            default:
                result = playVideoAt(currentIndex + 1);
                break;
        }
        return result;
    }

    /**
     * Restarts playback only when the first queue item is current.
     */
    public void replayIfFirst() {
        if (currentIndex == 0) {
            playVideoAt(currentIndex);
        }
    }

    /**
     * Lets a bound client in the same process get the service instance and call its methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    /**
     * Turns player reports into service state and EventBus events; every callback writes into
     * fields of the enclosing service.
     */
    private class PlayerCallbackImpl implements YoutubePlayerView.PlayerCallback {

        private YoutubePlayerView view;

        PlayerCallbackImpl(YoutubePlayerView view) {
            this.view = view;
        }

        @Override
        public void onMessage(String playerId) {
            Logger.info(playerId);
        }

        @Override
        public void onStateChange(STATE state) {
            // Recorded before the view check, so currentState follows the player even when no view
            // was given.
            currentState = state;
            if (view != null) {
                PlayStateQueue.enqueueState(state);
                if (state == STATE.PLAYING) {
                    // On the first PLAYING after a load, logs the state history as the ads label
                    // and maps the video's source page to a success label;
                    // DISCOVERY_PLAYLIST_SEE_MORE and unknown pages log nothing.
                    if (firstPlay) {
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_ADS", PlayStateQueue.describeStates());
                        YouTubeVideo video = getCurrentVideo();
                        if (!TextUtils.isEmpty(video.getSourcePage())) {
                            Logger.info("LJ_ " + video.getSourcePage());
                            if (video.getSourcePage().equals("DISCOVERY_PLAYLIST")) {
                                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_SUCCESS", "DISCOVERY_PL");
                            } else if (video.getSourcePage().equals("DISCOVERY_PLAYLIST_SEE_MORE")) {
                                // not tracked
                            } else if (video.getSourcePage().equals("RADIO")) {
                                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_SUCCESS", "RADIO");
                            } else if (video.getSourcePage().equals("MM_HISTORY")) {
                                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_SUCCESS", "MM_HISTORY");
                            } else if (video.getSourcePage().equals("MM_PLAYLIST")) {
                                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_SUCCESS", "MM_PL");
                            } else if (video.getSourcePage().equals("HISTORY_LIST")) {
                                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_SUCCESS", "HISTORY_LIST");
                            } else if (video.getSourcePage().equals("FAVORITE")) {
                                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_SUCCESS", "MM_FAVORITE");
                            } else if (video.getSourcePage().equals("SEARCH")) {
                                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_SUCCESS", "SEARCH");
                            } else if (video.getSourcePage().equals("ARTIST_TOPTRACKS")) {
                                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_SUCCESS", "ARTIST_TOPTRACKS");
                            } else if (video.getSourcePage().equals("ARTIST_POPULAR_VIDEOS")) {
                                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_SUCCESS", "ARTIST_POPULAR_VIDEOS");
                            } else if (video.getSourcePage().equals("ARTIST_ALBUMS")) {
                                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_SUCCESS", "ARTIST_ALBUMS");
                            } else if (video.getSourcePage().equals("PLAYING_LIST")) {
                                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_SUCCESS", "PLAYER");
                            }
                        }
                    }
                    firstPlay = false;
                    EventBus.getDefault().post(new MusicPlayingEvent());
                } else if (state == PAUSED) {
                    EventBus.getDefault().post(new MusicPauseEvent());
                } else if (state == STATE.BUFFERING) {
                    EventBus.getDefault().post(new PlayerBufferingEvent());
                } else if (state == STATE.CUED) {
                    EventBus.getDefault().post(new PlayerCuedEvent());
                } else if (state == STATE.ENDED) {
                    EventBus.getDefault().post(new MusicCompleteEvent());
                } else if (state == STATE.NONE) {
                    // Clears the known qualities and the saved position for a NONE report, with no
                    // event posted.
                    QualityHelper.setQualities((String[]) null);
                    playbackPosition = 0;
                } else if (state == STATE.STOPED) {
                    EventBus.getDefault().post(new MusicStopEvent());
                }
            }
        }

        @Override
        public void onBuffered(double buffered) {
            bufferedPosition = buffered;
        }

        @Override
        public void onPlayerError(String error) {
        }

        @Override
        public void onPlayerVersion(String version) {
        }

        @Override
        public void onVideoData(String nextPageToken) {
            // Pairs the page token with the current video's id, so listeners can tell which video
            // the token belongs to.
            EventBus.getDefault().post(new StringPair(nextPageToken, getCurrentVideo().getId()));
            Logger.info(nextPageToken);
        }

        @Override
        public void onAvailableQualityLevels(String availableQualityLevels) {
            Logger.info("getAvailableQualityLevels " + availableQualityLevels);
            // The levels arrive as one comma-separated string and are stored as an array.
            QualityHelper.setQualities(availableQualityLevels.split(","));
        }

        @Override
        public void onSetPlaybackQuality(String quality) {
            Logger.info("setPlaybackQuality " + quality);
        }

        @Override
        public void onGetPlaybackQuality(String quality) {
            Logger.info("getPlaybackQuality " + quality);
        }

        @Override
        public void onReady() {
            EventBus.getDefault().post(new PlayerReadyEvent());
            // Queued on the service's handler, so play runs after this callback returns rather
            // than inside it.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    view.play();
                }
            });
        }

        @Override
        public void onError(String error) {
        }

        @Override
        public void onCurrentSecond(double position) {
            // Saved for reloads at the same point and posted for progress displays.
            playbackPosition = position;
            EventBus.getDefault().post(new DoubleValueHolder(position));
        }
    }

}
