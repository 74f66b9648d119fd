/*
 * Static helpers that build Android settings intents and start them. They add
 * FLAG_ACTIVITY_NEW_TASK whenever the given context is not an Activity, because Android refuses to
 * start an activity from such a context without it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system settings pages the app sends the user to, and starts screens for a result from
 * any context.
 */
public class AppSettingsNavigator {

  /**
   * This app's page in the system settings, where permissions are granted.
   */
  public static void openAppSettings(Context context) {
    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.fromParts("package", context.getPackageName(), null));
    startNewTaskIfNeeded(context, intent);
  }

  public static void openLocationSettings(Context context) {
    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    startNewTaskIfNeeded(context, intent);
  }

  /**
   * An Activity starts the screen for a result; any other context starts it in a new task, with no
   * result.
   */
  public static void startForResult(Context context, Intent intent, int requestCode) {
    if (context instanceof Activity) {
      ((Activity) context).startActivityForResult(intent, requestCode);
    } else {
      // The request code is not used on this path.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }

  private static void startNewTaskIfNeeded(Context context, Intent intent) {
    // An Activity starts the screen in its own task, while any other context, such as the
    // application, needs a new task.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }
}
