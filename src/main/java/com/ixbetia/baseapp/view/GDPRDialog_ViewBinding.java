/*
 * Binds a GDPRDialog to its inflated view. The constructor finds the terms checkbox, the accept
 * button, the title text and the checkbox frame in the source view, and stores them in the
 * target's fields. It also attaches debounced click listeners that forward to onClickAccept and
 * onClickLogout. unbind undoes all of this and may run only once per binding.
 */
package com.ixbetia.baseapp.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.baseapp.R;
import com.ixbetia.fonts.FontButton;
import com.ixbetia.fonts.FontTextView;

public class GDPRDialog_ViewBinding<T extends GDPRDialog> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to tell that it has already run.
   */
  protected T target;

  private View viewBtnAccept;

  private View viewBtnLogout;

  @UiThread
  public GDPRDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mCheckTerms = Utils.findRequiredViewAsType(source, R.id.checkbox_terms, "field 'mCheckTerms'", CheckBox.class);
    // One lookup serves both the field cast and the listener; the view is kept in viewBtnAccept so
    // unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.btn_accept, "field 'mBtnAccept' and method 'onClickAccept'");
    target.mBtnAccept = Utils.castView(view, R.id.btn_accept, "field 'mBtnAccept'", FontButton.class);
    viewBtnAccept = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAccept();
      }
    });
    target.mTvTitleTerms = Utils.findRequiredViewAsType(source, R.id.tv_title_terms, "field 'mTvTitleTerms'", FontTextView.class);
    target.mFlCheckTerms = Utils.findRequiredViewAsType(source, R.id.frame_check_terms, "field 'mFlCheckTerms'", FrameLayout.class);
    // The logout button has no field on the target, so only this binding holds its view, for
    // unbind.
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onClickLogout'");
    viewBtnLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLogout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call because the last step below clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCheckTerms = null;
    target.mBtnAccept = null;
    target.mTvTitleTerms = null;
    target.mFlCheckTerms = null;

    viewBtnAccept.setOnClickListener(null);
    viewBtnAccept = null;
    viewBtnLogout.setOnClickListener(null);
    viewBtnLogout = null;

    this.target = null;
  }
}
