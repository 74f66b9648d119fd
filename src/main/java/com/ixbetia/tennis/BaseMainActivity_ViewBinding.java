/*
 * Stores the main screen's top bar, title, right icon and record tab icon from the given root view
 * into the activity's fields, and unbind later clears those fields.
 */
package com.ixbetia.tennis;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the main screen's top bar (bar, title, right icon) and the record tab icon.
 */
public class BaseMainActivity_ViewBinding<T extends BaseMainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BaseMainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A view missing from source makes the lookup fail, and the quoted field name is part of the
    // error message.
    target.mTopBar = Utils.findRequiredView(source, R.id.layout_top_bar, "field 'mTopBar'");
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTvTitle'", TextView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_top_bar_right, "field 'mIvRight'", ImageView.class);
    target.mRecordTab = Utils.findRequiredViewAsType(source, R.id.iv_tab_record, "field 'mRecordTab'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time fails here. this.target is cleared only at the end, so its
    // being null means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.mTvTitle = null;
    target.mIvRight = null;
    target.mRecordTab = null;

    this.target = null;
  }
}
