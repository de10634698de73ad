/*
 * The tint view is added once in the constructor and starts hidden. setTintEnabled shows it and
 * setTintResource colours it.
 */
package com.media.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Tints the area behind a translucent status bar: a view of the status bar's height laid at the
 * top of the window's decor view.
 */
public class SystemBarTint {

    private final View statusBarView;

    public SystemBarTint(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        statusBarView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity.getResources()));
        // The decor view is a FrameLayout, so TOP gravity pins the view under the status bar.
        params.gravity = Gravity.TOP;
        statusBarView.setLayoutParams(params);
        statusBarView.setVisibility(View.GONE);
        decorView.addView(statusBarView);
    }

    private static int getStatusBarHeight(Resources res) {
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // The height comes from the framework's status_bar_height dimension. If that dimension is
        // not found, the view is 0 pixels high and shows nothing.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public void setTintEnabled(boolean enabled) {
        statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setTintResource(int colorRes) {
        // colorRes is a drawable or colour resource id, not a colour value.
        statusBarView.setBackgroundResource(colorRes);
    }
}
