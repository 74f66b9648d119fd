/*
 * Crops the centre square of a bitmap into an anti-aliased circle, draws a white ring with a
 * shadow on top, and recycles the source. key() returns a constant, so every instance shares one
 * cache entry.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CropCircleTransformation implements Transformation {
  private float density;

  public CropCircleTransformation(Context context) {
    density = context.getResources().getDisplayMetrics().density;
  }

  @Override public Bitmap transform(Bitmap src) {

    // This is a centre crop. For a 300x200 source, size is 200, x is 50 and y is 0.
    int size = Math.min(src.getWidth(), src.getHeight());
    int x = (src.getWidth() - size) / 2;
    int y = (src.getHeight() - size) / 2;

    Bitmap dst = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

    Canvas canvas = new Canvas(dst);

    Paint paint = new Paint();

    BitmapShader shader =
        new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    // Shifting the shader by the offset maps the centre square onto dst. With no offset, the
    // default identity mapping already fits.
    if (x != 0 || y != 0) {
      Matrix matrix = new Matrix();
      matrix.setTranslate(-x, -y);
      shader.setLocalMatrix(matrix);
    }
    paint.setShader(shader);
    paint.setAntiAlias(true);

    // Adding 0.5 before the cast rounds half up. A size of 201 gives 101.
    int r = (int) (size / 2.0f + 0.5f);

    // Cutting the radius by 6 leaves a margin inside the bitmap for the ring stroke and the shadow
    // drawn at this same radius.
    canvas.drawCircle(r, r, r - 4 - 2, paint);

    // white ring with a drop shadow around the cropped image
    Paint paint2 = new Paint();
    paint2.setColor(Color.WHITE);
    paint2.setStrokeWidth(3);
    paint2.setAntiAlias(true);
    paint2.setStyle(Paint.Style.STROKE);
    paint2.setShadowLayer(4, 0, 2, Color.parseColor("#80000000"));

    canvas.drawCircle(r, r, r - 4 - 2, paint2);

    // dst is a separate bitmap, so the source can be recycled once both circles are drawn.
    src.recycle();

    return dst;
  }

  @Override public String key() {
    return "ZeppCropCircleTransformation()";
  }
}
