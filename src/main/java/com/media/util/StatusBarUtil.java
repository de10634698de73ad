/*
 * Makes an Activity's status bar translucent with a transparent tint and, from API 21, recolors
 * the navigation bar; it returns early for a null Activity or below API 19.
 */
package com.media.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.snow.yt.free.music.R;

public class StatusBarUtil {

    /**
     * 设置半透明的状态栏
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTranslucentStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        SystemBarTint mTintManager = new SystemBarTint(activity);
        mTintManager.setTintEnabled(true);
        mTintManager.setTintResource(R.color.transparent);//设置透明颜色

        View mContentView = window.getDecorView();
        // Fitting the decor view to system windows insets the content below the translucent status
        // bar instead of drawing under it.
        mContentView.setFitsSystemWindows(true);
        // setNavigationBarColor exists only from API 21, hence this second check.
        if (Build.VERSION.SDK_INT >= 21) {
            window.setNavigationBarColor(activity.getResources().getColor(R.color.navigationbar_color));
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

}
