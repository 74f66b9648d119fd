/*
 * Image view that clips all of its drawing to a rounded rectangle. onLayout keeps rect equal to
 * the view bounds. draw paints a white rounded shape into one offscreen layer, then renders the
 * normal view into a second layer that is merged with SRC_IN, so only pixels inside the shape
 * remain. The corner radius defaults to 6dp.
 */
package com.meg7.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {
    private final RectF rect = new RectF();
    private float radius = 6f;
    private final Paint maskPaint = new Paint();
    private final Paint shapePaint = new Paint();
    private boolean needCiry;

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.RoundImageView);

        float density = getResources().getDisplayMetrics().density;
        // The default 6 is turned into pixels, for example 12 at a density of 2. It is the
        // fallback when the radius attribute is absent, and getDimension already returns pixels.
        radius = radius * density;
        radius = a.getDimension(R.styleable.RoundImageView_radius, radius);
        a.recycle();

        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        shapePaint.setAntiAlias(true);
        shapePaint.setColor(0xFFFFFFFF);

    }

    /**
     * The value is used as pixels directly, without the density scaling applied to the default.
     */
    public void setRectAdius(float adius) {
        radius = adius;
        invalidate();
    }

    public void setNeedCiry(boolean needCiry) {
        this.needCiry = needCiry;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int w = getWidth();
        int h = getHeight();

        rect.set(0, 0, w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        // Draw the rounded shape first, then composite the view onto it with SRC_IN
        canvas.saveLayer(rect, shapePaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(rect, radius, radius, shapePaint);
        canvas.saveLayer(rect, maskPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        // Popping the inner layer composites the view onto the shape with SRC_IN, and the outer
        // pop then draws the result onto the canvas.
        canvas.restore();
        canvas.restore();
    }

}
