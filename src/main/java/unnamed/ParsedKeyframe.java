/*
 * Builds point keyframes from JSON; the private constructor leaves fromJson as the only way in,
 * which creates an empty keyframe and fills it through the shared read helper.
 */
package unnamed;

import android.graphics.PointF;

import org.json.JSONObject;

/**
 * A point keyframe read on its own from an animation document.
 */
public class ParsedKeyframe extends KeyframeData<PointF> {

    public static final class Factory {
        private Factory() {
        }

        public static ParsedKeyframe fromJson(JSONObject json, Composition composition,
                                              KeyframeProvider.ValueCallback<PointF> callback) {
            ParsedKeyframe keyframe = new ParsedKeyframe();
            // The composition supplies only its scale here.
            read(keyframe, json, composition.getScale(), callback);
            return keyframe;
        }
    }
}
