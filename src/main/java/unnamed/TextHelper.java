/*
 * Both overloads ignore their arguments and return an empty string.
 */
package unnamed;

import android.content.Context;

public class TextHelper {

  public static String resolveText(Context context) {
    return TextHelper.resolveText(context, "");
  }

  public static String resolveText(Context context, String text) {
    return "";
  }
}
