/*
 * Handles the result of the check for whether an email is already registered during sign-up. A
 * found user opens a notice dialog. The failure path is treated as "not registered" and, for one
 * account type only, moves on to the profile step with the email.
 */
package unnamed;

import android.os.Bundle;

import com.ixbetia.loginsystem.R;
import com.ixbetia.loginsystem.response.CheckUserByEmailResponse;

class CheckEmailExistCallback extends BaseFragment.ResponseSubscriber<CheckUserByEmailResponse> {

  final SignUpWithEmailFragment fragment;

  CheckEmailExistCallback(SignUpWithEmailFragment fragment) {
    // ResponseSubscriber is an inner class of BaseFragment, so its constructor needs the fragment
    // as the enclosing instance.
    fragment.super();
    this.fragment = fragment;
  }

  @Override void onResponse(CheckUserByEmailResponse resp) {
    // An existing account is recognised only by status 200 together with a non-null user. Any
    // other successful response shows nothing.
    if (resp != null && resp.getStatus() == 200 && resp.getUser() != null) {
      TipDialog tipDialog = new TipDialog(fragment.getActivity());
      String msg = StringUtil.replaceBrandName(fragment.getActivity(),
          fragment.getString(R.string.s_emial_address_existed));
      tipDialog.setMessage(fragment.getString(R.string.str_common_account_exist_title), msg,
          new DismissClickListener(this, tipDialog));
      tipDialog.show();
    }
  }

  @Override protected void onHttpFailure(CheckUserByEmailResponse errorResp, int code) {
    //邮箱没有被注册
    if (fragment.accountType == 2) {
      Bundle args = new Bundle();
      // CompleteProfileFragment reads the email back under this key.
      args.putString("arg_email", fragment.getEmail());
      fragment.navigateTo(CompleteProfileFragment.class, args);
    }
  }
}
