/*
 * Connects RecordMatchActivity's fields and click handlers to the views under a root view, and
 * undoes that on unbind. The constructor looks up each view by id, and ButterKnife's Utils throws
 * with the given description when one is missing or has the wrong type. The three clickable views
 * get debouncing listeners that forward to onClickTopLeft, onClickBottonBtn and onClickEdit, and
 * are kept in fields so unbind can detach them. unbind nulls every bound field and listener;
 * calling it a second time throws.
 */
package com.ixbetia.tennis.feature.match_recording.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.fonts.FontButton;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match.view.EditMatchScoreView;
import com.ixbetia.tennis.feature.match.view.MatchUsersView;

public class RecordMatchActivity_ViewBinding<T extends RecordMatchActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the bindings as already cleared.
   */
  protected T target;

  /**
   * Clickable views are held so unbind can remove their listeners even after the target fields are
   * nulled.
   */
  private View topLeftView;

  private View reportButtonView;

  private View editButtonView;

  @UiThread
  public RecordMatchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string only appears in the exception raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.iv_top_bar_left, "field 'mIvTopLeft' and method 'onClickTopLeft'");
    target.mIvTopLeft = Utils.castView(view, R.id.iv_top_bar_left, "field 'mIvTopLeft'", ImageView.class);
    topLeftView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread resets it, so
    // a double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTopLeft();
      }
    });
    // Views with no click handler are looked up and cast in one step.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTvTitle'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_report, "field 'mBtnReport' and method 'onClickBottonBtn'");
    target.mBtnReport = Utils.castView(view, R.id.btn_report, "field 'mBtnReport'", FontButton.class);
    reportButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBottonBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'mTvEdit' and method 'onClickEdit'");
    target.mTvEdit = Utils.castView(view, R.id.tv_edit, "field 'mTvEdit'", FontTextView.class);
    editButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEdit();
      }
    });
    target.mTvScoreTips = Utils.findRequiredViewAsType(source, R.id.tv_score_tips, "field 'mTvScoreTips'", FontTextView.class);
    target.mMatchUsersView = Utils.findRequiredViewAsType(source, R.id.match_users_view, "field 'mMatchUsersView'", MatchUsersView.class);
    target.mEditMatchScoreView = Utils.findRequiredViewAsType(source, R.id.edit_match_score, "field 'mEditMatchScoreView'", EditMatchScoreView.class);
    target.mTvScoreUpdate = Utils.findRequiredViewAsType(source, R.id.tv_score_update, "field 'mTvScoreUpdate'", FontTextView.class);
    target.mTvAddUserTip = Utils.findRequiredViewAsType(source, R.id.tv_add_user_tip, "field 'mTvAddUserTip'", FontTextView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.container_record_match, "field 'mRootView'", RelativeLayout.class);
    target.mRlLocation = Utils.findRequiredViewAsType(source, R.id.rl_location, "field 'mRlLocation'", RelativeLayout.class);
    target.mIvLocationIcon = Utils.findRequiredViewAsType(source, R.id.iv_location_icon, "field 'mIvLocationIcon'", ImageView.class);
    target.mTvLocationTitle = Utils.findRequiredViewAsType(source, R.id.tv_location_title, "field 'mTvLocationTitle'", FontTextView.class);
    target.mTvRankingTip = Utils.findRequiredViewAsType(source, R.id.tv_ranking_tip, "field 'mTvRankingTip'", FontTextView.class);
    target.mIvMap = Utils.findRequiredViewAsType(source, R.id.iv_map, "field 'mIvMap'", ImageView.class);
  }

  /**
   * Subclasses overriding this must call super, or the fields and listeners stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise fail on the nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvTopLeft = null;
    target.mTvTitle = null;
    target.mBtnReport = null;
    target.mTvEdit = null;
    target.mTvScoreTips = null;
    target.mMatchUsersView = null;
    target.mEditMatchScoreView = null;
    target.mTvScoreUpdate = null;
    target.mTvAddUserTip = null;
    target.mRootView = null;
    target.mRlLocation = null;
    target.mIvLocationIcon = null;
    target.mTvLocationTitle = null;
    target.mTvRankingTip = null;
    target.mIvMap = null;

    // Detaching the listeners stops a late click from calling into an activity whose fields are
    // already null.
    topLeftView.setOnClickListener(null);
    topLeftView = null;
    reportButtonView.setOnClickListener(null);
    reportButtonView = null;
    editButtonView.setOnClickListener(null);
    editButtonView = null;

    // Clearing the target last makes any further unbind call hit the guard above.
    this.target = null;
  }
}
