/*
 * A view drawn as a stroked rectangle of the crop's size, which the user drags along one axis
 * within startPosition to endPosition. The setters give it its size and range, and applyOffset
 * clamps any requested offset and moves the view by translation, so its layout position never
 * changes. Touch moves feed the finger's travel back into applyOffset, and getOffset reports the
 * clamped distance to the caller. Orientation chooses the axis for touches, while callers of
 * applyOffset pass the axis themselves.
 */
package com.ixbetia.offset_calculator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.IntValueHolder;

/**
 * Crop window over the frame in CalcOffsetLayout. It has the crop's size and slides along one
 * axis (horizontally in landscape, vertically in portrait) between the start and end positions
 * of the displayed image; the user drags it. Its border takes the colour held in IntValueHolder
 * when it is created.
 */
public class CropOverlay extends View {

    private int orientation = CalcOffsetLayout.ORIENTATION_PORTRAIT;
    private int cropWidth;
    private int cropHeight;
    private int startPosition;
    private int endPosition;
    /**
     * Distance of the window from the start position, in view pixels.
     */
    private int offset;
    private float lastTouch;
    private final Paint borderPaint = new Paint();

    public CropOverlay(Context context) {
        this(context, null);
    }

    public CropOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4);
        borderPaint.setColor(IntValueHolder.getInstance().getValue());
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setWidth(int width) {
        cropWidth = width;
        requestLayout();
    }

    public void setHeight(int height) {
        cropHeight = height;
        requestLayout();
    }

    public void setStartPosition(int position) {
        startPosition = position;
    }

    public void setEndPosition(int position) {
        endPosition = position;
    }

    /**
     * Moves the window to offset from the start, kept inside the image; horizontal is the landscape
     * axis.
     */
    public void applyOffset(int offset, boolean horizontal) {
        int size = horizontal ? cropWidth : cropHeight;
        // Largest offset that keeps the window inside the range; e.g. start 0, end 1000 and size
        // 300 give 700, and a window larger than the range gives 0.
        int max = Math.max(0, endPosition - startPosition - size);
        // Clamps to 0..max, so with max 700 a request of 900 becomes 700 and -50 becomes 0.
        this.offset = Math.max(0, Math.min(offset, max));
        if (horizontal) {
            setTranslationX(this.offset);
        } else {
            setTranslationY(this.offset);
        }
    }

    public int getOffset() {
        return offset;
    }

    private boolean isHorizontal() {
        return orientation == CalcOffsetLayout.ORIENTATION_LANDSCAPE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs; the view is always exactly the size set by setWidth and
        // setHeight.
        setMeasuredDimension(cropWidth, cropHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates rather than view-local ones, because the view itself moves under
        // the finger as it translates.
        float position = isHorizontal() ? event.getRawX() : event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch = position;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Adds the finger's travel since the last event to the current offset; e.g. offset
                // 100 and a 12.6 px move give 113 before clamping.
                applyOffset(offset + Math.round(position - lastTouch), isHorizontal());
                lastTouch = position;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
    }
}
