/*
 * Supplies a point animation built from the interpolators of a start keyframe and an end keyframe;
 * getAnimation makes a new SplitPointAnimator on every call.
 */
package unnamed;

import android.graphics.PointF;

class PointAnimator implements AnimationSource {
  private final PointF point = new PointF();
  private final FloatKeyframe startValue;
  private final FloatKeyframe endValue;

  @Override public AnimatableValue getAnimation() {
    return createAnimation();
  }

  PointAnimator(FloatKeyframe startValue, FloatKeyframe endValue) {
    this.startValue = startValue;
    this.endValue = endValue;
  }

  public Animator2<PointF> createAnimation() {
    return new SplitPointAnimator(startValue.getInterpolator(), endValue.getInterpolator());
  }

}
