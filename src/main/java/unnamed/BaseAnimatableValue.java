/*
 * Base class for parsed animated properties. The constructor stores the keyframes, which are never
 * null afterwards, the initial value and, when possible, a polyline path through the keyframe
 * values. createAnimation and its three aliases each build a new running animation, keyframed when
 * keyframes exist and fixed otherwise. Subclasses override getValue to turn a stored value into
 * the output type.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed animated property: its keyframes (none for a static value), its initial value, and,
 * with two keyframes or more of points or numbers, the path through their values that path
 * animations follow. It makes the running animation of the property.
 */
public abstract class BaseAnimatableValue<V, O> implements KeyframeProvider<V, O> {
    final List<KeyframeData<V>> keyframes;
    final Composition composition;
    final V initialValue;
    V value;
    Path path;

    BaseAnimatableValue(List<KeyframeData<V>> keyframes, Composition composition, V initialValue) {
        // A null list becomes an empty one, so hasKeyframes and pathOf never see null.
        this.keyframes = keyframes != null ? keyframes : new ArrayList<KeyframeData<V>>();
        this.composition = composition;
        this.initialValue = initialValue;
        // value starts out equal to initialValue. The static animation is built from value, so it
        // reflects any later change to it.
        this.value = initialValue;
        this.path = pathOf(this.keyframes);
    }

    BaseAnimatableValue(Composition composition, V value) {
        this(null, composition, value);
    }

    private static <V> Path pathOf(List<KeyframeData<V>> keyframes) {
        if (keyframes.size() < 2) {
            return null;
        }
        Path path = new Path();
        for (int i = 0; i < keyframes.size(); i++) {
            KeyframeData<V> keyframe = keyframes.get(i);
            PointF point;
            if (keyframe.startValue instanceof PointF) {
                point = (PointF) keyframe.startValue;
            } else if (keyframe.startValue instanceof Number) {
                // A number keyframe is plotted as frame against value. For example, 5 at frame 0
                // and 10 at frame 30 give moveTo(0, 5) and then lineTo(30, 10).
                point = new PointF(keyframe.startFrame, ((Number) keyframe.startValue).floatValue());
            } else {
                // A single keyframe of any other type discards the whole path.
                return null;
            }
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        return path;
    }

    public boolean hasKeyframes() {
        return !keyframes.isEmpty();
    }

    public boolean hasPath() {
        return path != null;
    }

    /**
     * The output value for a keyframe value; the same value unless a subclass converts it.
     */
    @SuppressWarnings("unchecked")
    O getValue(V value) {
        return (O) value;
    }

    public Object getInitialValue() {
        return initialValue;
    }

    public Object getObjectValue() {
        return value;
    }

    /**
     * The running animation: through the keyframes, or fixed at the value.
     */
    @SuppressWarnings("unchecked")
    public AnimatableValue<?, O> createAnimation() {
        if (hasKeyframes()) {
            // The raw cast lets the keyframe animation, which is built from keyframes of V, be
            // returned as an animation of O.
            return (AnimatableValue<?, O>) (AnimatableValue) new KeyframeAnimation<>(keyframes);
        }
        // getValue converts the stored value here, so a subclass's conversion applies to the
        // static case but not to keyframe animations.
        return new StaticPointAnimation<>(getValue(value));
    }

    public AnimatableValue<?, O> createAnimatableValue() {
        return createAnimation();
    }

    public AnimatableValue toAnimator() {
        return createAnimation();
    }

    @Override
    public AnimatableValue<?, O> keyframes() {
        return createAnimation();
    }
}
