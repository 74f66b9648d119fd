/*
 * Drives a SpeedTextBitmap along a 500 ms timeline. advance adds a fixed step to the elapsed time,
 * and getBitmap renders the derived progress and copies it onto a private bitmap. draw paints the
 * source bitmap itself.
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

public class ProgressTextDrawable extends Drawable {
    private SpeedTextBitmap textSource;
    private Bitmap bitmap;
    private Canvas canvas;
    private float progress;
    private float step;
    private long duration;
    private float elapsed;

    public ProgressTextDrawable(Context context, Typeface typeface, String speed, String unit, int textSize, String tag, int width, int sizeType) {
        // Milliseconds per advance; a width of 50 gives 20 ms, so 25 advances reach 500 ms.
        this.step = 1000f / width;
        this.duration = 500;
        textSource = new SpeedTextBitmap(context, typeface, speed, unit, textSize, tag, sizeType);
        this.bitmap = Bitmap.createBitmap(textSource.getBitmap().getWidth(), textSource.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas(bitmap);
    }

    public void setProgress(@FloatRange(from = 0f, to = 1f) float progress) {
        textSource.setProgress(progress);
        Bitmap logoBtp = textSource.getBitmap();
        canvas.drawBitmap(logoBtp, 0, 0, null);
    }

    public Bitmap getBitmap() {
        if (this.progress <= 1f) {
            this.setProgress(this.progress);
        }
        //再加一帧
        if (this.progress == 1f) {
            // Progress 1 is bumped so a repeated getBitmap skips re-rendering; the next advance
            // sets it back to 1.
            this.progress += 0.1f;
        }
        return this.bitmap;
    }

    public void advance() {
        // Clamping keeps progress within 0..1.
        if (this.elapsed < this.duration) {
            this.elapsed += this.step;
        }
        if (this.elapsed > this.duration) {
            this.elapsed = this.duration;
        }
        this.progress = this.elapsed / this.duration;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawBitmap(this.textSource.getBitmap(), 0, 0, null);
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
