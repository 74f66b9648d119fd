/*
 * Implementations build the animatable whose values are PointF positions.
 */
package unnamed;

import android.graphics.PointF;

/**
 * A parsed point value of a layer transform that makes its animation.
 */
public interface PositionValue {
    AnimatableValue<?, PointF> createAnimation();
}
