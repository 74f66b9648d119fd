/*
 * Builds a two-tab sign-up screen (phone plus access code, or email) inside the sliding container
 * from the base fragment, and leaves the actual submission to subclasses through submitPhone and
 * submitEmail. onCreateView resolves a default country, inflates the layout, and wires the top bar
 * and fields. It then puts a country-code label into the phone row and a get-access-code button
 * into the access-code row. The accountType field is the shared state: setAccountType switches
 * which fields are visible. Every text edit, tab click or country pick re-runs isInputValid to
 * enable or disable the submit button. Country selection runs through another activity and returns
 * with request code 1.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbetia.country.Country;
import com.ixbetia.country.SelectCountryActivity;
import com.ixbetia.fonts.FontEditText;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.loginsystem.R;
import com.ixbetia.loginsystem.view.GetAccessCodeTextView;
import com.ixbetia.loginsystem.view.SlidingFrameLayout;
import com.ixbetia.loginsystem.view.WhiteLineEditTextView;

import java.util.Locale;

public abstract class BaseSignUpFragment extends BaseFragment {

    public static final String TAG = BaseSignUpFragment.class.getSimpleName();

    // 1 = phone, 2 = email
    protected int accountType = 2;

    /**
     * Created lazily by getInputWatcher, so one instance is attached to all three text fields and
     * any edit revalidates the active tab.
     */
    private TextWatcher inputWatcher;

    protected TextView tvTitle;
    private RelativeLayout rlPhone, rlEmail, rlEt, countryCodeContainer, accessCodeContainer;
    private LinearLayout llIndicator, llPrivacy;
    private WhiteLineEditTextView wletPhone, wletAccessCode, wletEmail;
    private FontEditText etPhone, etAccessCode, etEmail;
    private ImageView ivDivider, ivPhoneIndicator, ivEmailIndicator, ivTopBarLeft;
    private FontTextView btnSubmit, btnPhone, btnEmail, tvPrivacy1, tvPrivacy2, tvTopBarTitle;

    /**
     * Selected country. Its dial code decides in isValidPhone whether phone numbers get the strict
     * format check, and it is handed to the country picker. It is set by initCountry and replaced
     * only on a successful picker result.
     */
    private Country country;

    /**
     * Reached from the submit button or from the Done key of the access-code field; the Done path
     * first checks that the submit button is enabled.
     */
    abstract protected void submitPhone();

    /**
     * Reached from the submit button or from the Done key of the email field, under the same
     * enabled-button check as the phone path.
     */
    abstract protected void submitEmail();

    /**
     * String resource shown in the top bar, read once by setupTopBar during onCreateView.
     */
    abstract protected int getTitleRes();

    private TextWatcher getInputWatcher() {
        if (inputWatcher == null) inputWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Validates the current tab rather than the field that changed, so every edit
                // recomputes the button state for whichever tab is showing.
                setSubmitEnabled(isInputValid(accountType));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        return inputWatcher;
    }

    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, Bundle savedInstanceState) {
        // The base class supplies the sliding container; the inflated sign-up layout is added into
        // it just before returning.
        SlidingFrameLayout mainView = (SlidingFrameLayout) super.onCreateView(inflater, container, savedInstanceState);
        // Must run before setupAccessCodeViews, which builds the country-code label from the
        // country field.
        initCountry();
        View rootView = inflater.inflate(R.layout.fragment_sign_up, null);

        tvTopBarTitle = (FontTextView) rootView.findViewById(R.id.tv_top_bar_title);
        ivTopBarLeft = (ImageView) rootView.findViewById(R.id.iv_top_bar_left);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        // Needs the two top bar views looked up just above, and getTitleRes from the subclass.
        setupTopBar();
        initViews(rootView);
        // Runs after initViews because it reads wletPhone and wletAccessCode, which initViews
        // assigns.
        setupAccessCodeViews();

        mainView.addView(rootView);

        return mainView;
    }

    /**
     * Takes the region code of the default locale and looks up the matching Country. When that
     * lookup returns null, it falls back to China's entry, so the country usually starts non-null.
     */
    private void initCountry() {
        String countryCode = Locale.getDefault().getCountry();
        Country countryByISO = Country.getCountryByISO(countryCode);
        Logger.logDebug(TAG, "country=" + countryCode + ", countryByISO=" + (countryByISO == null ? "null" : countryByISO.getName()));
        if (countryByISO == null)
            country = Country.getCountryByISO(Locale.CHINA.getCountry());
        else
            country = countryByISO;
    }

    protected void initViews(View rootView) {
        llPrivacy = (LinearLayout) rootView.findViewById(R.id.ll_privacy);
        tvPrivacy1 = (FontTextView) rootView.findViewById(R.id.tv_privacy_1);
        tvPrivacy2 = (FontTextView) rootView.findViewById(R.id.tv_privacy_2);

        btnPhone = (FontTextView) rootView.findViewById(R.id.btn_phone);
        rlPhone = (RelativeLayout) rootView.findViewById(R.id.rl_phone);

        btnEmail = (FontTextView) rootView.findViewById(R.id.btn_email);
        rlEmail = (RelativeLayout) rootView.findViewById(R.id.rl_email);

        llIndicator = (LinearLayout) rootView.findViewById(R.id.ll_indicator);
        ivDivider = (ImageView) rootView.findViewById(R.id.iv_divider);

        wletPhone = (WhiteLineEditTextView) rootView.findViewById(R.id.wlet_phone);
        wletAccessCode = (WhiteLineEditTextView) rootView.findViewById(R.id.wlet_access_code);
        wletEmail = (WhiteLineEditTextView) rootView.findViewById(R.id.wlet_email);
        rlEt = (RelativeLayout) rootView.findViewById(R.id.rl_et);
        btnSubmit = (FontTextView) rootView.findViewById(R.id.btn_login);
        ivPhoneIndicator = (ImageView) rootView.findViewById(R.id.iv_phone_indicator);
        ivEmailIndicator = (ImageView) rootView.findViewById(R.id.iv_email_indicator);

        // Both tab indicators use the session's accent color resource as their background.
        ivPhoneIndicator.setBackgroundResource(LoginSession.getInstance().getAccentColor());
        ivEmailIndicator.setBackgroundResource(LoginSession.getInstance().getAccentColor());

        etPhone = wletPhone.getEditText();
        // Phone number and access code both get a numeric keyboard.
        etPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        etAccessCode = wletAccessCode.getEditText();
        etAccessCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        etEmail = wletEmail.getEditText();
        etEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        rlPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching tabs changes which fields count toward validity, so the button state
                // is recomputed right away.
                setAccountType(1);
                setSubmitEnabled(isInputValid(accountType));
            }
        });

        rlEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAccountType(2);
                setSubmitEnabled(isInputValid(accountType));
            }
        });

        // The email field gets the same watcher further down, so all three fields feed one
        // validation path.
        etPhone.addTextChangedListener(getInputWatcher());
        etAccessCode.addTextChangedListener(getInputWatcher());
        // Next on the phone field moves focus to the access-code field; returning true consumes
        // the action.
        etPhone.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        etPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    etAccessCode.requestFocus();
                    return true;
                }
                return false;
            }
        });
        etAccessCode.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etAccessCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Done submits only while the button is enabled, meaning the last validation
                    // passed. Otherwise it returns false and leaves the action to default
                    // handling.
                    if (btnSubmit.isEnabled()) {
                        submitPhone();
                        return true;
                    }
                }
                return false;
            }
        });

        etEmail.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (btnSubmit.isEnabled()) {
                        submitEmail();
                        return true;
                    }
                }
                return false;
            }
        });

        etEmail.addTextChangedListener(getInputWatcher());

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });

        // Enabled state uses the accent color and disabled state uses grey_inactive, so
        // setSubmitEnabled alone changes the look.
        btnSubmit.setBackground(LoginSession.getInstance().createButtonBackground(getActivity(), LoginSession.getInstance().getAccentColor(), 0, R.color.grey_inactive, 6));

        // Applies the initial tab (email unless a subclass changed accountType) so field
        // visibility matches accountType before first display.
        setAccountType(accountType);

        // The format argument is filled with an empty string, leaving only the fixed text of that
        // resource.
        tvPrivacy1.setText(getString(R.string.s_var_by_signing_up, ""));
        tvPrivacy2.setText(R.string.s_terms_privacy_policy);
        tvPrivacy2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String defaultTermsUrl = getString(R.string.zepp_terms_web_url);
                boolean partnerApp = AppInfo.isHeadTennisApp(getActivity());
                // A partner-app check picks the terms page; otherwise the default terms URL is
                // opened.
                String url = partnerApp ? getString(R.string.head_terms_web_url) : defaultTermsUrl;
                WebUtils.openUrl(getActivity(), url);
            }
        });
    }

    /**
     * Dispatches on the active tab; any accountType other than 1 or 2 submits nothing.
     */
    private void onSubmit() {
        switch (accountType) {
            case 2:
                submitEmail();
                break;
            case 1:
                submitPhone();
                break;
        }
    }

    private void setupAccessCodeViews() {
        // The country-code label sits in the left slot of the phone field.
        countryCodeContainer = wletPhone.getLeftPlaceholder();
        FontTextView countryCodeView = createCountryCodeView(country);
        countryCodeContainer.addView(countryCodeView);

        accessCodeContainer = wletAccessCode.getRightPlaceholder();
        GetAccessCodeTextView accessCodeView = new GetAccessCodeTextView(getActivity());
        accessCodeView.setClickListener(new GetAccessCodeTextView.ClickListener() {
            @Override
            public void onClick(GetAccessCodeTextView view) {
                // Shows a "code sent" tip when the access-code button is tapped.
                SnackbarUtil.showSnackbar(getActivity(), getString(R.string.s_access_code_sent_tip), null);
            }
        });

        // Gate checked by the access-code button before it proceeds. It applies the same phone
        // rule as isInputValid, and a snackbar explains any rejection.
        accessCodeView.setValidCallBack(new GetAccessCodeTextView.ValidCallback() {
            @Override
            public boolean isValid() {
                String phone = getPhone();
                if (BaseSignUpFragment.this.isValidPhone(phone)) {
                    return true;
                } else {
                    SnackbarUtil.showSnackbar(getActivity(), getActivity().getString(R.string.s_invaild_phone_number), null);
                    return false;
                }
            }
        });

        // This local rlPhone is the parent of the access-code slot, not the phone-tab field of the
        // same name. Its height is switched to wrap content so the added button fits.
        RelativeLayout rlPhone = (RelativeLayout) accessCodeContainer.getParent();
        ViewGroup.LayoutParams layoutParams = rlPhone.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rlPhone.setLayoutParams(layoutParams);
        accessCodeContainer.addView(accessCodeView);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) wletAccessCode.getEditText().getLayoutParams();
        // Pushes the access-code text down 5dp to line up with the injected button.
        layoutParams1.topMargin = DisplayUtil.dpToPx(getActivity(), 5);
        wletAccessCode.getEditText().setLayoutParams(layoutParams1);
    }

    /**
     * Label text is the country code immediately followed by the dial code, with no separator. A
     * null country falls back to the default locale's country, and if that also fails the label is
     * left blank.
     */
    private FontTextView createCountryCodeView(final Country country) {
        FontTextView countryCodeView = new FontTextView(getActivity());

        StringBuilder sb = new StringBuilder();
        Country country1 = country;
        if (country1 == null)
            country1 = Country.getCountryByLocale(Locale.getDefault());
        if (country1 != null) sb.append(country1.getCode()).append(country1.getDialCode());
        countryCodeView.setText(sb.toString());
        countryCodeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        countryCodeView.setTextColor(getResources().getColor(LoginSession.getInstance().getAccentColor()));
        countryCodeView.setTypeface(FontLoader.getInstance().getTypeface(getActivity(), 5));

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.rightMargin = DisplayUtil.dpToPx(getActivity(), 10);
        countryCodeView.setLayoutParams(lp);
        countryCodeView.setGravity(Gravity.CENTER);

        countryCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectCountryActivity.class);
                // Hides the keyboard before leaving for the picker.
                KeyboardUtils.hideKeyboard(getLoginActivity());
                // Passes the fragment's current country, not the parameter. Request code 1 is what
                // onActivityResult waits for.
                intent.putExtra("country", BaseSignUpFragment.this.country);
                startActivityForResult(intent, 1);
            }
        });

        return countryCodeView;
    }

    private void setupTopBar() {
        tvTopBarTitle.setText(getTitleRes());
        ivTopBarLeft.setImageResource(R.drawable.topnav_back_white);
        ivTopBarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back simply pops this fragment off the back stack.
                getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyBlurBackground(view);
    }

    /**
     * Any tag other than 1 or 2 is stored but changes no views. The hidden tab's indicator goes
     * INVISIBLE, keeping its space, while its fields go GONE.
     */
    private void setAccountType(int tag) {
        accountType = tag;
        if (tag == 1) {
            btnPhone.setEnabled(true);
            ivPhoneIndicator.setVisibility(View.VISIBLE);
            btnEmail.setEnabled(false);
            ivEmailIndicator.setVisibility(View.INVISIBLE);
            wletEmail.setVisibility(View.GONE);

            wletPhone.setVisibility(View.VISIBLE);
            wletAccessCode.setVisibility(View.VISIBLE);
            etPhone.requestFocus();
        } else if (tag == 2) {
            btnEmail.setEnabled(true);
            ivEmailIndicator.setVisibility(View.VISIBLE);
            btnPhone.setEnabled(false);
            ivPhoneIndicator.setVisibility(View.INVISIBLE);
            wletEmail.setVisibility(View.VISIBLE);
            wletPhone.setVisibility(View.GONE);
            wletAccessCode.setVisibility(View.GONE);
            etEmail.requestFocus();
        }
    }

    private void setSubmitEnabled(boolean enabled) {
        btnSubmit.setEnabled(enabled);
    }

    /**
     * Phone tab needs a valid phone and a non-empty access code; email tab needs
     * StringUtil.isEmail to pass. Any other tag yields false, which disables submit.
     */
    private boolean isInputValid(int tag) {
        boolean valid = false;
        Logger.logDebug(TAG, "checkValid at tag=" + accountType);
        switch (tag) {
            case 1:
                String phone = getPhone(), code = getAccessCode();
                if (isValidPhone(phone) && isNotEmpty(code)) valid = true;
                break;
            case 2:
                String email = getEmail();
                valid = StringUtil.isEmail(email);
                break;
        }
        return valid;
    }

    /**
     * The input of the tab in use: the phone field on the phone tab, the email field otherwise.
     */
    protected View getInputView() {
        return accountType == 1 ? etPhone : etEmail;
    }

    @NonNull
    public String getPhone() {
        // All three getters trim, so leading and trailing spaces never reach validation or
        // submission.
        return etPhone.getText().toString().trim();
    }

    @NonNull
    public String getEmail() {
        return etEmail.getText().toString().trim();
    }

    @NonNull
    public String getAccessCode() {
        return etAccessCode.getText().toString().trim();
    }

    private boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    /**
     * Strict format check applies only when the selected dial code equals China's. For any other
     * dial code, any non-empty text passes; for example, "123" is accepted.
     */
    private boolean isValidPhone(String phone) {
        Country country = Country.getCountryByISO(Locale.CHINA.getCountry());
        if (country != null && this.country.getDialCode().equals(country.getDialCode()))
            return StringUtil.isPhoneNumber(phone);
        else return !TextUtils.isEmpty(phone);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled. A cancelled pick or missing data leaves the country and
        // label unchanged.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The label is rebuilt and validity rechecked because the phone rule depends on
                // the new country's dial code.
                countryCodeContainer.removeAllViews();
                country = (Country) data.getSerializableExtra("country");
                countryCodeContainer.addView(createCountryCodeView(country));
                setSubmitEnabled(isInputValid(accountType));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume, the field of the active tab is focused and the keyboard is shown for it.
        if (accountType == 2) {
            etEmail.requestFocus();
            KeyboardUtils.showKeyboard(etEmail);
        } else if (accountType == 1) {
            etPhone.requestFocus();
            KeyboardUtils.showKeyboard(etPhone);
        }
    }
}
