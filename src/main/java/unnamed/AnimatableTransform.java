/*
 * Built once from an AnimatedTransform: each of its five values creates its animation in the
 * constructor, and the results are kept in final fields. Every getter therefore returns the same
 * instance for the life of this object.
 */
package unnamed;

import android.graphics.PointF;

/**
 * The running animations of a layer transform's five properties.
 */
public class AnimatableTransform {
    private final AnimatableValue<PointF, PointF> anchor;
    private final AnimatableValue<PointF, PointF> position;
    private final AnimatableValue<ScaleXY, ScaleXY> scale;
    private final AnimatableValue<Float, Float> rotation;
    private final AnimatableValue<Integer, Integer> opacity;

    @SuppressWarnings("unchecked")
    public AnimatableTransform(AnimatedTransform values) {
        // Casting through the raw AnimatableValue lets the unchecked cast compile whatever
        // createAnimation declares; a mismatched element type surfaces only later, as a
        // ClassCastException where a value is read.
        anchor = (AnimatableValue<PointF, PointF>) (AnimatableValue) values.getAnchor().createAnimation();
        position = (AnimatableValue<PointF, PointF>) (AnimatableValue) values.getPosition().createAnimation();
        scale = (AnimatableValue<ScaleXY, ScaleXY>) (AnimatableValue) values.getScale().createAnimation();
        rotation = (AnimatableValue<Float, Float>) values.getRotation().createAnimation();
        opacity = (AnimatableValue<Integer, Integer>) (AnimatableValue) values.getOpacity().createAnimation();
    }

    public AnimatableValue<PointF, PointF> getAnchor() {
        return anchor;
    }

    public AnimatableValue<PointF, PointF> getPosition() {
        return position;
    }

    public AnimatableValue<ScaleXY, ScaleXY> getScale() {
        return scale;
    }

    public AnimatableValue<Float, Float> getRotation() {
        return rotation;
    }

    public AnimatableValue<Integer, Integer> getOpacity() {
        return opacity;
    }
}
