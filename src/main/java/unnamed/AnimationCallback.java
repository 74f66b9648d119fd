package unnamed;

import android.graphics.drawable.Drawable;

/**
 * The drawable callback of the view that shows an animation's layers.
 */
public interface AnimationCallback extends Drawable.Callback {
}
