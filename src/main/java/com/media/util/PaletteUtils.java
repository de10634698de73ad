/*
 * Picks a background colour from cover art. toBitmap turns any drawable into a bitmap, and
 * getPaletteColor hands a bitmap to the support Palette library and reports one colour through the
 * listener.
 */
package com.media.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;

/**
 * Background colours taken from cover art.
 */
public final class PaletteUtils {

    public interface PaletteColorListener {
        void onGetPaletteColor(int color);
    }

    private PaletteUtils() {
    }

    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size reports -1, so each side is clamped to at least 1
        // pixel, because createBitmap rejects zero or negative sizes. The drawable must not be
        // null.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        // A drawable that is not opaque needs an alpha channel (ARGB_8888); an opaque one fits in
        // the smaller RGB_565.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Generates the palette off the main thread and hands the listener the dark muted colour,
     * else the muted or dominant one, else defaultColor, on the main thread.
     */
    public static void getPaletteColor(Bitmap bitmap, final int defaultColor, final PaletteColorListener listener) {
        if (bitmap == null) {
            // With no bitmap, the default is reported at once, on the calling thread.
            listener.onGetPaletteColor(defaultColor);
            return;
        }
        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                int color = defaultColor;
                if (palette != null) {
                    // Each getter returns its argument when the palette lacks that swatch, so the
                    // nesting falls through dark muted, then muted, then dominant, then the
                    // default.
                    color = palette.getDarkMutedColor(palette.getMutedColor(palette.getDominantColor(defaultColor)));
                }
                listener.onGetPaletteColor(color);
            }
        });
    }
}
