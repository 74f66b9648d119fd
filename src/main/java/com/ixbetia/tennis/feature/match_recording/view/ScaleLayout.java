/*
 * Measures its height as a fixed multiple of its measured width. The multiple is read from the
 * first ScaleLayout attribute, with -1 when that attribute is absent, and any value of zero or
 * below leaves measuring unchanged.
 */
package com.ixbetia.tennis.feature.match_recording.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ixbetia.tennis.R;

public class ScaleLayout extends RelativeLayout {
  private float scale;

  public ScaleLayout(Context context) {
    this(context, null);
  }

  public ScaleLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ScaleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ScaleLayout);
    scale = typedArray.getFloat(0, -1.0f);
    typedArray.recycle();
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // For example, a width spec of 600 px with scale 0.5 gives a height spec of 300 px in the same
    // mode as the width.
    if(scale > 0){
      super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (scale * MeasureSpec.getSize(widthMeasureSpec)), MeasureSpec.getMode(widthMeasureSpec)));
    }else{
      super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }
  }

  public void setScale(float scale) {
    this.scale = scale;
    // invalidate only redraws; the new ratio applies at the next measure pass.
    invalidate();
  }
}
