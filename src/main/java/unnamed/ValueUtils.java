/*
 * Static-only helper; the private constructor keeps it from being instantiated.
 */
package unnamed;

import org.json.JSONArray;

/**
 * Reads a number from an animation document value: a number, a numeric string, or an array whose
 * first element is one. Anything else reads as 0.
 */
final class ValueUtils {
    private ValueUtils() {
    }

    static float toFloat(Object value) {
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if (value instanceof JSONArray) {
            // Recurses on the first element, so nested arrays are unwrapped, and an empty array
            // reads as 0 because opt gives null. Example: [[2.5]] reads 2.5.
            return toFloat(((JSONArray) value).opt(0));
        }
        if (value instanceof String) {
            try {
                return Float.parseFloat((String) value);
            } catch (NumberFormatException e) {
                return 0f;
            }
        }
        return 0f;
    }
}
