/*
 * Renders a rolling-digit counter, a label set on its side to the right of it and a subtitle under
 * it into one cached ARGB bitmap, which draw() copies onto the target canvas. The constructor
 * measures both texts and sizes the bitmap once. advance() moves elapsed time forward by one frame
 * and stores the progress, and getBitmap() or drawFrame() repaints the cache from that progress.
 * Callers must repaint after advancing, because draw() only copies what was last painted. The
 * counter follows the interpolated progress, while the label and subtitle use raw progress and
 * appear only in its last fifth.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;

/**
 * Drawable for a counting animation.
 * This class is a composition of an animated counter drawable, and;
 * A non-animated title/subtitle drawable.
 */
public class AnimatedCounterDrawable extends Drawable {

    /**
     * One paint is shared by measuring and drawing, so each text draw sets typeface, size and
     * alignment again before use.
     */
    private Paint paint;
    private Bitmap bitmap;
    private Canvas canvas;
    private int spacing;
    private int padding;
    private int labelHeight;
    private int labelSize;
    private int labelWidth;
    private String label;
    private int subtitleHeight;
    private int subtitleSize;
    private int subtitleWidth;
    /**
     * Right edge of the column that holds the counter and the subtitle; both are right-aligned to
     * it.
     */
    private int counterEndX;
    private double elapsed;
    private long duration;
    private double stepSize;
    private Typeface labelTypeface;
    private Typeface subtitleTypeface;
    private String subtitle;
    private float progress;
    private RollingDigits digitCounter;
    private Interpolator interpolator;

    public AnimatedCounterDrawable(int number, Typeface counterTypeface, int counterSize,
                                   Typeface labelTypeface, int labelSize, String label,
                                   Typeface subtitleTypeface, int subtitleSize, String subtitle,
                                   int fps, long duration, Interpolator interpolator) {

        // Create rolling digits counter
        digitCounter = new RollingDigits(number, counterTypeface, counterSize);

        // Calculate the label bounds
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        this.labelTypeface = labelTypeface;
        this.labelSize = labelSize;
        this.label = label;
        Rect labelBounds = new Rect();
        paint.setTypeface(this.labelTypeface);
        paint.setTextSize(this.labelSize);
        paint.getTextBounds(this.label, 0, this.label.length(), labelBounds);
        labelWidth = (int) paint.measureText(this.label);
        labelHeight = labelBounds.height();

        // Horizontal padding beside the rotated label
        padding = 20;

        // Calculate the subtitle bounds
        this.subtitleTypeface = subtitleTypeface;
        this.subtitleSize = subtitleSize;
        this.subtitle = subtitle;
        Rect subtitleBounds = new Rect();
        paint.setTypeface(this.subtitleTypeface);
        paint.setTextSize(this.subtitleSize);
        paint.getTextBounds(this.subtitle, 0, this.subtitle.length(), subtitleBounds);
        subtitleWidth = (int) paint.measureText(this.subtitle);
        subtitleHeight = subtitleBounds.height();

        spacing = 20;

        Bitmap counterBitmap = digitCounter.getBitmap();

        // The column is as wide as the wider of counter and subtitle, so neither is clipped.
        counterEndX = counterBitmap.getWidth();
        if (counterEndX < subtitleWidth) {
            counterEndX = subtitleWidth;
        }

        // The label is drawn turned a quarter turn, so its text height, not its width, is reserved
        // beside the column, plus padding. The height stacks the counter, the spacing and the
        // subtitle.
        bitmap = Bitmap.createBitmap(counterEndX + labelHeight + padding,
                counterBitmap.getHeight() + subtitleHeight + spacing, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);

        this.duration = duration;
        // Adds 1000/fps per frame, so duration is counted in milliseconds. At 25 fps each advance
        // adds 40, and a 2000 ms duration reaches progress 1 after 50 advances.
        stepSize = 1000.0 / fps;
        elapsed = 0.0;

        this.interpolator = interpolator;
    }

    /**
     * Draw a frame of Counter and Title/Subtitle
     */
    public void drawFrame(float progress) {
        // Advance counter progress
        float interpolated = interpolator.getInterpolation(progress);
        digitCounter.setProgress(interpolated);

        // Clears to transparent each frame, so the shrinking or growing texts leave nothing from
        // earlier frames.
        bitmap.eraseColor(0x0);

        // Draw digits to canvas
        Bitmap counterBitmap = digitCounter.getBitmap();
        // Right-aligns the counter at counterEndX, so when the subtitle is wider the counter moves
        // right to sit over its end.
        canvas.drawBitmap(counterBitmap, counterEndX - counterBitmap.getWidth(), 0, null);

        // Draw label
        // Linear interpolation will probably not be the best for this
        if (progress >= 0.8) {
            // Maps progress 0.8..1 to 0..1. At progress 0.9, subprogress is 0.5, which gives alpha
            // 127 and half size for both texts.
            float subprogress = (progress - 0.8f) / 0.2f;
            paint.setAlpha(Math.min((int) (255 * subprogress), 255));
            canvas.save();
            int labelCX = bitmap.getWidth() - padding / 2;
            // Rotating by -90 about (labelCX, 0) with right-aligned text makes the label read
            // bottom to top. It runs down from the top edge, with its glyphs left of labelCX
            // inside the strip reserved past counterEndX.
            canvas.rotate(-90, labelCX, 0);
            // Scales about the label's midpoint along its length in the turned frame, so it grows
            // from its centre.
            canvas.scale(subprogress, subprogress, labelCX - labelWidth / 2, 0);

            paint.setTypeface(labelTypeface);
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setTextSize(labelSize);
            canvas.drawText(label, labelCX, 0, paint);
            canvas.restore();

            // Draw subtitle
            canvas.save();
            int subtitleCX = counterEndX;
            // The baseline is the bitmap's bottom edge, and the text's right end is counterEndX.
            int subtitleCY = counterBitmap.getHeight() + subtitleHeight + spacing;
            canvas.scale(subprogress, subprogress, subtitleCX - subtitleWidth / 2, subtitleCY);
            paint.setTypeface(subtitleTypeface);
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setTextSize(subtitleSize);
            canvas.drawText(subtitle, counterEndX, counterBitmap.getHeight() + subtitleHeight + spacing, paint);
            canvas.restore();
        }
    }

    /**
     * Return the bitmap of this frame.
     */
    public Bitmap getBitmap() {
        // Repaints from the progress stored by advance(); before the first advance that progress
        // is 0.
        drawFrame(progress);
        return bitmap;
    }

    /**
     * Advance one frame of Counter and Title/Subtitle
     */
    public void advance() {
        // Clamps elapsed to duration, so progress stops at exactly 1 and calls after the end
        // change nothing.
        if (elapsed < duration) {
            elapsed += stepSize;
        }
        if (elapsed > duration) {
            elapsed = duration;
        }
        progress = (float) elapsed / (float) duration;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public void draw(Canvas canvas) {
        // Copies the cached frame unscaled at the origin, whatever the drawable's bounds are.
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    public void setAlpha(int alpha) {
    } 

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    } 

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
