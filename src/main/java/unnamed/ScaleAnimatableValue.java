/*
 * Keyframed ScaleXY values for a layer: Factory.parse runs KeyframeParser with ScaleParser as its
 * value reader, and Factory.create gives an unanimated value at identity scale.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * The scale of a layer transform; the document gives it in percent.
 */
public class ScaleAnimatableValue extends BaseAnimatableValue<ScaleXY, ScaleXY> {

    private ScaleAnimatableValue(List<KeyframeData<ScaleXY>> keyframes, Composition composition, ScaleXY initialValue) {
        super(keyframes, composition, initialValue);
    }

    private ScaleAnimatableValue(Composition composition) {
        super(composition, new ScaleXY());
    }

    /**
     * Reads [x%, y%] as a ScaleXY; the scale argument is not applied to percentages.
     */
    static class ScaleParser implements KeyframeProvider.ValueCallback<ScaleXY> {
        static final ScaleParser INSTANCE = new ScaleParser();

        @Override
        public ScaleXY evaluate(Object data, float factor) {
            if (data instanceof JSONArray) {
                JSONArray array = (JSONArray) data;
                // Percent to factor: [50, 200] becomes x 0.5 and y 2.0, while [100, 100] leaves
                // the layer's size unchanged.
                return new ScaleXY(ValueUtils.toFloat(array.opt(0)) / 100f, ValueUtils.toFloat(array.opt(1)) / 100f);
            }
            // Data that is not an array yields identity scale rather than null.
            return new ScaleXY();
        }
    }

    public static final class Factory {
        private Factory() {
        }

        static ScaleAnimatableValue create(Composition composition) {
            return new ScaleAnimatableValue(composition);
        }

        static ScaleAnimatableValue parse(JSONObject json, Composition composition, boolean isDp) {
            // ScaleParser ignores the factor it is passed, so isDp does not change how each scale
            // value is read.
            float scale = isDp ? composition.getScale() : 1f;
            KeyframeParser.Result<ScaleXY> result = KeyframeParser.parse(json, scale, composition, ScaleParser.INSTANCE).build();
            return new ScaleAnimatableValue(result.keyframes, composition, result.initialValue);
        }
    }
}
