/*
 * Converts density units to pixels and reads screen, status bar and navigation bar state. Methods
 * that take a context read metrics from the Activity window's default display. getSystemWidth and
 * getSystemHeight use system resources and need no context.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Field;

public class DisplayUtil {

  public static int dpToPx(Context context, float dp) {
    final float scale = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 rounds to the nearest pixel for positive values: density 2.0 and 10.3 dp give 21
    // px.
    return (int) (scale * dp + 0.5f);
  }

  /**
   * 得到状态栏的高度
   */
  public static int getStatusBarHeight(Context context) {
    Class<?> c;
    Object obj;
    Field field;
    int x, statusBarHeight = 0;
    try {
      // Reads the platform's internal dimension resource ID by reflection. Any failure is printed
      // and the height stays 0.
      c = Class.forName("com.android.internal.R$dimen");
      obj = c.newInstance();
      field = c.getField("status_bar_height");
      x = Integer.parseInt(field.get(obj).toString());
      statusBarHeight = context.getResources().getDimensionPixelSize(x);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return statusBarHeight;
  }

  private static DisplayMetrics getDisplayMetrics(Context ct) {
    DisplayMetrics metric = new DisplayMetrics();
    ((Activity) ct).getWindowManager().getDefaultDisplay().getMetrics(metric);
    return metric;
  }

  public static float getDensity(Context ct) {
    return getDisplayMetrics(ct).density;
  }

  public static float getScaledDensity(Context ct) {
    return getDisplayMetrics(ct).scaledDensity;
  }

  public static int getScreenWidth(Context ct) {
    return getDisplayMetrics(ct).widthPixels;
  }

  public static int getScreenHeight(Context ct) {
    return getDisplayMetrics(ct).heightPixels;
  }

  /**
   * 底部有无虚拟按键
   */
  public static boolean hasSoftNavigationBar(Context ctx) {
    boolean hasMenuKey = ViewConfiguration.get(ctx).hasPermanentMenuKey();
    boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    // True only when the device reports neither a permanent menu key nor a back key.
    return !hasMenuKey && !hasBackKey;
  }

  /**
   * 是否为全屏
   */
  public static boolean isFullScreen(Context ctx) {
    if (ctx instanceof Activity) {
      // Without a soft navigation bar the method returns false. With one, both the hide-navigation
      // and the fullscreen flags must be set.
      if (hasSoftNavigationBar(ctx)) { //虚拟按键
        //有虚拟按键是否隐藏显示
        return (((Activity) ctx).getWindow().getDecorView().getSystemUiVisibility()
            & (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN))
            == (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
      }
    } else {
      throw new IllegalArgumentException("arg must be activity");
    }
    return false;
  }

  public static int getSystemWidth() {
    int width = Resources.getSystem().getDisplayMetrics().widthPixels;
    return width;
  }

  public static int getSystemHeight() {
    int height = Resources.getSystem().getDisplayMetrics().heightPixels;
    return height;
  }
}
