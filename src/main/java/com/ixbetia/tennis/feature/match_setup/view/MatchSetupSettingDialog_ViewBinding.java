/*
 * Binds the dialog's six annotated view fields from the given root and connects the Done view to
 * onDoneClick through a debouncing listener. Every lookup is required, so a layout missing any of
 * these ids fails at bind time with an exception that names the field or method. unbind nulls the
 * fields on the dialog, detaches the Done listener, and may run only once.
 */
package com.ixbetia.tennis.feature.match_setup.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.baseapp.view.TextRadioButton;
import com.ixbetia.baseapp.view.TextRadioGroup;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match.view.PlusAndMinusNumberView;

public class MatchSetupSettingDialog_ViewBinding<T extends MatchSetupSettingDialog> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove its click listener.
   */
  private View doneView;

  @UiThread
  public MatchSetupSettingDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTextRadioGroup = Utils.findRequiredViewAsType(source, R.id.rg_match_setting, "field 'mTextRadioGroup'", TextRadioGroup.class);
    target.mTextRadioButtonTraditional = Utils.findRequiredViewAsType(source, R.id.trb_traditional, "field 'mTextRadioButtonTraditional'", TextRadioButton.class);
    target.mTextRadioButtonPro = Utils.findRequiredViewAsType(source, R.id.trb_pro, "field 'mTextRadioButtonPro'", TextRadioButton.class);
    target.mTextRadioButtonCustom = Utils.findRequiredViewAsType(source, R.id.trb_custom, "field 'mTextRadioButtonCustom'", TextRadioButton.class);
    target.mPlusAndMinusNumberView = Utils.findRequiredViewAsType(source, R.id.plus_minus_score_view, "field 'mPlusAndMinusNumberView'", PlusAndMinusNumberView.class);
    target.mCustomDetailContainer = Utils.findRequiredViewAsType(source, R.id.custom_detail_container, "field 'mCustomDetailContainer'", LinearLayout.class);
    // The clicked view is passed through to match the handler's View parameter.
    view = Utils.findRequiredView(source, R.id.tv_setting_done, "method 'onDoneClick'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDoneClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, for example when the dialog's window is detached a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this point the dialog's bound fields are null, so its handlers that use them must not
    // run.
    target.mTextRadioGroup = null;
    target.mTextRadioButtonTraditional = null;
    target.mTextRadioButtonPro = null;
    target.mTextRadioButtonCustom = null;
    target.mPlusAndMinusNumberView = null;
    target.mCustomDetailContainer = null;

    doneView.setOnClickListener(null);
    doneView = null;

    this.target = null;
  }
}
