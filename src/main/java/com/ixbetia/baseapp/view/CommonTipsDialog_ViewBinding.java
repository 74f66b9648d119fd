/*
 * Connects a CommonTipsDialog instance to the views in its inflated layout. The constructor looks
 * up five required views, stores them in the dialog's fields and routes clicks on the continue
 * button to onOkayClick. unbind reverses this by nulling those fields and detaching the listener,
 * and it may run only once per binding.
 */
package com.ixbetia.baseapp.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.baseapp.R;

public class CommonTipsDialog_ViewBinding<T extends CommonTipsDialog> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener from the same view after the target's
   * mBtnContinue field has been nulled.
   */
  private View viewBtnContinue;

  @UiThread
  public CommonTipsDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mIvTriangle = Utils.findRequiredViewAsType(source, R.id.iv_tips_triangle, "field 'mIvTriangle'", ImageView.class);
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", LinearLayout.class);
    target.mIvBottomTriangle = Utils.findRequiredViewAsType(source, R.id.iv_bottom_triangle, "field 'mIvBottomTriangle'", ImageView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'mBtnContinue' and method 'onOkayClick'");
    target.mBtnContinue = Utils.castView(view, R.id.btn_continue, "field 'mBtnContinue'", Button.class);
    viewBtnContinue = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // fast double tap calls onOkayClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkayClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks a binding that has already been unbound, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvTriangle = null;
    target.mLayoutRoot = null;
    target.mIvBottomTriangle = null;
    target.mTvDesc = null;
    target.mBtnContinue = null;

    viewBtnContinue.setOnClickListener(null);
    viewBtnContinue = null;

    this.target = null;
  }
}
