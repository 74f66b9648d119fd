/*
 * Connects the top bar title view to MainActivity.onClickTopbarTitle through a debouncing click
 * listener, adding this binding to what the base activity binding already sets up.
 */
package com.ixbetia.tennis.feature;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbetia.tennis.BaseMainActivity_ViewBinding;
import com.ixbetia.tennis.R;

public class MainActivity_ViewBinding<T extends MainActivity> extends BaseMainActivity_ViewBinding<T> {
    private View topBarTitleView;

    @UiThread
    public MainActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        // The view is required, so binding fails if the layout has no tv_top_bar_title.
        topBarTitleView = view = Utils.findRequiredView(source, R.id.tv_top_bar_title, "method 'onClickTopbarTitle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTopbarTitle();
            }
        });
    }

    @Override
    public void unbind() {
        // The base bindings are released first, then the title listener is removed and the view
        // reference dropped so the activity is no longer held.
        super.unbind();
        topBarTitleView.setOnClickListener(null);
        topBarTitleView = null;
    }
}
