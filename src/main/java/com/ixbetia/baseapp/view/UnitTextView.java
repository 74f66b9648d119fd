/*
 * A value text with an optional unit label, both from an inflated layout. The unit's text
 * appearance is chosen by setUnitStyle each time a unit is set: "%" gets the percent style, any
 * other non-empty unit gets the unit style, and an empty one leaves the style as it is.
 * resetValueIfEmpty swaps empty or placeholder values for "-".
 */
package com.ixbetia.baseapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbetia.baseapp.R;
import com.ixbetia.fonts.FontTextView;

public class UnitTextView extends RelativeLayout {

    private TextView valueText;
    private FontTextView unitText;

    public UnitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = View.inflate(context, R.layout.layout_unit_text, null);
        valueText = (TextView) view.findViewById(R.id.shots_value);
        unitText = (FontTextView) view.findViewById(R.id.tv_unit);
        addView(view);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UnitTextView);
        // The default value color is set here, and callers such as StaticItemView override it
        // later with setValueColor.
        valueText.setTextColor(getResources().getColor(R.color.grey_black_6));
        String unit = a.getString(R.styleable.UnitTextView_unitStr);
        setUnitStyle(unit);
        unitText.setText(unit);
    }



    public void setValue(String value) {
        valueText.setText(value);
    }

    public void setUnitVisible(boolean visible) {
        unitText.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * A non-empty unit makes the label visible, but an empty one does not hide it; it only clears
     * the text and keeps the earlier style.
     */
    public void setUnit(String value) {
        if (!TextUtils.isEmpty(value)) {
            setUnitVisible(true);
        }
        setUnitStyle(value);
        unitText.setText(value);
    }

    public void setUnit(int stringId) {
        if (stringId != 0) {
            setUnitVisible(true);
        }
        // Id 0 is no unit, as an empty string is for setUnit(String).
        String value = stringId != 0 ? getResources().getString(stringId) : "";
        setUnitStyle(value);
        unitText.setText(value);
    }

    public void setUnitVertical(boolean isVertical) {
        unitText.setVertical(isVertical);
    }

    public void setValueColor(int color) {
        valueText.setTextColor(color);
    }

    /**
     * The unit argument is a TypedValue complex unit, e.g. COMPLEX_UNIT_PX as StaticItemView
     * passes with dimensions read in pixels.
     */
    public void setValueTextSize(int unit, float size) {
        valueText.setTextSize(unit, size);
    }

    public void setUnitColor(int color) {
        unitText.setTextColor(color);
    }

    public void setUnitVisibility(int visibility) {
        unitText.setVisibility(visibility);
    }

    /**
     * Runs on every unit change, so switching from "km" to "%" changes the label's appearance from
     * the unit style to the percent style.
     */
    private void setUnitStyle(String unit) {
        if (!TextUtils.isEmpty(unit)) {
            if (unit.equalsIgnoreCase("%")) {
                unitText.setTextAppearance(getContext(), R.style.NumberMetricMediumDarkPercent);
            } else {
                unitText.setTextAppearance(getContext(), R.style.NumberMetricMediumDarkUnit);
            }
        }
    }


    public void resetValueIfEmpty() {
        String valueStr = valueText.getText().toString();
        if(!isValidValue(valueStr)) {
            valueText.setText("-");
        }
    }

    /**
     * Trimming applies only to the placeholder comparisons: "   " is not empty and trims to "",
     * which matches no placeholder, so it counts as valid, while " 0 " does not; "0.0" is also
     * valid.
     */
    private boolean isValidValue(String valueStr) {
        return !TextUtils.isEmpty(valueStr) &&
                !valueStr.trim().equals("0") &&
                !valueStr.trim().equals("-") &&
                !valueStr.trim().equals("00:00:00");
    }
}
