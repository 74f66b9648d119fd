/*
 * Static factories for drawables; the bitmap ones are built with the system Resources rather than
 * an app context.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Builds drawables in code: from an image file, with text drawn on a bitmap, or as rounded
 * color shapes.
 */
public class DrawableUtils {

  /**
   * A missing or unreadable file gives a drawable without a bitmap.
   */
  public static BitmapDrawable loadBitmapDrawable(String path) {
    Bitmap bitmap = BitmapFactory.decodeFile(path);
    return new BitmapDrawable(Resources.getSystem(), bitmap);
  }

  /**
   * Draws the text centered on a mutable copy of the bitmap.
   */
  public static BitmapDrawable createTextDrawable(Bitmap bitmap, String text, int textSize, int textColor,
      Typeface typeface) {
    // An already mutable bitmap is drawn on in place, so the caller's bitmap changes too;
    // otherwise a mutable ARGB_8888 copy is drawn on.
    Bitmap out = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
    Canvas canvas = new Canvas(out);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(textColor);
    paint.setTextSize(textSize);
    if (typeface != null) {
      paint.setTypeface(typeface);
    }
    paint.setTextAlign(Paint.Align.CENTER);
    Rect bounds = new Rect();
    paint.getTextBounds(text, 0, text.length(), bounds);
    // Baseline that centers the glyphs: with height 100 and bounds from -20 to 0, exactCenterY is
    // -10, so y is 60 and the text spans 40 to 60.
    float y = out.getHeight() / 2f - bounds.exactCenterY();
    canvas.drawText(text, out.getWidth() / 2f, y, paint);
    return new BitmapDrawable(Resources.getSystem(), out);
  }

  /**
   * The radius is in pixels, so callers convert from dp first.
   */
  public static GradientDrawable createRoundedDrawable(int color, int radius) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setShape(GradientDrawable.RECTANGLE);
    drawable.setColor(color);
    drawable.setCornerRadius(radius);
    return drawable;
  }
}
