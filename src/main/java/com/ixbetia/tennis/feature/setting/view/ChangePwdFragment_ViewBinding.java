/*
 * Fills ChangePwdFragment's three input rows and submit button from the inflated view by id,
 * type-checking each one, and sends submit clicks to onSubmitClick through a debouncing listener.
 * unbind nulls those fields, removes the listener held in viewBtnSubmit and clears target, so it
 * throws if run twice.
 */
package com.ixbetia.tennis.feature.setting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.setting.widget.NameAndArrowWithMsgItem;

public class ChangePwdFragment_ViewBinding<T extends ChangePwdFragment> implements Unbinder {
  protected T target;

  private View viewBtnSubmit;

  @UiThread
  public ChangePwdFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mItemOld = Utils.findRequiredViewAsType(source, R.id.item_old, "field 'mItemOld'", NameAndArrowWithMsgItem.class);
    target.mItemNew = Utils.findRequiredViewAsType(source, R.id.item_new, "field 'mItemNew'", NameAndArrowWithMsgItem.class);
    target.mItemRetype = Utils.findRequiredViewAsType(source, R.id.item_retype, "field 'mItemRetype'", NameAndArrowWithMsgItem.class);
    // Fetched untyped first so the same object can be cast into the field, stored for unbind and
    // given the click listener.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onSubmitClick'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", FontTextView.class);
    viewBtnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onSubmitClick takes no arguments, so the clicked view is not passed on.
        target.onSubmitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mItemOld = null;
    target.mItemNew = null;
    target.mItemRetype = null;
    target.mBtnSubmit = null;

    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;

    this.target = null;
  }
}
