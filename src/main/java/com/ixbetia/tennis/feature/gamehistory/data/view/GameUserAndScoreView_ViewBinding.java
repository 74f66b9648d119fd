/*
 * Assigns each bound view of GameUserAndScoreView from the inflated layout by its resource id, and
 * clears those fields again on unbind. The constructor must run, with the inflated view as source,
 * before any bind method of the target uses the fields.
 */
package com.ixbetia.tennis.feature.gamehistory.data.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbetia.tennis.R;

public class GameUserAndScoreView_ViewBinding<T extends GameUserAndScoreView> implements Unbinder {
  protected T target;

  @UiThread
  public GameUserAndScoreView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws at once, naming the field, if the id is missing from the source or the
    // view has another type.
    target.iv_host_play1 = Utils.findRequiredViewAsType(source, R.id.iv_host_play1, "field 'iv_host_play1'", ImageView.class);
    target.iv_host_play2 = Utils.findRequiredViewAsType(source, R.id.iv_host_play2, "field 'iv_host_play2'", ImageView.class);
    target.layout_host_score = Utils.findRequiredViewAsType(source, R.id.layout_host_score, "field 'layout_host_score'", LinearLayout.class);
    target.iv_opponent_play1 = Utils.findRequiredViewAsType(source, R.id.iv_opponent_play1, "field 'iv_opponent_play1'", ImageView.class);
    target.iv_opponent_play2 = Utils.findRequiredViewAsType(source, R.id.iv_opponent_play2, "field 'iv_opponent_play2'", ImageView.class);
    target.layout_opponent_score = Utils.findRequiredViewAsType(source, R.id.layout_opponent_score, "field 'layout_opponent_score'", LinearLayout.class);
    target.tv_host_name = Utils.findRequiredViewAsType(source, R.id.tv_host_name, "field 'tv_host_name'", TextView.class);
    target.tv_opponent_name = Utils.findRequiredViewAsType(source, R.id.tv_opponent_name, "field 'tv_opponent_name'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields means the target no longer holds its child views.
    target.iv_host_play1 = null;
    target.iv_host_play2 = null;
    target.layout_host_score = null;
    target.iv_opponent_play1 = null;
    target.iv_opponent_play2 = null;
    target.layout_opponent_score = null;
    target.tv_host_name = null;
    target.tv_opponent_name = null;

    this.target = null;
  }
}
