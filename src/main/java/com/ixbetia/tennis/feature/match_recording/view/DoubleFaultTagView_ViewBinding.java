/*
 * Fills the three child-view fields of a DoubleFaultTagView from the given source view and clears
 * them again on unbind. The constructor fails if any of the three ids is absent or holds a view of
 * another type. unbind may run only once, since a second call finds target null and throws
 * IllegalStateException.
 */
package com.ixbetia.tennis.feature.match_recording.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

public class DoubleFaultTagView_ViewBinding<T extends DoubleFaultTagView> implements Unbinder {
  protected T target;

  @UiThread
  public DoubleFaultTagView_ViewBinding(T target, View source) {
    this.target = target;

    target.mRlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'mRlBg'", RelativeLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", FontTextView.class);
    target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'mTvSubTitle'", FontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlBg = null;
    target.mTvTitle = null;
    target.mTvSubTitle = null;

    this.target = null;
  }
}
