/*
 * Draws a single statistic tile with a name, a value with unit, an icon, a right arrow and a heat
 * map on a racket image; the value text and the heat map take turns, since setValue shows the
 * value and hides the map and showNameOnly does the reverse. Initial text, colors, value size and
 * unit orientation come from XML attributes read once in initView, and the setters change them
 * afterwards. Views are bound from construction, unbound on detach and bound again on reattach, so
 * setters apply only while bound.
 */
package com.ixbetia.tennis.feature.practice.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixbetia.baseapp.data.dbentity.DailySpot;
import com.ixbetia.baseapp.view.HeatMapView;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

import java.util.Collections;

import unnamed.DisplayUtil;

public class StatsItemView extends RelativeLayout {

    @BindView(R.id.ll_top)
    LinearLayout mLlTop;
    @BindView(R.id.tv_name)
    FontTextView mTvName;
    @BindView(R.id.iv_right_arrow)
    ImageView mIvRightArrow;
    @BindView(R.id.tv_value)
    FontTextView mTvValue;
    @BindView(R.id.tv_unit)
    FontTextView mTvUnit;
    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.heat_map)
    HeatMapView mHeatMap;

    private Unbinder unbinder;

    // 1: dark text on light background, 2: white text
    private int viewStyle = 2;

    public StatsItemView(Context context) {
        this(context, null);
    }

    public StatsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        // Inflated with attachToRoot true, so the layout's views become children of this view and
        // can be bound against it.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_stats_item_2, this, true);
        unbinder = ButterKnife.bind(this);

        // Centers the container holding ll_top inside this view; the cast requires that container
        // to be a RelativeLayout.
        RelativeLayout parent = (RelativeLayout) mLlTop.getParent();
        LayoutParams lp = (LayoutParams) parent.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        parent.setLayoutParams(lp);

        // Attributes are read by index within the StatsItemView styleable: 0 name, 1 unit, 2 value
        // size, 3 vertical unit, and 4 to 6 the name, value and unit colors.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.StatsItemView);
        String name = ta.getString(0);
        String unit = ta.getString(1);
        int nameColor = ta.getColor(4, getResources().getColor(R.color.white));
        int valueColor = ta.getColor(5, getResources().getColor(R.color.white));
        int unitColor = ta.getColor(6, getResources().getColor(R.color.white_alpha_40));

        // Value size is read in pixels with a 38 dp default and applied with COMPLEX_UNIT_PX,
        // unlike setValueSize, which takes dp.
        int valueSize = ta.getDimensionPixelSize(2, DisplayUtil.dpToPx(getContext(), 38f));
        boolean verticalUnit = ta.getBoolean(3, true);

        mTvName.setText(name);
        mTvUnit.setText(unit);
        mTvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueSize);
        mTvUnit.setVertical(verticalUnit);

        mHeatMap.setup(R.layout.layout_play_heatmap_on_racket, R.id.iv_racket,
                R.id.iv_heatmap, 49 / 60f, 10 / 13f);
        mHeatMap.setMapMarginInDp(5);


        mTvName.setTextColor(nameColor);
        mTvValue.setTextColor(valueColor);
        mTvUnit.setTextColor(unitColor);

        // Recycling must come last; the TypedArray cannot be read afterwards.
        ta.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a detach the bindings are gone, so a reattached view binds again.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unbinding nulls every bound field, so setters called while detached would hit null
        // views.
        unbinder.unbind();
        unbinder = null;
    }

    public void setValue(String value) {
        mTvValue.setText(value);
        mTvValue.setVisibility(VISIBLE);
        mHeatMap.setVisibility(GONE);
    }

    public void setUnit(String unit) {

        // A null or empty unit hides the label; a "%" in any case is laid out horizontally and any
        // other unit vertically, so "km/h" stands vertical. The text is set even when hidden.
        if(TextUtils.isEmpty(unit)){
            mTvUnit.setVisibility(GONE);
        } else {
            mTvUnit.setVisibility(VISIBLE);
            boolean vertical = !unit.equalsIgnoreCase("%");
            mTvUnit.setVertical(vertical);
        }
        mTvUnit.setText(unit);
    }

    public void setName(String name) {
        mTvName.setText(name);
    }

    public void setValueSize(int size) {
        // Takes dp, so setValueSize(38) matches the constructor's 38 dp default.
        mTvValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setUnitSize(int size){
        mTvUnit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setHeatMapSize(int width, int height) {
        // Changes the existing params in place with dp converted to pixels; setLayoutParams is not
        // called here.
        LayoutParams lp = (LayoutParams) mHeatMap.getLayoutParams();
        lp.width = DisplayUtil.dpToPx(getContext(), width);
        lp.height = DisplayUtil.dpToPx(getContext(), height);
    }

    public void setValueColor(int color) {
        mTvValue.setTextColor(color);
    }

    public void setEnterArrowShow(boolean show) {
        mIvRightArrow.setVisibility(show ? VISIBLE : GONE);
    }

    public void setIcon(int resId) {
        mIvIcon.setImageResource(resId);
    }

    public void setValueTopMargin(int margin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTvValue.getLayoutParams();
        lp.topMargin = DisplayUtil.dpToPx(getContext(), margin);
        mTvValue.setLayoutParams(lp);
    }

    public void setHeatMapRacketBg(int resId) {
        mHeatMap.findViewById(R.id.iv_racket).setBackgroundResource(resId);
    }

    public void clearHeatMap() {
        mHeatMap.clear();
    }

    public void addHeatPoint(int x, int y) {
        // Each call builds one spot with count 1 and hands the heat map a one-element list.
        DailySpot spot = new DailySpot();
        spot.setX(x);
        spot.setY(y);
        spot.setCount(1);
        mHeatMap.showSpots(Collections.singletonList(spot));
    }

    public void setHeatMapTopMargin(int margin) {
        mHeatMap.setMapMarginInDp(margin);
    }

    public void showNameOnly() {
        mTvName.setVisibility(VISIBLE);
        // INVISIBLE rather than GONE keeps the value's space in the layout while the heat map
        // shows.
        mTvValue.setVisibility(INVISIBLE);
        mHeatMap.setVisibility(VISIBLE);
    }


    public void setViewStyle(int viewStyle) {
        this.viewStyle = viewStyle;

        // Styles 1 and 2 each set all three text colors and the arrow icon, overriding the XML
        // colors; any other value is only stored.
        switch (viewStyle) {
            case 1:
                mTvName.setTextColor(getResources().getColor(R.color.grey_black_6));
                mTvValue.setTextColor(getResources().getColor(R.color.grey_black_6));
                mTvUnit.setTextColor(getResources().getColor(R.color.grey_black_6));
                mIvRightArrow.setImageResource(R.drawable.listitem_enterarrow);
                break;
            case 2:
                mTvName.setTextColor(getResources().getColor(R.color.white));
                mTvValue.setTextColor(getResources().getColor(R.color.white));
                mTvUnit.setTextColor(getResources().getColor(R.color.white));
                mIvRightArrow.setImageResource(R.drawable.listitem_enter_white);
                break;
        }
    }

    public void setUnitMargin(int unitMarginTop, int unitMarginBottom) {
        // Both margins are given in dp and converted to pixels.
        MarginLayoutParams lp = (MarginLayoutParams) mTvUnit.getLayoutParams();
        lp.topMargin = DisplayUtil.dpToPx(getContext(), unitMarginTop);
        lp.bottomMargin = DisplayUtil.dpToPx(getContext(), unitMarginBottom);
        mTvUnit.setLayoutParams(lp);
    }
}
