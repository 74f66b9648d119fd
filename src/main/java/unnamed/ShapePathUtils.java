/*
 * Appends to the given path without resetting it, so a caller that wants only this shape must
 * reset the path first.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

/**
 * Draws a ShapeData into a Path: straight lines through its vertices.
 */
final class ShapePathUtils {
    private ShapePathUtils() {
    }

    static void applyShapeData(ShapeData shapeData, Path path) {
        for (int i = 0; i < shapeData.vertices.size(); i++) {
            PointF point = shapeData.vertices.get(i);
            // The first vertex starts a new contour and the later ones add straight segments; an
            // empty shape adds nothing.
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        if (shapeData.closed) {
            path.close();
        }
    }
}
