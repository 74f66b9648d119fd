/*
 * Assigns SimpleEditDialog's five annotated view fields from a source view and clears them on
 * unbind; it sets no listeners, so the dialog wires its own clicks.
 */
package com.ixbetia.tennis.feature.practice.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbetia.fonts.FontEditText;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

public class SimpleEditDialog_ViewBinding<T extends SimpleEditDialog> implements Unbinder {
  protected T target;

  @UiThread
  public SimpleEditDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Required lookups: a missing id or the wrong view type throws rather than leaving a field
    // null.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", FontTextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", FontTextView.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", FontEditText.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", FontTextView.class);
    target.mTvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'mTvSave'", FontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws IllegalStateException, which is why the dialog nulls its unbinder
    // after each unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mTvDesc = null;
    target.mEtContent = null;
    target.mTvCancel = null;
    target.mTvSave = null;

    this.target = null;
  }
}
