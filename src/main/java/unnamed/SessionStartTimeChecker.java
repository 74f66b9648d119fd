/*
 * A stateless singleton holding a single check of a session's start time.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.PlaySession;

/**
 * Tells whether a session's start time must be taken from its earliest swing: when the session
 * holds no real start time (none, or the placeholder of a session gathered from stored swings).
 */
public class SessionStartTimeChecker {

    private static final SessionStartTimeChecker INSTANCE = new SessionStartTimeChecker();

    public static SessionStartTimeChecker getInstance() {
        return INSTANCE;
    }

    public boolean shouldAdjustStartTime(PlaySession session) {
        // Zero, negative values such as -1, and Long.MAX_VALUE all give true, while any other
        // positive time is kept; a null session throws.
        return session.getStartTime() <= 0 || session.getStartTime() == Long.MAX_VALUE;
    }
}
