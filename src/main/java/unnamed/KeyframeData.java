/*
 * read fills one keyframe from its JSON object, and linkKeyframes then sets each end frame from
 * the following keyframe, so a list must be read in full before linking. The caller's callback
 * decodes the values; this class handles only frames, holds and easing.
 */
package unnamed;

import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.Interpolator;

import org.json.JSONObject;

import java.util.List;

/**
 * One keyframe of an animation document: from startFrame the value goes from startValue to
 * endValue, reaching it at endFrame (the next keyframe's start), eased by the interpolator (none
 * means linear). A hold keyframe keeps its start value.
 */
public class KeyframeData<T> {
    public T startValue;
    public T endValue;
    public float startFrame;
    public Float endFrame;
    public Interpolator interpolator;

    /**
     * Reads "t" (frame), "s" and "e" (values, through the callback with the scale), "h" (hold) and
     * the "o"/"i" control points of the easing curve.
     */
    static <T> void read(KeyframeData<T> keyframe, JSONObject json, float scale, KeyframeProvider.ValueCallback<T> callback) {
        // A missing "t" counts as frame 0.
        keyframe.startFrame = (float) json.optDouble("t", 0);
        if (json.has("s")) {
            keyframe.startValue = callback.evaluate(json.opt("s"), scale);
        }
        if (json.has("e")) {
            keyframe.endValue = callback.evaluate(json.opt("e"), scale);
        }
        // A hold copies the start value into the end value and returns before any easing is read,
        // so it never gets an interpolator.
        if (json.optInt("h", 0) == 1) {
            keyframe.endValue = keyframe.startValue;
            return;
        }
        JSONObject out = json.optJSONObject("o");
        JSONObject in = json.optJSONObject("i");
        // Both control points are required; if either is missing the interpolator stays null and
        // the motion is linear.
        if (out != null && in != null) {
            keyframe.interpolator = PathInterpolatorCompat.create(
                    ValueUtils.toFloat(out.opt("x")), ValueUtils.toFloat(out.opt("y")),
                    ValueUtils.toFloat(in.opt("x")), ValueUtils.toFloat(in.opt("y")));
        }
    }

    /**
     * Each keyframe ends where the next one starts; the last keeps no end frame.
     */
    public static void linkKeyframes(List<? extends KeyframeData<?>> keyframes) {
        for (int i = 0; i < keyframes.size() - 1; i++) {
            keyframes.get(i).endFrame = keyframes.get(i + 1).startFrame;
        }
    }
}
