/*
 * Title bar that inflates its own layout and shows a title with a left and a right icon. Values
 * come from XML attributes at construction, or later from setTitle and setIconResId, which only
 * store values until refresh applies them. Only the right icon accepts a click listener.
 */
package com.ixbetia.tennis.feature.match_recording.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbetia.tennis.R;

public class LocationTitleBar extends RelativeLayout {
    private TextView titleView;
    private ImageView leftIconView;
    private ImageView rightIconView;
    private String title;
    /**
     * -1 means no icon was set, so refresh leaves the left image alone until setIconResId supplies
     * another value.
     */
    private int iconResId = -1;

    public LocationTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.view_location_title_bar,this);

        titleView = (TextView) view.findViewById(R.id.tv_courseName);
        leftIconView = (ImageView) view.findViewById(R.id.iv_leftIcon);
        rightIconView = (ImageView) view.findViewById(R.id.iv_rightIcon);
        applyAttributes(context,attrs);

    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by index into the LocationTitleBar styleable: 0 left icon, 1 right
        // icon, 2 title. The array is recycled before the values are applied, so they are copied
        // into locals first.
        TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.LocationTitleBar);
        String title = array.getString(2);
        int leftIconResId = array.getResourceId(0,0);
        int rightIconResId = array.getResourceId(1,0);
        array.recycle();

        // Absent attributes keep the layout's own text and images: an empty title or a zero
        // resource id skips the setter.
        if(!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if(leftIconResId != 0) {
            leftIconView.setImageResource(leftIconResId);
        }
        if(rightIconResId != 0) {
            rightIconView.setImageResource(rightIconResId);
        }

    }

    public LocationTitleBar setTitle(String title) {
        this.title = title;
        return this;
    }

    public LocationTitleBar setIconResId(int iconResId) {
        this.iconResId= iconResId;
        return this;
    }

    /**
     * Applies the stored title, and the stored icon to the left image only; a null or empty title
     * leaves the current text shown.
     */
    public void refresh() {
        if(!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if(iconResId != -1) {
            leftIconView.setImageResource(iconResId);
        }
    }

    public void setOnRightClickListener(OnClickListener onClickListener) {
        rightIconView.setOnClickListener(onClickListener);
    }
}
