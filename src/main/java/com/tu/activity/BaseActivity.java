/*
 * Shared base for the app's screens. On create it registers the screen with the default EventBus
 * and routes music events and MainThreadEvent into empty handle* hooks that subclasses override;
 * onDestroy unregisters it. Every setContentView variant binds @Bind fields and sets up the action
 * bar right after the layout is set, so subclasses must set content before touching bound views.
 * onStart calls the abstract onStartPage, and onResume and onPause keep the application's
 * current-activity reference pointed at whichever screen is in front.
 */
package com.tu.activity;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.snow.yt.free.music.R;
import com.tu.YTApplication;
import com.tu.event.MainThreadEvent;
import com.tu.media.misc.VideoHolderI;
import com.tu.event.music.MusicCompleteEvent;
import com.tu.event.music.MusicPauseEvent;
import com.tu.event.music.MusicPlayingEvent;
import com.tu.event.music.MusicStopEvent;
import com.media.util.PlaybackUtil;
import com.media.util.AppInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Created in onCreate, so subclasses must not use it before calling super.onCreate.
     */
    protected Handler handler;
    protected Context context;

    /**
     * Runs after each content change so ButterKnife binds the fields of the new layout. When there
     * is an action bar, it gets the app name and an up arrow, and onOptionsItemSelected turns a
     * tap on that arrow into finish.
     */
    private void initButterKnife() {
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.app_name);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Called from onStart().
     */
    protected abstract void onStartPage();

    protected void handleMusicChange(VideoHolderI event) {
    }

    protected void handleMusicComplete(MusicCompleteEvent event) {
    }

    protected void handleMusicPause(MusicPauseEvent event) {
    }

    protected void handleMusicPlaying(MusicPlayingEvent event) {
    }

    protected void handleMusicStop(MusicStopEvent event) {
    }

    protected void handleEvent(MainThreadEvent event) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        handler = new Handler();
        // Pairs with the unregister in onDestroy; the subscribers below receive events only
        // between those two calls.
        EventBus.getDefault().register(this);
        // Hardware volume keys change the media volume while this screen is in front.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Uses the default posting thread mode, not MAIN like the music subscribers below, so
     * handleEvent runs on whichever thread posted the event.
     */
    @Subscribe
    public void onEventMainThread(MainThreadEvent event) {
        handleEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicChange(VideoHolderI event) {
        handleMusicChange(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicComplete(MusicCompleteEvent event) {
        handleMusicComplete(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicPause(MusicPauseEvent event) {
        handleMusicPause(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicPlaying(MusicPlayingEvent event) {
        handleMusicPlaying(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicStop(MusicStopEvent event) {
        handleMusicStop(event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // Home finishes every screen except MainActivity,
        // all others pass through to super
        if (item.getItemId() == android.R.id.home && !(this instanceof MainActivity)) {
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on every pause and set again in onResume. When one screen opens another, this
        // pause runs before the next screen's resume, so the reference ends on the new screen.
        YTApplication.getInstance().setCurrentActivity(null);
        PlaybackUtil.release();
        AppInfo.saveState();

    }

    @Override
    protected void onResume() {
        super.onResume();
        YTApplication.getInstance().setCurrentActivity(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after super.onStart on every start, so the subclass setup repeats each time the
        // screen returns from being stopped.
        onStartPage();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding must follow super.setContentView, since the views to bind exist only once the
        // layout is attached.
        initButterKnife();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initButterKnife();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initButterKnife();
    }
}
