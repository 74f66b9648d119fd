/*
 * Reads and writes the view's x and y positions as fractions of the screen width and height, and
 * makes the layout clickable in each constructor.
 */
package com.ixbetia.loginsystem.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.DisplayUtil;

public class SlidingFrameLayout extends FrameLayout {
    private static final String TAG = SlidingFrameLayout.class.getName();

    public SlidingFrameLayout(Context context) {
        super(context);
        // A clickable view consumes the touches it receives instead of passing them to views
        // beneath it.
        setClickable(true);
    }

    public SlidingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /**
     * A zero screen width returns 0 instead of dividing by zero. For example, an x of 540 on a
     * 1080-wide screen gives 0.5.
     */
    public float getXFraction() {
        int screenWidth = DisplayUtil.getScreenWidth(getContext());
        if (screenWidth == 0) {
            return 0;
        }
        return getX() / screenWidth;
    }

    public void setXFraction(float xFraction) {
        int screenWidth = DisplayUtil.getScreenWidth(getContext());
        // For example, a fraction of -1 on a 1080-wide screen places the view at x = -1080, fully
        // past the left edge. A non-positive width pins x to 0.
        setX(screenWidth > 0 ? (xFraction * screenWidth) : 0);
    }

    public float getYFraction() {
        int screenHeight = DisplayUtil.getScreenHeight(getContext());
        return screenHeight == 0 ? 0 : getY() / screenHeight;
    }

    /**
     * Mirrors setXFraction on the vertical axis, using the screen height.
     */
    public void setYFraction(float yFraction) {
        int screenHeight = DisplayUtil.getScreenHeight(getContext());
        setY(screenHeight > 0 ? (yFraction * screenHeight) : 0);
    }
}
