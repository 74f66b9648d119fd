/*
 * Maps an animation fraction to an eased value on a cubic Bezier curve from (0,0) to (1,1) through
 * two control points. getInterpolation scans 4096 samples of the curve parameter for the first
 * whose x reaches the input, then returns that sample's y; each scan resumes where the last one
 * stopped, so rising inputs stay cheap.
 */
package unnamed;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class CubicBezierInterpolator implements Interpolator {
    private final PointF controlPoint1 = new PointF();
    private final PointF controlPoint2 = new PointF();
    /**
     * Sample index where the previous scan stopped; it goes back to 0 once the output reaches 1.
     */
    private int cachedIndex = 0;

    public CubicBezierInterpolator(float x1, float y1, float x2, float y2) {
        this.controlPoint1.x = x1;
        this.controlPoint1.y = y1;
        this.controlPoint2.x = x2;
        this.controlPoint2.y = y2;
    }

    @Override
    public float getInterpolation(float p) {
        float t = 0;
        // With control points (0,0) and (1,1) and p = 0.5, the scan stops at i = 2048, t = 0.5,
        // where x and y are both 0.5.
        for (int i = this.cachedIndex; i < 4096; i++) {
            t = i * 1f / 4096;
            final double x = this.cubicBezier(t, 0., this.controlPoint1.x, this.controlPoint2.x, 1.);
            if (x >= p) {
                this.cachedIndex = i;
                break;
            }
        }
        final double y = this.cubicBezier(t, 0., this.controlPoint1.y, this.controlPoint2.y, 1.);
        if (y > .999) {
            this.cachedIndex = 0;
            return 1f;
        }
        return (float) y;
    }

    private double cubicBezier(double t, double a0, double a1, double a2, double a3) {
        final double t2 = t * t;
        final double t3 = t2 * t;
        final double it = 1 - t;
        final double it2 = it * it;
        final double it3 = it2 * it;
        return it3 * a0 + 3 * it2 * t * a1 + 3 * it * t2 * a2 + t3 * a3;
    }
}
