/*
 * Connects a SwingSelectView's three view fields to children of a source view and later clears
 * them. The constructor looks each id up and fails if it is missing or has the wrong type; unbind
 * nulls the fields and can succeed only once per instance.
 */
package com.ixbetia.tennis.feature.practice.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

public class SwingSelectView_ViewBinding<T extends SwingSelectView> implements Unbinder {
  protected T target;

  @UiThread
  public SwingSelectView_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvPrev = Utils.findRequiredViewAsType(source, R.id.iv_prev, "field 'mIvPrev'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", FontTextView.class);
    target.mIvNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'mIvNext'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind on the same instance ends here, which is why SwingSelectView drops its
    // binder reference after unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvPrev = null;
    target.mTvName = null;
    target.mIvNext = null;

    this.target = null;
  }
}
