/*
 * Hosts the sign-in screen: OAuth, Facebook or WeChat sign-in, or an account page pushed as a
 * fragment, and it returns the server's sign-in response to the caller. Each third-party flow
 * produces a token or code that is passed to LoginService, whose Rx stream runs on an IO thread
 * while a non-cancelable loading dialog shows. A status of 200 stores the response and an origin
 * state in the LoginSession singleton, then finishWithResult packs them into the result Intent.
 * The Facebook and OAuth flows both complete through onActivityResult, which forwards the result
 * to their handlers. A back stack listener disables the login buttons whenever a fragment sits
 * above the root screen, and the terms checkbox toggles a mask view.
 */
package com.ixbetia.loginsystem.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.loginsystem.R;
import com.ixbetia.loginsystem.response.SignInRespWrapper;

import java.util.Arrays;
import java.util.Locale;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import unnamed.BaseFragment;
import unnamed.CreateUsernameFragment;
import unnamed.FragmentNavigator;
import unnamed.LoadingDialog;
import unnamed.LoginFragment;
import unnamed.LoginService;
import unnamed.LoginSession;
import unnamed.OnResultListener;
import unnamed.SignInDeserializer;
import unnamed.WatchAuthManager;
import unnamed.WatchCallback;
import unnamed.WatchManagerRequest;
import unnamed.WatchResult;
import unnamed.AppInfo;
import unnamed.WebUtils;
import unnamed.LocaleUtils;
import unnamed.Logger;
import unnamed.SnackbarUtil;

public class LoginActivity extends Activity {

    private static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * Public so code outside this class can name the fragment container; it is the same id that
     * initViews looks up for containerLogin.
     */
    public static final int CONTAINER_LOGIN_ID = R.id.container_login;

    FontTextView facebookButton;
    private FontTextView    wechatButton;
    FontTextView    oauthButton;
    FontTextView    accountButton;
    private RelativeLayout wechatLayout;
    private RelativeLayout  facebookLayout;
    private RelativeLayout oauthLayout;
    private CallbackManager callbackManager;
    private LoadingDialog   progressDialog;
    /**
     * The sign-in requests still running, ended when the screen is destroyed.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private RelativeLayout containerLoginRoot;
    private ImageView       backgroundImage;
    private FrameLayout containerLogin;

    private FontTextView    termsTitle;
    /**
     * 阅读服务条款和隐私政策的复选框
     */
    private CheckBox        termsCheckBox;
    private FrameLayout termsUncheckedMask;

    /**
     * Created lazily by the first startOauthLogin and then reused, so the OAuth callback is
     * registered once. onDestroy clears it.
     */
    private WatchManagerRequest loginHelper;
    private FrameLayout termsCheckContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Tells the session's listener that the login screen has started, before any view is set
        // up. The null check lets the screen run with no listener registered.
        if (LoginSession.getInstance().getListener() != null) {
            LoginSession.getInstance().getListener().onStart();
        }
        initViews();
        setupBackStackListener();
        // When the launching Intent carries the auto-auth flag as true, OAuth starts at once
        // without a tap. If the extra is absent, the default false leaves the screen waiting for
        // input.
        if (getIntent().getBooleanExtra(WatchAuthManager.autoAuthParam, false)) {
            startOauthLogin();
        }
    }

    private void setupBackStackListener() {
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // A count of 0 means only the root login screen is showing, so its buttons become
                // active again. Any pushed fragment, such as the account page, makes the count 1
                // or more and disables them.
                int fragmentCount = getFragmentManager().getBackStackEntryCount();
                Logger.logVerbose(TAG, "onBackStackChanged: cnt=%d", fragmentCount);

                boolean topFragmentEnabled = (fragmentCount == 0);

                // Passing false does nothing inside updateLoginViews, so with a fragment on top
                // the buttons stay visible and are only disabled.
                updateLoginViews(topFragmentEnabled);
                facebookButton.setEnabled(topFragmentEnabled);
                wechatButton.setEnabled(topFragmentEnabled);
                oauthButton.setEnabled(topFragmentEnabled);
                accountButton.setEnabled(topFragmentEnabled);
            }
        });
    }

    private void updateLoginViews(boolean visible) {
        // Acts only on true. Exactly one of the WeChat and Facebook rows is shown, chosen by
        // isLoginAvailable. The OAuth row is never changed here.
        if (visible) {
            accountButton.setVisibility(View.VISIBLE);
            oauthButton.setVisibility(View.VISIBLE);
            if (isLoginAvailable()) {
                wechatLayout.setVisibility(View.VISIBLE);
                facebookLayout.setVisibility(View.GONE);
            } else {
                wechatLayout.setVisibility(View.GONE);
                facebookLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the WeChat/Facebook choice on every resume, because isLoginAvailable depends
        // on whether the WeChat app is installed, and that can change while the screen is in the
        // background.
        updateLoginViews(true);
    }

    private void initViews() {
        wechatButton = (FontTextView) findViewById(R.id.btn_login_by_wechat);
        facebookButton = (FontTextView) findViewById(R.id.btn_login_by_facebook);
        oauthButton = (FontTextView) findViewById(R.id.btn_login_by_huami);
        wechatLayout = (RelativeLayout) findViewById(R.id.rl_login_by_wechat);
        facebookLayout = (RelativeLayout) findViewById(R.id.rl_login_by_facebook);
        oauthLayout = (RelativeLayout) findViewById(R.id.rl_login_by_huami);
        accountButton = (FontTextView) findViewById(R.id.btn_login_by_account);

        containerLogin = (FrameLayout) findViewById(R.id.container_login);
        containerLoginRoot = (RelativeLayout) findViewById(R.id.container_login_root);
        backgroundImage = (ImageView) findViewById(R.id.iv_login_bg);

        termsCheckBox = (CheckBox) findViewById(R.id.iv_check_terms);
        termsUncheckedMask = (FrameLayout) findViewById(R.id.rl_terms_unchecked_mask);
        termsTitle = (FontTextView) findViewById(R.id.tv_title_terms);
        termsCheckContainer = (FrameLayout) findViewById(R.id.fl_check_terms);

        oauthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startOauthLogin();
            }
        });

        // login or signup by facebook
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWithFacebook();
            }
        });

        // login or signup by wechat
        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginWithWechat();
            }
        });

        // login or signup by account
        accountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pushes LoginFragment onto the back stack. The back stack listener then disables
                // the buttons on this screen.
                FragmentNavigator.getInstance(getFragmentManager()).navigateTo(LoginFragment.class);
            }
        });

        // The background image resource id comes from the session's getTextColor. Each button's
        // background is built from session or brand colors, and the OAuth button uses a drawable
        // selector.
        backgroundImage.setImageResource(LoginSession.getInstance().getTextColor());
        accountButton.setBackground(LoginSession.getInstance().createButtonBackground(this, LoginSession.getInstance().getAccentColor(), 0, LoginSession.getInstance().getAccentColor(), 0));
        wechatButton.setBackground(LoginSession.getInstance().createButtonBackground(this, R.color.green_wechat, 0, R.color.green_wechat, 0));
        facebookButton.setBackground(LoginSession.getInstance().createButtonBackground(this, R.color.blue_facebook, 0, R.color.blue_facebook, 0));
        oauthButton.setBackground(getResources().getDrawable(R.drawable.selector_login_huami));

        termsCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mask is visible exactly when the box is unchecked. The container click
                // handler below keeps the same rule.
                if (termsCheckBox.isChecked()) {
                    termsUncheckedMask.setVisibility(View.GONE);
                } else {
                    termsUncheckedMask.setVisibility(View.VISIBLE);
                }
            }
        });

        // 服务条款与"服务条款"之间的文字颜色与"服务条款"的字体颜色一致，并加下划线
        String termsString = getString(R.string.s_by_signup_login);
        // The link text must appear inside the full sentence, and the span covers its first
        // occurrence. For example, with the sentence "By signing up you agree to Terms" and the
        // link text "Terms", indexOf gives 27, so the span covers 27 to 32.
        String termsTextWithoutArg = getString(R.string.s_term_of_services);
        String termsUrlStr = getString(R.string.zepp_terms_web_url);
        SpannableString ss = new SpannableString(termsString);
        ss.setSpan(new URLSpan(termsUrlStr) {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Paints the link in the title's own text color with an underline, so the link
                // matches the surrounding text instead of using the default link color.
                ds.setColor(termsTitle.getCurrentTextColor());
                ds.setUnderlineText(true);
            }
        }, termsString.indexOf(termsTextWithoutArg), termsString.indexOf(termsTextWithoutArg) + termsTextWithoutArg.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        termsTitle.setText(ss);
        // Without LinkMovementMethod the URLSpan is drawn but does not react to taps.
        termsTitle.setMovementMethod(LinkMovementMethod.getInstance());
        termsCheckContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 切换选中状态
                termsCheckBox.setChecked(!termsCheckBox.isChecked());
                // Clicking anywhere in the container flips the box and updates the mask the same
                // way a direct tap on the checkbox does.
                if (termsCheckBox.isChecked()) {
                    termsUncheckedMask.setVisibility(View.GONE);
                } else {
                    termsUncheckedMask.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both are null until their flow is first started. The Facebook login result reaches the
        // callback registered in loginWithFacebook only through this forwarding.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (loginHelper != null) {
            loginHelper.onActivityResult(requestCode, resultCode, data);
        }
        // The image picker starts its crop screen from this activity; the page on top (the
        // profile page picking an avatar) gets that result.
        BaseFragment top = FragmentNavigator.getInstance(getFragmentManager()).getTopFragment();
        if (top != null) {
            top.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Whether WeChat login is offered instead of Facebook login.
     */
    private boolean isLoginAvailable() {
        return LocaleUtils.isFeatureEnabled()
                && LoginSession.getInstance().getUserSession().isWXAppInstalled();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A sign-in still running neither answers this screen nor keeps its dialog on the window.
        subscriptions.unsubscribe();
        hideLoading();

        FragmentNavigator.reset();
        loginHelper = null;
    }

    public void finishWithResult(boolean isRegister) {
        Intent intent = new Intent();
        // The caller reads the result through these keys: the raw sign-in response, the session
        // access token, the register flag, and the origin state set by the sign-in path (5 for
        // OAuth, 3 for Facebook, 4 for WeChat).
        intent.putExtra("sign_in_resp_str", LoginSession.getInstance().getSignInResp().getSignInResp());
        intent.putExtra("return_arg_cookie", LoginSession.getInstance().getAccessToken());
        intent.putExtra("return_arg_is_register", isRegister);
        intent.putExtra("return_arg_login_origin", LoginSession.getInstance().getState());
        setResult(RESULT_OK, intent);

        finish();

        Logger.logDebug(TAG, "finishWithResult");
    }

    public void onLoginStatus(String loginId, String loginOpenId) {
    }

    /**
     * OAuth login
     */
    private void startOauthLogin() {
        // The helper and its callback are built once. Later calls, whether from the button or the
        // auto-auth flag, only call authorize again.
        if (loginHelper == null) {
            loginHelper = WatchAuthManager.getInstance().openWatchManager(this, new WatchCallback<WatchResult>() {
                @Override
                public void onResult(WatchResult result) {
                    String info;
                    if (result.isError()) {
                        int errCode = result.getErrorCode();
                        info = "Error code=" + errCode + " ,message=" + result.getErrorMessage();
                        // These two error codes send the user to an app download page. 10005 shows
                        // the network error message, and any other code shows a generic failure
                        // message.
                        if (errCode == 10014
                                || errCode == 10010) {
                            openDownloadLink();
                        } else if (errCode == 10005) {
                            SnackbarUtil.showSnackbar(LoginActivity.this,
                                    getResources().getString(R.string.str_net_error_hint), null);
                        } else {
                            SnackbarUtil.showSnackbar(LoginActivity.this,
                                    getResources().getString(R.string.str_fail), null);
                        }
                    } else {
                        info = "Success expiresIn=" + result.getExpiresIn()
                                + ",tokenType=" + result.getTokenType();

                        String payload = result.getPayload();
                        Log.d(TAG, "SuccessPayload:" + payload);

                        // 成功获取到access token后，需要跟服务端同步获取用户相关信息
                        loginWithOauth(result);
                    }
                    Log.d(TAG, info);
                }
            });
        }

        loginHelper.authorize(this);
    }

    private void openDownloadLink() {
        try {
            String dlUrl = "https://api-watch.example/forwarding/watchAppLink";
            // Picks the download link by whether the package named in app_package_name_google_play
            // is enabled on the device. Any exception while opening the link is printed and
            // ignored.
            if (AppInfo.isPackageEnabled(LoginActivity.this, getString(R.string.app_package_name_google_play))) {
                dlUrl = "https://api-watch.example/forwarding/watchUS";
            }
            WebUtils.openUrl(LoginActivity.this,dlUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Signs in on the server with the OAuth tokens.
     */
    private void loginWithOauth(WatchResult result) {
        // Adding the subscription to subscriptions lets onDestroy cancel it. The first subscribeOn
        // puts the network call on the IO scheduler. The second subscribeOn makes the
        // doOnSubscribe action, and so showLoading, run on the main thread. observeOn delivers the
        // callbacks on the main thread so they can touch views.
        subscriptions.add(LoginService.getInstance().signInWithHuami(
                LoginSession.getInstance().getSportType(),
                result.getAccessToken(), result.getRefreshToken())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SignInRespWrapper>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the dialog is dismissed and the stack trace printed; the user
                        // sees no message.
                        hideLoading();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(SignInRespWrapper signInRespWrapper) {
                        hideLoading();
                        if (signInRespWrapper.getStatus() == 200) {
                            // The server response gets the OAuth access token written into its
                            // access_token field before it is stored. The Facebook and WeChat
                            // paths store their responses unchanged.
                            signInRespWrapper = SignInDeserializer
                                    .putField(signInRespWrapper, "access_token", result.getAccessToken());
                            LoginSession.getInstance().setSignInResp(signInRespWrapper);
                            LoginSession.getInstance().setState(5);
                            finishWithResult(false);
                        } else {
                            SnackbarUtil.showSnackbar(LoginActivity.this, getString(R.string.map_something_wrong), null);
                        }
                    }
                }));
    }

    /**
     * login by facebook
     */
    private void loginWithFacebook() {
        // A non-empty cached Facebook token skips the Facebook dialog and goes straight to the
        // server. Otherwise the SDK login runs, and its result returns through onActivityResult.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null && !TextUtils.isEmpty(accessToken.getToken())) {
            Logger.logDebug(TAG, "currentAccessToken.getToken() exists");
            loginWithFacebookToken(accessToken.getToken());
        } else {
            // The callback manager and its callback are registered once. Repeated taps only start
            // logInWithReadPermissions again.
            if (callbackManager == null) {
                callbackManager = CallbackManager.Factory.create();
                LoginManager.getInstance().registerCallback(callbackManager,
                        new FacebookCallback<com.facebook.login.LoginResult>() {

                            @Override
                            public void onSuccess(LoginResult result) {
                                String facebookToken = result.getAccessToken().getToken();
                                System.out.println("facebook login onSuccess");
                                loginWithFacebookToken(facebookToken);
                            }

                            @Override
                            public void onCancel() {
                                // Cancel and error are only printed. No dialog was shown on this
                                // path, so nothing needs dismissing.
                                System.out.println("facebook login onCancel");
                            }

                            @Override
                            public void onError(FacebookException e) {
                                System.out.println("facebook login onError msg=" + e.getMessage());
                            }
                        });
            }
            LoginManager.getInstance().logInWithReadPermissions(this,
                    Arrays.asList("public_profile", "user_friends"));
        }

    }

    /**
     * login with facebook's access token
     */
    private void loginWithFacebookToken(String accessToken) {
        subscriptions.add(LoginService.getInstance().signInWithFacebook(
                LoginSession.getInstance().getSportType(), accessToken)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SignInRespWrapper>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(SignInRespWrapper signInRespWrapper) {
                        // A status of 200 records origin state 3 and finishes. Any other status
                        // keeps the screen open with an error message.
                        hideLoading();
                        if (signInRespWrapper.getStatus() == 200) {
                            LoginSession.getInstance().setSignInResp(signInRespWrapper);
                            LoginSession.getInstance().setState(3);
                            finishWithResult(false);
                        } else {
                            SnackbarUtil.showSnackbar(LoginActivity.this, getString(R.string.map_something_wrong), null);
                        }
                    }
                }));
    }

    private void loginWithWechat() {
        // The dialog covers the WeChat authorization step. The listener below dismisses it for
        // every errCode, and a successful step then shows it again through loginWithWechatCode's
        // doOnSubscribe.
        showLoading();
        //自动登录微信
        OnResultListener listener = new OnResultListener() {
            @Override
            public void onResult(int errCode, String authCode) {
                String msg = String.format(Locale.getDefault(), "OnResultListener errCode=%d", errCode);
                System.out.println(msg);

                // Only errCode 0 passes the auth code on to the server. Any other value just
                // dismisses the dialog, with no message.
                if (errCode == 0) {
                    loginWithWechatCode(authCode);
                }
                hideLoading();
            }
        };

        LoginService.getInstance().wechatLogin(listener);
    }

    /**
     * login with wechat's code
     */
    private void loginWithWechatCode(String code) {
        // Same stream setup as the Facebook path: the network call runs on IO, showLoading runs on
        // the main thread, and the subscription is cancelled in onDestroy.
        subscriptions.add(LoginService.getInstance().signInWithWeChat(
                LoginSession.getInstance().getSportType(), code)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SignInRespWrapper>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(SignInRespWrapper signInRespWrapper) {
                        hideLoading();
                        // On success the origin state is 4 for WeChat, and the response is stored
                        // unchanged.
                        if (signInRespWrapper.getStatus() == 200) {
                            LoginSession.getInstance().setSignInResp(signInRespWrapper);
                            LoginSession.getInstance().setState(4);
                            finishWithResult(false);
                        } else {
                            SnackbarUtil.showSnackbar(LoginActivity.this, getString(R.string.map_something_wrong), null);
                        }
                    }
                }));
    }

    protected void showLoading() {
        // The dialog is built once and reused. It has no message text, and neither back nor an
        // outside touch can cancel it, so only hideLoading closes it.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(LoginActivity.this);
            progressDialog.getMessageView().setVisibility(View.GONE);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        // Checking isShowing keeps repeated calls from showing the dialog twice, and checking
        // isDestroyed keeps it from opening on a destroyed window.
        if (!progressDialog.isShowing() && !isDestroyed()) {
            progressDialog.show();
        }
    }

    protected void hideLoading() {
        // Safe to call before showLoading has ever run, and safe to call more than once.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        BaseFragment topFragment = FragmentNavigator.getInstance(getFragmentManager()).getTopFragment();
        // Back is swallowed while the top fragment's tag equals CreateUsernameFragment's simple
        // class name. This depends on fragments being tagged with their simple class name.
        if (topFragment != null
                && topFragment.getTag().equals(CreateUsernameFragment.class.getSimpleName())) {
            // do not press back when username is being set
        } else {
            super.onBackPressed();
        }
    }
}
