/*
 * Binds IMActivity's annotated fields and click handlers to the inflated layout. The constructor
 * looks up each required view by id, casts it to the field's type and assigns it to the target,
 * then installs debounced click listeners that call onClickPost and onClickLeft. unbind reverses
 * this by nulling the target's fields, removing both listeners and dropping the target. The two
 * View fields exist only so unbind can detach those listeners.
 */
package com.ixbetia.im_lib.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixbetia.fonts.FontEditText;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.im_lib.R;

public class IMActivity_ViewBinding<T extends IMActivity> implements Unbinder {
  protected T target;

  private View sendView;

  private View topBarLeftView;

  @UiThread
  public IMActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.xrecyclerview, "field 'mXRecyclerView'", XRecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTvTitle'", FontTextView.class);
    // tv_send serves as both a field and a click target, so it is looked up once, cast for the
    // field and kept for its listener.
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'mTvSend' and method 'onClickPost'");
    target.mTvSend = Utils.castView(view, R.id.tv_send, "field 'mTvSend'", FontTextView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickPost();
      }
    });
    target.mEtMsg = Utils.findRequiredViewAsType(source, R.id.et_msg, "field 'mEtMsg'", FontEditText.class);
    target.mRlMsg = Utils.findRequiredViewAsType(source, R.id.rl_msg, "field 'mRlMsg'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_top_bar_left, "method 'onClickLeft'");
    topBarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickLeft();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws instead of touching views
    // that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mXRecyclerView = null;
    target.mTvTitle = null;
    target.mTvSend = null;
    target.mEtMsg = null;
    target.mRlMsg = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    sendView.setOnClickListener(null);
    sendView = null;
    topBarLeftView.setOnClickListener(null);
    topBarLeftView = null;

    this.target = null;
  }
}
