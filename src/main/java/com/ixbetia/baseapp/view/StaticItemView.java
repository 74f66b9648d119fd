/*
 * A compound list row that inflates a layout holding two icons, a title, a value text
 * (UnitTextView) and a divider line, wraps it inside this RelativeLayout, then applies any XML
 * attributes over the layout's defaults. After construction, the public setters forward straight
 * to those child views. The needCheckValid flag makes setTv2Content and setNeedCheckValid pass the
 * value text through UnitTextView.resetValueIfEmpty, which shows "-" for empty or placeholder
 * values. The checked flag is only stored and read back here and does not change any child view.
 */
package com.ixbetia.baseapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixbetia.baseapp.R;
import com.ixbetia.fonts.FontTextView;

public class StaticItemView extends RelativeLayout {

    ImageView icon1;
    ImageView icon2;
    FontTextView titleView;
    UnitTextView valueView;
    View dividerView;
    private boolean checked = false;
    /**
     * Defaults to true, so every value given to setTv2Content is checked and may be replaced by
     * "-" unless this is switched off first.
     */
    private boolean needCheckValid = true;
    OnViewClickListener clickListener;

    public StaticItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public StaticItemView(Context context) {
        super(context);
        initView(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflated with a null root, so the layout's root becomes one child through addView below;
        // applyAttributes runs after it, so attribute values win over the layout's own.
        View view = View.inflate(context, R.layout.item_statics, null);
        icon1 = (ImageView) view.findViewById(R.id.iv_1);
        icon2 = (ImageView) view.findViewById(R.id.iv_2);
        titleView = (FontTextView) view.findViewById(R.id.tv_1);
        valueView = (UnitTextView) view.findViewById(R.id.tv_2);
        // The unit starts hidden; setTv2UnitVisibility, or setTv2UnitStr with a non-empty string
        // or non-zero id, shows it again.
        valueView.setUnitVisibility(View.GONE);
        dividerView = view.findViewById(R.id.split_line);
        addView(view);

        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // The one-argument constructor passes null here, so a view built in code keeps every
        // layout default.
        if (attrs == null) return;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StaticItemView);

        String tv1String = a.getString(R.styleable.StaticItemView_tv1_content);
        // A missing or empty string leaves the layout's title text in place.
        if (titleView != null && !TextUtils.isEmpty(tv1String)) {
            titleView.setText(tv1String);
        }
        // The color and size setters run only when their attribute is present, so otherwise the
        // layout's values stay.
        int tv1Color = a.getColor(R.styleable.StaticItemView_tv1_color, 0);
        if (titleView != null && a.hasValue(R.styleable.StaticItemView_tv1_color)) titleView.setTextColor(tv1Color);

        float tv1TextSize = a.getDimension(R.styleable.StaticItemView_tv1_size, 0);
        if (titleView != null && a.hasValue(R.styleable.StaticItemView_tv1_size)) titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv1TextSize);


        String valueString = a.getString(R.styleable.StaticItemView_tv2_content);
        if (valueView != null && !TextUtils.isEmpty(valueString)) {
            valueView.setValue(valueString);
        }
        int tv2Color = a.getColor(R.styleable.StaticItemView_tv2_color, 0);
        if (valueView != null && a.hasValue(R.styleable.StaticItemView_tv2_color)) valueView.setValueColor(tv2Color);

        float tv2TextSize = a.getDimension(R.styleable.StaticItemView_tv2_size, 0);
        if (valueView != null && a.hasValue(R.styleable.StaticItemView_tv2_size)) valueView.setValueTextSize(TypedValue.COMPLEX_UNIT_PX, tv2TextSize);


        // A resource id of 0 means the attribute is absent, and the icon keeps the layout's
        // drawable.
        int iv1Src = a.getResourceId(R.styleable.StaticItemView_iv1_src, 0);
        if (icon1 != null && iv1Src != 0) icon1.setImageResource(iv1Src);

        // attribute enum values: 0 visible, 1 invisible, 2 gone
        int iv1Visiable = a.getInt(R.styleable.StaticItemView_iv1_visibility, 0);
        if (icon1 != null) {
            switch (iv1Visiable) {
                case 0:
                    icon1.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    icon1.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    icon1.setVisibility(View.GONE);
                    break;

            }
        }

        int iv2Src = a.getResourceId(R.styleable.StaticItemView_iv2_src, 0);
        if (icon2 != null && iv2Src != 0) icon2.setImageResource(iv2Src);

        // Uses the same 0/1/2 mapping and default as the first icon.
        int iv2visiable = a.getInt(R.styleable.StaticItemView_iv2_visibility, 0);
        if (icon2 != null) {
            switch (iv2visiable) {
                case 0:
                    icon2.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    icon2.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    icon2.setVisibility(View.GONE);
                    break;

            }
        }

        // A missing attribute reads as false, so the divider ends up INVISIBLE by default and
        // still takes up its space.
        boolean isVisible = a.getBoolean(R.styleable.StaticItemView_bar_visibility, false);
        if (dividerView != null) {
            if (isVisible) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.INVISIBLE);
            }

        }

        // Every read from the TypedArray comes before this call, since it must not be used after
        // recycling.
        a.recycle();
    }


    public void setTv1Content(String content) {
        // Null or empty input leaves the previous title, unlike setTv2Content, which passes any
        // value through.
        if (!TextUtils.isEmpty(content)) titleView.setText(content);
    }

    /**
     * With needCheckValid on, a value such as "", " 0 ", "-" or "00:00:00" is shown as "-", while
     * "12" is left as given.
     */
    public void setTv2Content(String content) {
        valueView.setValue(content);
        if (needCheckValid)
            valueView.resetValueIfEmpty();

    }

    /**
     * False hides the divider with INVISIBLE, as the attribute path does, so the row height does
     * not change.
     */
    public void setBarVisibility(boolean visibility) {
        if (visibility) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.INVISIBLE);
        }
    }

    public void setTv1Color(int color) {
        titleView.setTextColor(color);
    }

    /**
     * Colors both the value and the unit; setTv2ValueColor leaves the unit's color as it is.
     */
    public void setTv2Color(int color) {
        valueView.setValueColor(color);
        valueView.setUnitColor(color);
    }

    public void setTv2ValueColor(int color) {
        valueView.setValueColor(color);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setTv2UnitVisibility(int visiability) {
        valueView.setUnitVisibility(visiability);
    }

    public void setTv2UnitStr(String unitStr) {
        valueView.setUnit(unitStr);
    }

    public void setTv2UnitStr(int strId) {
        valueView.setUnit(strId);
    }

    public void setTv2UnitVertical(boolean isVertical) {
        valueView.setUnitVertical(isVertical);
    }

    public void setIv1Src(int resId) {
        icon1.setImageResource(resId);
    }

    public void setIv2Src(int resId) {
        icon2.setImageResource(resId);
    }

    /**
     * False hides with GONE, so the icon's space collapses, while the XML attribute can also
     * choose INVISIBLE.
     */
    public void setIv1Visibility(boolean visibility) {
        if (visibility) {
            icon1.setVisibility(View.VISIBLE);
        } else {
            icon1.setVisibility(View.GONE);
        }
    }

    public void setIv2Visibility(boolean visibility) {
        if (visibility) {
            icon2.setVisibility(View.VISIBLE);
        } else {
            icon2.setVisibility(View.GONE);
        }
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.clickListener = listener;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean getChecked() {
        return this.checked;
    }

    /**
     * Turning the check on re-checks the current value at once; turning it off does not bring back
     * text already replaced by "-".
     */
    public void setNeedCheckValid(boolean needCheckValid) {
        this.needCheckValid = needCheckValid;
        if (needCheckValid) {
            valueView.resetValueIfEmpty();
        }
    }

    public interface OnViewClickListener {

    }

}
