/*
 * Passes the progress to an inner keyframe animation and rebuilds one reused Path from the current
 * ShapeData on every getValue call. Callers always get the same Path object, and its contents
 * change at the next call.
 */
package unnamed;

import android.graphics.Path;

import java.util.List;

/**
 * A shape through keyframes: the outline of the keyframe the progress is in.
 */
public class KeyframeListAnimation extends AnimatableValue<ShapeData, Path> {
    private final KeyframeAnimation<ShapeData> shapes;
    private final Path path = new Path();

    public KeyframeListAnimation(List<KeyframeData<ShapeData>> keyframes) {
        shapes = new KeyframeAnimation<>(keyframes);
    }

    @Override
    public void setProgress(float progress) {
        shapes.setProgress(progress);
        super.setProgress(progress);
    }

    @Override
    public Path getValue() {
        path.reset();
        ShapeData shape = shapes.getValue();
        if (shape != null) {
            ShapePathUtils.applyShapeData(shape, path);
        }
        return path;
    }
}
