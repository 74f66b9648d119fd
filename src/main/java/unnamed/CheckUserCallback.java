/*
 * Handles the account-existence check in the reset-password flow. A confirmed user sends the reset
 * request, and a failure shows an invalid-email message.
 */
package unnamed;

import com.ixbetia.loginsystem.R;
import com.ixbetia.loginsystem.response.CheckUserByEmailResponse;

class CheckUserCallback extends BaseFragment.ResponseSubscriber<CheckUserByEmailResponse> {

  final ResetPasswordFragment fragment;

  CheckUserCallback(ResetPasswordFragment fragment) {
    fragment.super();
    this.fragment = fragment;
  }

  @Override void onResponse(CheckUserByEmailResponse resp) {
    if (resp != null && resp.getStatus() == 200 && resp.getUser() != null) {
      // Despite its name, this sends the forgot-password request. See ResetPasswordFragment.
      fragment.getInputWatcher();
    }
  }

  @Override protected void onHttpFailure(CheckUserByEmailResponse errorResp, int code) {
    //提示邮箱无效
    SnackbarUtil.showSnackbar(fragment.getActivity(),
        fragment.getString(R.string.str_common_invalid_email), null);
  }
}
