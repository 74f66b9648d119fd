/*
 * Reads this app's byte counters from TrafficStats by its uid and formats each one as text.
 */
package unnamed;

import android.content.Context;
import android.net.TrafficStats;

/**
 * Network data this app used since the device started, as the debug tool shows it.
 */
public class DataUsageUtils {

    /**
     * Received, sent and total, each formatted like "1.2 MB".
     */
    public static String[] getTodayDataUsage(Context context) {
        int uid = context.getApplicationInfo().uid;
        // TrafficStats gives -1 when counts are unavailable; clamping to 0 keeps the total from
        // going negative.
        long received = Math.max(0, TrafficStats.getUidRxBytes(uid));
        long sent = Math.max(0, TrafficStats.getUidTxBytes(uid));
        return new String[]{format(received), format(sent), format(received + sent)};
    }

    private static String format(long bytes) {
        // Example: 1572864 bytes gives 1.5 MB and 512 gives 0.5 KB; the decimal mark follows the
        // default locale.
        if (bytes >= 1024L * 1024L) {
            return String.format("%.1f MB", bytes / (1024f * 1024f));
        }
        return String.format("%.1f KB", bytes / 1024f);
    }
}
