/*
 * Renders a title and subtitle animation frame by frame. advanceStep moves a millisecond clock one
 * frame interval toward a fixed 1360 ms total. getBitmap then redraws the LogoTitleBitmap at that
 * fraction into a reused private bitmap. draw paints the drawer's current bitmap directly instead
 * of that copy.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class SpeedTextDrawable extends Drawable {
    private long total;
    private float step;
    private float progress;
    private float fraction;
    private LogoTitleBitmap drawer;
    private Canvas canvas;
    private Bitmap bitmap;

    public SpeedTextDrawable(Context context, Typeface logoTypeface, String id, String title, int titleTextSize, String subTitle, int subTitleTextSize, int framerate, boolean isVertical, int captionVersion) {
        // Milliseconds per frame; 30 fps gives about 33.3.
        step = 1000.0f/framerate;
        total = 1360;
        drawer = new LogoTitleBitmap(context, logoTypeface, id, title, titleTextSize, subTitle, subTitleTextSize, isVertical, captionVersion);
        //bitmap size
        bitmap = Bitmap.createBitmap(drawer.getBitmap().getWidth(), drawer.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    public void drawFrame(@FloatRange(from = 0.0, to = 1.0) float progress) {
        drawer.setProgress(progress);
        Bitmap frame = drawer.getBitmap();
        canvas.drawBitmap(frame, 0, 0, null);
    }

    public Bitmap getBitmap() {
        // Redraws only while fraction is at most 1. When fraction is exactly 1, it is pushed past
        // 1, so later calls return the last bitmap without redrawing until the next advanceStep
        // sets it back.
        if (fraction <= 1) {
            drawFrame(fraction);
        }
        if (fraction == 1) {
            fraction += 0.1f;
        }
        return bitmap;
    }

    public void advanceStep() {
        // Progress is clamped to total, so fraction tops out at 1. At 30 fps it reaches 1360 on
        // the 41st step.
        if (progress < total) progress += step;
        if (progress > total) progress = total;
        fraction = progress / total;
    }


    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int i) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawBitmap(drawer.getBitmap(), 0, 0, null);
    }

    public long getDuration() {
        return total;
    }

    public void reset() {
        // Jumps to the end, not the start; fraction changes only on the next advanceStep.
        progress = total;
    }
}
