/*
 * Handles a successful forgot-password request. It shows a notice that the reset email was sent,
 * then leaves the reset screen.
 */
package unnamed;

import com.ixbetia.loginsystem.R;
import com.ixbetia.loginsystem.response.ForgetPasswordResponse;

class ResetEmailCallback extends BaseFragment.ResponseSubscriber<ForgetPasswordResponse> {

  final ResetPasswordFragment fragment;

  ResetEmailCallback(ResetPasswordFragment fragment) {
    fragment.super();
    this.fragment = fragment;
  }

  @Override void onResponse(ForgetPasswordResponse resp) {
    //提示邮件已发送
    SnackbarUtil.showSnackbar(fragment.getActivity(),
        fragment.getString(R.string.s_reset_password_email), null);
    // Runs after the snackbar is shown, so the message still appears on the activity once the
    // fragments are popped.
    fragment.popAllBackStack();
  }
}
