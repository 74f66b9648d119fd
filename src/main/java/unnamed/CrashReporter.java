/*
 * Passes each record straight to Log.println, with no buffering.
 */
package unnamed;

import android.util.Log;

/**
 * Records a caught error for the crash report, with its priority (android.util.Log levels), where
 * it happened and its message; the record goes to the log.
 */
public class CrashReporter {

    /**
     * Log.println needs a message, so null is logged as the text null instead of failing.
     */
    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message == null ? "null" : message);
    }
}
