/*
 * Sign-up screen for email or phone. Email submission records the mode in LoginSession and checks
 * whether the address is taken. CheckEmailExistCallback then either warns the user or continues to
 * profile completion. Phone submission only records the mode.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixbetia.loginsystem.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 邮箱/手机注册界面
 */
public class SignUpWithEmailFragment extends BaseSignUpFragment {

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    tvTitle.setText(R.string.s_sign_up_with_email);
  }

  @Override protected void initViews(View rootView) {
    super.initViews(rootView);
  }

  /**
   * 邮箱注册
   */
  @Override protected void submitEmail() {
    // Set before the request, so the mode is recorded even if the check fails.
    LoginSession.getInstance().setState(1);
    KeyboardUtils.hideKeyboard(getInputView());
    String email = getEmail();
    //check用户是否存在，不存在跳转到 complete page, 存在提示用户用该邮箱已存在
    LoginService.getInstance()
        .checkUserByEmail(email)
        .subscribeOn(Schedulers.io())
        .doOnSubscribe(new Action0() {
          // Called on the main thread through the later subscribeOn, while the check itself runs
          // on io.
          @Override public void call() {
            showProgress();
          }
        })
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new CheckEmailExistCallback(this));
  }

  /**
   * 手机注册
   */
  @Override protected void submitPhone() {
    // Only the mode is stored; no request is made.
    LoginSession.getInstance().setState(2);
  }

  @Override protected int getTitleRes() {
    return R.string.str_common_sign_up;
  }
}
