/*
 * Counts failures per data id in an in-memory map; ids never incremented read as 0.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class FailureCounter implements FailureTracker {

    private Map<Long, Integer> counts = new HashMap<>();

    @Override
    public int getCount(long dataId) {
        Integer count = counts.get(dataId);
        return count == null ? 0 : count;
    }

    @Override
    public void increment(long dataId) {
        // The first increment stores 1 and each later one adds one, so the third call makes
        // isThresholdReached true.
        if (!counts.containsKey(dataId)) {
            counts.put(dataId, 1);
        }
        else {
            Integer cnt = counts.get(dataId);
            counts.put(dataId, ++cnt);
        }
    }

    @Override
    public boolean isThresholdReached(long dataId) {
        return getCount(dataId) >= 3;
    }
}
