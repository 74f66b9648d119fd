/*
 * Renders one frame of a logo-and-text reveal into a reusable transparent bitmap for a progress in
 * 0..1. The constructor loads the small or large logo resource, measures the text and fixes every
 * rectangle and the canvas size. setProgress then clears the bitmap and redraws the logo
 * background, text background, text and logo according to where progress falls. All drawing goes
 * through one shared Paint, and each draw method sets its color and alpha first. getBitmap returns
 * the same bitmap every time, so its contents change with each setProgress call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.FloatRange;
import android.util.Log;

import com.ixbetia.zplcommon.R;

public class LogoTextProgressBitmap {
    private final String tag = this.getClass().getSimpleName();
    private final String text;
    Rect measuredTextBounds;
    private Paint paint;
    private Bitmap logo;
    private Bitmap bitmap;
    private Canvas canvas;
    private int logoWidth;
    private int logoHeight;
    /**
     * Full frame height, 1.5 times baseHeight: 54 by default or 87 for size type 3; the text area
     * fills only the bottom baseHeight rows.
     */
    private int totalHeight;
    private int baseHeight = 36;
    private int textHeight;
    private int textWidth;
    private Rect logoBounds;
    private Rect textAreaBounds;
    private int canvasWidth;

    public LogoTextProgressBitmap(Context context, Typeface typeface, int textSize, String title, int sizeType) {
        totalHeight = (int) (baseHeight * 1.5f);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        paint.setColor(0xff2b3047);

        if (sizeType == 3) {//大尺寸
            baseHeight = 58;
            totalHeight = (int) (baseHeight * 1.5f);
            logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.zepplogo_large);
        } else {
            logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.zepplogo_small);
        }

        this.text = title == null ? "" : title;

        measuredTextBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), measuredTextBounds);
        long start = System.currentTimeMillis();
        Log.d(tag, "LogoText: start " + start);

        Log.d(tag, "LogoText: end " + (System.currentTimeMillis() - start));

        textHeight = measuredTextBounds.height();
        logoWidth = logo.getWidth();
        logoHeight = logo.getHeight();
        Log.d(tag, "after LogoText: " + logoWidth + " height " + logo.getHeight());
        textWidth = (int) paint.measureText(text);

        // Fixed width: the logo, 40 px of padding and 400 px for text.
        canvasWidth = logoWidth + 400 + 40;

        logoBounds = new Rect(0, 0, logoWidth + 20, totalHeight);
        // The text area sits right of the logo background, only in the bottom band, and is as wide
        // as the text plus 20 px.
        textAreaBounds = new Rect(logoWidth + 20, totalHeight - baseHeight, textWidth + logoWidth + 40, totalHeight);

        bitmap = Bitmap.createBitmap(canvasWidth, totalHeight, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.TRANSPARENT);

        canvas = new Canvas(bitmap);
    }

    public void setProgress(@FloatRange(from = 0, to = 1) float progress) {
        float heightTransitionProgress;
        bitmap.eraseColor(Color.TRANSPARENT);
        // Share of the frame taken by the bottom band, e.g. 36 / 54 ≈ 0.667; heightV measures
        // progress against it, so heightV reaches 1 when progress reaches scaleSize.
        float scaleSize = (baseHeight * 1.0f / totalHeight) * 1.0f;
        float heightV = progress * 1.0f / scaleSize;

        // Phase one runs while progress is below 1 - scaleSize (about 0.333 by default): the logo
        // background widens while shrinking in height towards the bottom. At 0.2 it is drawn 0.3
        // wide and 0.8 high.
        if (totalHeight * (1 - progress) > baseHeight) {
            Log.d(tag, "setheight : " + totalHeight * (1 - progress) + " mTotalHeight " + totalHeight + " progress " + progress + " V1: " + scaleSize);
            drawLogoBackground(heightV, 1 - progress);
        } else {
            // Between about 0.333 and 0.667 the background keeps the band's height and keeps
            // widening. From there on it is full width, and the text background widens over the
            // rest of the range.
            if (progress < scaleSize) {
                drawLogoBackground(heightV, scaleSize);
            } else {
                drawLogoBackground(1f, scaleSize);
                heightTransitionProgress = (progress - scaleSize) / (1 - scaleSize);
                Log.d(tag, "setProgress: .......... " + heightTransitionProgress);
                drawTextBackground(heightTransitionProgress);
            }
            // Past 0.9 the text fades in and widens over the last tenth; a progress of exactly 1
            // maps straight to full opacity.
            if (progress > 0.9f) {
                heightTransitionProgress = progress == 1f ? 1f : (progress - 0.9f) / 0.1f;
                drawLogoBackground(1f, scaleSize);
                drawText(heightTransitionProgress);
            }
        }
        // The logo appears after 0.375. Its alpha, which is also its horizontal scale, rises to 1
        // at 0.75 and stays there.
        if (progress > 0.375f) {
            float logoAlpha = (progress - 0.75f) > 0 ? 1.0f : (progress - 0.375f) / 0.375f;
            drawLogo(logoAlpha, 1f);
        }

        canvas.clipRect(0, 0, canvasWidth, totalHeight);
    }

    private void drawLogo(float alpha, float scale) {
        canvas.save();
        paint.setAlpha(Math.min((int) (255 * alpha), 255));
        canvas.scale(alpha, scale, logoWidth / 2, textHeight * 3);

        // Centres the logo vertically in the bottom band, 10 px from the left edge and 3 px lower.
        canvas.drawBitmap(logo, 10, totalHeight - baseHeight + (baseHeight - logoHeight) / 2 + 3, paint);
        canvas.restore();
    }

    private void drawLogoBackground(float scaleX, float scaleY) {
        canvas.save();
        canvas.scale(scaleX, scaleY, 0, totalHeight);
        paint.setColor(0xffd1ee00);
        // Alpha follows the horizontal scale, so the background fades in as it widens.
        paint.setAlpha(Math.min((int) (255 * scaleX), 255));
        canvas.drawRect(logoBounds, paint);
        canvas.restore();
    }

    private void drawTextBackground(float progress) {
        canvas.save();
        paint.setColor(0xff2b3047);
        paint.setAlpha(Math.min((int) (255 * progress), 255));
        // Anchored at the text area's left edge, so the background grows rightwards from the logo.
        canvas.scale(progress, 1.0f, logoWidth + 20, totalHeight);
        canvas.drawRect(textAreaBounds, paint);
        canvas.restore();
    }

    private void drawText(float progress) {
        canvas.save();
        paint.setColor(0xffffffff);
        paint.setAlpha(Math.min((int) (255 * progress), 255));
        // Horizontal scale never drops below 0.7, so the text starts at 70% width while it is
        // still fading in.
        canvas.scale(progress > 0.7f ? progress : 0.7f, 1, logoWidth + 2, totalHeight);
        // The baseline centres the text's measured height in the bottom band, raised by 3 px.
        canvas.drawText(text, logoWidth + 30, (baseHeight - textHeight) / 2 + (totalHeight - baseHeight) + textHeight - 3, paint);
        canvas.restore();
    }


    public Bitmap getBitmap() {
        return bitmap;
    }
}
