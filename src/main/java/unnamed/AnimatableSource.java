package unnamed;

/**
 * A parsed point value, static or keyframed.
 */
public interface AnimatableSource extends PositionValue {
}
