/*
 * String helpers for brand substitution, word capitalisation, URL segments, email, phone and URL
 * checks, count abbreviation and bold HTML wrapping.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class StringUtil {

  private static String tag = StringUtil.class.getSimpleName();

  public static String replaceBrandName(Context context, String text) {
    if (text != null) {
      boolean isPartnerApp = AppInfo.isHeadTennisApp(context);
      if (isPartnerApp) {
        // Only one form is replaced per call: if the upper-case token occurs, mixed-case
        // occurrences are left as they are.
        if (text.contains("ACME")) {
          text = text.replaceAll("ACME", "GLOBEX");
        } else if (text.contains("Acme")) {
          text = text.replaceAll("Acme", "GLOBEX");
        }
      }
    }
    return text;
  }

  public static String capitalizeWords(String theString) {
    StringBuffer result = new StringBuffer();
    try {
      // Splitting on single spaces means doubled spaces yield empty words, which add only a
      // separator. A null argument throws inside the try, so the result is an empty string.
      String[] words = theString.split(" ");
      if (words != null) {
        for (int i = 0; i < words.length; i++) {
          char[] theWord = words[i].toCharArray();
          if (theWord != null) {
            for (int x = 0; x < theWord.length; x++) {
              if (x == 0) {
                result.append(Character.toUpperCase(theWord[0]));
              } else {
                result.append(Character.toLowerCase(theWord[x]));
              }
            }
          }
          // A space follows every word, the last one included, whenever there is more than one
          // word: "hello WORLD" gives "Hello World ".
          if (words.length > 1) {
            result.append(" ");
          }
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return result.toString();
  }

  public static String getLastSegment(String url) {
    if (url == null) {
      return "";
    }

    // split drops trailing empty strings, so "a/b/" yields "b".
    String[] segs = url.split("/");

    return segs[segs.length - 1];
  }

  public static boolean isEmail(String email) {
    if (email == null) {
      return false;
    }

    // The whole string must match, with a final dot part of two to four letters.
    return email.matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}");
  }

  /**
   * 返回字符串首字符
   */
  public static String getFirstChar(String str, boolean toUpperCase) {
    if (TextUtils.isEmpty(str)) {
      return "";
    }
    String firstChar = str.substring(0, 1);
    return toUpperCase ? firstChar.toUpperCase() : firstChar;
  }

  public static boolean isPhoneNumber(String str) {
    if (TextUtils.isEmpty(str)) {
      return false;
    } else {
      // Eleven digits, starting with 1 and a second digit of 3, 4, 5, 7 or 8.
      return str.matches("1(3|4|5|7|8)[0-9]\\d{8}");
    }
  }

  /**
   * 判断字符串是否是Http协议的Url
   */

  public static boolean isHttpUrl(String str) {
    if (TextUtils.isEmpty(str)) {
      return false;
    } else {
      // Prefix test only and case-insensitive, so https also passes.
      return str.toLowerCase().startsWith("http");
    }
  }

  public static String formatCount(long count) {
    // Integer division truncates: 1999 gives 1K and 2500000 gives 2M.
    if (count < 1000) {
      return String.valueOf(count);
    } else if (count >= 1000 && count < 1000000) {
      return String.valueOf(count / 1000) + "K";
    } else {
      return String.valueOf(count / 1000000) + "M";
    }
  }

  public static String toBoldHtml(String rawString) {
    return "<b><tt>" + rawString + "</tt></b>";
  }
}
