/*
 * Connects a CustomFocusesDialog's title, done label and radio group from a root view, and routes
 * clicks on the done label to onDoneClick through a debouncing listener. The done view is kept in
 * a field so unbind can remove its listener. Unbind then nulls the dialog's fields and target, so
 * a second call throws.
 */
package com.ixbetia.tennis.feature.practice.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.baseapp.view.TextRadioGroup;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

public class CustomFocusesDialog_ViewBinding<T extends CustomFocusesDialog> implements Unbinder {
  protected T target;

  private View viewTvSettingDone;

  @UiThread
  public CustomFocusesDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvSettingTitle = Utils.findRequiredViewAsType(source, R.id.tv_setting_title, "field 'mTvSettingTitle'", FontTextView.class);
    // This id feeds both a field and a click method, so it is looked up once and then cast,
    // instead of using findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.tv_setting_done, "field 'mTvSettingDone' and method 'onDoneClick'");
    target.mTvSettingDone = Utils.castView(view, R.id.tv_setting_done, "field 'mTvSettingDone'", FontTextView.class);
    viewTvSettingDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDoneClick(v);
      }
    });
    target.mRgCustomFocus = Utils.findRequiredViewAsType(source, R.id.rg_custom_focus, "field 'mRgCustomFocus'", TextRadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind rather than touching views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvSettingTitle = null;
    target.mTvSettingDone = null;
    target.mRgCustomFocus = null;

    // Clearing the listener drops its reference to the dialog.
    viewTvSettingDone.setOnClickListener(null);
    viewTvSettingDone = null;

    this.target = null;
  }
}
