/*
 * TextView with two additions: a typeface read from XML through FontLoader, and an optional
 * vertical mode. applyFont is shared with the button and edit text in this package. Vertical mode
 * pairs onMeasure and onDraw: measuring swaps the axes and drawing rotates the canvas, so the two
 * must change together.
 */
package com.ixbetia.fonts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.FontLoader;

/**
 * TextView whose typeface comes from the zepp_font attribute through FontLoader. In vertical mode
 * the text is drawn turned a quarter turn counter-clockwise, with width and height swapped.
 */
public class FontTextView extends TextView {

    private boolean vertical;

    public FontTextView(Context context) {
        super(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(this, context, attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(this, context, attrs);
    }

    /**
     * Sets the typeface that the view's zepp_font attribute names, if it names one; the font
     * buttons and edit texts use it too.
     */
    static void applyFont(TextView view, Context context, AttributeSet attrs) {
        // With no attributes, or in the layout editor's preview, the typeface is left as it is.
        if (attrs == null || view.isInEditMode()) {
            return;
        }
        Typeface typeface = FontLoader.getInstance().getTypeface(context, FontLoader.getFontAttribute(context, attrs));
        // A null typeface keeps the one from the style or the default.
        if (typeface != null) {
            view.setTypeface(typeface);
        }
    }

    public void setVertical(boolean vertical) {
        // Layout is requested because the measured size swaps, and a redraw because the rotation
        // changes; setting the same value does neither.
        if (this.vertical != vertical) {
            this.vertical = vertical;
            requestLayout();
            invalidate();
        }
    }

    public boolean isVertical() {
        return vertical;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (vertical) {
            // Given 40 by 200 px, the text is measured as if 200 wide and 40 tall, then the result
            // is swapped back to 40 by 200.
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (vertical) {
            canvas.save();
            // Moving the origin to the bottom-left before turning by -90 degrees makes the text
            // run upward from there; save and restore keep the turn out of later drawing.
            canvas.translate(0, getHeight());
            canvas.rotate(-90);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
