/*
 * Each setting is read and written straight through a private SharedPreferences file, with no
 * caching in this class. Flags default to false, the free-space minimum to 200 MB and the camera
 * length to 10 seconds. Setters use apply, so later reads see the new value at once while the disk
 * write finishes in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Developer settings of the debug tool screen, kept in their own preferences file.
 */
public class DeviceUtils {
    /**
     * Stored values are saved under these file and key names, so renaming any of them loses the
     * settings already saved.
     */
    private static final String PREFS = "debug_tool";
    private static final String KEY_LEAK = "leak_enabled";
    private static final String KEY_SWING_LOG = "swing_log_enabled";
    private static final String KEY_FIRMWARE_ENTRY = "firmware_entry_enabled";
    private static final String KEY_FIRMWARE_FAKE_DATA = "firmware_file_fake_data_enabled";
    private static final String KEY_CRASH_LOG = "show_crash_log_enabled";
    private static final String KEY_MIN_SPACE = "min_available_space";
    private static final String KEY_CAMERA_SECONDS = "camera_seconds";
    /**
     * Megabytes of free storage a recording needs.
     */
    private static final int DEFAULT_MIN_SPACE = 200;
    /**
     * Default length in seconds, used while nothing has been saved.
     */
    private static final int DEFAULT_CAMERA_SECONDS = 10;

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Used only by the boolean setters; the int setters make their own edits.
     */
    private static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean isLeakEnabled(Context context) {
        return prefs(context).getBoolean(KEY_LEAK, false);
    }

    public static void setLeakEnabled(Context context, boolean enabled) {
        put(context, KEY_LEAK, enabled);
    }

    public static boolean isSwingLogEnabled(Context context) {
        return prefs(context).getBoolean(KEY_SWING_LOG, false);
    }

    public static void setSwingLogEnabled(Context context, boolean enabled) {
        put(context, KEY_SWING_LOG, enabled);
    }

    public static boolean isFirmwareEntryEnabled(Context context) {
        return prefs(context).getBoolean(KEY_FIRMWARE_ENTRY, false);
    }

    public static void setFirmwareEntryEnabled(Context context, boolean enabled) {
        put(context, KEY_FIRMWARE_ENTRY, enabled);
    }

    public static boolean isFirmwareFileFakeDataEnabled(Context context) {
        return prefs(context).getBoolean(KEY_FIRMWARE_FAKE_DATA, false);
    }

    public static void setFirmwareFileFakeDataEnabled(Context context, boolean enabled) {
        put(context, KEY_FIRMWARE_FAKE_DATA, enabled);
    }

    public static boolean isShowCrashLogEnabled(Context context) {
        return prefs(context).getBoolean(KEY_CRASH_LOG, false);
    }

    public static void setShowCrashLogEnabled(Context context, boolean enabled) {
        put(context, KEY_CRASH_LOG, enabled);
    }

    public static int getMinAvailableSpace(Context context) {
        return prefs(context).getInt(KEY_MIN_SPACE, DEFAULT_MIN_SPACE);
    }

    /**
     * No range check: zero or negative megabytes are stored as given.
     */
    public static void setMinAvailableSpace(Context context, int megabytes) {
        prefs(context).edit().putInt(KEY_MIN_SPACE, megabytes).apply();
    }

    public static int getCameraSeconds(Context context) {
        return prefs(context).getInt(KEY_CAMERA_SECONDS, DEFAULT_CAMERA_SECONDS);
    }

    /**
     * No range check here either; the value is stored as given.
     */
    public static void setCameraSeconds(Context context, int seconds) {
        prefs(context).edit().putInt(KEY_CAMERA_SECONDS, seconds).apply();
    }
}
