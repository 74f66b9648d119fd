/*
 * Sends log lines to android.util.Log under the tag "apptest--" plus the caller's tag. Nothing is
 * written unless enabled has been switched on through setEnabled, since it starts false. Every
 * method except logDebug builds its text with String.format. collectionToString and
 * formatCollection render collections for use in messages.
 */
package unnamed;

import android.util.Log;

import java.util.Collection;

/**
 * 封装Android原生Logcat接口，便于添加公共日志前缀
 */
public final class Logger {
    private static String tagPrefix = "apptest--";

    /**
     * Private, and no method changes it, so every level check passes and enabled alone decides
     * whether anything is written.
     */
    private static int logLevel = Log.VERBOSE;

    public static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void logVerbose(String logTag, String message, Object... params) {
        if (enabled && logLevel <= Log.DEBUG) {
            // Written at debug level. With no params the message bypasses String.format, so a
            // literal '%' in it survives. The null Locale means format applies no localization.
            if (params.length == 0) {
                logDebug(logTag, message);
                return;
            }

            Log.d(tagPrefix + logTag, String.format(null, message, params));
        }
    }

    public static void logInfo(String logTag, String message, Object... params) {
        if (enabled && logLevel <= Log.INFO) {
            Log.i(tagPrefix + logTag, String.format(null, message, params));
        }
    }

    public static void logWarn(String logTag, String message, Object... params) {
        if (enabled && logLevel <= Log.WARN) {
            Log.w(tagPrefix + logTag, String.format(null, message, params));
        }
    }

    public static void logError(String logTag, String message, Object... params) {
        if (enabled && logLevel <= Log.ERROR) {
            Log.e(tagPrefix + logTag, String.format(null, message, params));
        }
    }

    public static void logDebug(String logTag, String message) {
        if (enabled && logLevel <= Log.DEBUG) {
            Log.d(tagPrefix + logTag, message == null ? " msg == null" : message);
        }
    }

    public static <T> String collectionToString(Collection<T> aCollection) {
        return formatCollection(aCollection, new ItemFormatter<T>() {
            @Override
            public String format(T item) {
                return item.toString();
            }
        });
    }

    public static <T> String formatCollection(Collection<T> aCollection, ItemFormatter<T> formatter) {
        StringBuilder builder = new StringBuilder();

        // For example, a list of "a" and null renders as "[a,null,size=2]", and a null collection
        // as "NULL".
        if (aCollection == null) {
            return builder.append("NULL").toString();
        }

        builder.append("[");

        for (T item : aCollection) {
            if (item == null) {
                builder.append("null").append(",");
            } else {
                builder.append(formatter.format(item)).append(",");
            }
        }
        builder.append("size=").append(aCollection.size()).append("]");
        return builder.toString();
    }

    /**
     * format is only called for non-null items; nulls are written as "null" without it.
     */
    public static abstract class ItemFormatter<T> {
        public abstract String format(T item);
    }
}
