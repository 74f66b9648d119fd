/*
 * Holds a float animation value built from keyframe JSON or from one fixed value. The nested
 * factory picks a scale factor, has KeyframeParser read the JSON with ScaleEvaluator, and wraps
 * the parsed keyframes and initial value in a new instance. createAnimation delegates to
 * getInterpolator, which builds a static animation or a path animation depending on hasPath().
 */
package unnamed;

import java.util.List;

import org.json.JSONObject;

public class FloatKeyframe extends BaseAnimatableValue<Float, Float> {
    /**
     * Shared factory, for callers that parse through an instance.
     */
    public static final FloatKeyframeFactory FACTORY = new FloatKeyframeFactory();

    public Animator2<Float> getInterpolator() {
        // Without a path the animation holds the single stored value; with a path it is built from
        // this.path instead.
        if (!hasPath()) {
            return new StaticPointAnimation(this.value);
        }
        return new PathAnimation(this.path);
    }

    @Override
    public AnimatableValue createAnimation() {
        return getInterpolator();
    }

    @Override
    public Object getInitialValue() {
        return getValue();
    }

    public Float getValue() {
        return (Float) this.value;
    }

    /**
     * Both constructors are private, so instances come only through the nested factory or code
     * inside this class.
     */
    private FloatKeyframe(List<KeyframeData<Float>> keyframes, Composition composition, Float initialValue) {
        super(keyframes, composition, initialValue);
    }

    private FloatKeyframe(Composition composition, Float value) {
        super(composition, value);
    }

    public static final class FloatKeyframeFactory {
        private FloatKeyframeFactory() {
        }

        /**
         * Package-private shortcut that wraps a single fixed value with no keyframes.
         */
        static FloatKeyframe create(Composition composition, Float model) {
            return new FloatKeyframe(composition, model);
        }

        public static FloatKeyframe fromJson(JSONObject json, Composition composition) {
            return fromJson(json, composition, true);
        }

        /**
         * useScale false keeps raw JSON numbers at scale 1.0; true uses composition.getScale(), so
         * with scale 2.0 a stored 10 is meant to come out as 20.
         */
        public static FloatKeyframe fromJson(JSONObject json, Composition composition, boolean useScale) {
            float scale;
            if (useScale) {
                scale = composition.getScale();
            } else {
                scale = 1.0f;
            }
            // The scale travels with ScaleEvaluator.INSTANCE into the parser, and build() yields
            // both the keyframe list and the initial value used for the new instance.
            KeyframeParser.Result animatableValueParser = KeyframeParser.parse(json, scale, composition, ScaleEvaluator.INSTANCE).build();
            return new FloatKeyframe(animatableValueParser.keyframes, composition, (Float) animatableValueParser.initialValue);
        }
    }

    static class ScaleEvaluator implements KeyframeProvider.ValueCallback {
        static final ScaleEvaluator INSTANCE = new ScaleEvaluator();

        private ScaleEvaluator() {
        }

        @Override
        public Object evaluate(Object input, float scale) {
            return getY(input, scale);
        }

        public Float getY(Object input, float scale) {
            // Converts the raw input with ValueUtils.toFloat, then multiplies, e.g. input 1.5 at
            // scale 2.0 gives 3.0.
            return Float.valueOf(ValueUtils.toFloat(input) * scale);
        }
    }
}
