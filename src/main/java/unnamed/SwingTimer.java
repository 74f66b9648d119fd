/*
 * Collects wall-clock timestamps for the stages of swing processing in static fields and logs the
 * stage durations. markTransmitStart arms the timer, and the platform and parse marks record only
 * while the transmit stamp is non-zero. logSwingTimings prints the differences and then calls
 * reset. swingStartTime is supplied by the caller and is not cleared by reset, so it carries over
 * between swings until it is set again.
 */
package unnamed;

public class SwingTimer {

    private static long swingStartTime;
    private static long transmitStartTime;
    private static long swingParseEndTime;
    private static long platformStartTime;
    private static long platformEndTime;
    private static long insertSwingStartTime;
    private static long insertSwingEndTime;
    private static long insertOriginsStartTime;
    private static long insertOriginsEndTime;

    private static String TAG = SwingTimer.class.getSimpleName();

    public static void setSwingStartTime(long swingStartTimeMills) {
        swingStartTime = swingStartTimeMills;
    }

    /**
     * Zero means no transmit has been marked since the last reset.
     */
    public static long getTransmitStartTime() { return transmitStartTime;}

    public static void markTransmitStart() {
        transmitStartTime = System.currentTimeMillis();
    }

    public static void markPlatformStart() {
        // Ignored unless a transmit start has been stamped, so stray marks between swings leave no
        // stale values.
        if (transmitStartTime != 0)
            platformStartTime = System.currentTimeMillis();
    }

    public static void markPlatformEnd() {
        if (transmitStartTime != 0)
            platformEndTime = System.currentTimeMillis();
    }

    public static void markSwingParseEnd() {
        if (transmitStartTime != 0)
            swingParseEndTime = System.currentTimeMillis();
    }

    /**
     * swingStartTime is deliberately left untouched here.
     */
    public static void reset() {
        transmitStartTime = 0;
        swingParseEndTime = 0;
        platformStartTime = 0;
        platformEndTime = 0;
        insertSwingStartTime = 0;
        insertSwingEndTime = 0;
        insertOriginsStartTime = 0;
        insertOriginsEndTime = 0;
    }

    /**
     * With no transmit stamp, nothing is computed, the log says so, and the state is cleared. Each
     * line is an end minus a start; for example, parse end 5200 and transmit start 5000 give 200.
     * A stage whose two stamps stayed zero shows 0, and a zero end minus a non-zero start shows a
     * negative value.
     */
    public static void logSwingTimings() {
        if (transmitStartTime == 0) {
            Logger.logDebug(TAG, "No Time Recorded!");
            reset();
            return;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(TAG).append(" ============= begin happen swing and parse swing data === ").append(swingParseEndTime - swingStartTime);
        sb.append("\n").append(TAG).append(" begin transmit and parse swing data === ").append(swingParseEndTime - transmitStartTime);
        sb.append("\n").append(TAG).append(" platform algo === ").append(platformEndTime - platformStartTime);
        sb.append("\n").append(TAG).append(" total time === ").append(platformEndTime - swingStartTime);
        sb.append("\n").append(TAG).append(" insert swing === ").append(insertSwingEndTime - insertSwingStartTime);
        sb.append("\n").append(TAG).append(" insert origins === ").append(insertOriginsEndTime - insertOriginsStartTime);
        sb.append("\n").append(TAG).append(" total time(including insert) === ").append(insertOriginsEndTime - swingStartTime);
        // A zero insert-swing stamp means the insertion stage never ran for this swing, so the
        // output is flagged.
        if (insertSwingStartTime == 0) {
            sb.append(" Invalid Swing!!!");
        }
        Logger.logDebug(TAG, sb.toString());
        reset();
    }

    public static boolean enabled = true;
}
