/*
 * Process-wide singleton over the default SharedPreferences, where each key is the text of a
 * string resource ID. setContext must run before any getter or setter, because it sets both the
 * context used to resolve keys and the preferences object. Writes use apply, which updates memory
 * at once and saves to disk in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPrefs {

  private final String tag = SharedPrefs.class.getSimpleName();

  private static SharedPrefs instance;

  // NOTE: prefs must not be final
  private SharedPreferences prefs;

  private Context context;

  SharedPrefs() {}

  public static SharedPrefs getInstance() {
    // Double-checked locking: the inner check stops two threads that both saw null from creating
    // two instances.
    if (instance == null) {
      synchronized (SharedPrefs.class) {
        if (instance == null) {
          instance = new SharedPrefs();
        }
      }
    }
    return instance;
  }

  public void setContext(Context context) {
    this.context = context;
    this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
  }

  public String getString(int resId) {
    return getString(resId, null);
  }

  public String getString(int resId, String defaultValue) {
    // The key is the resource's text in the context's current resources, not the numeric ID.
    return this.prefs.getString(context.getString(resId), defaultValue);
  }

  public void putString(int resId, String value) {
    this.prefs.edit().putString(context.getString(resId), value).apply();
  }

  public boolean getBoolean(int resId) {
    return getBoolean(resId, false);
  }

  public boolean getBoolean(int resId, boolean defaultValue) {
    return this.prefs.getBoolean(context.getString(resId), defaultValue);
  }

  public void putBoolean(int resId, boolean value) {
    this.prefs.edit().putBoolean(context.getString(resId), value).apply();
  }

  public int getInt(int resId, int defaultValue) {
    return prefs.getInt(context.getString(resId), defaultValue);
  }

  public void putInt(int resId, int value) {
    prefs.edit().putInt(context.getString(resId), value).apply();
  }

  public long getLong(int resId) {
    // Missing longs default to -1, missing strings to null and missing booleans to false.
    return getLong(resId, -1L);
  }

  public long getLong(int resId, long defaultValue) {
    return prefs.getLong(context.getString(resId), defaultValue);
  }

  public void putLong(int resId, long value) {
    prefs.edit().putLong(context.getString(resId), value).apply();
  }
}
