/*
 * Base for the app's support fragments that ties EventBus registration and a Handler to the
 * fragment lifecycle and runs a fixed view setup sequence. onCreate creates the handler and
 * registers the fragment on the default EventBus; onDestroy unregisters it and drops anything
 * still queued on the handler. onViewCreated binds views with ButterKnife, calls initView and then
 * initData, and makes the root view swallow touches. Each @Subscribe method forwards one event
 * type to an empty protected hook, so subclasses react to events by overriding the hook instead of
 * subscribing themselves.
 */
package com.tu.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.tu.event.MainThreadEvent;
import com.tu.event.PlaylistChangedEvent;
import com.tu.event.VideoFavoriteState;
import com.tu.media.favorite.PlaylistClickEvent;
import com.tu.media.favorite.VideoFavoriteHolder;
import com.tu.d.marker.Marker;
import com.tu.media.misc.VideoHolderI;
import com.tu.event.playlistvideos.EditUserVideoEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment implements View.OnTouchListener {
    protected Handler handler;
    /**
     * True from the start of onViewCreated until onDestroyView; subclasses can check it before
     * touching bound views.
     */
    protected boolean viewReady = false;
    private String title;
    private boolean attached = false;
    private boolean initialized;

    protected abstract void initData();

    protected abstract void initView();

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Does nothing when the fragment is detached or when no view in the activity has focus,
     * because the focused view's window token is needed. HIDE_NOT_ALWAYS leaves the keyboard up if
     * the user opened it explicitly.
     */
    protected void hideKeyboard() {
        if (this.getActivity() == null) {
            return;
        }
        InputMethodManager imm = ((InputMethodManager) (getActivity().getSystemService
                (Context.INPUT_METHOD_SERVICE)));
        if (imm != null && getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                            .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Set in onAttach and never cleared in this class.
     */
    public Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        attached = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        attached = false;
        super.onDestroy();
        // Removes every pending callback and message on the handler made in onCreate, so delayed
        // work posted by subclasses cannot run on a destroyed fragment.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        viewReady = false;
        super.onDestroyView();
        initialized = true;
    }

    protected void handleFavoriteEvent(VideoFavoriteState videoFavoriteState) {
    }

    protected void handleEditUserVideo(EditUserVideoEvent event){

    };
    protected void handlePlayingEvent(VideoHolderI event) {
    }

    protected void handleRadioLikeEvent(VideoFavoriteHolder event){}

    protected void handleRadioClickEvent(PlaylistClickEvent event){}

    protected void handlePlaylistChange(PlaylistChangedEvent event) {}

    protected void handleRefreshData(Marker marker) {}

    /**
     * MAIN delivers on the main thread, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditUserVideo(EditUserVideoEvent event){
        handleEditUserVideo(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayListChange(PlaylistChangedEvent event) {
        handlePlaylistChange(event);
    }

    @Subscribe
    public void onEventMainThread(MainThreadEvent event) {



    }
    /**
     * Without a threadMode, EventBus calls this on the posting thread, so the hook it forwards to
     * may run off the main thread; the same holds for the other subscribers below that have no
     * threadMode.
     */
    @Subscribe
    public void onPostRadioLikeEvent(VideoFavoriteHolder event) {
        handleRadioLikeEvent(event);
    }
    @Subscribe
    public void onPostRadioClickEvent(PlaylistClickEvent event){
        handleRadioClickEvent(event);
    }
    @Subscribe
    public void onPostFavoriteEvent(VideoFavoriteState videoFavoriteState) {
        handleFavoriteEvent(videoFavoriteState);
    }

    @Subscribe
    public void onPostPlayingEvent(VideoHolderI event) {
        handlePlayingEvent(event);
    }

    @Subscribe
    public void onPostRefreshDataEvent(Marker marker) {
        handleRefreshData(marker);
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;//触摸事件不影响其它控件执行，避免穿透
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        viewReady = true;
        // Binding comes first so fields injected by ButterKnife are set before initView runs, and
        // initView runs before initData.
        ButterKnife.bind(this, view);
        initView();
        initData();
        initialized = true;
        // Together with onTouch returning true, the root view consumes every touch it receives.
        view.setOnTouchListener(this);
        super.onViewCreated(view, savedInstanceState);
    }

}
