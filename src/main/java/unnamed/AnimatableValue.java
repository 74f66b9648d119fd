/*
 * Holds a progress between 0 and 1 and hands the value that a subclass computes from it to every
 * registered listener whenever the progress changes. Subclasses supply getValue, and callers drive
 * it through setProgress.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A running animation of a value of type A (made from keyframes of type K), driven by a progress
 * from 0 to 1. Listeners hear every new value.
 */
public abstract class AnimatableValue<K, A> {

    public interface AnimationListener<A> {
        void onValueChanged(A value);
    }

    private final List<AnimationListener<A>> listeners = new ArrayList<>();
    protected float progress;

    public void addUpdateListener(AnimationListener<A> listener) {
        listeners.add(listener);
    }

    public void setProgress(float progress) {
        if (progress < 0f) {
            progress = 0f;
        } else if (progress > 1f) {
            progress = 1f;
        }
        // Clamping runs first. A call with 1.5 becomes 1, and if the progress is already 1 nothing
        // is recomputed and no listener is called.
        if (progress == this.progress) {
            return;
        }
        this.progress = progress;
        A value = getValue();
        // The value is computed once and the same object goes to every listener. The size is
        // reread on each pass, so a listener added during a callback is also called in this round.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onValueChanged(value);
        }
    }

    public float getProgress() {
        return progress;
    }

    public abstract A getValue();
}
