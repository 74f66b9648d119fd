package unnamed;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;

/**
 * Same behavior as a {@link AnimatedCounterDrawable},
 * but implemented as an {@link AnimatedItem} to simplify its use.
 */
public class AnimatedCounterItem extends AnimatedItem {

    private AnimatedCounterDrawable counter;

    public AnimatedCounterItem(int number, Typeface counterTypeface, int counterSize,
                               Typeface labelTypeface, int labelSize, String label,
                               Typeface subtitleTypeface, int subtitleSize, String subtitle,
                               int fps, long duration, Interpolator interpolator) {
        // Create the counter drawable
        counter = new AnimatedCounterDrawable(number, counterTypeface, counterSize,
                labelTypeface, labelSize, label,
                subtitleTypeface, subtitleSize, subtitle,
                fps, duration, interpolator);
    }

    /**
     * Same units as the duration given to the counter, which advances 1000/fps per frame.
     */
    @Override
    public long getDuration() {
        return counter.getDuration();
    }

    @Override
    public Drawable getDrawable() {
        // Redraw the current frame before returning the drawable.
        counter.getBitmap();
        return counter;
    }

    /**
     * Each call moves the counter forward by one frame's step.
     */
    @Override
    public void advance() {
        counter.advance();
    }

    /**
     * There is nothing to release here. The counter's bitmaps are not recycled.
     */
    @Override
    public void release() {
    }
}
