/*
 * A parsed outline whose vertices Factory fills from keyframe JSON, and which ShapePathUtils turns
 * into straight path segments.
 */
package unnamed;

import android.graphics.PointF;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An outline: its vertices and whether it is closed.
 */
public class ShapeData {
    /**
     * The list itself is final but mutable; Factory appends to it, and nothing here replaces it.
     */
    final List<PointF> vertices = new ArrayList<>();
    boolean closed;

    /**
     * Reads {"v": [[x, y], ...], "c": closed} (or an array holding one), scaled.
     */
    static class Factory implements KeyframeProvider.ValueCallback<ShapeData> {
        static final Factory INSTANCE = new Factory();

        private Factory() {
        }

        @Override
        public ShapeData evaluate(Object data, float scale) {
            if (data instanceof JSONArray) {
                // Only the first element of an array is used; an empty array leaves data null,
                // which gives an open shape with no vertices.
                data = ((JSONArray) data).opt(0);
            }
            ShapeData shape = new ShapeData();
            if (data instanceof JSONObject) {
                JSONObject json = (JSONObject) data;
                // A missing "c" means the shape is open, and a missing "v" leaves the vertex list
                // empty.
                shape.closed = json.optBoolean("c", false);
                JSONArray points = json.optJSONArray("v");
                if (points != null) {
                    for (int i = 0; i < points.length(); i++) {
                        shape.vertices.add(JsonUtils.pointFromArray(points.optJSONArray(i), scale));
                    }
                }
            }
            return shape;
        }
    }
}
