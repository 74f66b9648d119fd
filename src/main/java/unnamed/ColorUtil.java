/*
 * Derives colour variants from an ARGB int by rebuilding hex strings for Color.parseColor: either
 * a darker opaque shade, or the same RGB with a new alpha.
 */
package unnamed;

import android.graphics.Color;
import android.support.annotation.ColorInt;

public class ColorUtil {

  /**
   * Get Pressed color(Color* 0.8)
   */
  public static int getPressedColor(@ColorInt int color) {
    String originHexString = String.format("%06X", (0xFFFFFF & color));
    String hexString = "";

    int perUnit = originHexString.length() / 3;

    for (int unit = 0; unit < 3; unit++) {
      String colorUnitString = originHexString.substring(unit * perUnit, unit * perUnit + perUnit);
      int colorUnitValue = Integer.parseInt(colorUnitString, 16);
      // Each channel is scaled and truncated. For example 0x336699 gives 40, 81 and 122, so the
      // result is #FF28517A, and the input alpha is dropped.
      colorUnitValue = (int) (0.8F * colorUnitValue);
      hexString += colorUnitValue == 0 ? "00" : String.format("%02X", colorUnitValue);
    }

    Logger.logDebug("ResourceUtil", "getPressedColor hexString=" + hexString);

    return Color.parseColor("#FF" + hexString);
  }

  /**
   * get color with 40% alpha
   */
  public static int getTranslucentColor(@ColorInt int color) {
    return withAlpha(color, 0.4f);
  }

  public static int withAlpha(@ColorInt int color, float ratio) {
    String originHexString = String.format("%06X", (0xFFFFFF & color));
    // 255 times ratio, truncated: 0.4 gives 102, written as hex 66 in front of the six RGB digits.
    int newAlpha = (int) (Integer.parseInt("FF", 16) * ratio);
    return Color.parseColor(String.format("#%02X", newAlpha) + originHexString);
  }
}
