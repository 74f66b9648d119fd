/*
 * Draws an image clipped to a light grey shape with rounded top corners and square bottom corners.
 * onLayout refreshes the shape's bounds, and draw uses them. draw paints the grey shape in one
 * layer, then draws the image into a second layer that keeps only the pixels lying over that
 * shape.
 */
package com.ixbetia.tennis.feature.match.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundRectImageView extends ImageView {
    public int extraWidth = 0;
    public int extraHeight = 0;

    private final RectF bounds = new RectF();

    /**
     * Starts as 4 and is multiplied by the display density in initPaints, so at density 2 the
     * radius is 8 px; setRectAdius takes pixels and applies no density.
     */
    private float cornerRadius = 4;

    private final Paint maskPaint = new Paint();
    private final Paint backgroundPaint = new Paint();

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.rgb(246, 246, 246));

        cornerRadius *= getResources().getDisplayMetrics().density;
    }

    public void setRectAdius(float adius){
        cornerRadius = adius;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        final int w = getWidth();
        final int h = getHeight();

        // Bounds stay empty until the first layout, and draw reads them on every frame.
        bounds.set(0, 0, w, h);
    }

    @Override
    public void draw(Canvas c) {
        c.saveLayer(bounds, backgroundPaint, Canvas.ALL_SAVE_FLAG);
        c.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);
        // Covers the lower half with a plain rectangle, which squares off the bottom corners of
        // the rounded shape.
        c.drawRect(new Rect(0, getHeight() / 2, getWidth(), getHeight()), backgroundPaint);
        // SRC_IN keeps the image's pixels only where the layer below already has paint, so the
        // image takes the grey shape's outline.
        c.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(c);
        c.restore();
    }

    @Override
    public Drawable getDrawable() {
        return super.getDrawable();
    }
}
