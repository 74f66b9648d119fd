/*
 * Binds the confirm dialog's six views to its fields by looking each one up by id in the inflated
 * layout. The dialog passes that layout before calling setContentView, so the lookups do not
 * depend on the window. Every view is required, so the lookup fails with an error naming the field
 * if one is missing from the layout. unbind clears all six fields.
 */
package com.ixbetia.tennis.feature.match.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbetia.fonts.FontButton;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

public class ConfirmDialog_ViewBinding<T extends ConfirmDialog> implements Unbinder {
    protected T target;

    @UiThread
    public ConfirmDialog_ViewBinding(T target, View source) {
        this.target = target;

        target.mDialogView = Utils.findRequiredViewAsType(source, R.id.dialog_view, "field 'mDialogView'", RelativeLayout.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", FontTextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", FontTextView.class);
        target.mBtnConfirm1 = Utils.findRequiredViewAsType(source, R.id.btn_confirm1, "field 'mBtnConfirm1'", FontButton.class);
        target.mBtnConfirm2 = Utils.findRequiredViewAsType(source, R.id.btn_confirm2, "field 'mBtnConfirm2'", FontButton.class);
        target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mBtnCancel'", FontButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mDialogView = null;
        target.mTvTitle = null;
        target.mTvContent = null;
        target.mBtnConfirm1 = null;
        target.mBtnConfirm2 = null;
        target.mBtnCancel = null;

        this.target = null;
    }
}
