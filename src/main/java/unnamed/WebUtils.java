/*
 * Sends an ACTION_VIEW intent for a URL from any kind of Context.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens web pages in the phone's browser.
 */
public class WebUtils {

  /**
   * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity. Without a browser nothing
   * opens.
   */
  public static void openUrl(Context context, String url) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    // Android refuses to start an activity from a non-Activity context without
    // FLAG_ACTIVITY_NEW_TASK, so services and the application context need the flag.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    try {
      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      // The failure is only logged, so the caller gets no sign that nothing opened.
      Logger.logError("WebUtils", "no browser for %s", url);
    }
  }
}
