/*
 * Fills the four stroke-count view fields of a StrokesView from its inflated layout and clears
 * them again on unbind(). Each lookup throws if its id is missing or the view has the wrong type,
 * so a mismatched layout fails at bind time rather than at first use.
 */
package com.ixbetia.tennis.feature.match_recording.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbetia.tennis.R;

public class StrokesView_ViewBinding<T extends StrokesView> implements Unbinder {
  protected T target;

  @UiThread
  public StrokesView_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvSingleNum = Utils.findRequiredViewAsType(source, R.id.tv_single_num, "field 'mTvSingleNum'", TextView.class);
    target.mLlDoubles = Utils.findRequiredViewAsType(source, R.id.ll_doubles, "field 'mLlDoubles'", LinearLayout.class);
    target.mTvDoubleFirstNum = Utils.findRequiredViewAsType(source, R.id.tv_double_first_num, "field 'mTvDoubleFirstNum'", TextView.class);
    target.mTvDoubleSecondNum = Utils.findRequiredViewAsType(source, R.id.tv_double_second_num, "field 'mTvDoubleSecondNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind() works only once; calling it again after target has been cleared throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvSingleNum = null;
    target.mLlDoubles = null;
    target.mTvDoubleFirstNum = null;
    target.mTvDoubleSecondNum = null;

    this.target = null;
  }
}
