/*
 * Turns a progress fraction into a distance along the path and returns the y coordinate there;
 * without a path it always returns 0.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PathMeasure;

/**
 * A number that follows a path through (frame, value) points: the y of the point at the
 * progress's share of the path's length.
 */
public class PathAnimation extends Animator2<Float> {
    private final PathMeasure measure;
    private final float[] position = new float[2];

    public PathAnimation(Path path) {
        measure = path != null ? new PathMeasure(path, false) : null;
    }

    @Override
    public Float getValue() {
        if (measure == null) {
            return 0f;
        }
        // For example, progress 0.25 on a path 200 long samples the point at length 50; the
        // tangent output is skipped.
        measure.getPosTan(progress * measure.getLength(), position, null);
        return position[1];
    }
}
