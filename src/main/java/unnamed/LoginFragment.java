/*
 * Shows the account-and-password login form inside the base sliding container and signs in through
 * LoginService. The login button is enabled only while both trimmed fields are non-empty,
 * rechecked on every edit to either field. Login runs from the button or the password field's Done
 * key. A successful response is stored in LoginSession with state 1, and the login activity is
 * finished and notified; an HTTP failure shows an account/password error snackbar. Links push the
 * email sign-up and reset-password fragments.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbetia.fonts.FontEditText;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.loginsystem.R;
import com.ixbetia.loginsystem.response.SignInRespWrapper;
import com.ixbetia.loginsystem.view.SlidingFrameLayout;
import com.ixbetia.loginsystem.view.WhiteLineEditTextView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 登陆界面
 *
 */
public class LoginFragment extends BaseFragment {

    public static final String TAG = LoginFragment.class.getSimpleName();

    private FontTextView tvTopBarTitle;
    private ImageView ivTopBarLeft;
    private FontTextView btnLogin, tvSignUp, tvForgotPwd, tvNoAccount;
    private WhiteLineEditTextView wletAccount, wletPassword;
    FontEditText etPassword, etAccount;
    private FontTextView tvTitle;

    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        SlidingFrameLayout mainView = (SlidingFrameLayout) super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_login, null, false);
        tvTopBarTitle = (FontTextView) rootView.findViewById(R.id.tv_top_bar_title);
        ivTopBarLeft = (ImageView) rootView.findViewById(R.id.iv_top_bar_left);
        btnLogin = (FontTextView) rootView.findViewById(R.id.btn_login);
        tvSignUp = (FontTextView) rootView.findViewById(R.id.tv_sign_up);
        tvForgotPwd = (FontTextView) rootView.findViewById(R.id.tv_forgot_pwd);
        tvNoAccount = (FontTextView) rootView.findViewById(R.id.tv_don_not_have_account);
        wletAccount = (WhiteLineEditTextView) rootView.findViewById(R.id.wlet_account);
        wletPassword = (WhiteLineEditTextView) rootView.findViewById(R.id.wlet_password);
        tvTitle = (FontTextView) rootView.findViewById(R.id.tv_title);
        // Title text has the brand name substituted into the common login copy.
        tvTitle.setText(StringUtil.replaceBrandName(getActivity(), getString(R.string.str_common_login_copy)));
        etAccount = wletAccount.getEditText();
        etPassword = wletPassword.getEditText();
        etAccount.setTypeface(FontLoader.getInstance().getTypeface(getActivity(), 5));
        etPassword.setTypeface(FontLoader.getInstance().getTypeface(getActivity(), 5));
        // Password input is masked text.
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only gets clicks while enabled, so login starts with both fields
                // filled.
                login();
                KeyboardUtils.hideKeyboard(getLoginActivity());
            }
        });

        tvSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-up always opens the email variant of the sign-up screen.
                navigateTo(SignUpWithEmailFragment.class);
            }
        });

        // Each field gets its own watcher, but both run the same check over both fields.
        etAccount.addTextChangedListener(createInputWatcher());
        etPassword.addTextChangedListener(createInputWatcher());

        // Next on the account field moves focus to the password field.
        etAccount.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        etAccount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    etPassword.requestFocus();
                    return true;
                }
                return false;
            }
        });
        etPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done logs in only while the button is enabled; otherwise it returns false and
                // default handling runs.
                if (actionId == EditorInfo.IME_ACTION_DONE && btnLogin.isEnabled()) {
                    login();
                    KeyboardUtils.hideKeyboard(getLoginActivity());
                    return true;
                }
                return false;
            }
        });

        tvForgotPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(ResetPasswordFragment.class);
            }
        });

        // Enabled state uses the accent color and disabled state uses grey_inactive.
        btnLogin.setBackground(LoginSession.getInstance().createButtonBackground(getActivity(), LoginSession.getInstance().getAccentColor(), 0, R.color.grey_inactive, 6));

        setupTopBar();
        mainView.addView(rootView);
        return mainView;
    }

    @NonNull
    private TextWatcher createInputWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setLoginEnabled(isInputFilled());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyBlurBackground(view);
    }

    private void setLoginEnabled(final boolean enabled) {
        btnLogin.setEnabled(enabled);
    }

    /**
     * True only when both trimmed texts are non-empty; for example, a password of only spaces
     * keeps the button disabled.
     */
    private boolean isInputFilled() {
        String account = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        return !(TextUtils.isEmpty(account) || TextUtils.isEmpty(password));
    }

    private void setupTopBar() {
        tvTopBarTitle.setText(R.string.str_common_log_in);
        // Close icon; tapping it hides the keyboard, then pops this fragment.
        ivTopBarLeft.setImageResource(R.drawable.topnav_close_white);
        ivTopBarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(getLoginActivity());
                getFragmentManager().popBackStack();
            }
        });
    }

    // 1 = slide vertically, 2 = slide horizontally
    @Override
    protected int getTransitionType() {
        // Any value other than 2 makes FragmentNavigator use the vertical slide animations.
        return 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focuses the account field on resume without forcing the keyboard open.
        etAccount.requestFocus();
    }

    public void login() {
        // Trimmed values are sent, so leading and trailing spaces in the password are dropped.
        String account = etAccount.getText().toString().trim(), password = etPassword.getText().toString().trim();
        LoginService.getInstance().signIn(account, password, LoginSession.getInstance().getSportType())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showProgress();
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<SignInRespWrapper>() {
                    @Override
                    void onResponse(SignInRespWrapper data) {
                        // Session is updated before the activity is finished and notified.
                        // onLoginStatus reads the field texts again instead of reusing the values
                        // captured above.
                        LoginSession.getInstance().setSignInResp(data);
                        LoginSession.getInstance().setState(1);
                        getLoginActivity().finishWithResult(false);
                        getLoginActivity().onLoginStatus(etAccount.getText().toString().trim(), etPassword.getText().toString().trim());
                    }

                    @Override
                    protected void onHttpFailure(SignInRespWrapper data, int code) {
                        // An HTTP failure is reported as wrong account or password, whatever the
                        // code.
                        SnackbarUtil.showSnackbar(getActivity(), getString(R.string.s_account_password_error), null);
                    }

                });
    }

}
