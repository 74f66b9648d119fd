/*
 * Static helpers that ask the Android package, activity and location services about this app and
 * the device. The channel and version code are cached in static fields after the first read, so
 * they keep that first value for the life of the process. The other methods query the system on
 * every call.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;

import com.ixbetia.baseapp.R;

import java.util.List;

/**
 * Facts about the installed app: its package, version, channel and foreground state.
 */
public class AppInfo {

  private static final String CHANNEL_META_KEY = "CHANNEL";

  /**
   * Null until getChannel first runs. After that it is never null, even when it holds "", so the
   * lookup happens only once per process.
   */
  private static String channel;
  private static String buildVersion;

  public static String getInstalledPackageName(Context context) {
    return context.getPackageName();
  }

  /**
   * The partner (Head) build, told apart by its package name.
   */
  public static boolean isHeadTennisApp(Context context) {
    // A null context gives false instead of throwing. The resource string is compared with the
    // running package name, so the result depends on the package name the build was installed
    // under.
    return context != null
        && context.getString(R.string.app_package_name_head_tennis).equals(getInstalledPackageName(context));
  }

  public static boolean isZeppTennisApp(Context context) {
    return context != null
        && context.getString(R.string.app_package_name_zepp_tennis).equals(getInstalledPackageName(context));
  }

  /**
   * True while one of this app's processes is in the foreground.
   */
  public static boolean isAppInForeground(Context context) {
    // Either the system service or its process list can be null, and in both cases the app is
    // reported as not in the foreground.
    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    if (activityManager == null) {
      return false;
    }
    List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
    if (processes == null) {
      return false;
    }
    String packageName = context.getPackageName();
    for (ActivityManager.RunningAppProcessInfo process : processes) {
      // startsWith lets secondary processes named after the package, such as "pkg:remote", count
      // as well. Only the FOREGROUND importance matches, not the visible or service levels.
      if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
          && process.processName != null && process.processName.startsWith(packageName)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Either the GPS or the network provider counts.
   */
  public static boolean isLocationEnabled(Context context) {
    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    if (locationManager == null) {
      return false;
    }
    // Returns true when either provider is on, so network-only location also counts.
    return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
  }

  /**
   * Installed and not disabled.
   */
  public static boolean isPackageEnabled(Context context, String packageName) {
    try {
      // A package that is not installed throws NameNotFoundException, which gives false.
      ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
      return info.enabled;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  /**
   * The distribution channel from the manifest's CHANNEL meta-data, "" when there is none. Read
   * once.
   */
  public static String getChannel(Context context) {
    if (channel == null) {
      String value = null;
      try {
        ApplicationInfo info = context.getPackageManager()
            .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        Bundle metaData = info.metaData;
        // The meta-data value may be stored as a number rather than a string, so String.valueOf
        // turns whatever object is stored into text. For example, an integer 5 becomes "5".
        if (metaData != null && metaData.get(CHANNEL_META_KEY) != null) {
          value = String.valueOf(metaData.get(CHANNEL_META_KEY));
        }
      } catch (PackageManager.NameNotFoundException e) {
        // A lookup failure is logged and the channel falls back to "", which is then cached.
        Logger.logError("AppInfo", "getChannel: %s", e.getMessage());
      }
      channel = value == null ? "" : value;
    }
    return channel;
  }

  /**
   * The version code as text. Read once.
   */
  public static String getBuildVersion(Context context) {
    if (buildVersion == null) {
      PackageInfo info = getPackageInfo(context);
      // If the package info cannot be read, "" is cached and no later call tries again.
      buildVersion = info == null ? "" : String.valueOf(info.versionCode);
    }
    return buildVersion;
  }

  public static String getVersionName(Context context) {
    PackageInfo info = getPackageInfo(context);
    // Not cached: this is read on every call and gives "" when the info or its name is missing.
    return info == null || info.versionName == null ? "" : info.versionName;
  }

  private static PackageInfo getPackageInfo(Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }
}
