/*
 * Renders frames of a label-to-subtitle sequence beside a logo into a transparent bitmap 120 px
 * high. The constructor loads the logo resource and measures title, subtitle and label to place
 * their rectangles in the bottom band. setProgress clears the bitmap and, only when a label is
 * present, shrinks the label away by 0.8 and then the subtitle between 0.8 and 1. The logo and its
 * background are drawn last at full size on every frame. Each helper sets the shared Paint's color
 * before drawing.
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
import android.text.TextUtils;
import android.util.Log;

import com.ixbetia.zplcommon.R;

public class SpeedTextBitmap {
    private final String tag = this.getClass().getSimpleName();
    private final String title;
    private final String label;
    private final int textSize;
    private String subtitle;
    private Paint paint;
    private Bitmap logo;
    private Bitmap bitmap;
    private Canvas canvas;
    private int logoWidth;
    private int logoHeight;
    /**
     * Frame height, 1.5 times baseHeight: 54 by default or 87 for size type 3.
     */
    private int totalHeight;
    private int baseHeight = 36;
    private int titleHeight;
    private int titleWidth;
    private int subtitleWidth;
    private Rect logoBounds;
    private Rect titleBounds;
    private Rect subtitleBounds;
    private Rect labelBounds;
    private int labelWidth;
    private int canvasWidth;

    public SpeedTextBitmap(Context context, Typeface typeface, String title, String subtitle, int textSize, String label, int sizeType) {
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

        this.textSize = textSize;
        this.title = title == null ? "" : title;
        // subtitle must not be null; it is limited to 20 characters.
        this.subtitle = subtitle;
        if (subtitle.length() > 20){
            this.subtitle = this.subtitle.substring(0, 20);
        }
        this.label = label == null ? "" : label;

        Rect textBounds = new Rect();
        paint.getTextBounds(this.title, 0, this.title.length(), textBounds);
        // titleHeight, taken from the title's tight bounds, sets the text baselines and scale
        // pivots.
        titleHeight = textBounds.height();
        titleWidth = (int) paint.measureText(this.title);
        subtitleWidth = (int) paint.measureText(this.subtitle);
        labelWidth = (int) paint.measureText(this.label);

        logoHeight = logo.getHeight();
        logoWidth = logo.getWidth();
        // Width: the logo, 40 px of padding and 400 px for text; the bitmap height below is fixed
        // at 120.
        canvasWidth = logoWidth + 400 + 40;

        logoBounds = new Rect(0, totalHeight - baseHeight, logoWidth + 20, totalHeight);
        titleBounds = new Rect(logoWidth + 20, totalHeight - baseHeight, titleWidth + logoWidth + 40, totalHeight);
        subtitleBounds = new Rect(logoWidth / 3 + 10, totalHeight - baseHeight, subtitleWidth + logoWidth + 40, totalHeight);
        // The label rectangle starts where the subtitle background ends; with no label it is
        // empty, because its right edge falls left of its left edge.
        labelBounds = new Rect(subtitleWidth + logoWidth + 40, totalHeight - baseHeight, labelWidth == 0 ? subtitleWidth + logoWidth : subtitleWidth + logoWidth + labelWidth + 60, totalHeight);


        bitmap = Bitmap.createBitmap(canvasWidth, 120, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    public void setProgress(@FloatRange(from = 0f, to = 1f) float progress) {
        bitmap.eraseColor(Color.TRANSPARENT);

        if (!TextUtils.isEmpty(this.label)) {

            if (progress <= 0.8f ) {
                drawTitleBackground(1, 1);
                drawSubtitle(1);

                // Falls from 1 at progress 0 to 0 at 0.8; at 0.4 it is 0.5, so the label and its
                // background show at half width.
                float speedProgress = 1 - progress / 0.80f;
                Log.d(tag, "speed alpha : " + speedProgress);
                drawLabelBackground(speedProgress);
                drawLabel(speedProgress);
            }
            // At exactly 0.8 both branches run. labelProgress is then 1, so the subtitle is still
            // full while the label is at zero width.
            if (progress >= 0.8) {
                // Falls from 1 at 0.8 to 0 at 1, shrinking the subtitle and its background.
                float labelProgress = (1 - progress) / 0.2f;
                drawTitleBackground(labelProgress, 1);
                drawSubtitle(labelProgress);
            }
        }

        // Drawn after the text, so the logo band sits on top.
        drawLogoBackground(1, 1);
        drawLogo(1, 1);
    }

    private void drawSubtitle(float progress) {
        // Nothing is drawn when there is no label.
        if (this.label.length() != 0) {
            canvas.save();
            paint.setColor(0xffffffff);
            paint.setTextSize(textSize);
            paint.setAlpha(Math.min((int) (progress * 255), 255));
            canvas.scale(progress, 1, logoWidth, (totalHeight - titleHeight) / 2 + titleHeight - 3);//横向缩放
            canvas.drawText(this.subtitle, logoWidth + 30, (baseHeight - titleHeight) / 2 + titleHeight - 3 + (totalHeight - baseHeight), paint);
            canvas.restore();
        }
    }

    private void drawLogoBackground(float scaleX, float scaleY) {
        canvas.save();
        paint.setColor(0xffd1ee00);
        canvas.scale(scaleX, scaleY, (logoWidth + 30) / 2, baseHeight / 2 + (totalHeight - baseHeight));
        canvas.drawRect(logoBounds, paint);
        canvas.restore();
    }

    private void drawLogo(float scaleX, float scaleY) {
        canvas.save();
        // Setting an opaque color resets alpha to full after drawSubtitle may have lowered it.
        paint.setColor(0xffd1ee00);
        canvas.scale(scaleX, scaleY, logoWidth / 2 + 10, baseHeight / 2 + (totalHeight - baseHeight) - 3);
        canvas.drawBitmap(logo, 10, (baseHeight - logoHeight) / 2 + 3 + (totalHeight - baseHeight), paint);
        canvas.restore();
    }

    private void drawTitleBackground(float progress, float scale) {
        canvas.save();
        paint.setColor(0xff2b3047);
        canvas.scale(progress, scale, titleHeight * 3, totalHeight);
        // Fills the subtitle rectangle, scaled about x = titleHeight * 3 at the bottom edge.
        canvas.drawRect(subtitleBounds, paint);
        canvas.restore();
    }

    private void drawLabelBackground(float progress) {
        canvas.save();
        paint.setColor(0xffffffff);
        // The pivot is the label rectangle's left edge, so the background shrinks towards the
        // subtitle.
        canvas.scale(progress, 1, subtitleWidth + logoWidth + 40, 0);
        canvas.drawRect(labelBounds, paint);
        canvas.restore();
    }

    private void drawLabel(float alpha) {
        canvas.save();
        paint.setColor(0xff2b3047);
        // Alpha is lowered only at exactly 0, where the label becomes invisible; otherwise the
        // full opacity from setColor remains.
        if (alpha == 0){
            paint.setAlpha(Math.min((int) (255 * alpha), 255));
        }
        canvas.scale(alpha, 1, subtitleWidth + logoWidth + 40, (totalHeight - titleHeight) / 2 + titleHeight - 3);
        // The text sits 10 px inside the label rectangle, on the subtitle's baseline.
        canvas.drawText(this.label, subtitleWidth + logoWidth + 50, (baseHeight - titleHeight) / 2 + titleHeight - 3 + (totalHeight - baseHeight), paint);
        canvas.restore();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
