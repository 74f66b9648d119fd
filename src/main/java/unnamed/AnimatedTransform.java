/*
 * Holds the five animated parts of a layer transform (anchor, position, scale, rotation and
 * opacity) and turns them into an AnimatableTransform through build. The nested Factory makes
 * instances in one of two ways: with default values, or by reading a JSON object whose keys are
 * "a", "p", "s", "r" or "rz", and "o". Parsing stops at the first missing part with an
 * IllegalArgumentException. A parsed instance therefore always came from JSON that held all five
 * parts as JSON objects. The fields are final, so an instance does not change after the factory
 * returns it.
 */
package unnamed;

import org.json.JSONObject;

public class AnimatedTransform {

    private final PointAnimatableValue anchor;
    private final PositionValue position;
    private final ScaleAnimatableValue scale;
    private final FloatKeyframe rotation;
    private final ScaledIntegerAnimation opacity;

    /**
     * Package-private, so instances come from the Factory; the parts are stored as given, with no
     * null checks.
     */
    AnimatedTransform(PointAnimatableValue anchor, PositionValue position, ScaleAnimatableValue scale, FloatKeyframe rotation, ScaledIntegerAnimation opacity) {
        this.anchor = anchor;
        this.position = position;
        this.scale = scale;
        this.rotation = rotation;
        this.opacity = opacity;
    }

    /**
     * The getters are package-private, so only code in this package reads the parts.
     */
    PointAnimatableValue getAnchor() {
        return anchor;
    }

    PositionValue getPosition() {
        return position;
    }

    ScaleAnimatableValue getScale() {
        return scale;
    }

    FloatKeyframe getRotation() {
        return rotation;
    }

    ScaledIntegerAnimation getOpacity() {
        return opacity;
    }

    /**
     * Passes this object itself to the AnimatableTransform constructor; each call creates a new
     * AnimatableTransform over the same parts.
     */
    public AnimatableTransform build() {
        return new AnimatableTransform(this);
    }

    public static class Factory {

        private Factory() {
        }

        /**
         * Defaults are a no-argument anchor and position, scale from the scale factory, rotation 0
         * and opacity 255. The position is a PointAnimatableValue held in the PositionValue slot,
         * so that one type serves both slots.
         */
        static AnimatedTransform createDefault(Composition composition) {
            PointAnimatableValue anchor = new PointAnimatableValue();
            PointAnimatableValue position = new PointAnimatableValue();
            ScaleAnimatableValue scale = ScaleAnimatableValue.Factory.create(composition);
            FloatKeyframe rotation = FloatKeyframe.FloatKeyframeFactory.create(composition, 0f);
            ScaledIntegerAnimation opacity = ScaledIntegerAnimation.AnimationFactory.create(composition, 255);
            return new AnimatedTransform(anchor, position, scale, rotation, opacity);
        }

        /**
         * Parts are read in a fixed order: anchor, position, scale, rotation, opacity.
         * optJSONObject gives null when a key is absent or its value is not a JSON object, and
         * that null takes the throwing branch. For input with no "s" key, for example, anchor and
         * position are parsed and then scale throws.
         */
        public static AnimatedTransform parse(JSONObject json, Composition composition) {
            // The locals start as null because the compiler cannot see that throwMissingTransform
            // never returns.
            PointAnimatableValue anchor = null;
            PositionValue position = null;
            ScaleAnimatableValue scale = null;
            FloatKeyframe rotationAnimation = null;
            ScaledIntegerAnimation opacityAnimation = null;

            JSONObject anchorJson = json.optJSONObject("a");
            if (anchorJson != null) {
                // The anchor alone hands only the inner "k" value to a constructor; the other
                // parts pass their whole JSON object to a parse method.
                anchor = new PointAnimatableValue(anchorJson.opt("k"), composition);
            }
            else {
                throwMissingTransform("anchor");
            }

            JSONObject positionJson = json.optJSONObject("p");
            if (positionJson != null) {
                position = PointAnimatableValue.parse(positionJson, composition);
            }
            else {
                throwMissingTransform("position");
            }

            JSONObject scaleJson = json.optJSONObject("s");
            if (scaleJson != null) {
                scale = ScaleAnimatableValue.Factory.parse(scaleJson, composition, false);
            }
            else {
                throwMissingTransform("scale");
            }

            JSONObject rotationJson = json.optJSONObject("r");
            // A missing or non-object "r" falls back to "rz"; when both are present, "r" wins.
            if (rotationJson == null) {
                rotationJson = json.optJSONObject("rz");
            }
            if (rotationJson != null) {
                rotationAnimation = FloatKeyframe.FloatKeyframeFactory.fromJson(rotationJson, composition, false);
            }
            else {
                throwMissingTransform("rotation");
            }

            JSONObject opacityJson = json.optJSONObject("o");
            if (opacityJson != null) {
                opacityAnimation = ScaledIntegerAnimation.AnimationFactory.parse(opacityJson, composition, false, true);
            }
            else {
                throwMissingTransform("opacity");
            }

            return new AnimatedTransform(anchor, position, scale, rotationAnimation, opacityAnimation);
        }

        /**
         * Always throws, so a branch that calls it never reaches the final constructor call; for a
         * missing scale the message reads "Missing transform for scale".
         */
        private static void throwMissingTransform(String missingProperty) {
            throw new IllegalArgumentException("Missing transform for " + missingProperty);
        }
    }
}
