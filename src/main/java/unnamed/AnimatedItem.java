/*
 * Base class for an effect overlay. Subclasses supply the drawable and step it on each advance
 * call, while the matrix and time range held here say where and when it appears. reset, onFinish
 * and release are optional hooks that do nothing by default.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/**
 * One animated overlay of a VideoEffect: a Drawable that advances one frame per advance() call,
 * placed by its matrix and shown during its time range (µs of output time).
 */
public abstract class AnimatedItem {
    /**
     * Starts as a new identity matrix until setMatrix replaces it. The object passed in is kept
     * itself, not copied.
     */
    protected Matrix matrix = new Matrix();
    protected TimeRange timeRange;

    public abstract Drawable getDrawable();

    public abstract void advance();

    public void reset() {
    }

    public void onFinish() {
    }

    public void release() {
    }

    /**
     * Length of the animation, 0 for a still item.
     */
    public long getDuration() {
        return 0;
    }

    /**
     * When the animation ends, from its start.
     */
    public long getEndTime() {
        // By default the end time equals the duration, which is 0 for a still item.
        return getDuration();
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    public void setTimeRange(TimeRange timeRange) {
        this.timeRange = timeRange;
    }
}
