/*
 * Sets the Roboto typeface on text views, creating it from assets on the first successful call and
 * reusing it for every later view. enableMarquee also makes a single-line title scroll. Every
 * other public method just calls applyFont, and a null view is ignored throughout.
 */
package com.media.util;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Text styling of titles and labels: the app's Roboto face from assets/fonts/Roboto-Regular.ttf
 * (loaded once). The many names are the ones the screens call it by.
 */
public final class ViewUtils {

    /**
     * Shared by all callers. It is set only when a load succeeds, so a failed load is tried again
     * on the next call.
     */
    private static Typeface roboto;

    private ViewUtils() {
    }

    public static void applyFont(TextView view) {
        if (view == null) {
            return;
        }
        if (roboto == null) {
            try {
                roboto = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Roboto-Regular.ttf");
            } catch (RuntimeException e) {
                Logger.debug(e.getMessage(), e);
                return;
            }
        }
        view.setTypeface(roboto);
    }

    /**
     * The font, and a title too long for its line scrolls instead of being cut.
     */
    public static void enableMarquee(TextView view) {
        applyFont(view);
        if (view != null) {
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // A repeat limit of -1 makes the marquee repeat without end.
            view.setMarqueeRepeatLimit(-1);
            // A marquee only moves while its view is selected or focused, so selecting the view
            // starts the scroll.
            view.setSelected(true);
        }
    }

    public static void applyStyle(TextView view) {
        applyFont(view);
    }

    public static void applyTitleStyle(TextView view) {
        applyFont(view);
    }

    public static void applyTextStyle(TextView view) {
        applyFont(view);
    }

    public static void applyDescStyle(TextView view) {
        applyFont(view);
    }

    public static void setTitleStyle(TextView view) {
        applyFont(view);
    }

    public static void setMoreStyle(TextView view) {
        applyFont(view);
    }

    public static void setTextStyle(TextView view) {
        applyFont(view);
    }

    public static void setUp(TextView view) {
        applyFont(view);
    }

    public static void styleText(TextView view) {
        applyFont(view);
    }

    public static void styleTextView(TextView view) {
        applyFont(view);
    }

    public static void styleAppNameFirst(TextView view) {
        applyFont(view);
    }

    public static void styleAppNameSecond(TextView view) {
        applyFont(view);
    }

    public static void hideView(TextView view) {
        applyFont(view);
    }
}
