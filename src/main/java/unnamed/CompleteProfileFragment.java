/*
 * Collects first name, last name, password and confirmation for an email passed in the arguments.
 * It then runs registration, sign-in and an optional avatar upload before moving to
 * CreateUsernameFragment. Text watchers enable the sign-up button only while all four fields are
 * non-empty, and they mirror the names into the avatar label. Submitting checks that the passwords
 * match, then registers, or signs in directly if a token from an earlier registration is held.
 * RegisterSubscriber signs in, SignInSubscriber stores the session and calls uploadAvatar, and the
 * picked image path arrives through onActivityResult.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.meg7.widget.CircleImageView;
import com.ixbetia.fonts.FontEditText;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.loginsystem.R;
import com.ixbetia.loginsystem.request.RegisterRequest;
import com.ixbetia.loginsystem.response.RegisterResponse;
import com.ixbetia.loginsystem.response.SignInRespWrapper;
import com.ixbetia.loginsystem.response.UpdateAvatarResponse;
import com.ixbetia.loginsystem.view.SlidingFrameLayout;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CompleteProfileFragment extends BaseFragment {

    public static final String TAG = CompleteProfileFragment.class.getSimpleName();

    // auth token returned by registration
    String authToken;
    // username from the sign in response
    String username;
    // email of the user
    String email;
    // input password
    FontEditText passwordInput;

    // avatar image path
    private String avatarPath;
    /**
     * Created on the first showAvatarPicker call and reused after that.
     */
    private BottomSelectDialog avatarPicker;

    private ImageView closeButton;
    private FontTextView titleText;
    private FontTextView pageTitle;
    private CircleImageView avatarImage;
    private FontTextView avatarInitials;
    private FontTextView firstNameLabel;
    private FontEditText firstNameInput;
    private FontTextView passwordLabel;
    private FontTextView signUpButton;
    private FontEditText lastNameInput;
    private FontEditText confirmPasswordInput;

    /**
     * Each watcher is created lazily once, and the same instance is attached to several fields, so
     * an edit in any of them runs the same check.
     */
    private TextWatcher enableButtonWatcher;
    private TextWatcher avatarInitialsWatcher;

    private TextWatcher getEnableButtonWatcher() {
        if (enableButtonWatcher == null) {
            enableButtonWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Re-evaluated on every change in any of the four fields; e.g. clearing the
                    // last name disables the button even when the other fields are filled.
                    setSignUpEnabled(allFieldsFilled());
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
        }
        return enableButtonWatcher;
    }

    private TextWatcher getAvatarInitialsWatcher() {
        if (avatarInitialsWatcher == null) {
            avatarInitialsWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    updateAvatarInitials();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
        }
        return avatarInitialsWatcher;
    }

    private void updateAvatarInitials() {
        String firstName = firstNameInput.getText().toString().trim();
        String lastName = lastNameInput.getText().toString().trim();

        // Joins the trimmed names with a space, e.g. " Ann " and "Lee" give "Ann Lee"; with both
        // fields empty the label is a single space.
        String initials = firstName + " " + lastName;
        avatarInitials.setText(initials);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyBlurBackground(view);
    }

    @Override
    @NonNull
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // using sliding frame mode.
        SlidingFrameLayout rootView = (SlidingFrameLayout) super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent and then appended after the background image, so it becomes
        // child 1, the view that applyBlurBackground darkens.
        View contentView = inflater.inflate(R.layout.fragment_complete_profile, null, false);

        bindViews(contentView);
        setupTopBar();
        loadEmailArgument();

        rootView.addView(contentView);
        return rootView;
    }

    private void loadEmailArgument() {
        Bundle bundle = getArguments();
        // getArguments must be non-null here; a missing or empty email leaves the field unchanged,
        // and buildRegisterUser then returns null.
        String emailArg = bundle.getString("arg_email");
        if (!TextUtils.isEmpty(emailArg)) {
            email = emailArg;
        }
    }

    private void setupTopBar() {
        titleText.setText(R.string.str_common_sign_up);
        closeButton.setImageResource(R.drawable.topnav_close_white);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing returns to the previous back-stack entry rather than finishing the
                // activity.
                getFragmentManager().popBackStack();
            }
        });
    }

    private void bindViews(View contentView) {
        closeButton = (ImageView) contentView.findViewById(R.id.iv_top_bar_left);
        titleText = (FontTextView) contentView.findViewById(R.id.tv_top_bar_title);
        pageTitle = (FontTextView) contentView.findViewById(R.id.tv_title);
        avatarImage = (CircleImageView) contentView.findViewById(R.id.iv_avatar);
        avatarInitials = (FontTextView) contentView.findViewById(R.id.tv_avatar);
        firstNameLabel = (FontTextView) contentView.findViewById(R.id.tv_first_name);
        firstNameInput = (FontEditText) contentView.findViewById(R.id.et_first_name);
        passwordLabel = (FontTextView) contentView.findViewById(R.id.tv_password);
        passwordInput = (FontEditText) contentView.findViewById(R.id.et_password);
        signUpButton = (FontTextView) contentView.findViewById(R.id.btn_sign_up);
        lastNameInput = (FontEditText) contentView.findViewById(R.id.et_last_name);
        confirmPasswordInput = (FontEditText) contentView.findViewById(R.id.et_confirm_password);

        firstNameInput.addTextChangedListener(getEnableButtonWatcher());
        lastNameInput.addTextChangedListener(getEnableButtonWatcher());
        passwordInput.addTextChangedListener(getEnableButtonWatcher());
        confirmPasswordInput.addTextChangedListener(getEnableButtonWatcher());

        firstNameInput.addTextChangedListener(getAvatarInitialsWatcher());
        lastNameInput.addTextChangedListener(getAvatarInitialsWatcher());

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSignUp();
            }
        });

        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAvatarPicker();
            }
        });

        // setup sign up button background
        signUpButton.setBackground(LoginSession.getInstance().createButtonBackground(getActivity(),
            LoginSession.getInstance().getAccentColor(), Color.TRANSPARENT, R.color.grey_inactive, 6));

        confirmPasswordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only Done is consumed, and only while the button is enabled; with an incomplete
                // form Done falls back to the default IME handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (signUpButton.isEnabled()) {
                        submitSignUp();
                        handled = true;
                    }
                }
                return handled;
            }
        });
    }

    private void submitSignUp() {
        // Compares trimmed values, so "abc " and "abc" count as matching.
        if (!passwordsMatch()) {
            SnackbarUtil.showSnackbar(getActivity(), getString(R.string.str_common_passwords_not_match), null);
        } else {
            // already registered: sign in with the stored token
            if (!TextUtils.isEmpty(authToken)) {
                signIn(authToken);
            } else {
                // Only this path hides the keyboard; the sign-in path leaves it as it is.
                RegisterRequest request = new RegisterRequest();
                request.setUser(buildRegisterUser());
                registerUser(request);
                KeyboardUtils.hideKeyboard(getLoginActivity());
            }
        }
    }

    private void uploadAvatar(final String token) {
        // With no image picked, the flow goes straight to the username step, so choosing an avatar
        // is optional.
        if (TextUtils.isEmpty(avatarPath)) {
            Logger.logWarn(TAG, "uploadAvatar fail, avatar path empty");
            goToCreateUsername();
            return;
        }

        // Wraps the path in a File on the io scheduler; the update request is then subscribed
        // separately with its own progress dialog and ResponseSubscriber.
        Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                // load file from upload path.
                subscriber.onNext(new File(avatarPath));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
            .subscribe(new Action1<File>() {
                   @Override
                   public void call(File file) {
                       // The device id is derived from the session's sport type and sent along
                       // with the upload.
                       String deviceId = DeviceInfo.getDeviceId(getActivity(), String.valueOf(LoginSession.getInstance().getSportType()));

                       // The second subscribeOn makes showProgress in doOnSubscribe run on the
                       // main thread, while the first keeps the request itself on io.
                       LoginService.getInstance().updateAvatar(token, deviceId, file)
                            .subscribeOn(Schedulers.io())
                            .doOnSubscribe(new Action0() {
                                @Override
                                public void call() {
                                    showProgress();
                                }
                            })
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResponseSubscriber<UpdateAvatarResponse>() {
                                @Override
                                void onResponse(UpdateAvatarResponse response) {
                                    // The stored sign-in response gets the returned avatar URL
                                    // before this screen is left.
                                    saveAvatarUrl(response);
                                    goToCreateUsername();
                                }
                            });
                   }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
    }

    private void goToCreateUsername() {
        Bundle arguments = new Bundle();
        // These keys match the ones CreateUsernameFragment reads in loadArguments.
        arguments.putString("username", username);
        arguments.putString("email", email);
        navigateTo(CreateUsernameFragment.class, arguments);
    }

    private void showAvatarPicker() {
        if (avatarPicker == null) {
            avatarPicker = new BottomSelectDialog(getActivity());
            // Item 0 opens the gallery and item 1 the camera; the old path is dropped, so a
            // cancelled pick leaves no avatar to upload.
            avatarPicker.setItemClickListener(0, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImagePicker.getInstance().openGallery(CompleteProfileFragment.this, true);
                    dismissAvatarPicker();
                    avatarPath = null; // cleared until a new image is picked
                }
            });

            avatarPicker.setItemClickListener(1, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImagePicker.getInstance().openCamera(CompleteProfileFragment.this, true);
                    dismissAvatarPicker();
                    avatarPath = null;
                }
            });
        }
        avatarPicker.show();
    }

    private void dismissAvatarPicker() {
        if (avatarPicker != null && avatarPicker.isShowing()) {
            avatarPicker.dismiss();
        }
    }

    private void registerUser(RegisterRequest request) {
        // Network work runs on io, the progress dialog is shown on the main thread, and
        // RegisterSubscriber receives results on the main thread.
        LoginService.getInstance().register(request)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    showProgress();
                }
            })
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new RegisterSubscriber());
    }

    private void signIn(final String token) {
        // Sends the stored email and the password text without trimming, whereas registration
        // sends trimmed values; the token is passed on to SignInSubscriber for the avatar upload.
        LoginService.getInstance().signIn(email, passwordInput.getText().toString(), LoginSession.getInstance().getSportType())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    showProgress();
                }
            })
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SignInSubscriber(token));
    }

    private void saveAvatarUrl(UpdateAvatarResponse response) {
        // Rebuilds the session's sign-in response with the new URL and stores it back in
        // LoginSession.
        SignInRespWrapper signInRespWrapper = SignInDeserializer.setAvatarUrl(LoginSession.getInstance().getSignInResp(), response.getAvatar_url());
        LoginSession.getInstance().setSignInResp(signInRespWrapper);
    }

    private RegisterRequest.RegisterUser buildRegisterUser() {
        // Stays null when no email argument was loaded.
        RegisterRequest.RegisterUser registerUser = null;
        if (!TextUtils.isEmpty(email)) {
            registerUser = new RegisterRequest.RegisterUser(
                email,
                passwordInput.getText().toString().trim(),
                confirmPasswordInput.getText().toString().trim(),
                firstNameInput.getText().toString().trim(),
                lastNameInput.getText().toString().trim()
            );
            Logger.logDebug(TAG, "getRegisterUser=" + registerUser.toString());
        }
        return registerUser;
    }

    private boolean allFieldsFilled() {
        String firstName = firstNameInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String lastName = lastNameInput.getText().toString().trim();
        String confirmPassword = confirmPasswordInput.getText().toString().trim();

        // Each field is trimmed first, so input that is only whitespace counts as empty.
        return !TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(password) &&
            !TextUtils.isEmpty(lastName) && !TextUtils.isEmpty(confirmPassword);
    }

    private boolean passwordsMatch() {
        String password = passwordInput.getText().toString().trim();
        String confirmPassword = confirmPasswordInput.getText().toString().trim();
        return password.equals(confirmPassword);
    }

    private void setSignUpEnabled(boolean enabled) {
        signUpButton.setEnabled(enabled);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ImagePicker matches the request code; onResult records the file path for uploadAvatar
        // and previews the image from its URI.
        ImagePicker.getInstance().onActivityResult(getActivity(), requestCode, resultCode, data, new ImagePicker.PickResultListener() {
            @Override
            public void onResult(int requestCode, Uri imgUri, String imgPath, boolean isTemp) {
                Logger.logInfo(TAG, "ImagePicker onSuccess, reqCode=%d", requestCode);
                avatarPath = imgPath;
                // preview user's portrait image.
                avatarImage.setImageURI(imgUri);
            }

            @Override
            public void onCancelled(int requestCode) {
                Logger.logError(TAG, "ImagePicker onFail, reqCode=%d", requestCode);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focuses the first field and raises the keyboard each time the screen resumes.
        firstNameInput.requestFocus();
        KeyboardUtils.showKeyboard(firstNameInput);
    }

    /**
     * Runs after a status-200 registration: it records the login in the activity and stores the
     * token, so a repeated submit signs in instead of registering again. It then signs in and
     * passes the new user id to the session listener, if one is set.
     */
    class RegisterSubscriber extends ResponseSubscriber<RegisterResponse> {
        @Override
        void onResponse(RegisterResponse response) {
            getLoginActivity().onLoginStatus(email, passwordInput.getText().toString().trim());
            authToken = response.getAuthentication_token();
            signIn(authToken);
            if (LoginSession.getInstance().getListener() != null) {
                LoginSession.getInstance().getListener().onTick(response.getUser_id());
            }
        }
    }

    class SignInSubscriber extends ResponseSubscriber<SignInRespWrapper> {
        private final String token;

        SignInSubscriber(String token) {
            this.token = token;
        }

        @Override
        void onResponse(SignInRespWrapper response) {
            // The username is kept for the next screen, and the response becomes the session's
            // stored sign-in response before the avatar upload, which saveAvatarUrl later updates.
            username = SignInDeserializer.getUsername(response);
            // save sign in response.
            LoginSession.getInstance().setSignInResp(response);
            LoginSession.getInstance().setAccessToken(LoginSession.getInstance().getAccessToken());
            uploadAvatar(token);
        }
    }

}
