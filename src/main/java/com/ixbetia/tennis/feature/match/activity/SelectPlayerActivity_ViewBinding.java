/*
 * Binds the player-selection screen's views to its fields by looking each one up by id in the
 * source view. It also wires the back icon to onLeftClick. The title is looked up as optional and
 * may stay null; the other three views are required. unbind reverses all of this, clearing the
 * fields and the click listener.
 */
package com.ixbetia.tennis.feature.match.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

public class SelectPlayerActivity_ViewBinding<T extends SelectPlayerActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can detach the click listener it set.
     */
    private View viewLeft;

    @UiThread
    public SelectPlayerActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
        target.mTvTitle = Utils.findOptionalViewAsType(source, R.id.tv_top_bar_title, "field 'mTvTitle'", FontTextView.class);
        view = Utils.findRequiredView(source, R.id.iv_top_bar_left, "field 'mIvLeft' and method 'onLeftClick'");
        target.mIvLeft = Utils.castView(view, R.id.iv_top_bar_left, "field 'mIvLeft'", ImageView.class);
        viewLeft = view;
        // The debouncing listener filters out rapid repeated clicks, so one burst of taps triggers
        // a single finish.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onLeftClick();
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSearchView = null;
        target.mTvTitle = null;
        target.mIvLeft = null;
        target.mRecyclerView = null;

        viewLeft.setOnClickListener(null);
        viewLeft = null;

        this.target = null;
    }
}
