/*
 * getValue turns the progress from Animator2 into a frame number, picks the last keyframe starting
 * at or before that frame, and interpolates within it through lerp. The keyframes must be in
 * ascending start order and linked the way linkKeyframes does it.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

/**
 * Moves through keyframes: the progress maps onto the frames from the first keyframe's start to
 * the last one's end, and within a keyframe its value goes from the start value to the end value
 * (numbers, points and scales in a straight line, eased by the keyframe's interpolator; other
 * values hold their start value).
 */
public class KeyframeAnimation<T> extends Animator2<T> {
    private final List<? extends KeyframeData<T>> keyframes;

    public KeyframeAnimation(List<? extends KeyframeData<T>> keyframes) {
        this.keyframes = keyframes;
    }

    @Override
    public T getValue() {
        if (keyframes == null || keyframes.isEmpty()) {
            return null;
        }
        KeyframeData<T> first = keyframes.get(0);
        KeyframeData<T> last = keyframes.get(keyframes.size() - 1);
        float start = first.startFrame;
        // After linking, the last keyframe has no end frame, so its start frame marks the end of
        // the range.
        float end = last.endFrame != null ? last.endFrame : last.startFrame;
        // For example, frames 0 to 60 at progress 0.25 give frame 15.
        float frame = start + progress * (end - start);
        KeyframeData<T> current = first;
        for (int i = 0; i < keyframes.size(); i++) {
            if (keyframes.get(i).startFrame <= frame) {
                current = keyframes.get(i);
            }
        }
        // A missing end value or end frame, or a span of zero length, shows the start value
        // unchanged, as it does for the last keyframe.
        if (current.endValue == null || current.endFrame == null || current.endFrame <= current.startFrame) {
            return current.startValue;
        }
        float fraction = (frame - current.startFrame) / (current.endFrame - current.startFrame);
        // Clamped so a frame outside this keyframe's span cannot overshoot; frame 15 within 10 to
        // 20 gives 0.5 before easing.
        fraction = Math.max(0f, Math.min(1f, fraction));
        if (current.interpolator != null) {
            fraction = current.interpolator.getInterpolation(fraction);
        }
        return lerp(current.startValue, current.endValue, fraction);
    }

    @SuppressWarnings("unchecked")
    static <T> T lerp(T from, T to, float f) {
        if (from instanceof Integer) {
            // Integers are rounded after interpolating: from 0 to 5 at 0.5 gives 2.5, which rounds
            // to 3.
            return (T) Integer.valueOf(Math.round((Integer) from + ((Integer) to - (Integer) from) * f));
        } else if (from instanceof Float) {
            return (T) Float.valueOf((Float) from + ((Float) to - (Float) from) * f);
        } else if (from instanceof PointF) {
            PointF a = (PointF) from;
            PointF b = (PointF) to;
            return (T) new PointF(a.x + (b.x - a.x) * f, a.y + (b.y - a.y) * f);
        } else if (from instanceof ScaleXY) {
            ScaleXY a = (ScaleXY) from;
            ScaleXY b = (ScaleXY) to;
            return (T) new ScaleXY(a.getScaleX() + (b.getScaleX() - a.getScaleX()) * f,
                    a.getScaleY() + (b.getScaleY() - a.getScaleY()) * f);
        }
        return from;
    }
}
