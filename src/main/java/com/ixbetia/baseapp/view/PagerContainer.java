/*
 * Hosts a ViewPager as its first child, turns off child clipping so children can draw outside
 * their own bounds, and hands every touch it receives to the pager. Touches are shifted so that
 * the last down point lands on the container's centre. While the pager is dragging or settling,
 * each scroll callback redraws the container.
 */
package com.ixbetia.baseapp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class PagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    /**
     * Set by onPageScrollStateChanged; true while the pager drags or settles.
     */
    boolean isScrolling = false;

    /**
     * Centre of the container, set in onSizeChanged.
     */
    private Point center = new Point();
    /**
     * Point of the last ACTION_DOWN, which sets the offset for the rest of the gesture.
     */
    private Point touchDown = new Point();
    private Point scratchPoint = new Point();

    public PagerContainer(Context context) {
        super(context);
        initView();
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PagerContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setClipChildren(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onFinishInflate() {
        try {
            viewPager = (ViewPager) getChildAt(0);
            viewPager.addOnPageChangeListener(this);
        } catch (Exception ex) {
            throw new IllegalStateException("The root child of PagerContainer must be a ViewPager");
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Log.d("@@@", "w:" + w + "\nh: " + h);
        center.x = w / 2;
        center.y = h / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDown.x = (int) ev.getX();
                touchDown.y = (int) ev.getY();
                break;
        }

        // shift the touch so the pager receives it relative to its centred position
        ev.offsetLocation(center.x - touchDown.x, center.y - touchDown.y);
        return viewPager.dispatchTouchEvent(ev);
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
        if (isScrolling) {
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // Dragging and settling both count as scrolling.
        if (i == ViewPager.SCROLL_STATE_IDLE) {
            isScrolling = false;
        } else {
            isScrolling = true;
        }
    }
}
