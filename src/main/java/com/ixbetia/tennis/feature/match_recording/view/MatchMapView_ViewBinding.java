/*
 * Binds the seven child-view fields of a MatchMapView from a source view and routes three clicks
 * to its handlers. The edit icon and the no-match-location area call onClickEditMap, and the
 * fix-it text calls onClickFixIt. Each handler is wrapped in a DebouncingOnClickListener, so rapid
 * repeated taps are collapsed into one. unbind nulls the fields, detaches the three listeners and
 * can run only once.
 */
package com.ixbetia.tennis.feature.match_recording.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

public class MatchMapView_ViewBinding<T extends MatchMapView> implements Unbinder {
  protected T target;

  /**
   * References to the three clickable views are kept so unbind can remove their click listeners.
   */
  private View editCourtView;

  private View fixItView;

  private View noMatchLocationView;

  @UiThread
  public MatchMapView_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTvCourtName = Utils.findRequiredViewAsType(source, R.id.tv_court_name, "field 'mTvCourtName'", FontTextView.class);
    View view;
    // The view is fetched once and used for both the field and the listener, so the cast field and
    // the click source are the same object.
    view = Utils.findRequiredView(source, R.id.iv_edit_court, "field 'mIvEditCourt' and method 'onClickEditMap'");
    target.mIvEditCourt = Utils.castView(view, R.id.iv_edit_court, "field 'mIvEditCourt'", ImageView.class);
    editCourtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEditMap();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fix_it, "field 'mTvFixIt' and method 'onClickFixIt'");
    target.mTvFixIt = Utils.castView(view, R.id.tv_fix_it, "field 'mTvFixIt'", FontTextView.class);
    fixItView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFixIt();
      }
    });
    target.mRlCourtImage = Utils.findRequiredViewAsType(source, R.id.rl_court_image, "field 'mRlCourtImage'", RelativeLayout.class);
    target.mIvCourtMap = Utils.findRequiredViewAsType(source, R.id.iv_court_map, "field 'mIvCourtMap'", ImageView.class);
    target.mIvCourtIcon = Utils.findRequiredViewAsType(source, R.id.iv_court_icon, "field 'mIvCourtIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_no_match_location, "field 'mRlNoMatchLocation' and method 'onClickEditMap'");
    target.mRlNoMatchLocation = Utils.castView(view, R.id.rl_no_match_location, "field 'mRlNoMatchLocation'", RelativeLayout.class);
    noMatchLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEditMap();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws rather than touching the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvCourtName = null;
    target.mIvEditCourt = null;
    target.mTvFixIt = null;
    target.mRlCourtImage = null;
    target.mIvCourtMap = null;
    target.mIvCourtIcon = null;
    target.mRlNoMatchLocation = null;

    // The listeners hold the target, so they are removed here; after this, taps on these views no
    // longer reach it.
    editCourtView.setOnClickListener(null);
    editCourtView = null;
    fixItView.setOnClickListener(null);
    fixItView = null;
    noMatchLocationView.setOnClickListener(null);
    noMatchLocationView = null;

    this.target = null;
  }
}
