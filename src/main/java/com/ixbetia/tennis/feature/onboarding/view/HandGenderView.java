/*
 * Builds its own children in code: a title that starts hidden, then a row of two equal-width
 * options, each an image above a label. bindOptions fills in the title, icons and labels, picks
 * the two option values from the type, and selects the given value if it matches one of them.
 * select is the only place that changes value, and it updates the selected state and alpha of both
 * options together, so they always agree with getValue.
 */
package com.ixbetia.tennis.feature.onboarding.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

/**
 * Two side-by-side choices, each an icon over a label: left or right hand (type 1, values 1 and
 * 2) or male or female (type 2, values 0 and 1). A tap selects a choice; the other one is dimmed.
 * getValue is -1 while nothing is selected.
 */
public class HandGenderView extends LinearLayout {

    /**
     * Applied to an option that is not selected. When value is -1, both options get it.
     */
    private static final float UNSELECTED_ALPHA = 0.35f;

    private final TextView titleView;
    private final LinearLayout leftOption;
    private final LinearLayout rightOption;
    private int leftValue;
    private int rightValue;
    /**
     * -1 until bindOptions receives a matching value or an option is tapped.
     */
    private int value = -1;

    public HandGenderView(Context context) {
        this(context, null);
    }

    public HandGenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new FontTextView(context);
        titleView.setGravity(Gravity.CENTER);
        // Stays hidden until bindOptions receives a non-empty title.
        titleView.setVisibility(GONE);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        leftOption = createOption(context, row);
        rightOption = createOption(context, row);
        leftOption.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads leftValue when the tap happens, so the values from the latest bindOptions
                // apply. Until bindOptions runs, both values are 0.
                select(leftValue);
            }
        });
        rightOption.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(rightValue);
            }
        });
    }

    /**
     * The image is child 0 and the label is child 1. bindOptions reaches them through getChildAt,
     * so this order must not change.
     */
    private static LinearLayout createOption(Context context, LinearLayout row) {
        LinearLayout option = new LinearLayout(context);
        option.setOrientation(VERTICAL);
        option.setGravity(Gravity.CENTER);
        option.setClickable(true);
        option.addView(new ImageView(context));
        TextView label = new FontTextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(context.getResources().getColor(R.color.grey_black));
        option.addView(label);
        // Width 0 with weight 1 gives each option half of the row.
        row.addView(option, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return option;
    }

    public void bindOptions(String title, int leftIcon, String leftLabel, int rightIcon, String rightLabel,
                            int type, int value) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        ((ImageView) leftOption.getChildAt(0)).setImageResource(leftIcon);
        ((TextView) leftOption.getChildAt(1)).setText(leftLabel);
        ((ImageView) rightOption.getChildAt(0)).setImageResource(rightIcon);
        ((TextView) rightOption.getChildAt(1)).setText(rightLabel);
        // With type 1 the values are 1 and 2. Any other type gives 0 and 1.
        leftValue = type == 1 ? 1 : 0;
        rightValue = type == 1 ? 2 : 1;
        // A value that is not one of the two options clears the selection. For example, type 2
        // with value 2 gives -1, and both options are dimmed.
        select(value == leftValue || value == rightValue ? value : -1);
    }

    private void select(int value) {
        this.value = value;
        // Both options are compared to the same value, so at most one is selected whenever the two
        // values differ.
        leftOption.setSelected(value == leftValue);
        rightOption.setSelected(value == rightValue);
        leftOption.setAlpha(value == leftValue ? 1f : UNSELECTED_ALPHA);
        rightOption.setAlpha(value == rightValue ? 1f : UNSELECTED_ALPHA);
    }

    public int getValue() {
        return value;
    }
}
