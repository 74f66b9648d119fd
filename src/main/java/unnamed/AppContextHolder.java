/*
 * Keeps an application context and app name in static fields, set together by init.
 */
package unnamed;

import android.content.Context;

public class AppContextHolder {
  private static Context context;

  private static String appName;

  public static void init(Context c, String aN) {
    context = c;
    appName = aN;
  }

}
