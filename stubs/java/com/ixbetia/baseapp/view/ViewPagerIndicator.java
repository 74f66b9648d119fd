package com.ixbetia.baseapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendored view pager tab indicator: a row of tabs, one inflated from each given
 * layout, of which the tab of the current page is selected and underlined in the indicator colour.
 * A tab click shows its page.
 */
public class ViewPagerIndicator extends LinearLayout {

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Integer> tabItemLayouts = new ArrayList<>();
    private ViewPager viewPager;
    private int currentPosition;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    /**
     * @param colorResId colour resource of the underline
     */
    public void setIndicatorColor(int colorResId) {
        indicatorPaint.setColor(getResources().getColor(colorResId));
        invalidate();
    }

    public void setTabItemLayouts(List<Integer> layouts) {
        tabItemLayouts = layouts == null ? new ArrayList<Integer>() : layouts;
    }

    public void setViewPager(ViewPager pager, int position) {
        viewPager = pager;
        removeAllViews();
        for (int i = 0; i < tabItemLayouts.size(); i++) {
            final int index = i;
            View tab = LayoutInflater.from(getContext()).inflate(tabItemLayouts.get(i), this, false);
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            addView(tab, params);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        viewPager.setCurrentItem(position);
        select(position);
    }

    private void select(int position) {
        currentPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = getChildAt(currentPosition);
        if (tab != null) {
            int height = (int) (2 * getResources().getDisplayMetrics().density);
            canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
