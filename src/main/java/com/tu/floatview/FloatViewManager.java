/*
 * Manages one floating player window and one close target, both added as overlay windows through a
 * single cached WindowManager, with all state kept in static fields. show builds the FloatView
 * with a PlayControlView in its control root and the web content. It also prepares FloatModeParams
 * for the player, small-window, lock-screen and landscape modes, adds the close view hidden at
 * zero scale, and adds the player invisible. switchMode and the methods that act on the player
 * check for it and do nothing when no player is shown. dismiss removes both windows and clears the
 * player and small-window params, so the next show rebuilds them. Click, close and move events
 * from the view pass through listenerProxy to whichever listener is currently set.
 */
package com.tu.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.snow.yt.free.music.R;
import com.tu.YTApplication;
import com.media.util.Logger;

import java.lang.reflect.Field;

public class FloatViewManager {

    /**
     * Cached by the first getWindowManager call and reused for every add, update and remove.
     */
    private static WindowManager windowManager;
    /**
     * Set by show and cleared by dismiss or a failed show; isShowing and getCurrentMode depend on
     * it.
     */
    private static FloatView playerView;
    /**
     * Survives a failed show because the catch block clears only the views, so a retry reuses it;
     * dismiss sets it to null.
     */
    private static WindowManager.LayoutParams playerParams;
    private static WindowManager.LayoutParams smallWinParams;
    /**
     * Never cleared, so every new close window reuses the size and gravity from its first
     * creation.
     */
    private static WindowManager.LayoutParams closeParams;
    /**
     * Replaced each time show builds a player, and dismiss leaves it unchanged, so getController
     * can still return the last controller afterwards.
     */
    private static PlayControlView controller;
    private static SemicircleView closeView;
    private static FloatWindowListener floatWindowListener;
    /**
     * For a 1080 by 1920 display, show sets smallWin to (108, 384) and player to (2160, 3840),
     * which is beyond the right and bottom edges.
     */
    private static int smallWinX,smallWinY,playerX,playerY;
    /**
     * Handed to the view once; it forwards to the current floatWindowListener, so the listener can
     * be replaced or cleared without touching the view.
     */
    private static FloatWindowListener listenerProxy = new FloatWindowListener(){

        @Override
        public void onFloatClick() {
            if (floatWindowListener != null) {
                floatWindowListener.onFloatClick();
            }

        }

        @Override
        public void onFloatClose(){
            if (floatWindowListener != null) {
                floatWindowListener.onFloatClose();
            }
        }

        @Override
        public void onFloatMove() {
            if (floatWindowListener != null) {
                floatWindowListener.onFloatMove();
            }            
        }
    };

    /**
     * Moves the player window to the playerX and playerY values last computed by show; it does
     * nothing before show or after dismiss.
     */
    public static void updatePlayerPosition() {
        if (playerView != null) {
            WindowManager windowManager = FloatViewManager.getWindowManager(YTApplication.getInstance().getApplicationContext());
            playerParams.x = playerX;
            playerParams.y = playerY;
            windowManager.updateViewLayout(playerView, playerParams);
        }
    }

    /**
     * Passes the value to the view's transition progress and makes the view visible, because show
     * adds it as INVISIBLE.
     */
    public static void setPlayerAlpha(float alpha) {
        if (playerView != null) {
            playerView.setTransitionProgress(alpha);
            if (playerView.getVisibility() != View.VISIBLE) {
                playerView.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void preload(Context context) {

    }

    /**
     * A call while a player exists builds nothing; it only recomputes the stored small-window and
     * player coordinates from the current display size.
     */
    public static void show(Context context, View youTubeWeb) {
        WindowManager windowManager = getWindowManager(context);
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        smallWinX = width/10;
        smallWinY = height/5;
        playerX = width*2;
        playerY = height*2;
        if (playerView == null) {
            try {
                playerView = new FloatView(context);
                // The player controls live in the window's control root, shown in player mode.
                controller = new PlayControlView(context);
                ((ViewGroup) playerView.findViewById(R.id.fl_view_web_control_root)).addView(controller);
                if (youTubeWeb != null) {
                    playerView.setWebContent(youTubeWeb);
                }

                // Player mode spans the full display width at the play_view_height dimension,
                // placed at x 0 with the configured top margin.
                if (playerParams == null) {
                    playerParams = createLayoutParams();
                    playerParams.width = width;
                    playerParams.height = context.getResources().getDimensionPixelOffset(R.dimen.play_view_height);
                    playerParams.x = 0;
                    playerParams.y = context.getResources().getDimensionPixelOffset(R.dimen.playing_player_float_margin_top);
                }

                // The ints are copied from playerParams as they are now, so later changes to
                // playerParams.x and y do not change these values.
                FloatModeParams playerModeParams = new FloatModeParams(
                        playerParams.x,
                        playerParams.y,
                        playerParams.width,
                        playerParams.height,
                        0,
                        1,
                        1,
                        playerParams.width,
                        0,
                        playerParams
                );

                // The size is set only when the params are new: the init height plus the power-bar
                // height. The position is reset to smallWinX and smallWinY on every build.
                if (smallWinParams == null) {
                    smallWinParams = createLayoutParams();

                    int smallWinWidth = context.getResources().getDimensionPixelOffset(R.dimen.float_view_init_width);
                    int smallWinHeight = context.getResources().getDimensionPixelOffset(R.dimen.float_view_init_height) +
                            context.getResources().getDimensionPixelOffset(R.dimen.float_view_power_bar_height);
                    smallWinParams.width = smallWinWidth;
                    smallWinParams.height = smallWinHeight;
                }
                smallWinParams.x = smallWinX;
                smallWinParams.y = smallWinY;
                playerView.setSmallWinSize(smallWinParams.width,smallWinParams.height);
                FloatModeParams smallWinModeParams = new FloatModeParams(
                        smallWinParams.x,
                        smallWinParams.y,
                        smallWinParams.width,
                        smallWinParams.height,
                        12f,
                        1f,
                        1f,
                        smallWinParams.width/2,
                        smallWinParams.height/2,
                        smallWinParams
                );

                // Right-aligned: for example, a display width of 1080, a small-window width of 300
                // and a right margin of 20 give x = 760. This mode uses the init size without the
                // power bar and shares smallWinParams.
                int lockScreenX = width-smallWinParams.width - context.getResources().getDimensionPixelOffset(R.dimen.ls_float_view_margin_right);
                int lockScreenY = context.getResources().getDimensionPixelOffset(R.dimen.ls_float_view_margin_top);
                int lockScreenParamsWidth = context.getResources().getDimensionPixelOffset(R.dimen.float_view_init_width);
                int lockScreenParamsHeight = context.getResources().getDimensionPixelOffset(R.dimen.float_view_init_height);
                FloatModeParams lockScreenModeParams = new FloatModeParams(
                        lockScreenX,
                        lockScreenY,
                        lockScreenParamsWidth,
                        lockScreenParamsHeight,
                        12f,
                        1f,
                        1f,
                        lockScreenParamsWidth/2,
                        lockScreenParamsHeight/2,
                        smallWinParams
                );

                // Uses the display height as the width and the display width as the height, at the
                // origin, and shares playerParams.
                FloatModeParams landscapeModeParams = new FloatModeParams(
                        0,
                        0,
                        height,
                        width,
                        0,
                        1,
                        1,
                        0,
                        0,
                        playerParams
                );

                playerView.setPlayerModeParams(playerModeParams);
                playerView.calculateTransition();
                playerView.setSmallWinModeParams(smallWinModeParams);
                playerView.setLockScreenModeParams(lockScreenModeParams);
                playerView.setLandscapeModeParams(landscapeModeParams);

                // Created only when none exists. A failed show removes it, so the next show
                // creates it again.
                if (closeView == null) {
                    closeView = new SemicircleView(context);
                    closeView.setDefaultColor(context.getResources().getColor(R.color.play_float_windows_shallow_default_color));
                    closeView.setSelectedColor(context.getResources().getColor(R.color.play_float_windows_shallow_selected_color));
                    closeView.setCenterIcon(R.mipmap.ic_float_windows_close, 90, 90);
                    closeView.setSelected(false);

                    if (closeParams == null) {
                        closeParams = createLayoutParams();
                        closeParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        // Half the display width wide and a quarter of it high, anchored at the
                        // bottom center; for example, a width of 1080 gives 540 by 270.
                        closeParams.width = width/2;
                        closeParams.height = width/4;
                    }
                    // The view gets the close view, its size and listenerProxy only inside this
                    // branch, that is, only when a new close view is built.
                    playerView.setControlView(closeView);
                    playerView.setBottomSize(closeParams.width,closeParams.height);
                    playerView.setFloatWindowListener(listenerProxy);
                    windowManager.addView(closeView, closeParams);

                    // The close window starts hidden at zero scale and is added before the player,
                    // so it exists whenever the player is shown.
                    closeView.setScaleX(0f);
                    closeView.setScaleY(0f);
                    closeView.setVisibility(View.GONE);
                }

                playerView.restartAutoHide();
                // Added as invisible; setPlayerAlpha or setPlayerVisible shows it later.
                playerView.setVisibility(View.INVISIBLE);
                windowManager.addView(playerView, playerParams);
            } catch (Exception e){
                Logger.error(e.getMessage(), e);
                if (closeView != null && closeView.getParent() != null) {
                    windowManager.removeView(closeView);
                }
                closeView = null;
                playerView = null;
            }

        }
    }

    public static void switchMode(Context context, FloatingMode mode) {
        // The switch has no default branch, and a null mode throws a NullPointerException when the
        // switch runs.
        switch (mode) {
            case PLAYER:
                applyPlayerMode(context);
                break;
            case LANDSCAPE:
                applyLandscapeMode(context);
                break;
            case SMALLWIN:
                applySmallWinMode(context);
                break;
            case LOCKSCREEN:
                applyLockScreenMode(context);
                break;
        }
    }

    private static void applyPlayerMode(Context context){
        if (playerView != null){
            playerView.setMode(FloatingMode.PLAYER);
        }
    }

    private static void applySmallWinMode(Context context){
        if (playerView != null){
            playerView.setMode(FloatingMode.SMALLWIN);
        }
    }

    private static void applyLockScreenMode(Context context){
        if (playerView != null){
            playerView.setMode(FloatingMode.LOCKSCREEN);
        }
    }

    private static void applyLandscapeMode(Context context){
        if (playerView != null){
            playerView.setMode(FloatingMode.LANDSCAPE);
        }
    }

    /**
     * Every window shares these settings: a phone-type overlay, translucent, not focusable,
     * letting outside touches pass through, allowed past the screen edges, shown over the lock
     * screen, and gravity top-left so x and y are offsets from that corner.
     */
    private static WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | 0x01000000;
        Logger.error("flags ="+ windowParams.flags);
        windowParams.gravity = Gravity.LEFT | Gravity.TOP;
        // The private flags are added only on API 23, that is, from M up to but not including N.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M&& Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            Logger.error(" Build.VERSION  23");
            applyPrivateFlags(windowParams);
        }
        return windowParams;
    }

    // privateFlags is a hidden field, so it is set through reflection
    private static void applyPrivateFlags(WindowManager.LayoutParams windowParams) {
        try {
            Field f = windowParams.getClass().getField("privateFlags");
            int privateFlags = (int) f.get(windowParams);
            // ORs two bits into the current value, so existing private flags stay set; if the
            // field is missing, the error is logged and the params are used unchanged.
            int newFlag = privateFlags|0x00000040|0x00000100;
            f.set(windowParams, newFlag);
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
    }

    public static void setFloatWindowListener(FloatWindowListener listener) {
        floatWindowListener = listener;
    }

    public static void setProgressBarVisible(boolean visible){
        if (playerView != null){
            playerView.setProgressBarShow(visible);
        }

    }

    public static void switchToPlayerMode(){
        if (playerView != null) {
            playerView.applyModeParams(FloatingMode.PLAYER);
        }
    }

    /**
     * Safe to call when nothing is shown. closeParams and controller survive, and
     * floatWindowListener is always cleared, so a caller must set a listener again after the next
     * show.
     */
    public static void dismiss(Context context) {
        if (playerView != null) {
            playerView.release();
            playerView.clearWebContent();
            playerView.reset();
            playerView.setFloatWindowListener(null);
            getWindowManager(context).removeView(playerView);
            playerView = null;
            playerParams = null;
            smallWinParams = null;
        }
        if (closeView != null) {
            getWindowManager(context).removeView(closeView);
            closeView = null;
        }
        floatWindowListener = null;
    }

    /**
     * Hiding uses GONE, so the hidden window takes no layout space.
     */
    public static void setPlayerVisible(boolean visible) {
        if (playerView != null) {
            if (visible) {
                playerView.setVisibility(View.VISIBLE);
            } else {
                playerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The first caller's context fetches the service; later calls return the cached instance
     * whatever context they pass.
     */
    public static WindowManager getWindowManager(Context context){
        if (windowManager == null){
            windowManager = (WindowManager) context.getSystemService(
                    Context.WINDOW_SERVICE);
        }
        return windowManager;
    }
    public static boolean isShowing() {
        return playerView != null;
    }
    /**
     * Returns null when no player is shown; otherwise it returns the mode the view reports.
     */
    public static FloatingMode getCurrentMode(){
        return isShowing()?playerView.getMode():null;
    }

    public static PlayControlView getController() {
        return controller;
    }
}
