/*
 * A generic immutable pair; the type parameters let callers choose the number types.
 */
package unnamed;

/**
 * A span of source time, start and end in µs.
 */
public class SourceSegment<A, B> {
    public final A first;
    public final B second;

    public SourceSegment(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
