/*
 * Runs a lock-screen music screen that wakes the display, shows the current track's cover, title
 * and clocks, and dims the system brightness while it is up. onCreate binds the play service, and
 * its connection loads the current video into the views. After that, music events from the base
 * class either rebind the video or cancel the cover animator. The screen closes when the swipe
 * layout opens or when the user-present broadcast arrives. Brightness is saved and auto mode is
 * switched off at creation, a dim level is applied 300 ms after each resume or adjust event, and
 * onDestroy cancels pending work before putting the saved level and mode back.
 */
package com.tu.activity;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.snow.yt.free.music.R;
import com.tu.analytics.UserBehaviorAnalytics;
import com.tu.media.misc.VideoHolderI;
import com.tu.event.music.MusicCompleteEvent;
import com.tu.event.music.MusicPauseEvent;
import com.tu.event.music.MusicPlayingEvent;
import com.tu.event.music.MusicStopEvent;
import com.tu.event.screen.AdjustBrightnessEvent;
import com.tu.floatview.FloatViewManager;
import com.tu.floatview.FloatingMode;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.player.PlayService;
import com.tu.receiver.UserPresentReceiver;
import com.media.util.Logger;
import com.media.util.PaletteUtils;
import com.tu.widget.swipelayout.SwipeLayout;
import com.tu.widget.swipelayout.custom.PowerSaveSwipeLayout;
import com.tu.widget.time.CalendarClock;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PowerSaveActivity extends BaseActivity {

    @Bind(R.id.swipe_layout_ls)
    PowerSaveSwipeLayout mPowerSwipeLayout;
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

    private ValueAnimator animator;
    /**
     * Static, so the flag is shared by all instances. onResume sets it. It goes false at once in
     * onDestroy, or 8000 ms after onStop unless a later resume removes that pending reset.
     */
    private static boolean isShowing = false;
    /**
     * Last colour applied to the background; updateBgColor compares against it to skip redundant
     * view updates.
     */
    private int currentBgColor;
    private int defaultBgColor;

    private PlayService playService;
    private YouTubeVideo video;

    private boolean unlockReported = false;


    /**
     * Must run after setContentView, since it uses the bound views; it seeds both colour fields
     * with the default resource colour before any cover colour arrives.
     */
    private void initButterKnife() {
        Resources resources = getResources();
        defaultBgColor = resources.getColor(R.color.playing_music_container_max_default_bg);
        currentBgColor = defaultBgColor;

        mPowerSwipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        mPowerSwipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onUpdate(SwipeLayout swipeLayout, int i, int i1) {
            }

            @Override
            public void onClose(SwipeLayout swipeLayout) {
            }

            @Override
            public void onStartClose(SwipeLayout swipeLayout) {
            }

            @Override
            public void onOpen(SwipeLayout swipeLayout) {
                // The flag limits the swipe-unlock event to one report per activity instance, even
                // if onOpen fires again before finish takes effect.
                if (!unlockReported) {
                    unlockReported = true;
                    UserBehaviorAnalytics.getInstance().trackEvent("LJ_PLAYER_SWIPEUNLOCK");
                }
                finish();
            }

            @Override
            public void onStartOpen(SwipeLayout swipeLayout) {
            }

            @Override
            public void onHandRelease(SwipeLayout swipeLayout, float v, float v2) {
            }
        });

        setupClocks();
    }

    private void setupClocks() {
        clockTimer.setFormat24Hour("H:mm");
        clockDate.setFormat24Hour("E , MM / dd");
    }

    private void updateBgColor(int color) {
        // Only a changed colour touches the view, so repeated fallbacks to the default colour cost
        // nothing.
        if (color != currentBgColor) {
            currentBgColor = color;
            ivContainerBg.setBackgroundColor(currentBgColor);
        }
    }

    private void cancelAnimator() {
        // Does nothing when no animator exists or it is not running.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * Sets the cover image, background colour and title for the given video, and resets the
     * cover's rotation to zero.
     */
    private void bindVideo(YouTubeVideo video) {
        updateCoverRes(video.getThumbnailURL());
        updateCoverColor();
        tvTitle.setText(video.getTitle());
        if (viewCover != null) {
            viewCover.setRotation(0);
        }
    }

    /**
     * Called once the service connects; a missing service or no current video leaves the views as
     * they are.
     */
    private void loadCurrentVideo() {
        if (playService != null) {
            video = playService.getCurrentVideo();
            if (video != null) {
                bindVideo(video);
                onPlayerUpdate();
            }
        }
    }

    private void updateCoverColor() {
        // Without a video or thumbnail URL, the background falls back to the default colour and no
        // image is fetched.
        if (video == null || video.getThumbnailURL() == null) {
            updateBgColor(defaultBgColor);
            return;
        }

        try {
            String mediaUrl = video.getThumbnailURL();
            // The thumbnail is preloaded at 300 by 300 pixels only to derive a colour; the visible
            // cover is loaded separately by updateCoverRes.
            Glide.with(this).load(mediaUrl).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    Logger.debug("Glide loadUrl onException:" + e.getMessage(), e);
                    updateBgColor(defaultBgColor);
                    // Returning false lets Glide continue its own failure handling after the
                    // fallback colour is set.
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    Logger.debug("Glide loadUrl onResourceReady:resource=" + resource);
                    if (resource != null) {
                        Bitmap cover = PaletteUtils.toBitmap(resource);
                        // The palette colour arrives through a callback, and defaultBgColor is
                        // passed as the value to fall back on.
                        PaletteUtils.getPaletteColor(cover, defaultBgColor, new PaletteUtils.PaletteColorListener() {
                            @Override
                            public void onGetPaletteColor(int color) {
                                Logger.debug("PaletteUtils onGetPaletteColor:" + color);
                                updateBgColor(color);
                            }
                        });
                    } else {
                        updateBgColor(defaultBgColor);
                    }
                    return false;
                }
            }).preload(300, 300);
        } catch (Exception e) {
            // Any exception while building the request is only logged and leaves the current
            // background colour unchanged.
            Logger.debug(e.getMessage(), e);
        }
    }

    private void updateCoverRes(String url) {
        Logger.debug("updateCoverRes  uri:" + url);
        // A null or empty URL shows the launcher icon instead; both branches use the same
        // placeholder, centre crop and full disk caching.
        if (TextUtils.isEmpty(url)) {
            Glide.with(context).load(R.mipmap.ic_launcher).placeholder(R.mipmap.ic_launcher).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(ivCover);
        } else {
            Glide.with(context).load(url).placeholder(R.mipmap.ic_launcher).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(ivCover);
        }
    }


    @Override
    protected void onStartPage() {
    }

    @Override
    protected void handleMusicChange(VideoHolderI holder) {
        super.handleMusicChange(holder);
        // A change that carries no video keeps the previously bound video and views.
        if (holder.getVideo() != null) {
            video = holder.getVideo();
            bindVideo(video);
        }
    }

    @Override
    protected void handleMusicPlaying(MusicPlayingEvent event) {
        super.handleMusicPlaying(event);
        onPlayerUpdate();
    }

    @Override
    protected void handleMusicPause(MusicPauseEvent event) {
        super.handleMusicPause(event);
        // Pause, stop and completion all only stop the cover animator; playing calls
        // onPlayerUpdate instead.
        cancelAnimator();
    }

    @Override
    protected void handleMusicStop(MusicStopEvent event) {
        super.handleMusicStop(event);
        cancelAnimator();
    }

    @Override
    protected void handleMusicComplete(MusicCompleteEvent event) {
        super.handleMusicComplete(event);
        cancelAnimator();
    }

    private void onPlayerUpdate() {
    }

    /**
     * Delay in milliseconds before the dim level is applied after a resume or adjust event.
     */
    private static final long UI_RESTORE_DELAY = 300;


    private void bindPlayService() {
        Intent bindIntent = new Intent(this, PlayService.class);
        // BIND_AUTO_CREATE creates the service if needed; the video is loaded only later, in
        // onServiceConnected.
        bindService(bindIntent, playServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindPlayService() {
        unbindService(playServiceConnection);
    }

    private ServiceConnection playServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.debug("PlayServiceConnection onServiceConnected");
            // The binder is cast to PlayService.LocalBinder, so the service must run in the same
            // process and return that binder type.
            PlayService.LocalBinder binder = (PlayService.LocalBinder) service;
            playService = binder.getService();
            loadCurrentVideo();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.debug("PlayServiceConnection Disconnected");
        }
    };

    private Runnable brightnessRunnable = new Runnable() {
        @Override
        public void run() {
            applyDimBrightness();
        }
    };

    private Runnable resetShowingRunnable = new Runnable() {
        @Override
        public void run() {
            isShowing = false;
        }
    };

    private UserPresentReceiver unlockReceiver = new UserPresentReceiver() {
        @Override
        protected void onUserPresent(Context context, Intent intent) {
            super.onUserPresent(context, intent);
            Logger.info("Lock Screen UserUnlockReceiver");
            finish();
            UserBehaviorAnalytics.getInstance().trackEvent("LJ_PLAYER_PASSIVEUNLOCKED");
        }
    };

    private void registerUnlockReceiver() {
        // Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(unlockReceiver, UserPresentReceiver.createFilter());
    }

    private void unregisterUnlockReceiver() {
        unregisterReceiver(unlockReceiver);
    }

    // Switches off automatic brightness and remembers the current level so it can be restored later.
    private void prepareBrightness() {
        // Auto mode is switched off before the level is read, and the flag records that
        // restoreBrightness must switch it back on.
        if (isAutoBrightnessEnabled()) {
            restoreAutoBrightness = true;
            setAutoBrightness(false);
        }
        // Example: a stored system level of 128 is saved as about 0.50.
        savedBrightness = readSystemBrightness();
    }

    private void restoreBrightness() {
        // A saved value of zero means there is nothing to restore, so a system level of 0 is never
        // written back; resetting it makes a second call a no-op.
        if (savedBrightness > 0) {
            Logger.debug("Resume ScreenBrightness:" + savedBrightness);
            setScreenBrightness(savedBrightness);
            savedBrightness = 0.0f;
        }
        // Auto mode is turned back on only if prepareBrightness turned it off.
        if (restoreAutoBrightness) {
            Logger.debug("Resume ScreenBrightness Mode");
            setAutoBrightness(true);
            restoreAutoBrightness = false;
        }
    }

    private void applyDimBrightness() {
        // The dim level is fixed at 0.1, which setScreenBrightness writes as 25 on the 0–255 scale
        // (25.5 truncated).
        float delta = 0.1f;
        brightness = delta;
        Logger.debug("Change new Brightness:" + brightness);
        setScreenBrightness(brightness);
    }

    /**
     * Last level applied by applyDimBrightness; the first dim overwrites the initial 0.8.
     */
    float brightness = 0.8f;
    boolean restoreAutoBrightness = false;
    /**
     * Fraction from 0 to 1 of the system level saved at creation; 0 means nothing was saved.
     */
    float savedBrightness = 0.0f;

    private boolean isAutoBrightnessEnabled() {
        // Any failure to read the setting yields false, so auto mode is left alone.
        boolean enable = false;
        try {
            ContentResolver resolver = getContentResolver();
            String name = Settings.System.SCREEN_BRIGHTNESS_MODE;
            enable = Settings.System.getInt(resolver, name) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
            Logger.debug("Screen Auto BRIGHTNESS:" + enable);
        } catch (Exception e) {
            Logger.debug(e.getMessage(), e);
        }
        return enable;
    }

    private float readSystemBrightness() {
        // Returns 0.5 if the setting cannot be read; otherwise the 0–255 system value is scaled to
        // 0..1, so 255 gives 1.0.
        float brightnessValue = 0.5f;
        try {
            ContentResolver resolver = getContentResolver();
            String name = Settings.System.SCREEN_BRIGHTNESS;
            int brightness = Settings.System.getInt(resolver, name);
            brightnessValue = brightness / 255f;
            Logger.debug("System  Brightness:" + brightnessValue + " ; brightnessValue " + brightness);
        } catch (Exception e) {
            Logger.debug(e.getMessage(), e);
        }
        return brightnessValue;
    }

    private void setAutoBrightness(boolean auto) {
        int value = auto ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
        ContentResolver resolver = getContentResolver();
        String name = Settings.System.SCREEN_BRIGHTNESS_MODE;
        Settings.System.putInt(resolver, name, value);
    }

    private void setScreenBrightness(float brightness) {
        // Values below 0.01 are raised to 0.01, which truncates to 2 on the 0–255 scale.
        brightness = brightness < 0.01f ? 0.01f : brightness;
        int value = (int) (255f * brightness);
        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        ContentResolver cr = getContentResolver();
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, value);
        // notifyChange tells observers of the brightness setting's URI that a new value was
        // written.
        cr.notifyChange(uri, null);
    }

    private void scheduleBrightnessUpdate() {
        // Removing before posting debounces the dim: several adjust events within 300 ms lead to a
        // single dim.
        handler.removeCallbacks(brightnessRunnable);
        handler.postDelayed(brightnessRunnable, UI_RESTORE_DELAY);
    }

    /**
     * Delivered on the main thread, so scheduling on the handler happens there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdjustEvent(AdjustBrightnessEvent event) {
        Logger.debug("LockScreen  OnAdjustBrightnessEvent");
        scheduleBrightnessUpdate();
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit animation with a fade; it follows super.finish so it applies
        // to this closing transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.debug("LockScreenActivity onCreate");
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Together these flags make the window wake the display and keep it lit while shown.
        int flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
        window.addFlags(flags);
        setContentView(R.layout.activity_power_save);
        // Views are bound before the service connection can fill them, and prepareBrightness runs
        // before the first dim that onResume schedules, so the saved level is the one in effect
        // beforehand.
        initButterKnife();
        bindPlayService();
        registerUnlockReceiver();
        prepareBrightness();
    }


    @Override
    protected void onDestroy() {
        isShowing = false;
        Logger.debug("LockScreenActivity onDestroy");
        // The floating view leaves lock-screen mode only if it is still in it, so a mode set
        // elsewhere in the meantime is kept.
        if (FloatViewManager.getCurrentMode() == FloatingMode.LOCKSCREEN) {
            FloatViewManager.switchMode(getApplicationContext(), FloatingMode.SMALLWIN);
        }
        unregisterUnlockReceiver();
        unbindPlayService();
        cancelAnimator();

        // Pending dim and showing-reset callbacks are removed first, so a delayed dim cannot run
        // after the brightness is restored below.
        handler.removeCallbacksAndMessages(null);
        restoreBrightness();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back and menu are consumed and do nothing, so the screen closes only by swiping or
        // unlocking.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.debug("onKeyDown  KEYCODE_BACK");
            flag = true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            Logger.debug("onKeyDown  KEYCODE_MENU");
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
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
        Logger.debug("LockScreenActivity onResume");
        // A reset still pending from an earlier onStop is cancelled, so it cannot clear the flag
        // while this screen is showing.
        handler.removeCallbacks(resetShowingRunnable);
        isShowing = true;
        FloatViewManager.switchMode(getApplicationContext(), FloatingMode.LOCKSCREEN);
        super.onResume();
        // Each resume schedules the dim again, so it is re-applied whenever the screen returns.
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
        // The showing flag stays true for 8000 ms after the screen stops, unless a resume or
        // onDestroy comes first.
        handler.postDelayed(resetShowingRunnable, 8000);
    }
}
