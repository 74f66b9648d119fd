/*
 * A settings row with a title on the left and an on/off switch on the right, both placed into
 * placeholders inherited from CommonItemVIew. Every constructor calls initViews, which pads the
 * row by 14 dp on each side, adds both views and sets a white background. setSwitchOn and
 * setOnSwitchStateChangedListener work on the switch built there.
 */
package com.ixbetia.tennis.feature.setting.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.sevenheaven.iosswitch.ShSwitchView;
import com.ixbetia.baseapp.view.CommonItemVIew;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

import unnamed.DisplayUtil;
import unnamed.FontLoader;

/**
 * 左边显示名字，右边显示开关
 */
public class NameAndSwitchItem extends CommonItemVIew {

    private FontTextView titleView;
    private ShSwitchView switchView;

    public NameAndSwitchItem(Context context) {
        super(context);
        initViews();
    }

    public NameAndSwitchItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NameAndSwitchItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        int padding = DisplayUtil.dpToPx(getContext(), 14.0F);
        setPadding(padding, 0, padding, 0);
        getRlLeftPlaceholder().addView(getLeftTextView());
        getRlRightPlaceholder().addView(getRightView());
        setBackgroundResource(R.color.white);

    }

    /**
     * The null checks make the title and switch getters build their view only on the first call
     * and return that same view afterwards.
     */
    private FontTextView getLeftTextView() {
        if (titleView == null) {
            titleView = new FontTextView(getContext());
            titleView.setTextAppearance(getContext(), R.style.ListItemLargeTitle);
            titleView.setTypeface(FontLoader.getInstance().getTypeface(getContext(), 5));
            // Reads the inherited title field once, at construction time.
            titleView.setText(title);
        }

        return titleView;
    }

    private ShSwitchView getRightView() {
        if (switchView == null) {
            // Inflated without a parent, so the cast needs the layout's root to be a ShSwitchView;
            // the 48 by 31 dp params set below replace any size from the layout.
            switchView = (ShSwitchView) LayoutInflater.from(getContext()).inflate(R.layout.widget_settings_shswitch, null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.dpToPx
                    (getContext(), 48.0F), DisplayUtil.dpToPx(getContext(), 31.0F));
            switchView.setLayoutParams(layoutParams);
        }

        return switchView;
    }

    public void setSwitchOn(boolean on) {
        switchView.setOn(on);
    }

    public void setOnSwitchStateChangedListener(ShSwitchView.OnSwitchStateChangeListener listener) {
        switchView.setOnSwitchStateChangeListener(listener);
    }

}
