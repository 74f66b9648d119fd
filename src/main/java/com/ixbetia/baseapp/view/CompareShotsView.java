/*
 * A single comparison row made of a title, a left number, a right number and two
 * RoundCornerProgressBar bars. The title and the bar colors come from the CompareShotsView XML
 * attributes when the view is inflated. After that, callers set the numbers and the bar progress
 * through the setters, and they can change the maximum of each bar first if needed.
 */
package com.ixbetia.baseapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbetia.baseapp.R;

public class CompareShotsView extends RelativeLayout {

    private float ratio = 0.007f;
    private RoundCornerProgressBar leftProgressBar;
    private RoundCornerProgressBar rightProgressBar;

    private TextView titleView, leftValueView, rightValueView;

    public CompareShotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View componentView = View.inflate(context, R.layout.layout_compare_progress, null);

        titleView = (TextView) componentView.findViewById(R.id.tv_title);
        leftValueView = (TextView) componentView.findViewById(R.id.tv_left);
        rightValueView = (TextView) componentView.findViewById(R.id.tv_right);
        leftProgressBar = (RoundCornerProgressBar) componentView.findViewById(R.id.pb_left);
        rightProgressBar = (RoundCornerProgressBar) componentView.findViewById(R.id.pb_right);

        // Reads the styleable attributes declared on this view. The array is recycled below once
        // every value has been read, as TypedArray requires.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CompareShotsView);
        // With no shotsTitle attribute, the title falls back to the str_empty string resource.
        titleView.setText(typedArray.getResourceId(R.styleable.CompareShotsView_shotsTitle, R.string.str_empty));

        int progressColor = typedArray.getColor(R.styleable.CompareShotsView_progressbarColor, 0);
        leftProgressBar.setProgressColor(progressColor);
        rightProgressBar.setProgressColor(progressColor);

        // The left bar and the right bar fall back to two app color resources when their own color
        // attributes are absent.
        int colorLeft = typedArray.getColor(R.styleable.CompareShotsView_leftProgressColor, getResources().getColor(R.color.zepp_green));
        int colorRight = typedArray.getColor(R.styleable.CompareShotsView_rightProgressColor, getResources().getColor(R.color.zepp_black));

        leftProgressBar.setProgressColor(colorLeft);
        rightProgressBar.setProgressColor(colorRight);

        typedArray.recycle();

        addView(componentView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int titleResourceId) {
        titleView.setText(titleResourceId);
    }

    /**
     * Uses the same number for both the label and the bar on each side; for example, 12 and 7 show
     * "12" and "7" and set the bars to 12 and 7.
     */
    public void setValues(int leftValue, int rightValue) {
        leftValueView.setText(String.valueOf(leftValue));
        rightValueView.setText(String.valueOf(rightValue));

        leftProgressBar.setProgress(leftValue);
        rightProgressBar.setProgress(rightValue);
    }

    public void setTextValues(String t1, String t2) {
        leftValueView.setText(String.valueOf(t1));
        rightValueView.setText(String.valueOf(t2));
    }

    /**
     * Unlike setValues, this lets the label and the bar differ. The first value of each pair is
     * shown as text and the second drives the bar, so (45, 60) shows "45" while the bar is set to
     * 60. Both pairs must be non-null.
     */
    public void setPairValues(Pair<Integer, Integer> pair1, Pair<Integer, Integer> pair2) {
        Integer leftRight = pair1.first;
        Integer rightRight = pair2.first;
        Integer leftProgress = pair1.second;
        Integer rightProgress = pair2.second;

        leftValueView.setText(String.valueOf(leftRight));
        rightValueView.setText(String.valueOf(rightRight));

        leftProgressBar.setProgress(leftProgress);
        rightProgressBar.setProgress(rightProgress);
    }

    /**
     * Applies one maximum to both bars; the one-sided setters below let the two bars use different
     * scales.
     */
    public void setMaxProgress(int maxProgress) {
        setLeftMaxProgress(maxProgress);
        setRightMaxProgress(maxProgress);
    }

    public void setLeftMaxProgress(int maxProgress) {
        leftProgressBar.setMax(maxProgress);
    }

    public void setRightMaxProgress(int maxProgress) {
        rightProgressBar.setMax(maxProgress);
    }
}
