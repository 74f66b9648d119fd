/*
 * Binds TagButton's background layout and title text view to the views with ids rl_bg and tv_title
 * in the source view; Butter Knife throws if either view is missing or of another type. unbind
 * clears both fields and throws if it is called a second time.
 */
package com.ixbetia.tennis.feature.match.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

public class TagButton_ViewBinding<T extends TagButton> implements Unbinder {
  protected T target;

  @UiThread
  public TagButton_ViewBinding(T target, View source) {
    this.target = target;

    target.mRlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'mRlBg'", RelativeLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", FontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlBg = null;
    target.mTvTitle = null;

    this.target = null;
  }
}
