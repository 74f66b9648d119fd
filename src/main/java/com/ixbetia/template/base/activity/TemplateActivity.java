/*
 * State shared by every screen: the loading dialog, the ButterKnife unbinder and a foreground flag
 * kept by onResume and onPause. Every show or hide of the loading dialog goes through
 * dismissLoadingDialog first, so at most one dialog is tracked, and onDestroy dismisses it and
 * unbinds the views.
 */
package com.ixbetia.template.base.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;

import butterknife.Unbinder;

import unnamed.DialogUtils;

/**
 * Base of the app's activities: a log tag, the ButterKnife unbinder that subclasses fill and that is
 * released on destroy, one loading dialog at a time, and fragment swapping in a container.
 */
public abstract class TemplateActivity extends Activity {

    /**
     * Set at construction from the runtime class, so each subclass logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();
    protected final String tag = TAG;
    protected Unbinder unbinder;
    private Dialog loadingDialog;
    private boolean inForeground;

    public void showLoading() {
        showLoadingDialog();
    }

    public void showLoadingDialog() {
        showLoadingDialog(null);
    }

    public void showLoadingDialog(String message) {
        // Dismisses any dialog already showing, so repeated calls never stack dialogs.
        dismissLoadingDialog();
        loadingDialog = DialogUtils.showLoadingDialog(this, message);
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so no stale dialog is kept.
        loadingDialog = null;
    }

    public void hideLoadingDialog() {
        dismissLoadingDialog();
    }

    /**
     * The screen's transition style; screens that have one override this.
     */
    public int getTransitionType() {
        return 0;
    }

    /**
     * True between onResume and onPause.
     */
    public boolean isInForeground() {
        return inForeground;
    }

    @Override
    protected void onResume() {
        super.onResume();
        inForeground = true;
    }

    @Override
    protected void onPause() {
        inForeground = false;
        super.onPause();
    }

    public void replaceFragment(int containerViewId, Fragment fragment) {
        // Committing while allowing state loss means a swap after onSaveInstanceState does not
        // throw, but it may be lost on restore.
        getFragmentManager().beginTransaction().replace(containerViewId, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
