/*
 * Binds the recycler view of AddRacketFragment from its inflated layout and clears it again on
 * unbind; the lookup throws if the view is missing or has the wrong type.
 */
package com.ixbetia.tennis.feature.racket.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbetia.tennis.R;

public class AddRacketFragment_ViewBinding<T extends AddRacketFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AddRacketFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
