/*
 * Narrows the measure specs before the normal FrameLayout measurement runs. The padded area is
 * fitted to the target ratio, then both sides are forced EXACTLY, so the children are laid out
 * inside the reduced box.
 */
package com.ixbetia.videorecorder.grafika;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * FrameLayout that keeps a width/height ratio: within the space it is given, it shrinks the
 * side that is too long. A ratio of 0 or less means no constraint.
 */
public class AspectFrameLayout extends FrameLayout {
    /**
     * Starts negative so that no ratio applies until setAspectRatio is called.
     */
    private double targetAspect = -1.0;

    public AspectFrameLayout(Context context) {
        super(context);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(double aspectRatio) {
        if (aspectRatio < 0) {
            throw new IllegalArgumentException();
        }
        // Layout is requested only when the value changes, which avoids a remeasure pass when the
        // same ratio is set again.
        if (targetAspect != aspectRatio) {
            targetAspect = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (targetAspect > 0) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            int padH = getPaddingLeft() + getPaddingRight();
            int padV = getPaddingTop() + getPaddingBottom();
            width -= padH;
            height -= padV;
            // When the padding leaves no room, the original specs pass through untouched.
            if (width > 0 && height > 0) {
                // Example: 1080 by 1000 free with no padding and a target of 16/9 gives viewAspect
                // 1.08, which is narrower than the target, so height becomes (int)(1080 / 1.778) =
                // 607.
                double viewAspect = (double) width / height;
                if (viewAspect > targetAspect) {
                    width = (int) (height * targetAspect);
                } else if (viewAspect < targetAspect) {
                    height = (int) (width / targetAspect);
                }
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width + padH, View.MeasureSpec.EXACTLY);
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height + padV, View.MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
