package unnamed;

/**
 * An animation whose value is computed from its progress.
 */
public abstract class BaseValueAnimation<K, A> extends AnimatableValue<K, A> {
}
