/*
 * Shows a full-screen player over the keyguard with the current track's round cover, title, clock
 * and a palette-tinted background, and closes on a completed swipe, a user-present broadcast or
 * the settings dialog. onCreate binds the play service, and its connection callback loads the
 * current video; music change events from the base class then keep cover and title in sync. The
 * system brightness and auto mode are captured at creation and put back at destruction, while a
 * debounced task flips brightness between 0.8 and 0.1 on each resume or adjust event. A shared
 * static flag tells other code whether this screen is showing, and a stored preference decides
 * whether the enable dialog appears.
 */
package com.tu.activity;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.snow.yt.free.music.R;
import com.tu.YTApplication;
import com.tu.analytics.UserBehaviorAnalytics;
import com.tu.floatview.FloatViewManager;
import com.tu.floatview.FloatingMode;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.media.extra.BrightnessAdjustEvent;
import com.tu.media.misc.VideoHolderI;
import com.tu.event.music.MusicCompleteEvent;
import com.tu.event.music.MusicPauseEvent;
import com.tu.event.music.MusicPlayingEvent;
import com.tu.event.music.MusicStopEvent;
import com.tu.player.PlayService;
import com.tu.receiver.UserPresentReceiver;
import com.media.util.Logger;
import com.media.util.PaletteUtils;
import com.tu.widget.swipelayout.SwipeLayout;
import com.tu.widget.swipelayout.custom.LockSwipeLayout;
import com.tu.widget.time.CalendarClock;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LockScreenActivity extends BaseActivity {

    @Bind(R.id.swipe_layout_ls)
    LockSwipeLayout mLockSwipeLayout;
    @Bind(R.id.iv_ls_music_bg)
    ImageView ivContainerBg;
    @Bind(R.id.ls_clock_timer)
    CalendarClock clockTimer;
    @Bind(R.id.ls_clock_date)
    CalendarClock clockDate;


    @Bind(R.id.ls_fl_cd_container)
    View viewCover;
    @Bind(R.id.ls_iv_cd_cover)
    ImageView ivCover;

    @Bind(R.id.tv_ls_play_title)
    TextView tvTitle;
    @Bind(R.id.tv_ls_play_desc)
    TextView tvDesc;


    @Bind(R.id.rl_bottom_slide_container)
    View viewBottom;
    @Bind(R.id.rl_top_slide_container)
    View viewTop;
    @Bind(R.id.iv_ls_close)
    ImageView ivClose;


    private int defaultBgColor;
    private int currentBgColor;

    /**
     * Shared by all instances: set in onResume, cleared in onDestroy or 8000 ms after onStop, and
     * read through isVisible().
     */
    private static boolean visible = false;

    private PlayService playService;
    private YouTubeVideo currentVideo;
    private ValueAnimator brightnessAnimator;

    /**
     * Makes the swipe-unlock analytics event fire at most once per instance even if the swipe
     * layout reports open more than once.
     */
    private boolean swipeUnlocked = false;
    /**
     * Last finalY from the swipe listener; reset to 0 at the end of onCreate.
     */
    private int swipeOffset = 0;

    /**
     * Target level in the 0 to 1 range that toggleBrightness flips; starting at 0.8 means the
     * first toggle dims to 0.1.
     */
    float brightnessLevel = 0.8f;
    boolean autoBrightnessWasOn = false;
    /**
     * Brightness captured by saveBrightnessState in the 0 to 1 range; 0 means there is nothing for
     * restoreBrightness to write back.
     */
    float savedBrightness = 0;

    /**
     * Posted through scheduleBrightnessUpdate, which removes any pending copy first so only one
     * toggle is ever queued.
     */
    private Runnable brightnessToggleTask = new Runnable() {
        @Override
        public void run() {
            toggleBrightness();
        }
    };
    /**
     * Posted 8000 ms after onStop; onResume removes it, so a return within that window keeps
     * visible true without a gap.
     */
    private Runnable visibilityResetTask = new Runnable() {
        @Override
        public void run() {
            visible = false;
        }
    };

    public static boolean isVisible() {
        return visible;
    }

    /**
     * Registered in onCreate and unregistered in onDestroy; when the user unlocks the device the
     * lock screen closes itself and records a passive unlock.
     */
    private UserPresentReceiver unlockReceiver = new UserPresentReceiver() {
        @Override
        protected void onUserPresent(Context context, Intent intent) {
            super.onUserPresent(context, intent);
            Logger.info("Lock Screen UserUnlockReceiver");
            finish();

            UserBehaviorAnalytics.getInstance().trackEvent("LJ_PLAYER_PASSIVEUNLOCKED");
        }
    };

    /**
     * Reads the bound view fields, so it must run after setContentView in onCreate. currentBgColor
     * starts equal to the default so setContainerBgColor skips a redundant write of that same
     * color.
     */
    private void setupViews() {
        defaultBgColor = getResources().getColor(R.color.playing_music_container_max_default_bg);
        currentBgColor = defaultBgColor;

        mLockSwipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        mLockSwipeLayout.setBottomSwipeView(viewBottom);
        mLockSwipeLayout.setTopSwipeView(viewTop);
        mLockSwipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float x, float y) {
            }

            @Override
            public void onUpdate(SwipeLayout layout, int y, int finalY) {
                // Only the final offset of each update is kept; the in-progress y is ignored.
                swipeOffset = finalY;
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                // Open means the swipe went all the way, which counts as unlocking.
                onSwipeUnlock();
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
            }

            @Override
            public void onClose(SwipeLayout layout) {
            }
        });


        setupClock();

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseClick();
            }
        });
    }

    /**
     * Tracks the swipe event only the first time, but finishes on every call.
     */
    private void onSwipeUnlock() {
        if (!swipeUnlocked) {
            swipeUnlocked = true;
            UserBehaviorAnalytics.getInstance().trackEvent("LJ_PLAYER_SWIPEUNLOCK");
        }
        finish();
    }


    private void onCloseClick() {
        showSettingsDialog();
    }

    /**
     * Dismisses any earlier dialog first so only one shows. Confirming turns the lock screen
     * preference off, stops playback and closes; cancelling stores true. The dismiss listener
     * fires whenever the dialog goes away, whichever button was pressed.
     */
    private void showSettingsDialog() {
        if (settingsDialog != null && settingsDialog.isShowing()) {
            settingsDialog.dismiss();
        }

        settingsDialog = new MaterialDialog.Builder(this)
                .title(R.string.lock_setting_dialog_title_text)
                .backgroundColorRes(R.color.lock_screen_dialog_bg_color)
                .titleColorRes(R.color.lock_screen_dialog_title_color)
                .contentColorRes(R.color.lock_screen_dialog_msg_color)
                .positiveColorRes(R.color.lock_screen_dialog_positive_color)
                .negativeColorRes(R.color.lock_screen_dialog_negative_color)
                .content(R.string.lock_setting_dialog_msg_text)
                .positiveText(R.string.lock_setting_dialog_confirm_text)
                .negativeText(R.string.lock_setting_dialog_cancel_text)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Logger.debug("User Disable Video locker");
                        // Writes the default preferences file, the same one checkLockScreenEnabled
                        // reads the flag from.
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(YTApplication.getInstance());
                        sharedPreferences.edit().putBoolean(getResources().getString(R.string.preference_key_is_enable_lock_screen), false).apply();
                        stopPlayback();
                        finish();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Logger.debug("User enable Video locker");
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(YTApplication.getInstance());
                        sharedPreferences.edit().putBoolean(getResources().getString(R.string.preference_key_is_enable_lock_screen), true).apply();

                    }
                })
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_ASKFORLOCKER", "CANCEL");
                    }
                })
                .build();
        // The window type must be set before show() for it to apply to this dialog window.
        settingsDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        settingsDialog.show();

    }


    /**
     * Playback is stopped by sending a stop action to the play service with startService rather
     * than through the bound instance.
     */
    private void stopPlayback() {
        Intent intent = new Intent(this, PlayService.class);
        intent.setAction("android.media.ACTION_MEDIA_STOP");
        startService(intent);
    }


    /**
     * Does nothing until the service is connected; called from onServiceConnected. The video comes
     * from PlayService's static accessor, and a null result leaves the views unchanged.
     */
    private void loadCurrentVideo() {
        if (playService == null) {
            return;
        }
        currentVideo = PlayService.getCurrentVideo();
        if (currentVideo != null) {
            showVideo(currentVideo);
            onPlayerIdle();
        }
    }

    /**
     * Order matters: loadThumbnail reads currentVideo, not this argument, so callers set
     * currentVideo before calling. Rotation of the cover container is reset to 0 for each new
     * track.
     */
    private void showVideo(YouTubeVideo video) {

        updateCoverRes(video.getThumbnailURL());
        loadThumbnail();

        tvTitle.setText(video.getTitle());

        if (viewCover != null) {
            viewCover.setRotation(0f);
        }
    }

    /**
     * A null or empty uri falls back to the launcher icon; both branches crop the image to a
     * circle and cache it on disk.
     */
    private void updateCoverRes(String uri) {
        Logger.debug("updateCoverRes  uri:" + uri);
        if (TextUtils.isEmpty(uri)) {
            Glide.with(context).load(Integer.valueOf(R.mipmap.ic_launcher))
                    .placeholder(R.mipmap.ic_launcher)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .bitmapTransform(new Transformation[]{new CropCircleTransformation(context)})
                    .into(ivCover);
        } else {
            Glide.with(context).load(uri)
                    .placeholder(R.mipmap.ic_launcher)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .bitmapTransform(new Transformation[]{new CropCircleTransformation(context)})
                    .into(ivCover);
        }
    }


    /**
     * Preloads the thumbnail at 300 by 300 without showing it, only to pick a palette color; a
     * missing URL, a null drawable or a load failure all fall back to the default color. Returning
     * false from the listener leaves Glide's normal handling in place. The try block only catches
     * errors raised while building the request, not later load failures.
     */
    private void loadThumbnail() {

        if (currentVideo == null || currentVideo.getThumbnailURL() == null) {
            setContainerBgColor(defaultBgColor);
            return;
        }
        try {
            String thumbnailURL = currentVideo.getThumbnailURL();
            Glide.with(this).load(thumbnailURL).listener(new com.bumptech.glide.request.RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onResourceReady(GlideDrawable glideDrawable, String model, Target<GlideDrawable> target, boolean isFirstResource, boolean isFromMemoryCache) {

                    Logger.debug("Glide loadUrl onResourceReady:resource=" + glideDrawable);
                    if (glideDrawable != null) {
                        PaletteUtils.getPaletteColor(PaletteUtils.toBitmap(glideDrawable), defaultBgColor, new PaletteUtils.PaletteColorListener() {
                            @Override
                            public void onGetPaletteColor(int color) {
                                Logger.debug("PaletteUtils onGetPaletteColor:" + color);
                                setContainerBgColor(color);
                            }
                        });

                    } else {
                        setContainerBgColor(defaultBgColor);
                    }

                    return false;
                }

                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    Logger.debug("Glide loadUrl onException:" + e.getMessage(), e);
                    setContainerBgColor(defaultBgColor);
                    return false;
                }
            }).preload(300, 300);


        } catch (Exception e) {
            Logger.debug(e.getMessage(), e);
        }
    }

    private MaterialDialog settingsDialog;


    /**
     * Only touches the view when the color actually changes, so repeated default-color calls cost
     * nothing.
     */
    private void setContainerBgColor(int color) {
        if (color != currentBgColor) {
            currentBgColor = color;
            ivContainerBg.setBackgroundColor(currentBgColor);
        }

    }

    /**
     * Debounces toggles: each call cancels the pending task and restarts the 300 ms delay. For
     * example, onResume at 0 ms and an adjust event at 100 ms produce one toggle near 400 ms, not
     * two.
     */
    private void scheduleBrightnessUpdate() {
        handler.removeCallbacks(brightnessToggleTask);
        handler.postDelayed(brightnessToggleTask, 300);
    }

    /**
     * Sets 24-hour patterns; "H:mm" prints the hour without a leading zero, for example 9:05.
     */
    private void setupClock() {
        clockTimer.setFormat24Hour("H:mm");
        clockDate.setFormat24Hour("E , MM / dd");
    }

    /**
     * Cancels only when an animator exists and is running, so calling it with none is harmless.
     */
    private void cancelBrightnessAnimation() {
        if (brightnessAnimator != null && brightnessAnimator.isRunning()) {
            brightnessAnimator.cancel();
        }
    }

    /**
     * Paired with unbindPlayService in onDestroy; BIND_AUTO_CREATE starts the service if it is not
     * already running.
     */
    private void bindPlayService() {
        Intent serviceIntent = new Intent(this, PlayService.class);
        bindService(serviceIntent, playServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindPlayService() {
        unbindService(playServiceConnection);
    }

    /**
     * The cast to PlayService.LocalBinder works only for a binder from the same process. On
     * disconnect only a log is written, so playService keeps its last value.
     */
    private ServiceConnection playServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Logger.debug("PlayServiceConnection onServiceConnected");
            playService = ((PlayService.LocalBinder) service).getService();
            loadCurrentVideo();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            Logger.debug("PlayServiceConnection Disconnected");
        }
    };

    private void registerUnlockReceiver() {
        IntentFilter filter = UserPresentReceiver.createFilter();
        registerReceiver(unlockReceiver, filter);
    }

    private void unregisterUnlockReceiver() {
        unregisterReceiver(unlockReceiver);
    }

    @Override
    protected void onStartPage() {

    }

    /**
     * Events without a video are ignored; otherwise currentVideo is updated first so showVideo's
     * background lookup uses the new track.
     */
    @Override
    protected void handleMusicChange(VideoHolderI event) {
        super.handleMusicChange(event);
        if (event.getVideo() != null) {
            currentVideo = event.getVideo();
            showVideo(currentVideo);

        }

    }

    /**
     * Completion, pause and stop each cancel any running brightness animation.
     */
    @Override
    protected void handleMusicComplete(MusicCompleteEvent event) {
        super.handleMusicComplete(event);
        cancelBrightnessAnimation();
    }

    @Override
    protected void handleMusicPause(MusicPauseEvent event) {
        super.handleMusicPause(event);
        cancelBrightnessAnimation();

    }

    @Override
    protected void handleMusicPlaying(MusicPlayingEvent event) {
        super.handleMusicPlaying(event);
        onPlayerIdle();
    }

    @Override
    protected void handleMusicStop(MusicStopEvent event) {
        super.handleMusicStop(event);
        cancelBrightnessAnimation();
    }

    private void onPlayerIdle() {

    }

    /**
     * The fade transition is applied after super.finish(), so it replaces the default exit
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Delivered on the main thread, so the handler post inside scheduleBrightnessUpdate happens
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdjustEvent(BrightnessAdjustEvent event) {
        Logger.debug("LockScreen  OnAdjustBrightnessEvent");
        scheduleBrightnessUpdate();
    }

    /**
     * The window flags turn the screen on, show the activity over the keyguard and keep it on.
     * saveBrightnessState runs here, before the first toggle, which onResume schedules 300 ms
     * later, so the captured value is the user's own.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.debug("LockScreenActivity onCreate");
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );

        setContentView(R.layout.activity_lock_screen);

        setupViews();
        bindPlayService();
        registerUnlockReceiver();
        checkLockScreenEnabled();
        saveBrightnessState();

        swipeOffset = 0;
    }


    @Override
    protected void onDestroy() {
        visible = false;
        Logger.debug("LockScreenActivity onDestroy");

        if (FloatViewManager.getCurrentMode() == FloatingMode.LOCKSCREEN) {
            FloatViewManager.switchMode(getApplicationContext(), FloatingMode.SMALLWIN);
        }
        unregisterUnlockReceiver();
        unbindPlayService();
        cancelBrightnessAnimation();
        handler.removeCallbacksAndMessages(null);
        restoreBrightness();

        KeyguardDismissActivity.launchIfLocked(this);

        super.onDestroy();
    }


    /**
     * Returns true for every key, so back, menu and all other key presses are consumed and cannot
     * close the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.debug("onKeyDown  KEYCODE_BACK");
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            Logger.debug("onKeyDown  KEYCODE_MENU");
        }
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.debug("LockScreenActivity onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        Logger.debug("LockScreenActivity onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Closes any keyguard-dismiss activity still open, cancels a pending visibility reset
        // before marking the screen visible, and switches the floating view to lock screen mode.
        Logger.debug("LockScreenActivity onResume");
        KeyguardDismissActivity.finishInstance();
        handler.removeCallbacks(visibilityResetTask);
        visible = true;

        FloatViewManager.switchMode(getApplicationContext(), FloatingMode.LOCKSCREEN);

        super.onResume();
        scheduleBrightnessUpdate();
    }


    @Override
    protected void onStart() {
        Logger.debug("LockScreenActivity onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Logger.debug("LockScreenActivity onStop");
        super.onStop();
        // visible stays true for 8000 ms after the activity stops, unless onResume or onDestroy
        // acts first.
        handler.postDelayed(visibilityResetTask, 8000);
    }


    /**
     * The flag defaults to false, so when no value has been stored yet the confirmation dialog is
     * shown.
     */
    private void checkLockScreenEnabled() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean enable = sharedPreferences.getBoolean(getResources().getString(R.string.preference_key_is_enable_lock_screen),
                false);

        if (!enable) {// is not enabled, show dialog to confirm
            showLockScreenDialog();
        }
    }


    /**
     * Playback is paused before the dialog appears. Confirming resumes playback and stores the
     * lock screen as enabled; cancelling stops playback and closes the activity. Neither choice
     * can be skipped, since the dialog cannot be cancelled by back or an outside tap.
     */
    private void showLockScreenDialog() {
        Intent intent = new Intent(context, PlayService.class);
        intent.setAction("podcast.music.ACTION_MEDIA_PAUSE");
        context.startService(intent);
        Logger.debug("showLockScreenDialog: pause ");

        new MaterialDialog.Builder(this)
                .title(R.string.lock_screen_dialog_title_text)
                .backgroundColorRes(R.color.lock_screen_dialog_bg_color)
                .titleColorRes(R.color.lock_screen_dialog_title_color)
                .contentColorRes(R.color.lock_screen_dialog_msg_color)
                .positiveColorRes(R.color.lock_screen_dialog_positive_color)
                .negativeColorRes(R.color.lock_screen_dialog_negative_color)
                .content(R.string.lock_screen_dialog_msg_text)
                .positiveText(R.string.lock_screen_dialog_confirm_text)
                .negativeText(R.string.lock_screen_dialog_cancel_text)
                .cancelable(false)
                .canceledOnTouchOutside(false)

                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent = new Intent(context, PlayService.class);
                        intent.setAction("podcast.music.ACTION_MEDIA_PLAY_RESUME");
                        context.startService(intent);
                        Logger.debug("User positive:resume play ");

                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(LockScreenActivity.this);
                        sharedPreferences.edit().putBoolean(getResources().getString(R.string.preference_key_is_enable_lock_screen), true).apply();

                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_ASKFORLOCKER", "CANCEL");
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent = new Intent(context, PlayService.class);
                        intent.setAction("android.media.ACTION_MEDIA_STOP");
                        context.startService(intent);
                        Logger.debug("User cancel: stop player");
                        finish();
                    }
                })
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_ASKFORLOCKER", "CANCEL");
                    }
                })
                .show();
    }

    /**
     * Auto brightness is switched off first so the manual values written later take effect; the
     * flag remembers to switch it back on in restoreBrightness.
     */
    private void saveBrightnessState() {
        if (isAutoBrightness()) {
            autoBrightnessWasOn = true;
            setAutoBrightnessMode(false);
        }

        savedBrightness = readSystemBrightness();
    }


    /**
     * Flips on the 0.5 threshold: 0.8 becomes 0.1, and the next call turns 0.1 back into 0.8.
     */
    private void toggleBrightness() {
        if (brightnessLevel > 0.5) {
            brightnessLevel = 0.1f;
        } else {
            brightnessLevel = 0.8f;
        }
        Logger.debug("Change new Brightness:" + brightnessLevel);

        setScreenBrightness(brightnessLevel);

    }


    /**
     * Any failure reading the mode, such as a missing setting, is treated as manual mode.
     */
    private boolean isAutoBrightness() {

        boolean automicBrightness = false;
        try {
            automicBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Exception e) {
            Logger.debug(e.getMessage(), e);
            return false;
        }
        Logger.debug("Screen Auto BRIGHTNESS:" + automicBrightness);
        return automicBrightness;
    }

    /**
     * Scales the raw 0 to 255 setting into 0 to 1, for example 128 gives about 0.502; on failure
     * 0.5 is returned. A raw 0 yields 0, which restoreBrightness treats as nothing to restore.
     */
    private float readSystemBrightness() {
        float currentBrightness = 0.5f;
        int brightness;
        try {
            brightness = android.provider.Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
            currentBrightness = (float) brightness / 255;

            Logger.debug("System  Brightness:" + currentBrightness + " ; brightnessValue " + brightness);
        } catch (Exception e) {
            Logger.debug(e.getMessage(), e);
        }
        return currentBrightness;
    }

    /**
     * Values below 0.01 are raised to 0.01, which truncates to 2; 0.8 gives 204 and 0.1 gives 25.
     * notifyChange tells observers of the brightness URI that the setting changed.
     */
    private void setScreenBrightness(float brightness) {
        //brightness 0~1f
        if (brightness < 0.01f) brightness = 0.01f;

        int brightnessValue = (int) (brightness * 255.0f);

        ContentResolver cResolver = getContentResolver();

        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, brightnessValue);
        cResolver.notifyChange(uri, null);
    }

    private void setAutoBrightnessMode(boolean isAuto) {
        int value = isAuto ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;

        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, value);
    }

    /**
     * Each part runs at most once, because its field is reset after use. The manual value is
     * written before auto mode is turned back on.
     */
    private void restoreBrightness() {
        if (savedBrightness > 0) {
            Logger.debug("Resume ScreenBrightness:" + savedBrightness);
            setScreenBrightness(savedBrightness);
            savedBrightness = 0;
        }
        if (autoBrightnessWasOn) {
            Logger.debug("Resume ScreenBrightness Mode");
            setAutoBrightnessMode(true);
            autoBrightnessWasOn = false;
        }
    }

}
