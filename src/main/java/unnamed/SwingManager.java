/*
 * A stateless wrapper that forwards every call to DBManager.getInstance(), so the shared INSTANCE
 * and any separately built manager behave the same.
 */
package unnamed;

import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.dbentity.Swing;

import java.util.List;

/**
 * Swing repository over DBManager: looks swings up by their local row id, saves them back, and
 * lists the swings that have not gone into a daily report yet.
 */
public class SwingManager {

    private static final SwingManager INSTANCE = new SwingManager();

    public static SwingManager getInstance() {
        return INSTANCE;
    }

    public SwingManager() {
    }

    /**
     * The swing whose local row id is swingId, or null when there is none.
     */
    public Swing querySwingById(long swingId) {
        // DBManager looks swings up by a string id, so the long is converted with String.valueOf;
        // 42, for example, becomes "42".
        return DBManager.getInstance().querySwing(String.valueOf(swingId));
    }

    /**
     * querySwing, getSwingById and getSwing are aliases that all return this method's result.
     */
    public Swing querySwing(long swingId) {
        return querySwingById(swingId);
    }

    public Swing getSwingById(long swingId) {
        return querySwingById(swingId);
    }

    public Swing getSwing(long swingId) {
        return querySwingById(swingId);
    }

    /**
     * Writes the changed swing back to its row; a null swing is skipped.
     */
    public void saveSwing(Swing swing) {
        DBManager.getInstance().updateSwing(swing);
    }

    /**
     * Practice swings not yet folded into a daily report.
     */
    public List<Swing> getSwings() {
        return DBManager.getInstance().queryUnGenerateReportSwing(true);
    }

    /**
     * Number of swings that happened between start and end (milliseconds).
     */
    public long countSwings(long start, long end) {
        // The bounds are passed on unchanged, and whether they are inclusive is up to DBManager.
        return DBManager.getInstance().getSwingCountByTime(start, end);
    }
}
