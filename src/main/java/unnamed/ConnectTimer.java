/*
 * Records uptime-clock timestamps for a connect attempt and an init phase in static fields, then
 * writes them with derived durations to the debug log. Each mark method stamps
 * SystemClock.uptimeMillis(). The connect-fail, init-success and init-fail marks also call
 * logTimings, which logs and then resets every field to zero, so stamps are cleared once one of
 * these ending marks has been logged. Zero means "not recorded" throughout.
 */
package unnamed;

import android.os.SystemClock;

public class ConnectTimer {
    private static String TAG = ConnectTimer.class.getSimpleName();

    private static long sConnectStart;
    private static long sConnectSuccess;
    private static long sConnectFail;

    private static long sInitStart;
    private static long sInitSuccess;
    private static long sInitFail;

    public static void reset() {
        sConnectStart = 0;
        sConnectSuccess = 0;
        sConnectFail = 0;

        sInitStart = 0;
        sInitSuccess = 0;
        sInitFail = 0;
    }

    /**
     * A duration is appended only when its end stamp is non-zero; for example, start 1000 and
     * success 1350 give "connect success time === 350". If the start was never stamped (0), the
     * duration equals the raw end uptime.
     */
    public static void logTimings() {
        StringBuffer sb = new StringBuffer();
        sb.append("\n").append(TAG).append(" sConnectStart === ").append(sConnectStart);
        sb.append("\n").append(TAG).append(" sConnectSuccess === ").append(sConnectSuccess);
        if (sConnectSuccess != 0) {
            sb.append(" connect success time === ").append(sConnectSuccess - sConnectStart);
        }
        sb.append("\n").append(TAG).append(" sConnectFail === ").append(sConnectFail);
        if (sConnectFail != 0) {
            sb.append(" connect fail time === ").append(sConnectFail - sConnectStart);
        }
        sb.append("\n").append(TAG).append(" sInitStart === ").append(sInitStart);
        sb.append("\n").append(TAG).append(" sInitSuccess === ").append(sInitSuccess);
        if (sInitSuccess != 0) {
            sb.append(" init success time === ").append(sInitSuccess - sInitStart);
        }
        sb.append("\n").append(TAG).append(" sInitFail === ").append(sInitFail);
        if (sInitFail != 0) {
            sb.append(" init fail time === ").append(sInitFail - sInitStart);
        }
        Logger.logDebug(TAG, "" + sb.toString());
        // Clears all stamps so the next attempt begins from zero.
        reset();
    }

    /**
     * Does not log; this stamp appears only when a later logging mark calls logTimings.
     */
    public static void markConnectSuccess() {
        sConnectSuccess = SystemClock.uptimeMillis();
    }

    public static void markConnectFail() {
        sConnectFail = SystemClock.uptimeMillis();
        logTimings();
    }

    public static void markInitStart() {
        sInitStart = SystemClock.uptimeMillis();
    }

    public static void markInitSuccess() {
        sInitSuccess = SystemClock.uptimeMillis();
        logTimings();
    }

    public static void markInitFail() {
        sInitFail = SystemClock.uptimeMillis();
        logTimings();
    }
}
