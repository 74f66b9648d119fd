/*
 * Combines two float animators into one PointF animator.
 */
package unnamed;

import android.graphics.PointF;

/**
 * A point whose x and y are animated on their own.
 */
public class SplitPointAnimator extends Animator2<PointF> {
    private final Animator2<Float> x;
    private final Animator2<Float> y;

    public SplitPointAnimator(Animator2<Float> x, Animator2<Float> y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public void setProgress(float progress) {
        // The children advance before super.setProgress, so a getValue reached from super already
        // sees the new progress; getValue builds a fresh PointF on each call.
        x.setProgress(progress);
        y.setProgress(progress);
        super.setProgress(progress);
    }

    @Override
    public PointF getValue() {
        return new PointF(x.getValue(), y.getValue());
    }
}
