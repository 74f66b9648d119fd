/*
 * Base fragment that binds ButterKnife views once the view exists, keeps the host as a
 * TemplateActivity, and shows or hides one loading dialog. The binder created in onViewCreated is
 * released in onDestroyView, so bound fields are valid only between those two calls.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixbetia.template.base.activity.TemplateActivity;

public abstract class BaseFragment2 extends Fragment {

  protected final String className = this.getClass().getSimpleName();
  protected TemplateActivity activity;
  Dialog loadingDialog;
  protected Unbinder unbinder;

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    unbinder = ButterKnife.bind(this, view);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The host activity has to be a TemplateActivity, because any other host fails this cast with
    // a ClassCastException.
    this.activity = (TemplateActivity) activity;
  }

  public void showLoading() {
    showLoadingDialog(null);
  }

  public void showLoadingDialog(String message) {
    // Each call replaces the stored dialog, so dismissLoadingDialog can only reach the most recent
    // one.
    loadingDialog = DialogUtils.showLoadingDialog(getActivity(), message);
  }

  public void dismissLoadingDialog() {
    if (loadingDialog != null
        && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (unbinder != null) {
      unbinder.unbind();
    }
  }
}
