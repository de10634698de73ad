/*
 * Shows a web player inside an overlay window placed through WindowManager, and switches that
 * window among four modes (PLAYER, LANDSCAPE, LOCKSCREEN, SMALLWIN). Each mode has its own
 * FloatModeParams, which applyModeParams pushes into the window and the view transform. In PLAYER
 * mode, calculateTransition records a start and an end frame, and setTransitionProgress moves and
 * scales the window between them. In SMALLWIN mode, touches drag the window and clamp it to
 * bounds; past a screen edge the window is squashed or snapped, and releasing it over the bottom
 * zone closes it. The shared currentState string is reported to analytics on each change, and the
 * params, window size and bottom size must be set before setMode or any touch.
 */
package com.tu.floatview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.snow.yt.free.music.R;
import com.tu.analytics.UserBehaviorAnalytics;
import com.tu.event.player.PlayerMinimizedEvent;
import com.media.util.FeatureFlags;
import com.media.util.Logger;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * Must be attached through the WindowManager before setMode or any layout call, because those call
 * updateViewLayout on this view and the window manager throws for a view it does not hold.
 */
public class FloatView extends FrameLayout {


    /**
     * Static, so it is shared by every instance and is not reset here; setTransitionProgress
     * increments it only on a direct MAX to BOTTOM change.
     */
    public static int maxToBottomCount = 0;


    /**
     * Created in init and disabled in release; it is null if creating it threw.
     */
    private OrientationEventListener orientationListener;//横竖屏监听器
    /**
     * Message code for AutoHideHandler, which calls scheduleAutoHide again, so one restartAutoHide
     * starts a re-check every 1500 ms that lasts until release clears the queue.
     */
    private static final int AUTO_HIDE = 101;//定时检查屏幕尺寸

    //当前浮窗模式
    private FloatingMode mode;
    /**
     * Y values here have the status bar height subtracted, so they match the window's layout y
     * rather than raw screen y.
     */
    private float curRawX, curRawY; //当前手指移动的位置
    private float downRawX, downRawY; //手指按下的位置
    /**
     * The finger's position inside the view at ACTION_DOWN; moveToTouch subtracts it so the grab
     * point stays under the finger.
     */
    private float touchOffsetX, touchOffsetY; //手指在浮窗内的偏移
    /**
     * Guards animateToEdge so a second slide cannot start; it is cleared when the animator ends or
     * is cancelled.
     */
    private boolean isSnapping = false; //是否正处于吸边中
    /**
     * Set as soon as the expand animation starts and cleared on collapse; isInSnapZone also needs
     * it, so the window can only be closed during a drag.
     */
    private boolean isExpanded = false;//圆形控制栏是否展开
    /**
     * Start time for the 500 ms limit in checkIsClick.
     */
    private long touchDownTime = 0;//按下时的时间

    //上次屏幕状态
    private int orientationState = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;


    //浮窗容器
    private CircleLayoutView circleView;
    private ViewGroup webContainer;//web播放器容器
    private ViewGroup powerBar;//指示栏
    /**
     * Found lazily in setProgressBarShow and kept once found.
     */
    private View playerControlView;//progerssbar
    /**
     * Found lazily in setControlViewShow and kept once found.
     */
    private View webControlRootView;

    //播放模式
    private FloatModeParams playerParams;
    //横屏模式
    private FloatModeParams landscapeParams;
    //锁屏模式
    private FloatModeParams lockScreenParams;
    //小窗模式
    private FloatModeParams smallWinParams;

    //浮窗根容器，只包含浮窗大小措施
    private int rootViewWidth, rootViewHeight;

    //屏幕宽高
    private int screenWidth, screenHeight;

    //圆按钮
    private SemicircleView controlView;


    //吸边左边界
    private int leftLimitX;
    //吸边右边界
    private int rightLimitX;
    //吸边上边界
    private int topLimitY;
    //吸边下边界
    private int bottomLimitY;
    //底部关闭区域宽高
    private int bottomWidth, bottomHeight;

    //关闭区域左边界
    private int sideLeftX;
    //关闭区域右边界
    private int sideRightX;
    //关闭区域上边界
    private int sideTopY;
    //关闭区域下边界
    private int sideBottomY;


    //吸边动画状态参数
    private float minRadius;
    /**
     * Radius used when the window is fully pushed past an edge; setSmallWinSize sets it to half
     * the window height plus 15.
     */
    private float maxRadius;
    /**
     * Target horizontal scale at full edge overhang, height / (2 * width).
     */
    private float aspectRatio;
    /**
     * Largest vertical shrink; at full overhang scaleY is 1 - 0.5 = 0.5.
     */
    private float scaleFactor;
    /**
     * Y inside the view above which a tap counts as the main click; only read when
     * FeatureFlags.enabled is off.
     */
    private int clickYThreshold;

    //浮窗管理
    private WindowManager windowManager;
    //回调
    private FloatWindowListener listener;

    /**
     * Built with the default constructor in init, so it posts to the looper of the thread that
     * creates the view.
     */
    private FloatView.AutoHideHandler handler;

    /**
     * Makes the first SMALLWIN entry park the window at rightLimitX; later entries keep the stored
     * position.
     */
    private boolean isInitialPlacement = true;

    /**
     * init runs here, but the mode params, window size and control view are not set yet; the
     * caller must set them before setMode.
     */
    public FloatView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Splits the sensor angle into four 90-degree sectors centred on 0, 90, 180 and 270. For
     * example, 100 gives REVERSE_LANDSCAPE and 300 gives LANDSCAPE; a value outside 0 to 359 keeps
     * the PORTRAIT default.
     */
    private int angleToOrientation(int angle) {
        int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if ((angle >= 0 && angle <= 45) || angle > 315) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (angle > 45 && angle <= 135) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (angle > 135 && angle <= 225) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        } else if (angle > 225 && angle <= 315) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }

        return orientation;
    }


    /**
     * Static cache; 0 means not found yet, so a failed lookup is tried again on every call.
     */
    private static int statusBarHeightCache = 0;


    /**
     * Holds one of NONE, MAX, BOTTOM, LOCK, SIDE or FLOAT; each change is sent as
     * "<old>_TO_<new>", and init replaces NONE with BOTTOM before any event.
     */
    private String currentState = "NONE";

    /**
     * Writes the frame back into playerParams as well as the window, so a later
     * applyModeParams(PLAYER) restores the same point of the transition; only the position changes
     * in the window, and the size change is done by view scaling about the pivot.
     */
    private void updateLayout(int x, int y, float sx, float sy) {
        playerParams.x = x;
        playerParams.y = y;
        playerParams.scaleX = sx;
        playerParams.scaleY = sy;

        WindowManager.LayoutParams params = playerParams.layoutParams;
        params.x = x;
        params.y = y;


        // Sets the radius again to the stored value, which this path does not change.
        circleView.setRadius(playerParams.radius);

        setPivotX(playerParams.pivotX);
        setPivotY(playerParams.pivotY);
        setScaleX(playerParams.scaleX);
        setScaleY(playerParams.scaleY);
        requestLayout();

        windowManager.updateViewLayout(this, params);


    }

    /**
     * Must run before setTransitionProgress, which interpolates from these fields and divides by
     * startWidth and startHeight, so those must be nonzero. It copies the current player frame and
     * works out the docked end frame from dimension resources.
     */
    public void calculateTransition() {
        startX = playerParams.x;
        startY = playerParams.y;
        startWidth = playerParams.width;
        startHeight = playerParams.height;
        endWidth = getResources().getDimensionPixelOffset(R.dimen.playing_container_center_final_size);
        endHeight = getResources().getDimensionPixelOffset(R.dimen.playing_container_center_final_size);
        // The end x is the negative start width plus the left margin plus the end width. For
        // example, startWidth 1080, margin 16 and endWidth 120 give endX = -944.
        endX = -startWidth + getResources().getDimensionPixelOffset(R.dimen.playing_container_center_final_margin_left) + endWidth;
        float density = getResources().getDisplayMetrics().density;
        int dimensionPixelSize = (getResources().getDimensionPixelOffset(R.dimen.play_swipe_layout_height));
        int offsetTop = getResources().getDimensionPixelSize(R.dimen.playing_float_final_offset_top);
        // The end y is the screen height, minus the swipe layout height, plus the top margin,
        // minus the top offset. For example, 2000 - 200 + 10 - 30 = 1780.
        endY = screenHeight - dimensionPixelSize + (getResources().getDimensionPixelOffset(R.dimen.playing_container_center_final_margin_top)) - offsetTop;
        // These display metrics are read only for the log lines below.
        Display defaultDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        Logger.log("FloatView  density=" + density + " ;dpHeight=" + displayMetrics.heightPixels / density + " ;dpWidth=" + displayMetrics.widthPixels / density);
        Logger.log("FloatView  StatusBarHeight=" + getStatusBarHeight());
        Logger.log("FloatView  FinalY=" + endY);
        Logger.log("FloatView  screenHeight=" + screenHeight + "  screenWidth=" + screenWidth);
        Logger.log("FloatView  offsetTop=" + offsetTop);

    }

    private int startX, startY;
    private int startWidth, startHeight;
    private int endX, endY;
    private int endWidth, endHeight;

    /**
     * Only PLAYER mode reacts. Progress 0 is the start frame and 1 is the docked frame. State
     * changes only above 0.95 (BOTTOM) or below 0.05 (MAX), so values in between leave
     * currentState as it was.
     */
    public void setTransitionProgress(float progress) {
        if (mode == FloatingMode.PLAYER) {
            if (progress > 0.95) {
                if (!currentState.equals("BOTTOM")) {
                    if (currentState.equals("MAX")) {
                        // Counted and posted only when leaving MAX, not when coming from LOCK,
                        // FLOAT or another state.
                        maxToBottomCount++;
                        EventBus.getDefault().post(new PlayerMinimizedEvent());
                    }
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_STATECHANGE", currentState + "_TO_BOTTOM");
                    currentState = "BOTTOM";
                }
            } else if (progress < 0.05) {
                if (!currentState.equals("MAX")) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_STATECHANGE", currentState + "_TO_MAX");
                    currentState = "MAX";
                }
            }
            // Linear interpolation; for example, startX 0, endX -944 and progress 0.5 give x =
            // -472.
            int x = (int) (startX + (float) (endX - startX) * progress);
            int y = (int) (startY + (float) (endY - startY) * progress);
            int width = (int) (startWidth + (float) (endWidth - startWidth) * progress);
            int height = (int) (startHeight + (float) (endHeight - startHeight) * progress);
            // Scale is the interpolated size over the start size. For example, width 1080 to 120
            // at 0.5 gives 600, so the scale is 600 / 1080, about 0.556.
            updateLayout(x, y, width * 1.0f / startWidth, height * 1.0f / startHeight);
        }
    }


    private void init(Context context) {
        currentState = "BOTTOM";

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Screen size at creation; only adjustForScreenChange refreshes it later.
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();

        // Inflates the layout straight into this FrameLayout, so the findViewById calls below
        // search its children.
        LayoutInflater.from(context).inflate(R.layout.float_view, this);

        circleView = findViewById(R.id.float_view_root);
        webContainer = findViewById(R.id.float_web_container);
        powerBar = findViewById(R.id.float_power_bar);

        mode = FloatingMode.PLAYER;
        handler = new AutoHideHandler();

        // The listener is created inside try, so a failure is only logged and leaves
        // orientationListener null, which release checks.
        try {

            orientationListener = new OrientationEventListener(getContext(), SensorManager.SENSOR_DELAY_NORMAL) {

                @Override
                public void onOrientationChanged(int rotation) {
                    // The sensor reports unknown when the device lies flat; such readings are
                    // skipped.
                    if (rotation == ORIENTATION_UNKNOWN) {
                        return;
                    }
                    int orientation = angleToOrientation(rotation);
                    // Reverse portrait and reverse landscape are folded in, so orientationState
                    // only holds PORTRAIT or LANDSCAPE, and the adjustment runs once per flip
                    // between them.
                    if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                        if (orientationState != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            orientationState = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                            adjustForScreenChange();
                        }
                    } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                        if (orientationState != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            orientationState = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

                            adjustForScreenChange();

                        }
                    }

                }
            };
            // Starts sensor delivery; release disables it.
            orientationListener.enable();


        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
        }

    }


    /**
     * 横竖屏切换
     */
    private void adjustForScreenChange() {
        // Only SMALLWIN repositions on rotation; the other modes use their own full params.
        if (mode == FloatingMode.SMALLWIN && windowManager != null) {
            int oldscreenWidth = -1, oldscreenHeight = -1;
            int newscreenWidth = windowManager.getDefaultDisplay().getWidth();
            int newscreenHeight = windowManager.getDefaultDisplay().getHeight();
            if (newscreenWidth < 0 || newscreenHeight < 0) {
                return;
            }
            // Runs only when the display size really changed; the 1.5 s re-check in
            // scheduleAutoHide also calls this, so it can find a size change without any sensor
            // event.
            if (newscreenWidth != screenWidth || newscreenHeight != screenHeight) {
                oldscreenWidth = screenWidth;
                oldscreenHeight = screenHeight;
                screenWidth = newscreenWidth;
                screenHeight = newscreenHeight;
                Logger.log("OrientationListener  oldscreenWidth=" + oldscreenWidth + " ;oldscreenHeight=" + oldscreenHeight);
                Logger.log("OrientationListener  screenWidth=" + screenWidth + " ;screenHeight=" + screenHeight);

                // The edge flags are worked out against the old screen and old bounds, before
                // computeBounds replaces them.
                boolean leftFlag = smallWinParams.layoutParams.x <= 0;
                boolean rightFlag = smallWinParams.layoutParams.x >= oldscreenWidth - rootViewWidth;
                boolean topFlag = smallWinParams.layoutParams.y <= topLimitY;
                boolean bottomFlag = smallWinParams.layoutParams.y >= bottomLimitY;


                // Bounds and the close zone depend on screenWidth and screenHeight, so they are
                // rebuilt before the window is re-placed.
                computeBounds();
                layoutBottomCenter();


                if (leftFlag) {
                    smallWinParams.layoutParams.x = leftLimitX;
                }
                if (rightFlag) {
                    smallWinParams.layoutParams.x = rightLimitX;
                }
                if (topFlag) {
                    smallWinParams.layoutParams.y = topLimitY;
                }
                if (bottomFlag) {
                    smallWinParams.layoutParams.y = bottomLimitY;
                }

                // A window not docked at the side keeps its relative x. For example, x 300 on
                // width 1080 gives a rate of about 0.278, which becomes about 533 on width 1920.
                if (!leftFlag && !rightFlag) {
                    float sizeRate = smallWinParams.layoutParams.x * 1.0f / oldscreenWidth;
                    int newX = (int) (sizeRate * screenWidth);
                    Logger.log("X: sizeRate=" + sizeRate + " New X=" + newX);
                    smallWinParams.layoutParams.x = (newX);
                    if (smallWinParams.layoutParams.x < 0) {
                        smallWinParams.layoutParams.x = (leftLimitX);
                    }
                    if (smallWinParams.layoutParams.x > screenWidth - rootViewWidth) {
                        smallWinParams.layoutParams.x = (rightLimitX);
                    }
                }
                // Y is scaled the same way but not clamped here; applyPosition clamps it to
                // topLimitY and bottomLimitY.
                if (!topFlag && !bottomFlag) {
                    float sizeRate = smallWinParams.layoutParams.y * 1.0f / oldscreenHeight;
                    int newY = (int) (sizeRate * screenHeight);
                    Logger.log("Y: sizeRate=" + sizeRate + " New Y=" + newY);
                    smallWinParams.layoutParams.y = (newY);
                }
                applyPosition();
            }
        }
    }

    /**
     * 设置浮窗宽高，用于计算放大比例
     */
    public void setSmallWinSize(int rootViewWidth, int rootViewHeight) {
        // Needed before the window is dragged or placed in SMALLWIN, since bounds, radius and
        // scale all come from this size.
        this.rootViewWidth = rootViewWidth;
        this.rootViewHeight = rootViewHeight;
        Logger.log("SmallWinSize  rootViewWidth=" + this.rootViewWidth + " ;rootViewHeight=" + this.rootViewHeight);
        // For example, a 400 x 225 window gives 225 / 800 = 0.28125.
        aspectRatio = rootViewHeight * 1.0f / (rootViewWidth * 2);
        scaleFactor = 0.5f;
        minRadius = 12;
        // Integer division first: 225 / 2 = 112, plus 15 is 127.
        maxRadius = rootViewHeight / 2 + 15;

        // Uses screenWidth and screenHeight as they stand now.
        computeBounds();
    }

    /**
     * With FeatureFlags.enabled, the window may slide out until only a quarter of its height is
     * showing; otherwise a third of its width stays. For example, width 400 on a 1080 screen gives
     * leftLimitX -267 and rightLimitX 947.
     */
    private void computeBounds() {

        if (FeatureFlags.enabled) {
            leftLimitX = -(rootViewWidth - rootViewHeight / 4);
            rightLimitX = screenWidth - rootViewHeight / 4;
            topLimitY = 0;
            // The status bar height is subtracted because window y is measured below it; see the
            // raw y adjustment in onTouchEvent.
            bottomLimitY = screenHeight - rootViewHeight - getStatusBarHeight();
            clickYThreshold = 0;
        } else {
            leftLimitX = -(rootViewWidth - rootViewWidth / 3);
            rightLimitX = screenWidth - rootViewWidth / 3;
            topLimitY = 0;
            bottomLimitY = screenHeight - rootViewHeight - getStatusBarHeight();
            // For example, height 225 and a 40 px power bar give 225 - 48 = 177, so taps in the
            // bottom 48 px of the view go to the secondary action.
            clickYThreshold = rootViewHeight - (int) (getContext().getResources().getDimensionPixelOffset(R.dimen.float_view_power_bar_height) * 1.2);

        }



    }


    /**
     * 设置关闭区域边界
     */
    public void setSideBounds(int sideLeftX, int sideTopY, int sideRightX, int sideBottomY) {
        // Screen coordinates of the close zone; layoutBottomCenter sets them after each size
        // change, and reset clears them to zero.
        this.sideLeftX = sideLeftX;
        this.sideTopY = sideTopY;
        this.sideRightX = sideRightX;
        this.sideBottomY = sideBottomY;
    }


    /**
     * 设置浮窗内容
     */
    public void setWebContent(View web) {
        // Removes any earlier content first, including an earlier progress bar, so repeated calls
        // do not stack players.
        clearWebContent();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        webContainer.addView(web, lp);
        LayoutParams pb_lp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER
        );
        // Inflated with attachToRoot false so only webContainer gets it; it is added after the web
        // view, so it is drawn on top of it.
        View progressBar = LayoutInflater.from(getContext()).inflate(R.layout.layout_web_player_progressbar, this, false);
        webContainer.addView(progressBar, pb_lp);
    }


    /**
     * 设置浮窗当前模式
     */
    public void setMode(FloatingMode mode) {
        // The mode params are applied before the mode-specific visibility. PLAYER and LANDSCAPE
        // use controlView without a null check, so setControlView must come first.
        this.mode = mode;
        applyModeParams(mode);
        switch (mode) {
            case PLAYER: {
                setControlViewShow(true);
                // A full-size scale of 1 is taken as MAX, and any other scale as BOTTOM.
                if (playerParams.scaleX == 1f) {
                    if (!currentState.equals("MAX")) {
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_STATECHANGE", currentState + "_TO_MAX");
                        currentState = "MAX";
                    }
                } else {
                    if (!currentState.equals("BOTTOM")) {
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_STATECHANGE", currentState + "_TO_BOTTOM");
                        currentState = "BOTTOM";
                    }
                }
                // The circle control is hidden at once here, with no animation.
                controlView.setScaleX(0f);
                controlView.setScaleY(0f);
                controlView.setVisibility(View.GONE);
                isExpanded = false;
                powerBar.setVisibility(View.GONE);
                break;
            }
            case LANDSCAPE: {
                setControlViewShow(false);
                controlView.setScaleX(0f);
                controlView.setScaleY(0f);
                controlView.setVisibility(View.GONE);
                isExpanded = false;
                powerBar.setVisibility(View.GONE);
                break;
            }
            case LOCKSCREEN: {
                setControlViewShow(false);
                if (!currentState.equals("LOCK")) {
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_STATECHANGE", currentState + "_TO_LOCK");
                    currentState = "LOCK";
                }
                powerBar.setVisibility(View.GONE);
                break;
            }
            case SMALLWIN: {
                setControlViewShow(false);
                if (FeatureFlags.enabled) {
                    powerBar.setVisibility(View.GONE);
                } else {
                    powerBar.setVisibility(View.VISIBLE);
                }
                // Uses the same edge test as the side squash: x at or past 0, or at or past
                // screenWidth - rootViewWidth.
                if (smallWinParams.layoutParams.x <= 0 || smallWinParams.layoutParams.x >= screenWidth - rootViewWidth) {
                    if (!currentState.equals("SIDE")) {
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_STATECHANGE", currentState + "_TO_SIDE");
                        currentState = "SIDE";
                    }
                } else {
                    if (!currentState.equals("FLOAT")) {
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_STATECHANGE", currentState + "_TO_FLOAT");
                        currentState = "FLOAT";
                    }
                }
                // The state above is taken from the stored x; applyPosition then re-checks and may
                // report a further change for the new x.
                if (isInitialPlacement) {
                    isInitialPlacement = false;
                    smallWinParams.layoutParams.x = (rightLimitX);
                    applyPosition();
                }
                break;
            }
        }
    }


    /**
     * 设置圆形控制栏自身
     */
    public void setControlView(SemicircleView view) {
        // reset sets this back to null, so it must be set again before the next setMode(PLAYER) or
        // setMode(LANDSCAPE).
        controlView = view;
    }

    /**
     * 重新开始定时检查屏幕尺寸
     */
    public void restartAutoHide() {
        // Calling this again removes the pending message and starts the 1500 ms cycle over.
        scheduleAutoHide();
    }

    private void layoutBottomCenter() {
        // Centres the zone at the bottom of the screen. For example, a 1080 x 2000 screen and a
        // 300 x 200 zone give (390, 1800, 690, 2000).
        setSideBounds((screenWidth / 2 - bottomWidth / 2), screenHeight - bottomHeight, (screenWidth / 2 + bottomWidth / 2), screenHeight);
    }

    /**
     * 设置底部关闭区域宽高
     */
    public void setBottomSize(int width, int height) {
        this.bottomWidth = width;
        this.bottomHeight = height;
        layoutBottomCenter();
    }

    //是否拖入关闭区域
    private boolean isInSnapZone() {
        // Adds the status bar height back so the window bottom is in the same screen coordinates
        // as the zone.
        int viewBottom = smallWinParams.layoutParams.y + rootViewHeight + getStatusBarHeight();
        int currentViewLeft = smallWinParams.layoutParams.x;
        int currentViewRight = smallWinParams.layoutParams.x + rootViewWidth;
        boolean isXInSnapRange = false;
        // The window must reach below the zone top, and one of its side edges must lie strictly
        // inside the zone's x range.
        if (viewBottom > sideTopY) {
            if (currentViewLeft > sideLeftX && currentViewLeft < sideRightX) {
                isXInSnapRange = true;
            } else if (currentViewRight > sideLeftX && currentViewRight < sideRightX) {
                isXInSnapRange = true;
            }
        }
        return isXInSnapRange && isExpanded;
    }


    private ValueAnimator slideAnimator;
    private ValueAnimator scaleUpAnimator;
    private ValueAnimator scaleDownAnimator;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 更新浮窗位置坐标
     */
    private void moveToTouch() {
        // The window origin is the finger position minus the grab offset; applyPosition then
        // clamps it and updates the squash.
        smallWinParams.layoutParams.x = (int) (curRawX - touchOffsetX);
        smallWinParams.layoutParams.y = (int) (curRawY - touchOffsetY);
        applyPosition();
    }

    /**
     * 平滑过渡到屏幕边缘
     */
    private void animateToEdge() {
        // Side choice depends only on the sign of x: a negative x slides to leftLimitX, and any
        // other x slides to rightLimitX.
        if (!isSnapping && (smallWinParams.layoutParams.x > leftLimitX || smallWinParams.layoutParams.x < rightLimitX)) {
            isSnapping = true;
            int finalX = smallWinParams.layoutParams.x < 0 ? leftLimitX : rightLimitX;
            // ValueAnimator.ofInt used without a target; each frame writes x and calls
            // applyPosition, so the squash follows the slide.
            slideAnimator = ObjectAnimator.ofInt(smallWinParams.layoutParams.x, finalX);
            // Shorter when the window is already further over the edge. For example, a scale rate
            // of 0.4 gives 300 ms, and a window already at the limit gives 0 ms.
            long duration = (long) (500 * (1 - getScaleRate()));
            slideAnimator.setDuration(duration);
            slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer newX = (Integer) animation.getAnimatedValue();
                    smallWinParams.layoutParams.x = (newX);
                    applyPosition();
                }
            });
            slideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isSnapping = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isSnapping = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            slideAnimator.start();
        }
    }


    private void scheduleAutoHide() {
        // Re-checks the display size first, which does nothing outside SMALLWIN.
        adjustForScreenChange();

        if (handler != null) {
            // Clearing every pending message keeps at most one re-check queued.
            handler.removeCallbacksAndMessages(null);

            Message message = Message.obtain();
            message.what = AUTO_HIDE;
            handler.sendMessageDelayed(message, 1500);
        }
    }

    /**
     * 展开圆形控制栏
     */
    private void expandControl() {
        float currentScale = controlView.getScaleX();
        // isExpanded is set before the animation, so further ACTION_MOVE calls do not restart it.
        if (currentScale < 1.0f && !isExpanded) {
            isExpanded = true;
            scaleUpAnimator = ObjectAnimator.ofFloat(currentScale, 1.0f);
            // The duration is in proportion to the scale still left to grow; for example, from
            // 0.25 it is 225 ms.
            long duration = (long) (300 * (1.0f - currentScale));
            scaleUpAnimator.setDuration(duration);
            scaleUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float sc = (Float) animation.getAnimatedValue();
                    updateControlScale(sc);
                }
            });
            // A running collapse is cancelled so the two animators do not both drive the scale.
            if (scaleDownAnimator != null && scaleDownAnimator.isRunning()) {
                scaleDownAnimator.cancel();
            }
            scaleUpAnimator.start();
        }
    }

    /**
     * 折叠圆形控制栏
     */
    private void collapseControl() {
        float currentScale = controlView.getScaleX();
        if (currentScale >= 0f && isExpanded) {
            isExpanded = false;
            scaleDownAnimator = ObjectAnimator.ofFloat(currentScale, 0f);
            // Duration in proportion to the current scale, so collapsing from 0 takes 0 ms.
            long duration = (long) (300 * (currentScale - 0f));
            scaleDownAnimator.setDuration(duration);
            scaleDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float sc = (Float) animation.getAnimatedValue();
                    updateControlScale(sc);
                }
            });
            if (scaleUpAnimator != null && scaleUpAnimator.isRunning()) {
                scaleUpAnimator.cancel();
            }

            scaleDownAnimator.start();
        }
    }

    /**
     * 更新圆形控制栏状态
     */
    private void updateControlSelected(boolean selected) {

        // Skipped once reset has cleared controlView.
        if (controlView != null) {
            if (selected) {
                expandControl();
                // Selection marks the control while the window is over the close zone; it is
                // checked again on every move.
                if (isInSnapZone()) {

                    if (!controlView.isSelected()) {
                        controlView.setSelected(true);

                    }

                } else {
                    if (controlView.isSelected()) {
                        controlView.setSelected(false);
                    }
                }
            } else {
                collapseControl();
            }
        }
    }

    /**
     * 更新圆形控制栏放大值
     */
    private void updateControlScale(float scale) {

        if (controlView != null) {
            // A bottom-centre pivot makes the control grow upward from its base.
            controlView.setPivotX(controlView.getMeasuredWidth() / 2);
            controlView.setPivotY(controlView.getMeasuredHeight());
            controlView.setScaleX(scale);
            controlView.setScaleY(scale);
            // The view is GONE at scale 0, so a fully collapsed control takes no space.
            if (scale > 0) {
                controlView.setVisibility(View.VISIBLE);
            } else {
                controlView.setVisibility(View.GONE);

            }
        }
    }

    /**
     * 获取浮窗超出屏幕边缘的比例
     */
    private float getScaleRate() {
        // Returns 0 while the window is fully on screen, otherwise how far it is toward its limit.
        // For example, x -133 with leftLimitX -267 gives about 0.498; with x clamped to the limits
        // the value stays between 0 and 1.
        float scaleRate = 0;
        if (smallWinParams.layoutParams.x < 0) {
            scaleRate = Math.abs((smallWinParams.layoutParams.x * 1.0f) / leftLimitX);
        } else if (smallWinParams.layoutParams.x > screenWidth - rootViewWidth) {
            scaleRate = Math.abs(((smallWinParams.layoutParams.x - (screenWidth - rootViewWidth)) * 1.0f) / (rightLimitX - (screenWidth - rootViewWidth)));
        }
        return scaleRate;
    }

    /**
     * 限制浮窗位置并更新布局
     */
    private void applyFloatLayout() {


        // Clamp to the edge limits; this path does no scaling and never reports SIDE, only FLOAT
        // while the window is fully on screen.
        if (smallWinParams.layoutParams.x < leftLimitX) {
            smallWinParams.layoutParams.x = (leftLimitX);
        } else if (smallWinParams.layoutParams.x > rightLimitX) {
            smallWinParams.layoutParams.x = (rightLimitX);
        }

        if (smallWinParams.layoutParams.y < topLimitY) {
            smallWinParams.layoutParams.y = (topLimitY);
        } else if (smallWinParams.layoutParams.y > bottomLimitY) {
            smallWinParams.layoutParams.y = (bottomLimitY);
        }
        boolean scaled = smallWinParams.layoutParams.x < 0 || smallWinParams.layoutParams.x > screenWidth - rootViewWidth;
        if (!scaled) {
            if (!currentState.equals("FLOAT")) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_STATECHANGE", currentState + "_TO_FLOAT");
                currentState = "FLOAT";
            }
        }

        // updateViewLayout throws if the view is not attached; the error is logged and the stored
        // params below are still updated.
        try {
            windowManager.updateViewLayout(this, smallWinParams.layoutParams);
        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
        }

        // Copied back so applyModeParams(SMALLWIN) puts the window back where it was left.
        smallWinParams.x = smallWinParams.layoutParams.x;
        smallWinParams.y = smallWinParams.layoutParams.y;
        smallWinParams.width = smallWinParams.layoutParams.width;
        smallWinParams.height = smallWinParams.layoutParams.height;

    }


    /**
     * 拉伸和回弹
     */
    private void applySmallWinLayout() {

        float scaleRate = 0;
        if (smallWinParams.layoutParams.x < leftLimitX) {
            smallWinParams.layoutParams.x = (leftLimitX);
        } else if (smallWinParams.layoutParams.x > rightLimitX) {
            smallWinParams.layoutParams.x = (rightLimitX);
        }

        if (smallWinParams.layoutParams.y < topLimitY) {
            smallWinParams.layoutParams.y = (topLimitY);
        } else if (smallWinParams.layoutParams.y > bottomLimitY) {
            smallWinParams.layoutParams.y = (bottomLimitY);
        }
        boolean scaled = false;
        if (smallWinParams.layoutParams.x < 0) {
            // When off the left edge, the pivot is the right edge, so scaling keeps the on-screen
            // edge still; off the right edge, it is the left edge.
            setPivotX(rootViewWidth);
            setPivotY(rootViewHeight / 2);
            smallWinParams.pivotX = rootViewWidth;
            smallWinParams.pivotY = rootViewHeight / 2;
            scaled = true;
            scaleRate = getScaleRate();

        } else if (smallWinParams.layoutParams.x > screenWidth - rootViewWidth) {
            setPivotX(0);
            setPivotY(rootViewHeight / 2);
            smallWinParams.pivotX = 0;
            smallWinParams.pivotY = rootViewHeight / 2;
            scaled = true;
            scaleRate = getScaleRate();

        }


        if (scaled) {
            if (!currentState.equals("SIDE")) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_STATECHANGE", currentState + "_TO_SIDE");
                currentState = "SIDE";
            }


            // For example, scaleRate 0.5 with maxRadius 127 gives a radius of 63.5; minRadius 12
            // is the floor.
            float finalRadius = Math.max(minRadius, maxRadius * scaleRate);
            circleView.setRadius(finalRadius);

            // With aspectRatio 0.28125 and scaleRate 0.5, scaleX is about 0.641 and scaleY is
            // 0.75.
            float scaleX = 1.0f - scaleRate * (1.0f - aspectRatio);
            float scaleY = (float) (1.0 - (scaleRate * scaleFactor));
            setScaleX(scaleX);
            setScaleY(scaleY);
            // The squash is saved to smallWinParams so applyModeParams can put it back.
            smallWinParams.radius = finalRadius;
            smallWinParams.scaleX = scaleX;
            smallWinParams.scaleY = scaleY;

            requestLayout();
        } else {
            if (!currentState.equals("FLOAT")) {
                UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_STATECHANGE", currentState + "_TO_FLOAT");
                currentState = "FLOAT";
            }
            circleView.setRadius(minRadius);
            setScaleX(1f);
            setScaleY(1f);
            smallWinParams.radius = minRadius;
            smallWinParams.scaleX = 1f;
            smallWinParams.scaleY = 1f;
            requestLayout();
        }
        try {

            windowManager.updateViewLayout(this, smallWinParams.layoutParams);
        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
        }

        smallWinParams.x = smallWinParams.layoutParams.x;
        smallWinParams.y = smallWinParams.layoutParams.y;
        smallWinParams.width = smallWinParams.layoutParams.width;
        smallWinParams.height = smallWinParams.layoutParams.height;

    }

    private void applyPosition() {

        // Chooses the squashing layout or the plain clamped layout based on FeatureFlags.enabled.
        if (FeatureFlags.enabled) {
            applySmallWinLayout();
        } else {
            applyFloatLayout();
        }
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        // Looks up the status_bar_height id in the platform's internal R$dimen class by reflection
        // and turns it into pixels. If this fails, it returns 0 and tries again on the next call.
        if (statusBarHeightCache == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(obj);
                statusBarHeightCache = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeightCache;
    }

    /**
     * 通知浮窗主要事件
     */
    private void notifyFloatClick() {
        if (listener != null) {
            // Does nothing if no listener has been set.
            listener.onFloatClick();
        }
    }

    /**
     * 通知浮窗次要事件
     */
    private void notifyFloatSecondaryClick() {
        if (listener != null) {
            // The secondary tap is sent as onFloatMove.
            listener.onFloatMove();
        }
    }

    /**
     * 通知视频关闭
     */
    private void notifyFloatClosed() {
        // The close is reported to analytics only when there is a listener to receive it.
        if (listener != null) {
            UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_STATECHANGE", currentState + "_TO_CLOSED");
            listener.onFloatClose();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes every touch from the child views, so the web content inside gets none and all
        // input goes to onTouchEvent.
        return true;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only SMALLWIN reacts; in the other modes the touch is consumed and ignored.
        switch (mode) {
            case SMALLWIN:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownTime = System.currentTimeMillis();
                        touchOffsetX = event.getX();
                        touchOffsetY = event.getY();
                        downRawX = event.getRawX();
                        // The status bar height is subtracted to match window y; the down and
                        // current points start equal, so a tap with no move passes the distance
                        // test.
                        downRawY = event.getRawY() - getStatusBarHeight();
                        curRawX = event.getRawX();
                        curRawY = event.getRawY() - getStatusBarHeight();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        curRawX = event.getRawX();
                        curRawY = event.getRawY() - getStatusBarHeight();
                        moveToTouch();
                        updateControlSelected(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // A drop over the close zone closes the window and skips both the click
                        // test and the edge snap.
                        if (isInSnapZone()) {
                            notifyFloatClosed();
                        } else {
                            updateControlSelected(false);
                            if (checkIsClick()) {
                                // Stops a slide still running so the click does not leave the
                                // window moving.
                                if (slideAnimator != null && slideAnimator.isRunning()) {
                                    slideAnimator.cancel();
                                }
                                if (FeatureFlags.enabled) {
                                    notifyFloatClick();
                                } else {
                                    // event.getY() is relative to the view: taps above
                                    // clickYThreshold are the main click, and taps in the bottom
                                    // band below it are the secondary action.
                                    if (event.getY() < clickYThreshold) {
                                        notifyFloatClick();
                                    } else {
                                        notifyFloatSecondaryClick();
                                    }
                                }
                            } else {
                                // A drag released while overhanging an edge slides on to that edge
                                // limit; a window fully on screen stays put.
                                if (smallWinParams.layoutParams.x < 0 || smallWinParams.layoutParams.x > screenWidth - rootViewWidth) {
                                    animateToEdge();
                                }
                            }
                        }
                        break;
                }
                break;
        }
        // Returning true keeps the move and up events of the gesture coming here.
        return true;
    }


    /**
     * 检测是否点击事件
     */
    private boolean checkIsClick() {

        // Both offsets must be under 6 raw pixels, with no density scaling, and the press must
        // last under 500 ms. For example, a 4 px move in 200 ms is a click, while a 10 px move is
        // a drag.
        float dx = Math.abs(downRawX - curRawX);
        float dy = Math.abs(downRawY - curRawY);
        long currentTime = System.currentTimeMillis() - touchDownTime;

        int touchSlop = 6;
        long timeout = 500;

        return dx < touchSlop && dy < touchSlop && currentTime < timeout;
    }


    /**
     * 设置监听器
     */
    public void setFloatWindowListener(FloatWindowListener listener) {
        this.listener = listener;
    }

    /**
     * 设置播放器模式参数
     */
    public void setPlayerModeParams(FloatModeParams floatModeParams) {
        // Needed before calculateTransition, setTransitionProgress or setMode(PLAYER), which all
        // read it.
        this.playerParams = floatModeParams;
    }

    /**
     * 设置横屏参数
     */
    public void setLandscapeModeParams(FloatModeParams floatModeParams) {
        this.landscapeParams = floatModeParams;
    }

    /**
     * 设置锁屏模式参数
     */
    public void setLockScreenModeParams(FloatModeParams floatModeParams) {
        this.lockScreenParams = floatModeParams;
    }

    /**
     * 设置小屏模式参数
     */
    public void setSmallWinModeParams(FloatModeParams floatModeParams) {
        // Needed before setMode(SMALLWIN), any touch in SMALLWIN, or a rotation while in SMALLWIN.
        this.smallWinParams = floatModeParams;
    }

    /**
     * 应用浮窗模式参数
     */
    public void applyModeParams(FloatingMode mode) {
        // A mode whose params were never set leaves params null, and then nothing changes.
        FloatModeParams params = null;
        switch (mode) {
            case PLAYER: {
                params = playerParams;
                break;
            }
            case LANDSCAPE: {
                params = landscapeParams;
                break;
            }
            case LOCKSCREEN: {
                params = lockScreenParams;
                break;
            }
            case SMALLWIN: {
                params = smallWinParams;
                break;
            }
        }
        if (params != null) {
            WindowManager.LayoutParams wm = params.layoutParams;
            // Window width and height are pushed to the window manager only here; the other layout
            // paths change position and view scale only.
            wm.width = (params.width);
            wm.height = (params.height);
            wm.x = (params.x);
            wm.y = (params.y);

            circleView.setRadius(params.radius);
            setPivotX(params.pivotX);
            setPivotY(params.pivotY);
            setScaleX(params.scaleX);
            setScaleY(params.scaleY);

            requestLayout();
            windowManager.updateViewLayout(this, wm);

        }
    }


    public void setProgressBarShow(boolean isShow) {

        // If the view is not found, the field stays null and the lookup is tried again on the next
        // call.
        if (playerControlView == null)
            playerControlView = this.findViewById(R.id.fl_view_web_player_control);
        if (playerControlView != null) {
            if (isShow) {
                playerControlView.setVisibility(View.VISIBLE);
            } else {
                playerControlView.setVisibility(View.GONE);

            }
        }
    }

    private void setControlViewShow(boolean isShow) {

        if (webControlRootView == null)
            webControlRootView = this.findViewById(R.id.fl_view_web_control_root);
        if (webControlRootView != null) {
            if (isShow) {
                webControlRootView.setVisibility(View.VISIBLE);
            } else {
                webControlRootView.setVisibility(View.GONE);

            }
        }
    }

    /**
     * 重置设置
     */
    public void reset() {

        // With every side bound at 0, isInSnapZone cannot be true, because no edge is strictly
        // between 0 and 0, so drags cannot close the window until setSideBounds or setBottomSize
        // runs again.
        controlView = null;
        sideLeftX = 0;
        sideTopY = 0;
        sideRightX = 0;
        sideBottomY = 0;


    }

    /**
     * 释放资源
     */
    public void release() {
        // Stops every animator, the orientation sensor and the re-check loop; it does not remove
        // the view from the window.
        if (slideAnimator != null && slideAnimator.isRunning()) {
            slideAnimator.cancel();
        }
        if (scaleUpAnimator != null && scaleUpAnimator.isRunning()) {
            scaleUpAnimator.cancel();
        }
        if (scaleDownAnimator != null && scaleDownAnimator.isRunning()) {
            scaleDownAnimator.cancel();
        }

        if (orientationListener != null) {
            try {
                orientationListener.disable();
            } catch (Exception e) {
                Logger.log(e.getMessage(), e);
            }
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        isSnapping = false;
        isExpanded = false;
    }


    /**
     * 清除浮窗内容
     */
    public void clearWebContent() {
        // Also removes the progress bar that setWebContent added.
        webContainer.removeAllViews();
    }

    /**
     * 获取当前播放模式
     */
    public FloatingMode getMode() {
        return mode;
    }

    /**
     * Inner, non-static class, so it holds this FloatView; the loop keeps going until release
     * removes its messages.
     */
    public class AutoHideHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AUTO_HIDE:
                    scheduleAutoHide();
                    break;
            }
        }
    }
}
