/*
 * Reads typed values from a bridge map and returns a default when the map or key is null or the
 * key is absent. The number and boolean getters also return the default when the value is an
 * explicit null.
 */
package unnamed;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeArray;

public class ReadableMapUtil {
  public static ReadableMap getMap(ReadableMap map, String key) {
    // No isNull check here: a key present with a null value is still passed to getMap.
    return map != null && key != null && map.hasKey(key) ? map.getMap(key) : null;
  }

  public static String getStringOrNull(ReadableMap map, String key) {
    return getString(map, key, null);
  }

  /**
   * A present key whose string is null also gives the default; {"name": null} with default "x"
   * returns "x".
   */
  public static String getString(ReadableMap map, String key, String defaultValue) {
    return map != null && key != null && map.hasKey(key) && map.getString(key) != null ?
      map.getString(key) : defaultValue;
  }

  public static int getIntOrMin(ReadableMap map, String key) {
    // Integer.MIN_VALUE is the default, so callers can compare against it to tell that no value
    // was read.
    return getInt(map, key, Integer.MIN_VALUE);
  }

  public static int getInt(ReadableMap map, String key, int defaultValue) {
    return map != null && key != null && map.hasKey(key) && !map.isNull(key) ?
      map.getInt(key) : defaultValue;
  }

  public static boolean getBooleanOrFalse(ReadableMap map, String key) {
    return getBoolean(map, key, false);
  }

  public static boolean getBoolean(ReadableMap map, String key, boolean defaultValue) {
    return map != null && key != null && map.hasKey(key) && !map.isNull(key) ?
      map.getBoolean(key) : defaultValue;
  }

  public static double getDouble(ReadableMap map, String key, double defaultValue) {
    return map != null && key != null && map.hasKey(key) && !map.isNull(key) ?
      map.getDouble(key) : defaultValue;
  }

  public static ReadableArray getArrayOrNull(ReadableMap map, String key) {
    return getArray(map, key, false);
  }

  /**
   * For an absent key, defaultToEmpty chooses between a new empty array and null; a present key is
   * returned with no null check.
   */
  public static ReadableArray getArray(ReadableMap map, String key, boolean defaultToEmpty) {
    return map != null && key != null && map.hasKey(key) ? map.getArray(key) :
      defaultToEmpty ? new WritableNativeArray() : null;
  }
}
