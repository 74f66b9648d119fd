/*
 * Returns the bitmap that a BitmapDrawable already holds. Any other drawable is drawn once onto a
 * new ARGB_8888 bitmap, sized by the drawable itself or by a fallback size.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * Turns a drawable resource (an image, a shape or a plain color) into a bitmap.
 */
public class BitmapUtils {

    /**
     * A drawable without its own size (a color) is drawn at a quarter of the screen size.
     */
    public static Bitmap loadBitmap(Context context, int resId) {
        Drawable drawable = context.getResources().getDrawable(resId);
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // On a 1080 by 1920 screen a color drawable becomes 270 by 480. Math.max keeps both sizes
        // at least 1, because createBitmap rejects zero.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(1, metrics.widthPixels / 4);
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(1, metrics.heightPixels / 4);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw paints inside the drawable's bounds, so the bounds must cover the new bitmap first.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
