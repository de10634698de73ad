/*
 * Animates a view inside a FrameLayout by rewriting its layout params, moving it between a
 * captured start size and position and a chosen end size and position. Call captureInitialBounds
 * and setFinalBounds first, then applyProgress with values from 0 to 1. Each applyProgress call
 * recomputes width, height and the left and top margins by linear interpolation.
 */
package com.tu.ui;

import android.view.View;
import android.widget.FrameLayout;

import com.media.util.Logger;

public class ViewBoundsAnimator {

    private View target;
    /**
     * All start and end values are 0 until the capture method and the setter run.
     */
    private int finalLeftMargin, initLeftMargin;
    private int finalTopMargin, initTopMargin;
    private int finalWidth, initWidth;
    private int finalHeight, initHeight;

    public ViewBoundsAnimator(View target) {
        this.target = target;
    }

    private int interpolateHeight(float partialProgress) {
        // Linear blend truncated toward zero: going from 100 to 300 at 0.25 gives 150, progress 0
        // gives the start value and progress 1 gives the end value.
        return (int) (initHeight + (finalHeight - initHeight) * partialProgress);
    }

    private int interpolateWidth(float partialProgress) {
        return (int) (initWidth + (finalWidth - initWidth) * partialProgress);
    }

    private int interpolateTopMargin(float partialProgress) {
        return (int) (initTopMargin + (finalTopMargin - initTopMargin) * partialProgress);
    }

    private int interpolateLeftMargin(float partialProgress) {
        return (int) (initLeftMargin + (finalLeftMargin - initLeftMargin) * partialProgress);
    }

    public void captureInitialBounds() {
        // The measured size is only meaningful after the view has been measured.
        initWidth = target.getMeasuredWidth();
        initHeight = target.getMeasuredHeight();
        // The target's layout params must be FrameLayout.LayoutParams, or this cast throws.
        FrameLayout.LayoutParams margins = (FrameLayout.LayoutParams) target.getLayoutParams();
        initLeftMargin = margins.leftMargin;
        initTopMargin = margins.topMargin;
        Logger.debug("Target " + target + " initWidth=" + initWidth
                + " initHeight=" + initHeight
                + " initLeftMargin=" + initLeftMargin
                + " initTopMargin=" + initTopMargin);
    }

    public void applyProgress(float partialProgress) {
        FrameLayout.LayoutParams margins = (FrameLayout.LayoutParams) target.getLayoutParams();
        // A final value of -1 leaves that field untouched. For width and height, -1 is also the
        // value of MATCH_PARENT, so passing MATCH_PARENT keeps the current size.
        if (finalLeftMargin != -1) {
            margins.leftMargin = interpolateLeftMargin(partialProgress);
        }
        if (finalTopMargin != -1) {
            margins.topMargin = interpolateTopMargin(partialProgress);
        }
        if (finalWidth != -1) {
            margins.width = interpolateWidth(partialProgress);
        }
        if (finalHeight != -1) {
            margins.height = interpolateHeight(partialProgress);
        }

        // Setting the params again requests a new layout, so the changed values take effect.
        target.setLayoutParams(margins);
    }

    public void setFinalBounds(int width, int height, int leftMargin, int topMargin) {
        finalWidth = width;
        finalHeight = height;
        finalLeftMargin = leftMargin;
        finalTopMargin = topMargin;
        Logger.debug("Target " + target + " finalWidth=" + finalWidth
                + " finalHeight=" + finalHeight
                + " finalLeftMargin=" + finalLeftMargin
                + " finalTopMargin=" + finalTopMargin);
    }
}
