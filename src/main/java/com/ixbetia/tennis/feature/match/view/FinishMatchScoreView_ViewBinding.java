/*
 * ButterKnife binding for FinishMatchScoreView. The constructor finds the four required views by
 * id in the source, casts them into the target's fields, and wires tv_edit clicks to onClickEdit.
 * unbind clears those fields, detaches the click listener and drops the target.
 */
package com.ixbetia.tennis.feature.match.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

public class FinishMatchScoreView_ViewBinding<T extends FinishMatchScoreView> implements Unbinder {
  protected T target;

  /**
   * The tv_edit view is kept so unbind can remove the click listener it attached.
   */
  private View tvEditView;

  @UiThread
  public FinishMatchScoreView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description string names the affected
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'mTvEdit' and method 'onClickEdit'");
    target.mTvEdit = Utils.castView(view, R.id.tv_edit, "field 'mTvEdit'", FontTextView.class);
    tvEditView = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has just handled, so
    // rapid taps do not run onClickEdit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEdit();
      }
    });
    target.mTvScoreTips = Utils.findRequiredViewAsType(source, R.id.tv_score_tips, "field 'mTvScoreTips'", FontTextView.class);
    target.mEditMatchScoreView = Utils.findRequiredViewAsType(source, R.id.ll_user_score, "field 'mEditMatchScoreView'", EditMatchScoreView.class);
    target.mMatchUsersView = Utils.findRequiredViewAsType(source, R.id.match_users_view, "field 'mMatchUsersView'", MatchUsersView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvEdit = null;
    target.mTvScoreTips = null;
    target.mEditMatchScoreView = null;
    target.mMatchUsersView = null;

    tvEditView.setOnClickListener(null);
    tvEditView = null;

    this.target = null;
  }
}
