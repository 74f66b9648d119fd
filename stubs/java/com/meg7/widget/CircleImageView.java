package com.meg7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the vendored com.meg7.widget.CircleImageView (an ImageView shown as a circle).
 * Clips its drawing to the largest circle that fits the view; setIsWork(false) turns the clip off.
 */
public class CircleImageView extends ImageView {
    private final Path clip = new Path();
    private boolean isWork = true;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIsWork(boolean isWork) {
        this.isWork = isWork;
        invalidate();
    }

    public boolean isWork() {
        return isWork;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isWork || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
