/*
 * Custom layout that shows stroke counts either as one number or as a pair of numbers. setType
 * picks which of the two groups is visible, and each of the three setters writes a count into its
 * own text view, showing a dash for any negative value.
 */
package com.ixbetia.tennis.feature.match_recording.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixbetia.tennis.R;

public class StrokesView extends RelativeLayout {

  @BindView(R.id.tv_single_num) TextView mTvSingleNum;
  @BindView(R.id.ll_doubles) LinearLayout mLlDoubles;
  @BindView(R.id.tv_double_first_num) TextView mTvDoubleFirstNum;
  @BindView(R.id.tv_double_second_num) TextView mTvDoubleSecondNum;

  private boolean singleType;

  public StrokesView(Context context) {
    this(context, null);
  }

  public StrokesView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public StrokesView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflate(context, R.layout.layout_stroke_view, this);
    ButterKnife.bind(this);
  }

  public void setType(boolean singleType) {
    this.singleType = singleType;

    if (singleType) {
      mTvSingleNum.setVisibility(VISIBLE);
      mLlDoubles.setVisibility(GONE);
    } else {
      mTvSingleNum.setVisibility(GONE);
      mLlDoubles.setVisibility(VISIBLE);
    }
  }

  /**
   * Negative counts display as "-", and any other value is printed as a decimal string, so -1
   * shows "-" and 7 shows "7".
   */
  public void setSingleStrokes(int st) {
    if (st < 0) {
      mTvSingleNum.setText("-");
    } else {
      mTvSingleNum.setText(st + "");
    }
  }

  public void setDoubleFirstStrokes(int st) {
    if (st < 0) {
      mTvDoubleFirstNum.setText("-");
    } else {
      mTvDoubleFirstNum.setText(st + "");
    }
  }

  /**
   * Unlike the first-number setter, this one also switches the view to the two-number group,
   * whatever setType chose before.
   */
  public void setDoubleSecondStrokes(int st) {

    mTvSingleNum.setVisibility(GONE);
    mLlDoubles.setVisibility(VISIBLE);

    if (st < 0) {
      mTvDoubleSecondNum.setText("-");
    } else {
      mTvDoubleSecondNum.setText(st + "");
    }
  }
}
