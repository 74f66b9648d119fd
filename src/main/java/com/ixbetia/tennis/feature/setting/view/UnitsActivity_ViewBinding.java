/*
 * Binds UnitsActivity's six annotated fields to views in a root view and sends back-arrow clicks
 * to onBackClick. Construction does every lookup, and unbind clears the fields and that listener.
 * A binding may be unbound only once.
 */
package com.ixbetia.tennis.feature.setting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.baseapp.view.TextRadioButton;
import com.ixbetia.baseapp.view.TextRadioGroup;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

public class UnitsActivity_ViewBinding<T extends UnitsActivity> implements Unbinder {

  protected T target;
  /**
   * The only clickable view is kept so unbind can remove its listener after the field is cleared.
   */
  private View viewTopBarLeft;

  @UiThread
  public UnitsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent; the string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_top_bar_left, "field 'mIvTopBarLeft' and method 'onBackClick'");
    target.mIvTopBarLeft = Utils.castView(view, R.id.iv_top_bar_left, "field 'mIvTopBarLeft'", ImageView.class);
    viewTopBarLeft = view;
    // Debounced, so a rapid double tap triggers only one save through onBackClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
    target.mTvTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTvTopBarTitle'", FontTextView.class);
    target.mTvTopBarRight = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_right, "field 'mTvTopBarRight'", FontTextView.class);
    // Each radio button and the group are looked up and cast in one step; none of them get click
    // wiring here.
    target.mTrbImperial = Utils.findRequiredViewAsType(source, R.id.trb_imperial, "field 'mTrbImperial'", TextRadioButton.class);
    target.mTrbMetric = Utils.findRequiredViewAsType(source, R.id.trb_metric, "field 'mTrbMetric'", TextRadioButton.class);
    target.mRgUnits = Utils.findRequiredViewAsType(source, R.id.rg_units, "field 'mRgUnits'", TextRadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvTopBarLeft = null;
    target.mTvTopBarTitle = null;
    target.mTvTopBarRight = null;
    target.mTrbImperial = null;
    target.mTrbMetric = null;
    target.mRgUnits = null;

    // Detaching the listener drops the reference to the activity held by the anonymous listener.
    viewTopBarLeft.setOnClickListener(null);
    viewTopBarLeft = null;

    this.target = null;
  }
}
