/*
 * Drives a LogoTextProgressBitmap along an 800 ms timeline. advance adds a fixed step to the
 * elapsed time and derives progress from it. getBitmap renders that progress into the source
 * bitmap and copies the result onto this drawable's own bitmap, while draw paints the source
 * bitmap directly.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class ProgressLogoDrawable extends Drawable {
    private LogoTextProgressBitmap logoBitmap;
    private Bitmap bitmap;
    private Canvas canvas;
    private Paint paint;
    private float progress;
    private float step;
    private long duration;
    private float elapsed;

    public ProgressLogoDrawable(Context context, Typeface typeface, int textSize, int width, String title, int sizeType) {
        // Milliseconds added per advance; a width of 25 gives 40 ms, so 20 advances reach the 800
        // ms duration.
        this.step = 1000f / width;
        this.duration = 800;
        logoBitmap = new LogoTextProgressBitmap(context, typeface, textSize, title, sizeType);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(0xff2b3047);
        this.bitmap = Bitmap.createBitmap(logoBitmap.getBitmap().getWidth(), logoBitmap.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas(bitmap);
    }


    public void setProgress(@FloatRange(from = 0f, to = 1f) float progress) {
        logoBitmap.setProgress(progress);
        Bitmap logoBtp = logoBitmap.getBitmap();
        canvas.drawBitmap(logoBtp, 0, 0, paint);
    }

    public Bitmap getBitmap() {
        if (this.progress <= 1f) {
            this.setProgress(this.progress);
        }
        //再加一帧
        if (this.progress == 1f) {
            // The bump makes a repeated getBitmap at progress 1 skip rendering, until the next
            // advance sets progress back to exactly 1.
            this.progress += 0.1f;
        }
        return this.bitmap;
    }

    public void advance() {
        // Elapsed is clamped to duration, so progress never exceeds 1 and stays at 1 once reached.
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
        canvas.drawBitmap(this.logoBitmap.getBitmap(), 0, 0, null);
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

    public long getDuration() {
        return this.duration;
    }

    public void reset() {
        // Takes effect on the next advance, which then yields progress 1.
        this.elapsed = this.duration;
    }
}
