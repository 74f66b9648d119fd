/*
 * Process-wide flag with no owner: any caller that sets it false clears it for everyone.
 */
package unnamed;

/**
 * Tells whether a daily report upload is running, so that day stats are not rebuilt from swings
 * while the upload reads them.
 */
public class UploadTaskManager {

    /**
     * Volatile, so a value set on one thread is seen by reads on other threads.
     */
    private static volatile boolean running;

    public static boolean isRunning() {
        return running;
    }

    public static void setRunning(boolean isRunning) {
        running = isRunning;
    }
}
