/*
 * Progress changes nothing here, and getValue returns the same instance every time.
 */
package unnamed;

/**
 * An animation that holds one value whatever the progress.
 */
public class StaticPointAnimation<T> extends Animator2<T> {
    private final T value;

    public StaticPointAnimation(T value) {
        this.value = value;
    }

    @Override
    public T getValue() {
        return value;
    }
}
