/*
 * Collects the old, new and retyped passwords in three masked input rows and sends the old and new
 * ones to the hosting MyAccountActivity's presenter. One TextWatcher, shared by all three rows,
 * enables the submit button only while every row has text. On submit, the new and retyped values
 * must also be equal; otherwise a snackbar reports the mismatch.
 */
package com.ixbetia.tennis.feature.setting.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.setting.widget.NameAndArrowWithMsgItem;

import unnamed.BaseFragment2;
import unnamed.Logger;
import unnamed.SnackbarUtil;
import unnamed.StringUtil;

public class ChangePwdFragment extends BaseFragment2 {

    @BindView(R.id.item_old)
    NameAndArrowWithMsgItem mItemOld;

    @BindView(R.id.item_new)
    NameAndArrowWithMsgItem mItemNew;

    @BindView(R.id.item_retype)
    NameAndArrowWithMsgItem mItemRetype;

    @BindView(R.id.btn_submit)
    FontTextView mBtnSubmit;


    TextWatcher textWatcher;
    Unbinder unbinder;
    private MyAccountActivity accountActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a MyAccountActivity; any other host throws
        // ClassCastException here.
        accountActivity = (MyAccountActivity) getActivity();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_pwd, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Fetched again because onDestroyView clears it, and a fragment can get a new view after
        // its old one is destroyed.
        accountActivity = (MyAccountActivity) getActivity();

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on each edit of any row; the check is evaluated twice, once for the log and
                // once for the button.
                Logger.logDebug(className, "checkValid=" + isInputValid());
                mBtnSubmit.setEnabled(isInputValid());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        mItemOld.setArrowVisibility(View.GONE);
        mItemOld.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mItemOld.addMsgTextWatcher(textWatcher);

        mItemNew.setArrowVisibility(View.GONE);
        mItemNew.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mItemNew.addMsgTextWatcher(textWatcher);

        mItemRetype.setArrowVisibility(View.GONE);
        mItemRetype.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mItemRetype.addMsgTextWatcher(textWatcher);

        mItemRetype.setTitle(StringUtil.capitalizeWords(getString(R.string.str_common_confirm)));

        view.bringToFront();

        return view;
    }

    private boolean isInputValid() {
        // TextUtils.isEmpty treats null and zero-length text alike, so an untouched row blocks
        // submit; a single space counts as text.
        return !TextUtils.isEmpty(mItemNew.getMsg()) &&
                !TextUtils.isEmpty(mItemOld.getMsg()) &&
                !TextUtils.isEmpty(mItemRetype.getMsg());
    }

    private boolean isPasswordMatch() {
        // The old password is never compared. For example, new 'abc' with retype 'abd' fails even
        // when all rows are filled, while new 'abc' with retype 'abc' passes.
        return isInputValid() && mItemNew.getMsg().equals(mItemRetype.getMsg());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        accountActivity = null;
        // Clears the bound views and the submit click listener; calling unbind a second time
        // throws.
        unbinder.unbind();
    }

    @OnClick(R.id.btn_submit)
    public void onSubmitClick() {
        if (!isPasswordMatch()) {
            SnackbarUtil.showSnackbar(getActivity(),
                    getString(R.string.str_common_passwords_not_match), null);
        } else {
            // Hands the old and new passwords to the account presenter; this fragment does nothing
            // further with the outcome.
            accountActivity.getPresenter().changePassword(mItemOld.getMsg(), mItemNew.getMsg());
        }
    }


}
