/*
 * Scales each loaded bitmap to a targetSize square, or keeps its size when targetSize is 0, then
 * recycles the source and draws shortName over the result when that text is not empty. key() folds
 * in every parameter, so instances with different text, size, color, typeface or target size get
 * separate Picasso cache entries.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.squareup.picasso.Transformation;

public class AddTextTransformation implements Transformation {

  private static final String TAG = AddTextTransformation.class.getSimpleName();

  private final Context context;
  private final String shortName;
  private final int textSize;
  private final int textColor;
  private final int targetSize;
  private Typeface typeface;

  public AddTextTransformation(Context context, String shortName, int targetSize, int textSize, int textColor,
      Typeface typeface) {
    this.context = context;
    this.shortName = shortName;
    this.targetSize = targetSize;
    this.textSize = textSize;
    this.textColor = textColor;
    this.typeface = typeface;
  }

  @Override public Bitmap transform(Bitmap src) {
    Logger.logVerbose(TAG, "transform, mShortHandName=" + shortName);

    Bitmap outBitmap = Bitmap.createScaledBitmap(src, targetSize == 0 ? src.getWidth() : targetSize, targetSize == 0 ? src.getHeight() : targetSize, false);
    // createScaledBitmap can hand back the source itself when no scaling is needed, as with
    // targetSize 0. The copy keeps the output usable after src is recycled below.
    if (outBitmap == src) {
      outBitmap = src.copy(Bitmap.Config.ARGB_8888, true);
    }
    src.recycle();

    if (!TextUtils.isEmpty(shortName)) {
      outBitmap = DrawableUtils.createTextDrawable(outBitmap, shortName, textSize,
          textColor, typeface).getBitmap();
    }

    return outBitmap;
  }

  @Override public String key() {
    return "AddTextTransformation(" + shortName
        + '-' + textSize + '-' + textColor + '-' + typeface.hashCode() + '-' + targetSize + ')';
  }
}
