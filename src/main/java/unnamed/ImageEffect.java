/*
 * Wraps a bitmap as a BitmapDrawable sized to the bitmap's own pixels. It never changes from frame
 * to frame, since advance does nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * A still picture laid over the video during its time range.
 */
public class ImageEffect extends AnimatedItem {
    private BitmapDrawable drawable;

    /**
     * Until this is called, getDrawable returns null.
     */
    public void setBitmap(Bitmap bitmap) {
        drawable = new BitmapDrawable(null, bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public void advance() {
    }
}
