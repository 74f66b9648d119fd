/*
 * A toggle button for one tag event type. Each tap switches it between a normal state (1, light
 * background, grey text) and an active state (2, dark background, white text) and reports the tap
 * to an OnTagClickListener. bind must be called before setInactiveStyle, or before a tap back to
 * normal, because both read the type's name. setActiveStyle and setInactiveStyle set the state and
 * the style from outside without calling the listener.
 */
package com.ixbetia.tennis.feature.match.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixbetia.baseapp.base.ZPApplication;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match.TagEventType;

public class TagButton extends RelativeLayout implements View.OnClickListener{

    @BindView(R.id.rl_bg)
    RelativeLayout mRlBg;
    @BindView(R.id.tv_title)
    FontTextView mTvTitle;

    private TagEventType type;
    private OnTagClickListener listener;

    /**
     * 1:Normal 2:Active
     */
    private int state = 1;
    /**
     * Holds only the value passed to bind; taps and the style setters don't change it, so
     * isChecked can differ from the state shown.
     */
    private boolean checked;

    public TagButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.include_tag_button, this);
        ButterKnife.bind(this);
        setOnClickListener(this);
    }

    public TagButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagButton(Context context) {
        this(context, null);
    }

    /**
     * Replaces the type, the listener and the checked flag and shows the type's name; the current
     * style and state are left as they are.
     */
    public void bind(TagEventType type, OnTagClickListener lisenter, boolean checked) {

        this.type = type;

        this.mTvTitle.setText(this.type.getName());
        this.listener = lisenter;
        this.checked = checked;
    }

    public boolean isChecked(){
        return checked;
    }

    public void setActiveStyle(){
        state = 2;
        mRlBg.setBackground(ZPApplication.getAppContext().getDrawable(R.color.grey_black_6));
        mTvTitle.setTextColor(ZPApplication.getAppContext().getResources().getColor(R.color.white));
    }

    public void setInactiveStyle(){
        state = 1;
        mRlBg.setBackground(ZPApplication.getAppContext().getDrawable(R.color.home_bg));
        mTvTitle.setTextColor(ZPApplication.getAppContext().getResources().getColor(R.color.grey_black_6));
        mTvTitle.setText(type.getName());
    }

    public TagEventType getType(){
        return type;
    }

    @Override
    public void onClick(View view) {
        // From normal, this applies the same style as setActiveStyle and reports checked as false.
        // From active, it restores the normal style through setInactiveStyle and reports checked
        // as true.
        if(state == 1){
            state = 2;
            mRlBg.setBackground(ZPApplication.getAppContext().getDrawable(R.color.grey_black_6));
            mTvTitle.setTextColor(ZPApplication.getAppContext().getResources().getColor(R.color.white));
            if(listener != null){
                listener.onTagClick(this, type, false);
            }

        }else{
            setInactiveStyle();
            if(listener != null){
                listener.onTagClick(this, type, true);
            }
        }
    }

    public interface OnTagClickListener {
        void onTagClick(TagButton tagButton, TagEventType type, boolean checked);
    }
}
