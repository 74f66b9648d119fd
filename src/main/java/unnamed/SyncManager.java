/*
 * Keeps, per sensor address, how many offline swings are still expected, and finishes the open
 * practice session once the last count runs out. syncOfflineData sets an address's count and makes
 * sure a session is open. recordSwing is called once for each handled swing: it attaches the
 * stored swing to the session and counts down, and finishOfflineSession runs when no address is
 * left. Every public method holds the instance lock, so counting and the emptiness check do not
 * interleave.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.PlaySession;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

/**
 * Counts the offline swings still to come from each sensor whose stored data the user chose to
 * sync as practice, and gathers them into an offline practice session that is finished with the
 * last one.
 */
public class SyncManager {
    private static SyncManager instance;
    /**
     * Address to swings still expected. An address stays in the map only while its count is at
     * least 1, so an empty map means no sync is running.
     */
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
        // A count of 0 or less cancels waiting for that address. A second call for the same
        // address replaces its count rather than adding to it.
        if (count > 0) {
            remaining.put(address, count);
            // the synced swings are gathered into an offline practice session
            PlaySessionManager.getInstance().loadOrCreateSession().subscribe(new Action1<PlaySession>() {
                @Override
                public void call(PlaySession session) {
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // A failure to open the session is only printed; the count stays set and
                    // swings are still counted.
                    throwable.printStackTrace();
                }
            });
        } else {
            remaining.remove(address);
        }
    }

    /**
     * One offline swing of the sensor was handled; id is its Swing row, or -1 when it gave none.
     */
    public synchronized void recordSwing(long id, String address) {
        // A swing from an address that is not being synced is ignored entirely: it is neither
        // attached nor counted.
        Integer left = remaining.get(address);
        if (left != null) {
            if (id > 0) {
                PlaySessionManager.getInstance().updateOfflineSwing(id);
            }
            // Example: with {A=1, B=2}, A's swing removes A and the session stays open; B's first
            // swing brings B to 1 and its second removes B, and only then is the session finished.
            if (left <= 1) {
                remaining.remove(address);
                if (remaining.isEmpty()) {
                    finishOfflineSession();
                }
            } else {
                remaining.put(address, left - 1);
            }
        }
    }

    /**
     * The last offline swing is in: the offline session (the open one) is finished, which opens its
     * report.
     */
    private void finishOfflineSession() {
        // The session is fetched again rather than kept from syncOfflineData, and whichever
        // session loadOrCreateSession yields is the one finished.
        PlaySessionManager.getInstance().loadOrCreateSession().subscribe(new Action1<PlaySession>() {
            @Override
            public void call(PlaySession session) {
                PlaySessionManager.getInstance().finishPlaySession(session.get_id());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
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
