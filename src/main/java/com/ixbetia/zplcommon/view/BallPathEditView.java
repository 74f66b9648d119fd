/*
 * Lets the user drag handles to shape a ball's flight path and read the points back. In golf mode
 * three handles define one quadratic curve from near to far that passes through top. Otherwise
 * four handles define a curve from start to mid through control, then a straight segment to end.
 * onTouchEvent moves the handle under the finger and invalidates, onDraw redraws from the same
 * point fields, and getConfirmedPoints returns the points of whichever mode setGolf last chose.
 */
package com.ixbetia.zplcommon.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixbetia.zplcommon.R;

public class BallPathEditView extends View {

    /**
     * Field initializers run after the View super constructor, so dpToPx can already reach the
     * context. Positions are pixels from the view's top-left corner, with defaults given in dp.
     */
    private PointF nearPoint = new PointF(dpToPx(185), dpToPx(297));
    private PointF topPoint = new PointF(dpToPx(117), dpToPx(20));
    private PointF farPoint = new PointF(dpToPx(52), dpToPx(120));

    private PointF startPoint = new PointF(dpToPx(300), dpToPx(40));
    private PointF controlPoint = new PointF(dpToPx(250), dpToPx(80));
    private PointF midPoint = new PointF(dpToPx(200), dpToPx(140));
    private PointF endPoint = new PointF(dpToPx(180), dpToPx(120));

    /**
     * Half the side of the square each handle is drawn in, and the half-width of every hit box
     * except top and far, which use twice this.
     */
    private final int handleRadius = dpToPx(15);

    private Paint paint;

    private boolean golfMode = true;

    /**
     * Set on ACTION_DOWN for each handle whose hit box contains the touch, and all cleared
     * together on ACTION_UP or ACTION_CANCEL. A handle moves only while its flag is set.
     */
    private boolean farPointDragging = false;
    private boolean topPointDragging = false;
    private boolean nearPointDragging = false;

    private boolean startPointDragging = false;
    private boolean controlPointDragging = false;
    private boolean midPointDragging = false;
    private boolean endPointDragging = false;


    public BallPathEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
    }

    public BallPathEditView(Context context) {
        this(context, null);
    }

    public BallPathEditView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only colour and stroke width change; the STROKE style set in the constructor stays.
     * invalidate redraws with the other point set.
     */
    public void setGolf(boolean golf) {
        golfMode = golf;

        if (golfMode) {
            paint.setColor(Color.RED);
            paint.setStrokeWidth(8);
        } else {
            paint.setColor(getResources().getColor(R.color.tennis_green));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5);
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (golfMode) {
            drawHandle(canvas, (int) farPoint.x, (int) farPoint.y, R.drawable.videoedit_ballpath_dragpoint_far);
            drawHandle(canvas, (int) topPoint.x, (int) topPoint.y, R.drawable.videoedit_ballpath_dragpoint_top);
            drawHandle(canvas, (int) nearPoint.x, (int) nearPoint.y, R.drawable.videoedit_ballpath_dragpoint_near);

            Path path = new Path();
            path.moveTo(nearPoint.x, nearPoint.y);
            // top is a point on the curve, not a Bezier control point, so it is converted first,
            // which makes the drawn curve pass through top.
            PointF quadControl = computeControlPoint(nearPoint, farPoint, topPoint);
            path.quadTo(quadControl.x, quadControl.y, farPoint.x, farPoint.y);
            canvas.drawPath(path, paint);
        } else {
            drawHandle(canvas, (int) endPoint.x, (int) endPoint.y, R.drawable.videoedit_ballpath_dragpoint_far);
            drawHandle(canvas, (int) midPoint.x, (int) midPoint.y, R.drawable.videoedit_ballpath_dragpoint_top);
            drawHandle(canvas, (int) controlPoint.x, (int) controlPoint.y, R.drawable.videoedit_ballpath_dragpoint_top);
            drawHandle(canvas, (int) startPoint.x, (int) startPoint.y, R.drawable.videoedit_ballpath_dragpoint_near);

            // endPoint is joined only by a straight lineTo, so it does not shape the curve.
            Path path = new Path();
            path.moveTo(startPoint.x, startPoint.y);
            PointF quadControl = computeControlPoint(startPoint, midPoint, controlPoint);
            path.quadTo(quadControl.x, quadControl.y, midPoint.x, midPoint.y);
            path.lineTo(endPoint.x, endPoint.y);
            canvas.drawPath(path, paint);
        }
    }

    // Quadratic Bezier control point for a curve that passes through controlPoint at t = 0.5
    private PointF computeControlPoint(PointF startPoint, PointF endPoint, PointF controlPoint) {
        // Solves B(t) = (1-t)^2 P0 + 2t(1-t) C + t^2 P2 for C. At t = 0.5 this gives C = 2 *
        // through - (P0 + P2) / 2. With the golf defaults in dp, near (185, 297), far (52, 120)
        // and top (117, 20) give C = (115.5, -168.5), which lies outside the view even though all
        // handles are inside. The parameters shadow the fields of the same names.
        float t = 0.5f;
        PointF controlPointCopy = new PointF(0f, 0f);
        controlPointCopy.x = (controlPoint.x -
                (1-t)*(1-t)*startPoint.x - t*t*endPoint.x) / (2*t*(1-t));
        controlPointCopy.y = (controlPoint.y -
                (1-t)*(1-t)*startPoint.y - t*t*endPoint.y) / (2*t*(1-t));
        return controlPointCopy;
    }

    /**
     * Decodes the drawable on each call and scales it into a square of side 2 * handleRadius
     * centred on (dx, dy).
     */
    private void drawHandle(Canvas canvas, int dx, int dy, int res) {
        Resources res1 = getContext().getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(res1, res);

        Rect src = new Rect(0,0, bitmap.getWidth(),bitmap.getHeight());
        Rect dst = new Rect(dx - handleRadius, dy - handleRadius,
                dx + handleRadius, dy + handleRadius);
        canvas.drawBitmap(bitmap, src, dst, null);
    }

    /**
     * Returns the live point objects, not copies. The order is near, top, far in golf mode and
     * start, control, mid, end otherwise. Later drags change the values a caller holds, and a
     * caller's changes are used by the next draw.
     */
    public PointF[] getConfirmedPoints() {
        if (golfMode) {
            return new PointF[]{nearPoint, topPoint, farPoint};
        } else {
            return new PointF[]{startPoint, controlPoint, midPoint, endPoint};
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consume = true;

        // Flags are cleared before the move step, so an UP or CANCEL moves nothing and falls
        // through to super.
        if (event.getAction() == MotionEvent.ACTION_CANCEL ||
                event.getAction() == MotionEvent.ACTION_UP) {
            farPointDragging = false;
            topPointDragging = false;
            nearPointDragging = false;

            startPointDragging = false;
            controlPointDragging = false;
            midPointDragging = false;
            endPointDragging = false;
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each handle is tested on its own, so overlapping hit boxes can set several flags;
            // the move step then picks one.
            if (golfMode) {
                if (isFarPointTouched(event)) {
                    farPointDragging = true;
                }

                if (isTopPointTouched(event)) {
                    topPointDragging = true;
                }

                if (isNearPointTouched(event)) {
                    nearPointDragging = true;
                }
            } else {
                if (isStartPointTouched(event)) {
                    startPointDragging = true;
                }
                if (isControlPointTouched(event)) {
                    controlPointDragging = true;
                }
                if (isMidPointTouched(event)) {
                    midPointDragging = true;
                }
                if (isEndPointTouched(event)) {
                    endPointDragging = true;
                }
            }
        }

        // Runs for every action, including the ACTION_DOWN that set a flag, so a handle jumps to
        // the finger at once. The first handle, in order far, top, near, whose flag is set and
        // whose box still holds the finger is moved. If the finger moves past the box between two
        // events, nothing moves until it comes back over the handle.
        if (golfMode) {
            if (isFarPointTouched(event) && farPointDragging) {
                farPoint.x = clampX(event.getX());
                farPoint.y = clampY(event.getY());
                invalidate();
            } else if (isTopPointTouched(event) && topPointDragging) {
                topPoint.x = clampX(event.getX());
                topPoint.y = clampY(event.getY());
                invalidate();
            } else if (isNearPointTouched(event) && nearPointDragging) {
                nearPoint.x = clampX(event.getX());
                nearPoint.y = clampY(event.getY());
                invalidate();
            } else {
                // Without a handle hit, the result comes from View; returning false on ACTION_DOWN
                // means the rest of that gesture is not delivered here.
                consume = super.onTouchEvent(event);
            }
        } else {
            // Same rule in order start, control, mid, end, all with the smaller box.
            if (isStartPointTouched(event) && startPointDragging) {
                startPoint.x = clampX(event.getX());
                startPoint.y = clampY(event.getY());
                invalidate();
            } else if (isControlPointTouched(event) && controlPointDragging) {
                controlPoint.x = clampX(event.getX());
                controlPoint.y = clampY(event.getY());
                invalidate();
            } else if (isMidPointTouched(event) && midPointDragging) {
                midPoint.x = clampX(event.getX());
                midPoint.y = clampY(event.getY());
                invalidate();
            } else if (isEndPointTouched(event) && endPointDragging) {
                endPoint.x = clampX(event.getX());
                endPoint.y = clampY(event.getY());
                invalidate();
            } else {
                consume = super.onTouchEvent(event);
            }
        }

        return consume;
    }

    /**
     * Keeps a dragged x within 0 to getWidth(), e.g. -12 becomes 0, so a handle cannot leave the
     * view.
     */
    private float clampX(float x) {
        if (x < 0) {
            x = 0;
        } else if (x > getWidth()) {
            x = getWidth();
        }

        return x;
    }

    private float clampY(float y) {
        if (y < 0) {
            y = 0;
        } else if (y > getHeight()) {
            y = getHeight();
        }

        return y;
    }

    private boolean isNearPointTouched(MotionEvent event) {
        return event.getX() > nearPoint.x - handleRadius &&
                event.getX() < nearPoint.x + handleRadius &&
                event.getY() > nearPoint.y - handleRadius &&
                event.getY() < nearPoint.y + handleRadius;
    }

    /**
     * Top and far accept touches up to 2 * handleRadius away, a box wider than the drawn handle,
     * and are tested before near, so they win where boxes overlap. Bounds are strict, so a touch
     * exactly on an edge misses.
     */
    private boolean isTopPointTouched(MotionEvent event) {
        return event.getX() > topPoint.x - handleRadius * 2 &&
                event.getX() < topPoint.x + handleRadius * 2 &&
                event.getY() > topPoint.y - handleRadius * 2&&
                event.getY() < topPoint.y + handleRadius * 2;
    }

    private boolean isFarPointTouched(MotionEvent event) {
        return event.getX() > farPoint.x - handleRadius * 2 &&
                event.getX() < farPoint.x + handleRadius * 2 &&
                event.getY() > farPoint.y - handleRadius *2&&
                event.getY() < farPoint.y + handleRadius *2;
    }

    private boolean isStartPointTouched(MotionEvent event) {
        return event.getX() > startPoint.x - handleRadius &&
                event.getX() < startPoint.x + handleRadius &&
                event.getY() > startPoint.y - handleRadius&&
                event.getY() < startPoint.y + handleRadius;
    }

    private boolean isControlPointTouched(MotionEvent event) {
        return event.getX() > controlPoint.x - handleRadius &&
                event.getX() < controlPoint.x + handleRadius &&
                event.getY() > controlPoint.y - handleRadius&&
                event.getY() < controlPoint.y + handleRadius;
    }

    private boolean isMidPointTouched(MotionEvent event) {
        return event.getX() > midPoint.x - handleRadius &&
                event.getX() < midPoint.x + handleRadius &&
                event.getY() > midPoint.y - handleRadius&&
                event.getY() < midPoint.y + handleRadius;
    }

    private boolean isEndPointTouched(MotionEvent event) {
        return event.getX() > endPoint.x - handleRadius&&
                event.getX() < endPoint.x + handleRadius &&
                event.getY() > endPoint.y - handleRadius&&
                event.getY() < endPoint.y + handleRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel: at density 1.5, 15 dp gives 22.5 +
     * 0.5 = 23.
     */
    private int dpToPx(float dip) {
        Resources resources = getContext().getResources();
        return (int) (resources.getDisplayMetrics().density * dip + 0.5f);
    }
}
