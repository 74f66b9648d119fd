/*
 * Reset-password screen, which works in two steps. submitEmail checks that the account exists, and
 * CheckUserCallback calls getInputWatcher only on success. getInputWatcher then sends the reset
 * request, and ResetEmailCallback pops the back stack. Phone submission does nothing here.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixbetia.loginsystem.R;
import com.ixbetia.loginsystem.request.EmailRequest;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 忘记密码界面
 */
public class ResetPasswordFragment extends BaseSignUpFragment {

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    tvTitle.setText(R.string.str_common_resetpwd);
  }

  /**
   * 根据输入邮箱号检测该账户是否存在
   */
  @Override protected void submitEmail() {
    KeyboardUtils.hideKeyboard(getInputView());
    // The network call runs on the io scheduler because the first subscribeOn wins for the source.
    // Results arrive on the main thread.
    String email = getEmail();

    //检查账号是否存在
    LoginService.getInstance()
        .checkUserByEmail(email)
        .subscribeOn(Schedulers.io())
        .doOnSubscribe(new Action0() {
          // Runs on the main thread because of the subscribeOn placed after doOnSubscribe, so the
          // progress view can be shown here.
          @Override public void call() {
            showProgress();
          }
        })
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new CheckUserCallback(this));
  }

  /**
   * Reads the email field again instead of reusing the value checked in submitEmail. A change made
   * between the two requests would be sent.
   */
  final void getInputWatcher() {
    //向后台提交忘记密码申请
    String email = getEmail();
    EmailRequest emailRequest = new EmailRequest(email);
    LoginService.getInstance()
        .forgotPassword(emailRequest)
        .subscribeOn(Schedulers.io())
        .doOnSubscribe(new Action0() {
          @Override public void call() {
            showProgress();
          }
        })
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ResetEmailCallback(this));
  }

  /**
   * Left empty, so the phone option has no effect on this screen.
   */
  @Override protected void submitPhone() {
  }

  @Override protected int getTitleRes() {
    return R.string.str_common_resetpwd;
  }
}
