package unnamed;

/**
 * An animation whose keyframes and values have the same type.
 */
public abstract class Animator2<T> extends BaseValueAnimation<T, T> {
}
