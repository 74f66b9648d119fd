/*
 * Binds the title, the content text and two buttons of an OfflineDataActivity. Clicks on btn_1 go
 * to onClickSync and clicks on btn_2 go to onClickDiscard, both through debouncing listeners that
 * suppress rapid repeat clicks. unbind() clears every field, detaches both listeners and throws if
 * called a second time.
 */
package com.ixbetia.tennis.feature.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.tennis.R;

public class OfflineDataActivity_ViewBinding<T extends OfflineDataActivity> implements Unbinder {
  protected T target;

  /**
   * Button views are kept separately so their listeners can still be removed after the target's
   * fields have been set to null.
   */
  private View viewBtn1;

  private View viewBtn2;

  @UiThread
  public OfflineDataActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    View view;
    // The same local variable is reused for both buttons. Each listener is attached before the
    // variable is reassigned.
    view = Utils.findRequiredView(source, R.id.btn_1, "field 'mBtn1' and method 'onClickSync'");
    target.mBtn1 = Utils.castView(view, R.id.btn_1, "field 'mBtn1'", Button.class);
    viewBtn1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSync();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_2, "field 'mBtn2' and method 'onClickDiscard'");
    target.mBtn2 = Utils.castView(view, R.id.btn_2, "field 'mBtn2'", Button.class);
    viewBtn2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDiscard();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // this.target is set to null at the end of unbind(), so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mTvContent = null;
    target.mBtn1 = null;
    target.mBtn2 = null;

    // Removing the listeners drops the references from the views to the listeners, which captured
    // the target.
    viewBtn1.setOnClickListener(null);
    viewBtn1 = null;
    viewBtn2.setOnClickListener(null);
    viewBtn2 = null;

    this.target = null;
  }
}
