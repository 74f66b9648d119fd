/*
 * Binds PlusAndMinusNumberView's plus button, score field and minus button by id, and routes
 * clicks on the two buttons to onPlusClick and onMinusClick. The button views are also kept in
 * their own fields so that unbind can remove the listeners. unbind clears the target's fields too,
 * and a second unbind throws.
 */
package com.ixbetia.tennis.feature.match.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.fonts.FontEditText;
import com.ixbetia.tennis.R;

public class PlusAndMinusNumberView_ViewBinding<T extends PlusAndMinusNumberView> implements Unbinder {
  protected T target;

  private View plusView;

  private View minusView;

  @UiThread
  public PlusAndMinusNumberView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_plus, "field 'mIvPlus' and method 'onPlusClick'");
    target.mIvPlus = Utils.castView(view, R.id.iv_plus, "field 'mIvPlus'", ImageView.class);
    plusView = view;
    // Butter Knife's DebouncingOnClickListener ignores a further click that arrives before the
    // main thread has run its re-enable task, so a very fast double tap may step the number only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlusClick(v);
      }
    });
    target.mEtScore = Utils.findRequiredViewAsType(source, R.id.et_score, "field 'mEtScore'", FontEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_minus, "field 'mIvMinus' and method 'onMinusClick'");
    target.mIvMinus = Utils.castView(view, R.id.iv_minus, "field 'mIvMinus'", ImageView.class);
    minusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMinusClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvPlus = null;
    target.mEtScore = null;
    target.mIvMinus = null;

    // Removing the listeners drops the anonymous classes' references to the target view.
    plusView.setOnClickListener(null);
    plusView = null;
    minusView.setOnClickListener(null);
    minusView = null;

    this.target = null;
  }
}
