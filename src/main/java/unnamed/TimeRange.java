/*
 * Immutable pair of media times; nothing checks that start comes before end.
 */
package unnamed;

/**
 * A span of media time in microseconds, from start to end.
 */
public class TimeRange {
    private final long start;
    private final long end;

    public TimeRange(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }
}
