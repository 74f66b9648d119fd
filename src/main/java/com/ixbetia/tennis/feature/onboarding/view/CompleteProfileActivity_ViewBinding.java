/*
 * Finds each of CompleteProfileActivity's views by id and writes it into the matching field of the
 * target. For the seven clickable views it also attaches a debouncing listener that calls the
 * target's handler, and keeps that view in a private field. unbind nulls the target's fields and
 * then uses those private fields to remove the listeners, so it needs the constructor to have run
 * and may be called only once. Gender and age are bound as fields only, with no click handling.
 */
package com.ixbetia.tennis.feature.onboarding.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.fonts.FontButton;
import com.ixbetia.fonts.FontEditText;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

/**
 * Binds CompleteProfileActivity's fields and its click handlers (done and the handed, height and
 * weight rows with their fields). unbind() reverses every assignment made in the constructor.
 */
public class CompleteProfileActivity_ViewBinding<T extends CompleteProfileActivity> implements Unbinder {
  /**
   * Held until unbind; a null value means the bindings were cleared.
   */
  protected T target;

  /**
   * This and the six view fields below are kept only so unbind can remove their listeners after
   * the target's fields are nulled.
   */
  private View viewBtnDone;

  private View viewEtHanded;

  private View viewRlHanded;

  private View viewEtHeight;

  private View viewRlHeight;

  private View viewEtWeight;

  private View viewRlWeight;


  @UiThread
  public CompleteProfileActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: it is looked up once, then cast into the field and given a
    // listener.
    View view;
    target.mTvTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTvTopBarTitle'", FontTextView.class);
    target.mRlGender = Utils.findRequiredViewAsType(source, R.id.rl_gender, "field 'mRlGender'", RelativeLayout.class);
    target.mTvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'mTvGender'", FontTextView.class);
    target.mEtGender = Utils.findRequiredViewAsType(source, R.id.et_gender, "field 'mEtGender'", FontEditText.class);
    // The description names both the field and the method, so a missing view reports both.
    // castView then fails if the view is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_handed, "field 'mRlHanded' and method 'onHandedItemClick'");
    target.mRlHanded = Utils.castView(view, R.id.rl_handed, "field 'mRlHanded'", RelativeLayout.class);
    viewRlHanded = view;
    // ButterKnife's debouncing listener ignores clicks that arrive before it re-enables itself on
    // the main thread, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Uses the final constructor parameter, not this.target, so this keeps working until
        // unbind removes the listener.
        target.onHandedItemClick(p0);
      }
    });
    target.mTvHanded = Utils.findRequiredViewAsType(source, R.id.tv_handed, "field 'mTvHanded'", FontTextView.class);
    // The handed text field has its own handler, separate from the handed row's onHandedItemClick.
    view = Utils.findRequiredView(source, R.id.et_handed, "field 'mEtHanded' and method 'onHandedEtClick'");
    target.mEtHanded = Utils.castView(view, R.id.et_handed, "field 'mEtHanded'", FontEditText.class);
    viewEtHanded = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHandedEtClick(p0);
      }
    });
    target.mTvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'mTvHeight'", FontTextView.class);
    // Height follows the same pattern as handed: the field gets onHeightEtClick, and the row,
    // bound further down, gets onHeightItemClick.
    view = Utils.findRequiredView(source, R.id.et_height, "field 'mEtHeight' and method 'onHeightEtClick'");
    target.mEtHeight = Utils.castView(view, R.id.et_height, "field 'mEtHeight'", FontEditText.class);
    viewEtHeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeightEtClick(p0);
      }
    });
    target.mTvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'mTvWeight'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.et_weight, "field 'mEtWeight' and method 'onWeightEtClick'");
    target.mEtWeight = Utils.castView(view, R.id.et_weight, "field 'mEtWeight'", FontEditText.class);
    viewEtWeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeightEtClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_height, "field 'mRlHeight' and method 'onHeightItemClick'");
    target.mRlHeight = Utils.castView(view, R.id.rl_height, "field 'mRlHeight'", RelativeLayout.class);
    viewRlHeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeightItemClick(p0);
      }
    });
    // The age row is stored as a field only and gets no click handler.
    target.mRlAge = Utils.findRequiredViewAsType(source, R.id.rl_age, "field 'mRlAge'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_weight, "field 'mRlWeight' and method 'onWeightItemClick'");
    target.mRlWeight = Utils.castView(view, R.id.rl_weight, "field 'mRlWeight'", RelativeLayout.class);
    viewRlWeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeightItemClick(p0);
      }
    });
    // The done button needs to be a FontButton, or castView fails.
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'mBtnDone' and method 'onDoneClick'");
    target.mBtnDone = Utils.castView(view, R.id.btn_done, "field 'mBtnDone'", FontButton.class);
    viewBtnDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClick(p0);
      }
    });
    target.mTvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mTvAge'", FontTextView.class);
    target.mEtAge = Utils.findRequiredViewAsType(source, R.id.et_age, "field 'mEtAge'", FontEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, before any listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every field the constructor set, in the same order. The views stay reachable through
    // the private fields below until their listeners are removed.
    target.mTvTopBarTitle = null;
    target.mRlGender = null;
    target.mTvGender = null;
    target.mEtGender = null;
    target.mRlHanded = null;
    target.mTvHanded = null;
    target.mEtHanded = null;
    target.mTvHeight = null;
    target.mEtHeight = null;
    target.mTvWeight = null;
    target.mEtWeight = null;
    target.mRlHeight = null;
    target.mRlAge = null;
    target.mRlWeight = null;
    target.mBtnDone = null;
    target.mTvAge = null;
    target.mEtAge = null;

    // Removing the listeners drops each view's reference to the anonymous listener, and with it to
    // the target.
    viewBtnDone.setOnClickListener(null);
    viewBtnDone = null;
    viewEtHanded.setOnClickListener(null);
    viewEtHanded = null;
    viewRlHanded.setOnClickListener(null);
    viewRlHanded = null;
    viewEtHeight.setOnClickListener(null);
    viewEtHeight = null;
    viewRlHeight.setOnClickListener(null);
    viewRlHeight = null;
    viewEtWeight.setOnClickListener(null);
    viewEtWeight = null;
    viewRlWeight.setOnClickListener(null);
    viewRlWeight = null;

    // Cleared last, so the guard at the top fails on any later call.
    this.target = null;
  }
}
