/*
 * Binds an album row's holder to its views: the court name, the date, the title bar and the nested
 * video grid are looked up by id when built and set back to null on unbind.
 */
package com.ixbetia.tennis.feature.game_history.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

public class AlbumAdapter$AlbumViewHolder_ViewBinding<T extends AlbumAdapter.AlbumViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AlbumAdapter$AlbumViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of a different type, and
    // the quoted field name appears in that error.
    target.mTvAlbumCourtName = Utils.findRequiredViewAsType(source, R.id.tv_album_court_name, "field 'mTvAlbumCourtName'", FontTextView.class);
    target.mTvAlbumDate = Utils.findRequiredViewAsType(source, R.id.tv_album_date, "field 'mTvAlbumDate'", FontTextView.class);
    target.mRlAlbumTitle = Utils.findRequiredViewAsType(source, R.id.rl_album_title, "field 'mRlAlbumTitle'", RelativeLayout.class);
    target.mRvAlbumGrid = Utils.findRequiredViewAsType(source, R.id.rv_album_grid, "field 'mRvAlbumGrid'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvAlbumCourtName = null;
    target.mTvAlbumDate = null;
    target.mRlAlbumTitle = null;
    target.mRvAlbumGrid = null;

    // Clearing target is what marks this binding as spent.
    this.target = null;
  }
}
