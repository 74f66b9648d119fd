package unnamed;

/**
 * Keeps a count per data id.
 */
public interface FailureTracker {

    int getCount(long dataId);

    void increment(long dataId);

    /**
     * True once the count for dataId has reached the implementation's limit.
     */
    boolean isThresholdReached(long dataId);

}
