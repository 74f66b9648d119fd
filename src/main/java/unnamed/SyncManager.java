package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the offline swings still to come from each sensor whose stored data the user chose to
 * sync as practice.
 */
public class SyncManager {
    private static SyncManager instance;
    private final Map<String, Integer> remaining = new HashMap<>();

    public static synchronized SyncManager getInstance() {
        if (instance == null) {
            instance = new SyncManager();
        }
        return instance;
    }

    /**
     * Starts waiting for count offline swings from the sensor at address.
     */
    public synchronized void syncOfflineData(String address, int count) {
        if (count > 0) {
            remaining.put(address, count);
        } else {
            remaining.remove(address);
        }
    }

    /**
     * One offline swing of the sensor was handled; id is its Swing row, or -1 when it gave none.
     */
    public synchronized void recordSwing(long id, String address) {
        Integer left = remaining.get(address);
        if (left != null) {
            if (left <= 1) {
                remaining.remove(address);
            } else {
                remaining.put(address, left - 1);
            }
        }
    }

    public synchronized boolean isSyncing() {
        return !remaining.isEmpty();
    }

    /**
     * True while offline swings are still to come, so nothing may start that needs them stored.
     */
    public synchronized boolean isSyncPending() {
        return isSyncing();
    }
}
