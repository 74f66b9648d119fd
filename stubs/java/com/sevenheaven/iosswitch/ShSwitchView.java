package com.sevenheaven.iosswitch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the SHSwitchView iOS-style switch (com.sevenheaven.iosswitch). A tap flips it and
 * tells the listener; setOn changes it from code without telling anyone. It draws a rounded track,
 * green when on and grey when off, with a white knob at the matching end.
 */
public class ShSwitchView extends View {

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(boolean isOn);
    }

    private static final int ON_COLOR = 0xFF4CD964;
    private static final int OFF_COLOR = 0xFFD5D5D5;
    private static final int KNOB_COLOR = 0xFFFFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean on;
    private OnSwitchStateChangeListener listener;

    public ShSwitchView(Context context) {
        this(context, null);
    }

    public ShSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                on = !on;
                invalidate();
                if (listener != null) {
                    listener.onSwitchStateChange(on);
                }
            }
        });
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        setOn(on, false);
    }

    /**
     * The animated flag is ignored here: the knob simply appears at its new end on the next
     * redraw, whereas SHSwitchView slides it across when animated is true.
     */
    public void setOn(boolean on, boolean animated) {
        if (this.on != on) {
            this.on = on;
            invalidate();
        }
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.listener = listener;
    }

    /** Where the layout sets no size, a switch is 52 x 32 dp. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2f;
        paint.setColor(on ? ON_COLOR : OFF_COLOR);
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(KNOB_COLOR);
        float knobRadius = radius * 0.85f;
        float cx = on ? width - radius : radius;
        canvas.drawCircle(cx, radius, knobRadius, paint);
    }
}
