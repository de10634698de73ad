// Stand-in for CropSquareTransformation of glide-transformations 2.x (jp.wasabeef), whose
// Glide 3 version is not served by Maven Central. Written from the app's callers: a Glide 3
// BitmapTransformation that crops the loaded image to its centred square.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CropSquareTransformation extends BitmapTransformation {

    public CropSquareTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int size = Math.min(source.getWidth(), source.getHeight());
        if (source.getWidth() == size && source.getHeight() == size) {
            return source;
        }
        Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = pool.get(size, size, config);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, config);
        }
        float left = -(source.getWidth() - size) / 2f;
        float top = -(source.getHeight() - size) / 2f;
        new Canvas(result).drawBitmap(source, left, top, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    public String getId() {
        return "jp.wasabeef.glide.transformations.CropSquareTransformation";
    }
}
