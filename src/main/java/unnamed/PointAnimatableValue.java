/*
 * Parses a 2D point property from JSON into a source that creates its animation. A "k" entry holds
 * either a fixed point or a list of keyframes; without it, separate x and y keyframe objects go to
 * a split animator. createAnimation returns keyframe or static playback depending on what was
 * parsed.
 */
package unnamed;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PointAnimatableValue implements AnimatableSource {

    private final List<ParsedKeyframe> keyframes = new ArrayList<>();
    private PointF initialPoint;

    public static AnimatableSource parse(JSONObject json, Composition composition) {
        if (json.has("k")) {
            return new PointAnimatableValue(json.opt("k"), composition);
        } else {
            return new PointAnimator(FloatKeyframe.FACTORY.fromJson(json.optJSONObject("x"), composition),
                    FloatKeyframe.FACTORY.fromJson(json.optJSONObject("y"), composition));
        }
    }

    /**
     * Starts at the origin with no keyframes, so createAnimation yields a static animation at (0,
     * 0).
     */
    PointAnimatableValue() {
        initialPoint = new PointF(0, 0);
    }

    PointAnimatableValue(Object json, Composition composition) {
        // An empty array or one whose first element lacks "t" is read as a single static point,
        // scaled by the composition scale.
        if (isKeyframeArray(json)) {
            JSONArray array = (JSONArray) json;
            int count = array.length();
            for (int i = 0; i < count; i++) {
                keyframes.add(ParsedKeyframe.Factory.fromJson(array.optJSONObject(i), composition,
                        PointParser.INSTANCE));
            }
            // Keyframes are linked only after all of them are parsed, so each one can see its
            // neighbour.
            KeyframeData.linkKeyframes(keyframes);
        } else {
            initialPoint = JsonUtils.pointFromArray((JSONArray) json, composition.getScale());
        }
    }

    private boolean isKeyframeArray(Object array) {
        if (array instanceof JSONArray) {
            Object item = ((JSONArray) array).opt(0);
            return item instanceof JSONObject && ((JSONObject) item).has("t");
        }
        return false;
    }

    @Override
    public BaseValueAnimation<?, PointF> createAnimation() {
        return hasKeyframes() ? new KeyframePointAnimation(keyframes) : new StaticPointAnimation<>(initialPoint);
    }

    public boolean hasKeyframes() {
        return !keyframes.isEmpty();
    }

    @Override
    public String toString() {
        return "initialPoint=" + initialPoint;
    }

    static class PointParser implements KeyframeProvider.ValueCallback<PointF> {

        /**
         * One shared parser turns each keyframe value, a JSON array, into a scaled point.
         */
        private static final KeyframeProvider.ValueCallback<PointF> INSTANCE = new PointParser();

        private PointParser() {
        }

        @Override
        public PointF evaluate(Object point, float scale) {
            return JsonUtils.pointFromArray((JSONArray) point, scale);
        }
    }
}
