/*
 * Adds the root RelativeLayout binding on top of the recycler-view bindings set up by the base
 * binding class.
 */
package com.ixbetia.tennis.feature.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.base.RecyclerViewBaseFragment_ViewBinding;

public class HomeFragment_ViewBinding<T extends HomeFragment> extends RecyclerViewBaseFragment_ViewBinding<T> {

  @UiThread
  public HomeFragment_ViewBinding(final T target, View source) {
    super(target, source);

    target.mLayout = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before super.unbind(), so mLayout can still be cleared through the local
    // afterwards.
    HomeFragment target = (HomeFragment) this.target;
    super.unbind();

    target.mLayout = null;
  }
}
