/*
 * parse only captures its arguments in a Builder, and build does the reading. build decides
 * between a keyframe array and a static value, then returns the keyframes together with the
 * initial value.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the "k" member of an animated property: either a static value or an array of keyframes
 * (objects with "t"). Values go through the callback with the scale.
 */
final class KeyframeParser {
    private KeyframeParser() {
    }

    static <T> Builder<T> parse(JSONObject json, float scale, Composition composition,
                                KeyframeProvider.ValueCallback<T> callback) {
        return new Builder<>(json, scale, callback);
    }

    static class Builder<T> {
        private final JSONObject json;
        private final float scale;
        private final KeyframeProvider.ValueCallback<T> callback;

        Builder(JSONObject json, float scale, KeyframeProvider.ValueCallback<T> callback) {
            this.json = json;
            this.scale = scale;
            this.callback = callback;
        }

        Result<T> build() {
            Result<T> result = new Result<>();
            Object k = json != null ? json.opt("k") : null;
            // An array counts as keyframes only if its first element is an object with "t". An
            // array of numbers such as [10, 20] goes to the callback as one static value.
            if (k instanceof JSONArray && ((JSONArray) k).opt(0) instanceof JSONObject
                    && ((JSONObject) ((JSONArray) k).opt(0)).has("t")) {
                JSONArray array = (JSONArray) k;
                for (int i = 0; i < array.length(); i++) {
                    KeyframeData<T> keyframe = new KeyframeData<>();
                    KeyframeData.read(keyframe, array.optJSONObject(i), scale, callback);
                    result.keyframes.add(keyframe);
                }
                // Linked only after every keyframe is read, since each end frame comes from the
                // next keyframe.
                KeyframeData.linkKeyframes(result.keyframes);
                if (!result.keyframes.isEmpty()) {
                    result.initialValue = result.keyframes.get(0).startValue;
                }
            } else if (k != null) {
                // A static value is evaluated once, and no keyframes are created.
                result.initialValue = callback.evaluate(k, scale);
            }
            // value starts equal to initialValue, and both stay null when "k" is missing.
            result.value = result.initialValue;
            return result;
        }
    }

    static class ParseResult<T> {
        final List<KeyframeData<T>> keyframes = new ArrayList<>();
        T initialValue;
        T value;
    }

    static class Result<T> extends ParseResult<T> {
    }
}
