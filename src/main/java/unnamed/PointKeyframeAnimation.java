/*
 * Parses a point-valued keyframe animation from JSON and chooses its runtime animator: a static
 * point when there is no path, otherwise one that follows the path. The private constructor makes
 * the Factory the only way to build it.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

import org.json.JSONObject;

class PointKeyframeAnimation extends BaseAnimatableValue<PointF, PointF> {

    @Override
    public AnimatableValue createAnimatableValue() {
        return createAnimator();
    }

    private PointKeyframeAnimation(List<KeyframeData<PointF>> keyframes, Composition composition, PointF initialValue) {
        super(keyframes, composition, initialValue);
    }

    /**
     * hasPath, path and initialValue are inherited, and without a path the animation holds its
     * initial value.
     */
    public Animator2<PointF> createAnimator(){
        if(!hasPath()) {
            return new StaticPointAnimation<>(initialValue);
        }
        return new PathPointAnimation(path);
    }

    static final class Factory {
        private Factory() {}

        static PointKeyframeAnimation create(JSONObject json, Composition composition) {
            // Parses keyframes as points, scaled by the composition's scale.
            KeyframeParser.ParseResult result = KeyframeParser.parse(json, composition.getScale(), composition, PointParser.PARSER).build();
            return new PointKeyframeAnimation(result.keyframes, composition, (PointF) result.initialValue);
        }
    }
}
