package com.ixbetia.baseapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the vendored round-corner progress bar library (its base class): a bar with round
 * corners whose filled part is progress / max of its width, in the progress colour over a light
 * background. A listener hears each progress change.
 */
public class BaseRoundCornerProgressBar extends View {

    public interface OnProgressChangedListener {
        void onProgressChanged(int max, float currentProgress, boolean progressIsFull, boolean progressHasChanged);
    }

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float max = 100;
    private float progress;
    private OnProgressChangedListener listener;

    public BaseRoundCornerProgressBar(Context context) {
        this(context, null);
    }

    /**
     * Reads no custom XML attributes, unlike the library, which takes max, progress, colours and
     * radius from them.
     */
    public BaseRoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(Color.LTGRAY);
        progressPaint.setColor(Color.DKGRAY);
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public int getProgressColor() {
        return progressPaint.getColor();
    }

    public void setProgressBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        if (max > 0) {
            this.max = max;
        }
        if (progress > this.max) {
            progress = this.max;
        }
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        float value = Math.max(0, Math.min(progress, max));
        boolean changed = value != this.progress;
        this.progress = value;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged((int) max, this.progress, this.progress >= max, changed);
        }
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    /** Where the layout sets no size, the bar fills the width it is given and is 8 dp high. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (8 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        rect.set(0, 0, getWidth() * (progress / max), getHeight());
        canvas.drawRoundRect(rect, radius, radius, progressPaint);
    }
}
