/*
 * Holds an integer property that is either fixed or keyframed, built from JSON with optional
 * scaling and an optional percent-to-255 conversion. AnimationFactory.parse reads the keyframes
 * through KeyframeParser with IntegerScaler as the value callback. createAnimation later turns the
 * stored keyframes or static value into an animation.
 */
package unnamed;

import java.util.List;

import org.json.JSONObject;

/**
 * Integer animation with scale support
 */
public class ScaledIntegerAnimation extends BaseAnimatableValue<Integer, Integer> {
    @Override public AnimatableValue toAnimator() {
        return createAnimation();
    }

    @Override public Object getObjectValue() {
        return getValue();
    }

    private ScaledIntegerAnimation(List<KeyframeData<Integer>> keyframes, Composition composition, Integer value) {
        super(keyframes, composition, value);
    }

    private ScaledIntegerAnimation(Composition composition, Integer integer) {
        super(composition, integer);
    }

    /**
     * Keyframes take precedence, and the static value is used only when there are none.
     */
    public Animator2<Integer> createAnimation() {
        return hasKeyframes() ? new KeyframeAnimation(keyframes) : new StaticPointAnimation<>(value);
    }

    public Integer getValue() {
        return value;
    }

    static class IntegerScaler implements KeyframeProvider.ValueCallback {

        private static final IntegerScaler INSTANCE = new IntegerScaler();

        private IntegerScaler() { }

        /**
         * Scale a value by a factor
         * @param value Original value
         * @param sf scale factor
         * @return The scaled value
         */
        public Integer scaleValue(Object value, float sf) {
            // Rounds to the nearest integer: 7 scaled by 1.5 gives 10.5, which rounds to 11.
            return Math.round(ValueUtils.toFloat(value) * sf);
        }

        @Override public Object evaluate(Object value, float sf) {
            return scaleValue(value, sf);
        }
    }

    public final static class AnimationFactory {
        private AnimationFactory() { }

        static ScaledIntegerAnimation create(Composition composition, Integer integer) {
            return new ScaledIntegerAnimation(composition, integer);
        }

        public static ScaledIntegerAnimation parse(JSONObject json, Composition composition, boolean scalable, boolean transferPercent) {
            // Non-scalable properties use a factor of 1, so the parsed values stay unchanged.
            float scale = scalable ? composition.getScale() : 1f;
            KeyframeParser.ParseResult<Integer> parseResult =
                    KeyframeParser.parse(json, scale, composition, IntegerScaler.INSTANCE).build();
            Integer value = parseResult.value;

            // Convert percentages to the 0-255 range.
            if (transferPercent && parseResult.value != null) {
                // Integer arithmetic multiplies before it divides: 50 becomes 50 * 255 / 100 =
                // 127, dropping the .5.
                value = parseResult.value * 255 / 100;

                // The keyframes are converted only when the static value is non-null, because both
                // share the check above.
                int count = parseResult.keyframes.size();
                for (int i = 0; i < count; i++) {
                    KeyframeData<Integer> keyframe = parseResult.keyframes.get(i);
                    keyframe.startValue = keyframe.startValue * 255 / 100;
                    keyframe.endValue = keyframe.endValue * 255 / 100;
                }
            }

            return new ScaledIntegerAnimation(parseResult.keyframes, composition, value);
        }
    }
}
