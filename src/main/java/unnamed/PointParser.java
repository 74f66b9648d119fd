/*
 * One shared, stateless parser turns a JSON array into a scaled PointF through JsonUtils. Any
 * other input, including null, yields a new PointF at the origin.
 */
package unnamed;

import android.graphics.PointF;

import org.json.JSONArray;

/**
 * Reads [x, y] as a point, scaled.
 */
final class PointParser implements KeyframeProvider.ValueCallback<PointF> {
    static final KeyframeProvider.ValueCallback<PointF> PARSER = new PointParser();

    private PointParser() {
    }

    @Override
    public PointF evaluate(Object data, float scale) {
        return data instanceof JSONArray ? JsonUtils.pointFromArray((JSONArray) data, scale) : new PointF();
    }
}
