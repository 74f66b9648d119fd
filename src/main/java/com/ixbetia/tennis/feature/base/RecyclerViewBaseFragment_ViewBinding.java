/*
 * Binds the optional xrecyclerview view to the fragment field and clears it on unbind, leaving the
 * field null when the layout lacks the view.
 */
package com.ixbetia.tennis.feature.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixbetia.tennis.R;

public class RecyclerViewBaseFragment_ViewBinding<T extends RecyclerViewBaseFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RecyclerViewBaseFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mXRecyclerView = Utils.findOptionalViewAsType(source, R.id.xrecyclerview, "field 'mXRecyclerView'", XRecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Binding can be cleared only once; a second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mXRecyclerView = null;

    this.target = null;
  }
}
