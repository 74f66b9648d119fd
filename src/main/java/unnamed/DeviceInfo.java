/*
 * Static helpers that read the phone's build fields and hash its Android id.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The phone's identity: a stable device identifier and its make, model and OS.
 */
public class DeviceInfo {

  /**
   * MD5 of the Android id joined with the given key, so one phone gives one stable value per key.
   */
  public static String getDeviceId(Context context, String key) {
    // A null context or a missing Android id counts as empty, as does a null key, so the hashed
    // text never contains the word null.
    String androidId = null;
    if (context != null) {
      androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    return Md5Utils.md5((androidId == null ? "" : androidId) + (key == null ? "" : key));
  }

  public static String getBrand() {
    return Build.BRAND;
  }

  public static String getBrandName() {
    return Build.MANUFACTURER;
  }

  public static String getDeviceModel() {
    return Build.MODEL;
  }

  public static String getOsDisplayName() {
    return "Android " + Build.VERSION.RELEASE;
  }

  public static boolean isMiui() {
    // Compares the manufacturer with one fixed name, ignoring case.
    return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
  }
}
