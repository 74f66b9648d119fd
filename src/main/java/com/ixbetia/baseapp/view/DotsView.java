/*
 * A row of page-indicator dots built in code. setNumberOfPage recreates one ImageView per page,
 * and updateSelection swaps the drawables and reapplies sizes and spacing. The drawables should be
 * set through setDrawables before the dots are built or selected.
 */
package com.ixbetia.baseapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.DisplayUtil;

public class DotsView extends LinearLayout {

    private int pageCount;

    private int selectedDrawable;

    private int unselectedDrawable;

    private List<ImageView> dotViews;

    /**
     * Dot size and spacing are in dp and are converted to pixels each time they are applied.
     */
    private int dotWidth = 6;

    private int dotHeight = 6;

    private int dotMargin = 9;

    public DotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotViews = new ArrayList<>();
    }

    public void setDrawables(int selectDrawable, int unselectDrawable) {
        this.selectedDrawable = selectDrawable;
        this.unselectedDrawable = unselectDrawable;
    }

    /**
     * Clears the old dots before adding new ones, so a second call with a different count leaves
     * exactly page dots. It ends with updateSelection(0), which selects the first dot and adds the
     * left margins that the params built here lack. A page count of 0 leaves the view empty.
     */
    public void setNumberOfPage(int page) {
        this.pageCount = page;
        this.dotViews.clear();
        removeAllViews();

        for (int i = 0; i < page; i++) {
            ImageView dot = new ImageView(getContext());

            int drawable = unselectedDrawable;
            dot.setImageResource(drawable);
            int w = DisplayUtil.dpToPx(getContext(), dotWidth);
            int h = DisplayUtil.dpToPx(getContext(), dotHeight);
            LayoutParams params = new LayoutParams(w, h);
            addView(dot, params);
            dotViews.add(dot);
        }
        invalidate();
        updateSelection(0);
    }

    /**
     * Rebuilds each dot's drawable and layout params. For example, with three pages and
     * currentPage 1, dot 1 gets the selected drawable, dots 0 and 2 get the unselected one, and
     * dots 1 and 2 get a left margin of dotMargin. A currentPage outside 0 to pageCount-1 leaves
     * every dot unselected.
     */
    public void updateSelection(int currentPage) {
        for (int i = 0; i < pageCount; i++) {
            int drawable = currentPage == i ? selectedDrawable : unselectedDrawable;

            ImageView dotImageView = dotViews.get(i);
            dotImageView.setImageResource(drawable);

            int width = DisplayUtil.dpToPx(getContext(), dotWidth);
            int height = DisplayUtil.dpToPx(getContext(), dotHeight);
            LayoutParams dotParams = new LayoutParams(width, height);

            if (i != 0)
                dotParams.leftMargin = DisplayUtil.dpToPx(getContext(), dotMargin);

            dotImageView.setLayoutParams(dotParams);
        }
    }

    /**
     * Takes effect at the next updateSelection call; the existing dots keep their spacing until
     * then.
     */
    public void setDotMargin(int dotMargin) {
        this.dotMargin = dotMargin;
    }
}
