/*
 * Renders frames of a title-to-subtitle sequence beside a logo into a transparent bitmap 120 px
 * high. The constructor loads the logo resource, measures title, subtitle and label with the
 * shared Paint, and places their rectangles in the bottom band. setProgress clears the bitmap and
 * runs several phases: the title fades out up to 0.22, the logo stays static up to 0.20, a
 * transition runs up to 0.42, and an end phase follows. In compact mode the label is revealed past
 * 0.8. The compact flag also shifts the subtitle and label offsets and shrinks the logo to 70%.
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

public class LogoTitleBitmap {
    private final String tag = this.getClass().getSimpleName();
    private final String title;
    private final String label;
    private final int textSize;
    private final boolean compact;
    private String subtitle;
    private Paint paint;
    private Bitmap logo;
    private Bitmap bitmap;
    private Canvas canvas;
    private int logoWidth;
    private int logoHeight;
    /**
     * Layout height, 1.5 times baseHeight (54, or 87 for size type 3); every rectangle occupies
     * its bottom baseHeight rows.
     */
    private int rowHeight;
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

    /**
     * @param compact 是否是紧凑模式
     */
    public LogoTitleBitmap(Context context, Typeface typeface, String title, String subtitle, int textSize, String label, int canvasWidth, boolean compact, int size) {
        this.rowHeight = (int) (baseHeight * 1.5f);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        paint.setColor(0xff2b3047);

        if (size == 3) {//大尺寸
            baseHeight = 58;
            rowHeight = (int) (baseHeight * 1.5f);
            logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.zepplogo_large);
        } else {
            logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.zepplogo_small);
        }

        this.textSize = textSize;
        this.title = title == null ? "" : title;
        // subtitle must not be null, unlike title and label, which fall back to empty strings; it
        // is cut to its first 20 characters.
        this.subtitle = subtitle;
        if (subtitle.length() > 20){
            this.subtitle = this.subtitle.substring(0, 20);
        }
        this.label = label == null ? "" : label;

        Rect textBounds = new Rect();
        paint.getTextBounds(this.title, 0, this.title.length(), textBounds);
        // titleHeight comes from the title's tight bounds and sets the text baselines and several
        // scale pivots.
        titleHeight = textBounds.height();
        titleWidth = (int) paint.measureText(this.title);
        subtitleWidth = (int) paint.measureText(this.subtitle);
        labelWidth = (int) paint.measureText(this.label);
        this.compact = compact;

        logoHeight = logo.getHeight();
        logoWidth = logo.getWidth();

        // Width: the logo, 60 px of padding and 400 px for text.
        this.canvasWidth = logoWidth + 400 + 60;

        logoBounds = new Rect(0, rowHeight - baseHeight, logoWidth + 20, rowHeight);
        titleBounds = new Rect(logoWidth + 20, rowHeight - baseHeight, titleWidth + logoWidth + 40, rowHeight);
        subtitleBounds = new Rect(logoWidth / 3 + 10, rowHeight - baseHeight, compact ? subtitleWidth + logoWidth + 30 : subtitleWidth + logoWidth + 40, rowHeight);
        // With no label the right edge falls left of the left edge, giving an empty rectangle. For
        // example, compact with subtitleWidth 100, logoWidth 50 and labelWidth 40 spans 180 to
        // 240.
        labelBounds = new Rect(compact ? subtitleWidth + logoWidth + 30 : subtitleWidth + logoWidth + 40, rowHeight - baseHeight, labelWidth == 0 ? subtitleWidth + logoWidth : (compact ? subtitleWidth + logoWidth + labelWidth + 50 : subtitleWidth + logoWidth + labelWidth + 60), rowHeight);

        // The fixed 120 px height fits either layout height.
        bitmap = Bitmap.createBitmap(this.canvasWidth, 120, Bitmap.Config.ARGB_8888);

        canvas = new Canvas(bitmap);
    }

    public void setProgress(@FloatRange(from = 0f, to = 1f) float progress) {
        float drawTitleProgress;
        float resetProgress;
        bitmap.eraseColor(Color.TRANSPARENT);

        if (progress <= 0.22f) {
            // Inside this branch the ratio is simply progress / 0.22. At 0.11 it is 0.5, so the
            // title and its background show at half width and about half opacity; at 0.22 they
            // vanish.
            drawTitleProgress = progress > 0.22f ? 0 : 1 - (0.22f - progress) / 0.22f;
            drawTitleBackground(drawTitleProgress);
            drawTitle(drawTitleProgress);
        }

        // Exactly one of the three logo phases runs per frame.
        if (progress <= 0.20f) {
            showLogo();
        } else if (progress < .42f) {
            drawTransition(progress);
        } else {
            drawEndPhase(progress);
        }

        // Compact mode reveals the label last, growing from zero to full width between 0.8 and 1;
        // its background is skipped when the label is empty.
        if (progress > 0.8f && compact) {
            resetProgress = (progress - 0.8f) / 0.2f;
            if (labelWidth > 0) {
                drawLabelBackground(resetProgress);
            }
            drawLabel(resetProgress);
        }

    }

    private void showLogo(){
        paint.setColor(0xffd1ee00);
        canvas.drawRect(logoBounds, paint);
        drawLogo(1f, 1f);

    }

    private void drawTransition(float progress){
        // Maps 0.20..0.42 onto 0..1.
        float zeroSixProgress = (progress - 0.2f) / .22f;
        if (compact) {
            float scaleHeight = rowHeight * (1 - zeroSixProgress);
            Log.d(tag, "setProgress: scaleheight " + scaleHeight);

            drawSubtitleBackground(zeroSixProgress, 1.0f);
            // True while zeroSixProgress is below 0.3 (progress below about 0.266); after that the
            // logo and its background stay at 70%.
            if (scaleHeight > rowHeight * 0.7f) {
                drawLogoBackground(1 - zeroSixProgress, 1 - zeroSixProgress);
                Log.d(tag,"scale bitmap " + logo.getWidth());
                drawLogo(1 - zeroSixProgress, 1 - zeroSixProgress);
                drawSubtitle(zeroSixProgress, true);
            } else {//保持不变，不再继续缩小
                Log.d(tag, "height == " + rowHeight * 0.7f + " scale " + zeroSixProgress + " progress " + progress);
                drawLogoBackground(0.7f, 0.7f);

                drawLogo(0.7f, 0.7f);
                drawSubtitle(zeroSixProgress, true);
            }
        } else {
            drawSubtitleBackground(zeroSixProgress, 1.0f);
            paint.setColor(0xffd1ee00);
            canvas.drawRect(logoBounds, paint);

            drawLogo(1, 1);

            // In non-compact mode the subtitle text starts later, at 0.25, and reaches full width
            // and opacity at 0.42.
            float subtitleProgress = (progress - 0.25f) / 0.17f;
            if (progress > 0.25) {
                drawSubtitle(subtitleProgress, false);
            }
        }
    }

    private void drawEndPhase(float progress){
        float alphaProgress;
        if (compact) {
            drawSubtitleBackground(1.0f, 1.0f);

            drawLogoBackground(0.7f, 0.7f);
            drawLogo(0.7f, 0.7f);

            drawSubtitle(1.0f, true);
        } else {

            alphaProgress = (progress - .42f) / 0.18f;//0.42 ~ 0.60 -> 0~1

            drawSubtitleBackground(1, 1.0f);

            drawLogoBackground(1, 1.0f);
            drawLogo(1, 1.0f);

            drawSubtitle(1, false);

            // The non-compact label and its background grow over 0.42..0.60 and stay full size
            // afterwards; at exactly 0.42 the label text is skipped.
            if (progress <= 0.6) {
                if (labelWidth > 0) {
                    drawLabelBackground(alphaProgress);
                }
                if (alphaProgress > 0) {
                    drawLabel(alphaProgress);
                }
            } else {
                if (labelWidth > 0) {
                    drawLabelBackground(1f);
                }
                drawLabel(1f);
            }
        }
    }
    private void drawLogo(float scaleX, float scaleY) {
        canvas.save();
        // Setting an opaque color also restores full alpha, so the logo is not drawn with a fade
        // left over from earlier text draws.
        paint.setColor(0xffd1ee00);
        // Scales about the horizontal middle of the logo, which is drawn from x = 10, and 3 px
        // above the band's vertical middle.
        canvas.scale(scaleX, scaleY, logoWidth / 2 + 10, baseHeight / 2 + (rowHeight - baseHeight) - 3);
        canvas.drawBitmap(logo, 10, (baseHeight - logoHeight) / 2 + 3 + (rowHeight - baseHeight), paint);
        canvas.restore();
    }

    private void drawLogoBackground(float scaleX, float scaleY) {
        canvas.save();
        paint.setColor(0xffd1ee00);
        canvas.scale(scaleX, scaleY, (logoWidth + 30) / 2, baseHeight / 2 + (rowHeight - baseHeight));
        canvas.drawRect(logoBounds, paint);
        canvas.restore();
    }

    private void drawSubtitleBackground(float scaleX, float scaleY) {
        // Skipped in non-compact mode when there is no label, leaving only the logo band.
        if (compact || this.label.length() != 0) {
            canvas.save();
            paint.setColor(0xff2b3047);
            canvas.scale(scaleX, scaleY, titleHeight * 3, rowHeight);
            canvas.drawRect(subtitleBounds, paint);
            canvas.restore();
        }
    }

    private void drawTitle(float progress) {
        canvas.save();
        paint.setColor(0xffffffff);
        // Alpha falls as progress rises: 255 at 0 and 0 at 1.
        paint.setAlpha(Math.min((int) (255 - progress * 255), 255));
        // Anchored at the text's left edge, so the title collapses towards the logo.
        canvas.scale(1 - progress, 1, logoWidth + 30 , 0);

        canvas.drawText(this.title, logoWidth + 30, (baseHeight - titleHeight) / 2 + titleHeight - 3 + (rowHeight - baseHeight), paint);
        canvas.restore();
    }

    private void drawTitleBackground(float progress) {
        canvas.save();
        paint.setColor(0xff2b3047);
        Log.d(tag, " i= " + (int) (progress * 255));
        paint.setAlpha(Math.min((int) (255 - progress * 255), 255));
        // Anchored 2 px left of the title background's left edge, collapsing it towards the logo.
        canvas.scale(1 - progress, 1, logoWidth + 18, rowHeight);
        canvas.drawRect(titleBounds, paint);
        canvas.restore();
    }

    private void drawSubtitle(float progress, boolean shouldDraw) {
        // Compact callers pass true and draw at logoWidth + 20; otherwise the text is drawn only
        // when there is a label, at logoWidth + 30.
        if (shouldDraw || this.label.length() != 0) {
            canvas.save();
            paint.setColor(0xffffffff);
            paint.setTextSize(textSize);
            paint.setAlpha(Math.min((int) (progress * 255), 255));
            canvas.scale(progress, 1, logoWidth, (rowHeight - titleHeight) / 2 + titleHeight - 3);//横向缩放
            canvas.drawText(this.subtitle, shouldDraw ? logoWidth + 20 : logoWidth + 30, (baseHeight - titleHeight) / 2 + titleHeight - 3 + (rowHeight - baseHeight), paint);
            canvas.restore();
        }
    }

    private void drawLabelBackground(float scale) {
        canvas.save();
        paint.setColor(0xffffffff);
        // The pivot is the left edge of labelBounds, so the background grows rightwards from the
        // subtitle.
        canvas.scale(scale, 1, compact ? subtitleWidth + logoWidth + 30 : subtitleWidth + logoWidth + 40, 0);
        canvas.drawRect(labelBounds, paint);
        canvas.restore();
    }

    private void drawLabel(float scale) {
        canvas.save();
        paint.setColor(0xff2b3047);
        canvas.scale(scale, 1, compact ? subtitleWidth + logoWidth + 30 : subtitleWidth + logoWidth + 40, (rowHeight - titleHeight) / 2 + titleHeight - 3);
        // The text starts 10 px inside the label background and shares the subtitle's baseline.
        canvas.drawText(this.label, compact ? subtitleWidth + logoWidth + 40 : subtitleWidth + logoWidth + 50, (baseHeight - titleHeight) / 2 + titleHeight - 3 + (rowHeight - baseHeight), paint);
        canvas.restore();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
