/*
 * Connects a ScoreBoardView to its inflated layout. The constructor looks up nine child views by
 * id, stores them in the target's fields, and wires three of them to click handlers; unbind()
 * reverses all of it. The left image and the left text both call onClickLeft, and the add-set
 * image calls onClickAddSet. The binding keeps its own references to the three clickable views so
 * that unbind() can detach their listeners after the target's fields are cleared. unbind() may run
 * only once per binding.
 */
package com.ixbetia.tennis.feature.match_recording.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match.view.MatchUsersView;

public class ScoreBoardView_ViewBinding<T extends ScoreBoardView> implements Unbinder {
  protected T target;

  /**
   * Kept apart from the target field so the click listener can still be removed in unbind() after
   * mIvLeft has been nulled.
   */
  private View ivLeftView;

  private View ivAddSetView;

  private View tvLeftView;

  @UiThread
  public ScoreBoardView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception that names the field and method in this description if
    // the id is absent, so a layout without iv_left stops construction here.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'mIvLeft' and method 'onClickLeft'");
    target.mIvLeft = Utils.castView(view, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    ivLeftView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap produces one onClickLeft call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLeft();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", FontTextView.class);
    target.mMatchUsersView = Utils.findRequiredViewAsType(source, R.id.match_users_view, "field 'mMatchUsersView'", MatchUsersView.class);
    target.mScoreView = Utils.findRequiredViewAsType(source, R.id.score_view, "field 'mScoreView'", ScoreBoardScoreView.class);
    view = Utils.findRequiredView(source, R.id.iv_add_set, "field 'mIvAddSet' and method 'onClickAddSet'");
    target.mIvAddSet = Utils.castView(view, R.id.iv_add_set, "field 'mIvAddSet'", ImageView.class);
    ivAddSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddSet();
      }
    });
    target.mRlLayoutScores = Utils.findRequiredViewAsType(source, R.id.rl_layout_scores, "field 'mRlLayoutScores'", RelativeLayout.class);
    target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_left, "field 'mTvLeft' and method 'onClickLeft'");
    target.mTvLeft = Utils.castView(view, R.id.tv_left, "field 'mTvLeft'", FontTextView.class);
    tvLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLeft();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() ends here, because the first call set target to null as its last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mMatchUsersView = null;
    target.mScoreView = null;
    target.mIvAddSet = null;
    target.mRlLayoutScores = null;
    target.mRlTitle = null;
    target.mLlRoot = null;
    target.mTvLeft = null;

    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    ivAddSetView.setOnClickListener(null);
    ivAddSetView = null;
    tvLeftView.setOnClickListener(null);
    tvLeftView = null;

    this.target = null;
  }
}
