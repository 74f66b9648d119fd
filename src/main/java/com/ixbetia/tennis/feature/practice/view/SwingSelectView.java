/*
 * A compound navigation row with a previous arrow, a name label and a next arrow, inflated from a
 * layout into this RelativeLayout and tied to its child views by ButterKnife. Callers set the
 * label, the two click handlers, which arrows are usable and one of two colour styles. Every
 * setter reaches through the bound view fields, so each works only while bindings exist: from
 * construction until the view is detached, and again after it is re-attached.
 */
package com.ixbetia.tennis.feature.practice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

public class SwingSelectView extends RelativeLayout {
    @BindView(R.id.iv_prev)          ImageView mIvPrev;
    @BindView(R.id.tv_name)          FontTextView mTvName;
    @BindView(R.id.iv_next)          ImageView mIvNext;

    // 1: 浅色背景样式, 2: 深色背景样式
    private int viewStyle = 2;

    public SwingSelectView(Context context) {
        this(context, null);
    }

    public SwingSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwingSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private Unbinder unbinder;
    private void init() {
        // With attachToRoot true the inflated layout is added under this view, which is what lets
        // ButterKnife.bind(this) on the next line find iv_prev, tv_name and iv_next by id.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_swing_select, this, true);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Binds again only after a detach has cleared the binder; on the first attach the binder
        // from init is still set, so no second binding is made.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unbinding sets the bound views to null, so no setter here may be called after the view
        // has left the window until it is attached again.
        unbinder.unbind();
        // Dropping the reference tells onAttachedToWindow a fresh bind is needed, and it matters
        // because calling unbind twice on the same binder throws IllegalStateException.
        unbinder = null;
    }

    /**
     * 设置左右指示图标是否可用（不可用时半透明且不可点击）
     *
     * @param left 左指示图标是否可用
     * @param right 右指示图标是否可用
     */
    public void setArrowsEnabled(boolean left, boolean right) {
        // Call this after setPrevClickListener and setNextClickListener, because
        // View.setOnClickListener makes a view clickable again and would undo a disabled arrow.
        mIvPrev.setAlpha(left ? 1 : 0.2f);
        mIvPrev.setClickable(left);

        mIvNext.setAlpha(right ? 1 : 0.2f);
        mIvNext.setClickable(right);
    }

    public void setName(String name) {
        mTvName.setText(name);
    }

    public void setPrevClickListener(OnClickListener listener){
        mIvPrev.setOnClickListener(listener);
    }

    public void setNextClickListener(OnClickListener listener){
        mIvNext.setOnClickListener(listener);
    }

    public void setViewStyle(int style) {
        this.viewStyle = style;
        // Only 1 and 2 change anything: style 2 pairs white text with the plain icon, style 1 a
        // grey text with the dark icon variant; any other value is stored but leaves the look as
        // it was.
        switch (viewStyle) {
            case 2:
                mTvName.setTextColor(getResources().getColor(R.color.white));
                mIvPrev.setImageResource(R.drawable.dailyreport_entranceicon);
                mIvNext.setImageResource(R.drawable.dailyreport_entranceicon);
                break;
            case 1:
                mTvName.setTextColor(getResources().getColor(R.color.grey_black_6));
                mIvPrev.setImageResource(R.drawable.dailyreport_entranceicon_dark);
                mIvNext.setImageResource(R.drawable.dailyreport_entranceicon_dark);
                break;
        }
    }
}
