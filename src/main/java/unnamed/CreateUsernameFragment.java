/*
 * Final sign-up step: lets the user confirm or edit a username prefilled from the arguments, then
 * sends it as a change-username request. The login button is enabled only while the trimmed input
 * is non-empty, and both the button and the keyboard's Done action submit. On status 200 the new
 * name is written into the session's stored sign-in response and the activity finishes with a true
 * result. Any other status shows an invalid-username message.
 */
package unnamed;

import android.graphics.Color;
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

import com.ixbetia.fonts.FontEditText;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.loginsystem.R;
import com.ixbetia.loginsystem.request.ChangeUsernameRequest;
import com.ixbetia.loginsystem.response.EmptyResponse;
import com.ixbetia.loginsystem.response.SignInRespWrapper;
import com.ixbetia.loginsystem.view.SlidingFrameLayout;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class CreateUsernameFragment extends BaseFragment {

    static final String TAG = CreateUsernameFragment.class.getSimpleName();

    private ImageView closeButton;
    private FontTextView titleText;
    private FontTextView subtitleText;
    private FontTextView descriptionText;
    private FontTextView usernameLabel;
    private FontEditText usernameInput;
    private FontTextView loginButton;

    /**
     * Replaced by loadArguments, so these defaults hold only until onCreateView.
     */
    private String initialUsername = "";
    private String email = "";

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyBlurBackground(view);
    }

    @Override
    @NonNull
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // using sliding frame mode.
        SlidingFrameLayout root = (SlidingFrameLayout) super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.fragment_create_username, null, false);

        // Arguments are read before bindViews, which puts initialUsername into the input.
        loadArguments();
        bindViews(contentView);
        setupTitle();

        root.addView(contentView);
        return root;
    }

    private void loadArguments() {
        Bundle args = getArguments();
        initialUsername = args.getString("username");
        email = args.getString("email");
    }

    private void setupTitle() {
        titleText.setText(R.string.str_common_sign_up);
        // The close button is hidden, so the top bar offers no way back from this step.
        closeButton.setVisibility(View.GONE);
    }

    private void bindViews(View contentView) {
        closeButton = (ImageView) contentView.findViewById(R.id.iv_top_bar_left);
        titleText = (FontTextView) contentView.findViewById(R.id.tv_top_bar_title);
        subtitleText = (FontTextView) contentView.findViewById(R.id.tv_title);
        descriptionText = (FontTextView) contentView.findViewById(R.id.tv_title_desc);
        usernameLabel = (FontTextView) contentView.findViewById(R.id.tv_username);
        usernameInput = (FontEditText) contentView.findViewById(R.id.et_username);
        loginButton = (FontTextView) contentView.findViewById(R.id.btn_login);

        usernameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                setLoginEnabled(isUsernameValid());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Set after the watcher is attached so the watcher sets the button from the prefilled
        // text: "ann" enables it, while null or "" disables it.
        usernameInput.setText(initialUsername);

        usernameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Done submits only while the button is enabled, that is, while the trimmed
                    // username is non-empty; otherwise the action is left to the default handling.
                    if (loginButton.isEnabled()) {
                        KeyboardUtils.hideKeyboard(getLoginActivity());
                        submitUsername();
                        handled = true;
                    }
                }
                return handled;
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideKeyboard(getLoginActivity());
                submitUsername();
            }
        });

        loginButton.setBackground(LoginSession.getInstance().createButtonBackground(getActivity(),
            LoginSession.getInstance().getAccentColor(), Color.TRANSPARENT, R.color.grey_inactive, 6));
    }

    final void saveUsername() {
        // Copies the trimmed input into the stored sign-in response so the session holds the new
        // name.
        SignInRespWrapper signInRespWrapper = SignInDeserializer.setUsername(LoginSession.getInstance().getSignInResp(), getUsername());
        LoginSession.getInstance().setSignInResp(signInRespWrapper);
    }

    private void submitUsername() {
        // The request carries the trimmed username; network work runs on io, while the progress
        // dialog and the results are handled on the main thread.
        ChangeUsernameRequest changeUsernameRequest = new ChangeUsernameRequest(getUsername());
        LoginService.getInstance().changeUsername(changeUsernameRequest)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    showProgress();
                }
            })
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ChangeUsernameSubscriber());
    }

    private boolean isUsernameValid() {
        // Input that is only whitespace counts as empty, e.g. "   " disables the button.
        return !TextUtils.isEmpty(getUsername());
    }

    @NonNull
    private String getUsername() {
        return usernameInput.getText().toString().trim();
    }

    private void setLoginEnabled(boolean enabled) {
        loginButton.setEnabled(enabled);
    }

    @Override
    public void onResume() {
        super.onResume();
        usernameInput.requestFocus();
        KeyboardUtils.showKeyboard(usernameInput);
    }

    class ChangeUsernameSubscriber extends ResponseSubscriber<EmptyResponse> {
        @Override
        void onResponse(EmptyResponse response) {
            Logger.logDebug(TAG, "change username status=" + response.getStatus());
            saveUsername();
            getLoginActivity().finishWithResult(true);
        }

        @Override
        protected void onHttpFailure(EmptyResponse response, int status) {
            SnackbarUtil.showSnackbar(getActivity(), getString(R.string.s_invalid_user_name), null);
        }
    }
}
