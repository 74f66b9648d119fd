/*
 * A number entry with minus and plus buttons around an editable field. Each press reads the field,
 * steps the value by one and writes back a value clamped to minNum..maxNum. The range comes from
 * the PlusAndMinusView XML attributes, which default to 0 and 99 when absent, or from setMinNum
 * and setMaxNum. Butter Knife bindings are made in the constructor, released on detach and made
 * again on reattach.
 */
package com.ixbetia.tennis.feature.match.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixbetia.fonts.FontEditText;
import com.ixbetia.tennis.R;

import java.util.Locale;

public class PlusAndMinusNumberView extends FrameLayout {

    /**
     * Both stay 0 when the view is built without attributes, so every step then clamps to 0 until
     * setMinNum and setMaxNum are called; for example, text "5" plus one gives 6, which is stored
     * as 0.
     */
    private int minNum;
    private int maxNum;
    private Unbinder unbinder;

    @BindView(R.id.iv_plus)
    ImageView mIvPlus;
    @BindView(R.id.et_score)
    FontEditText mEtScore;
    @BindView(R.id.iv_minus)
    ImageView mIvMinus;

    public PlusAndMinusNumberView(Context context) {
        this(context, null);
    }

    public PlusAndMinusNumberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlusAndMinusNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_plus_minus_score, this);

        unbinder = ButterKnife.bind(this);
        mEtScore.clearFocus();
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if(attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PlusAndMinusView);
            // attribute indices: 0 = minimum, 1 = maximum
            minNum = ta.getInteger(0, 0);
            maxNum = ta.getInteger(1, 99);
            ta.recycle();
        }
    }

    @OnClick(R.id.iv_minus)
    public void onMinusClick(View view) {
        adjustNumber(-1);
    }

    @OnClick(R.id.iv_plus)
    public void onPlusClick(View view) {
        adjustNumber(1);
    }

    /**
     * Empty text gives the minimum; other text must parse as an integer, or NumberFormatException is thrown. The result is
     * clamped: with max 99 and text "99", plus gives 100, which is stored as 99.
     */
    private void adjustNumber(int adjust) {
        String text = mEtScore.getText().toString();
        Integer currentNum = text.isEmpty() ? minNum : Integer.valueOf(text) + adjust;
        if(currentNum < minNum) {
            currentNum = minNum;
        } else if(currentNum > maxNum) {
            currentNum = maxNum;
        }

        mEtScore.setText(String.valueOf(currentNum));
    }

    /**
     * Unlike the buttons, which clamp, this rejects a value outside the range: with range 0-99,
     * passing 100 throws IllegalArgumentException and leaves the field unchanged.
     */
    public void setNumber(int number) {
        if(number < minNum || number > maxNum) {
            throw new IllegalArgumentException(String.format(Locale.getDefault(), "score must in range: %d-%d", minNum, maxNum));
        }
        mEtScore.setText(String.valueOf(number));
    }

    /**
     * Text that is empty or not an integer makes Integer.valueOf throw NumberFormatException.
     */
    public int getNumber() {
        return Integer.valueOf(mEtScore.getText().toString());
    }

    /**
     * Changing the range doesn't re-clamp the number already shown; the new range applies at the
     * next button press or setNumber call.
     */
    public void setMinNum(int minNum) {
        this.minNum = minNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On first attach the binding from the constructor is still held, so this only binds again
        // after onDetachedFromWindow has cleared it.
        if(unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Fields are null afterwards until the view is attached again, which binds them anew.
        unbinder.unbind();
        unbinder = null;
    }
}
