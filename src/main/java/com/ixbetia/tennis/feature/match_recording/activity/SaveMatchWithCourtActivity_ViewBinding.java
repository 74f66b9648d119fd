/*
 * Looks up the save-match screen's views under a root view, stores them in the activity's fields,
 * and wires four clickable views to the activity's handler methods. The constructor does every
 * lookup and attaches every listener in one pass. unbind() reverses both: it clears each of the 16
 * fields the constructor set, detaches all four listeners and drops the activity reference. It
 * therefore works only after construction and only once per instance.
 */
package com.ixbetia.tennis.feature.match_recording.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.fonts.FontButton;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match.view.EditMatchScoreView;
import com.ixbetia.tennis.feature.match.view.MatchUsersView;
import com.ixbetia.tennis.feature.match_recording.view.MatchMapView;

public class SaveMatchWithCourtActivity_ViewBinding<T extends SaveMatchWithCourtActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; it becomes null after unbind(), which is how a repeated
   * unbind() call is detected.
   */
  protected T target;

  /**
   * Kept only so unbind() can remove the listener set here; viewTvDiscard and viewTvRetry are the
   * sole references to views that have no activity field.
   */
  private View viewBtnReport;

  private View viewIvEdit;

  private View viewTvDiscard;

  private View viewTvRetry;

  @UiThread
  public SaveMatchWithCourtActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTvTitle'", TextView.class);
    target.mLlSyncLayout = Utils.findRequiredViewAsType(source, R.id.ll_sync, "field 'mLlSyncLayout'", LinearLayout.class);
    target.mPbSync = Utils.findRequiredViewAsType(source, R.id.pb_sync, "field 'mPbSync'", ProgressBar.class);
    target.mIvSyncComplete = Utils.findRequiredViewAsType(source, R.id.iv_sync_complete, "field 'mIvSyncComplete'", ImageView.class);
    target.mTvSyncDes = Utils.findRequiredViewAsType(source, R.id.tv_sync_des, "field 'mTvSyncDes'", FontTextView.class);
    target.mTvScoreTips = Utils.findRequiredViewAsType(source, R.id.tv_score_tips, "field 'mTvScoreTips'", FontTextView.class);
    target.mMatchUsersView = Utils.findRequiredViewAsType(source, R.id.match_users_view, "field 'mMatchUsersView'", MatchUsersView.class);
    target.mEditMatchScoreView = Utils.findRequiredViewAsType(source, R.id.edit_match_score, "field 'mEditMatchScoreView'", EditMatchScoreView.class);
    target.mTvScoreUpdate = Utils.findRequiredViewAsType(source, R.id.tv_score_update, "field 'mTvScoreUpdate'", FontTextView.class);
    target.mTvAddUserTip = Utils.findRequiredViewAsType(source, R.id.tv_add_user_tip, "field 'mTvAddUserTip'", FontTextView.class);
    target.mMatchMapView = Utils.findRequiredViewAsType(source, R.id.match_map_view, "field 'mMatchMapView'", MatchMapView.class);
    // A view that is both stored and clicked is found once as a plain View and then cast for the
    // field, so the listener and the field refer to the same object.
    view = Utils.findRequiredView(source, R.id.btn_report, "field 'mBtnReport' and method 'onClickViewReport'");
    target.mBtnReport = Utils.castView(view, R.id.btn_report, "field 'mBtnReport'", FontButton.class);
    viewBtnReport = view;
    // DebouncingOnClickListener drops further clicks until its re-enable step, posted to the main
    // thread, has run, so a quick double tap calls onClickViewReport once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewReport();
      }
    });
    target.mLlSyncFailedLayout = Utils.findRequiredViewAsType(source, R.id.ll_sync_failed, "field 'mLlSyncFailedLayout'", LinearLayout.class);
    target.mLlNoConnectUsers = Utils.findRequiredViewAsType(source, R.id.layout_users, "field 'mLlNoConnectUsers'", LinearLayout.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.save_match_with_court, "field 'mRootView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'mIvEdit' and method 'onClickEditScore'");
    target.mIvEdit = Utils.castView(view, R.id.iv_edit, "field 'mIvEdit'", ImageView.class);
    viewIvEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEditScore();
      }
    });
    // Only the handler is bound for tv_discard; no activity field receives this view, so
    // viewTvDiscard is its only reference here.
    view = Utils.findRequiredView(source, R.id.tv_discard, "method 'onClickDiscardSensorData'");
    viewTvDiscard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDiscardSensorData();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_retry, "method 'onClickRetry'");
    viewTvRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRetry();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind() leaves this.target null, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping these references keeps the activity from holding the view hierarchy after
    // unbinding.
    target.mTvTitle = null;
    target.mLlSyncLayout = null;
    target.mPbSync = null;
    target.mIvSyncComplete = null;
    target.mTvSyncDes = null;
    target.mTvScoreTips = null;
    target.mMatchUsersView = null;
    target.mEditMatchScoreView = null;
    target.mTvScoreUpdate = null;
    target.mTvAddUserTip = null;
    target.mMatchMapView = null;
    target.mBtnReport = null;
    target.mLlSyncFailedLayout = null;
    target.mLlNoConnectUsers = null;
    target.mRootView = null;
    target.mIvEdit = null;

    // Each anonymous listener captured the activity, so detaching it removes the view's path back
    // to the activity.
    viewBtnReport.setOnClickListener(null);
    viewBtnReport = null;
    viewIvEdit.setOnClickListener(null);
    viewIvEdit = null;
    viewTvDiscard.setOnClickListener(null);
    viewTvDiscard = null;
    viewTvRetry.setOnClickListener(null);
    viewTvRetry = null;

    // Set last, so the guard above treats the binding as cleared only after every field and
    // listener has been released.
    this.target = null;
  }
}
