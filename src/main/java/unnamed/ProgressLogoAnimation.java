/*
 * Adapts a ProgressLogoDrawable to AnimatedItem. getDuration and advance are forwarded,
 * getDrawable first renders the current frame through getBitmap, complete jumps the drawable to
 * its end, and reset does nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class ProgressLogoAnimation extends AnimatedItem {

    private ProgressLogoDrawable animation;

    public ProgressLogoAnimation(Context context, Typeface typeface, int textSize, int width, String title, int sizeType) {
        animation = new ProgressLogoDrawable(context, typeface, textSize, width, title, sizeType);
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
        animation.advance();
    }

    @Override
    public void reset() {

    }

    public void complete() {
        animation.reset();
    }
}
