/*
 * Adapts a SpeedTextDrawable built from the constructor arguments to AnimatedItem. getDuration and
 * advance forward to it, getDrawable calls its getBitmap before returning it, complete calls its
 * reset, and this item's own reset does nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class ProgressTextAnimation extends AnimatedItem {

    private SpeedTextDrawable animation;

    public ProgressTextAnimation(Context context, Typeface typeface, String speed, String unit, int textColor, String tag, int width, int sizeType, boolean slow, int canvasWidth) {
        animation = new SpeedTextDrawable(context, typeface, speed, unit, textColor, tag, width, sizeType, slow, canvasWidth);
    }

    @Override
    public long getDuration() {
        return animation.getDuration();
    }

    @Override
    public Drawable getDrawable() {
        animation.getBitmap();
        return animation;
    }

    @Override
    public void advance() {
        animation.advanceStep();
    }

    @Override
    public void reset() {

    }

    public void complete() {
        animation.reset();
    }
}
