/*
 * Turns a progress fraction into the point that far along the path's length, returning a new
 * PointF on each call; without a path it returns the origin.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

/**
 * A point that moves along a path: the point at the progress's share of the path's length.
 */
public class PathPointAnimation extends Animator2<PointF> {
    private final PathMeasure measure;
    private final float[] position = new float[2];

    public PathPointAnimation(Path path) {
        measure = path != null ? new PathMeasure(path, false) : null;
    }

    @Override
    public PointF getValue() {
        if (measure == null) {
            return new PointF();
        }
        // The position array is reused between calls, so only a copy leaves the method.
        measure.getPosTan(progress * measure.getLength(), position, null);
        return new PointF(position[0], position[1]);
    }
}
