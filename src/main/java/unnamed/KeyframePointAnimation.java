/*
 * Adds nothing of its own: PointF keyframe handling comes entirely from KeyframeAnimation, which
 * receives the list unchanged.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

/**
 * A point moving through parsed keyframes.
 */
public class KeyframePointAnimation extends KeyframeAnimation<PointF> {

    public KeyframePointAnimation(List<ParsedKeyframe> keyframes) {
        super(keyframes);
    }
}
