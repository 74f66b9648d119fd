/*
 * Reusable dialog with a title, a message, up to two confirm buttons and a cancel button. The
 * constructor inflates and binds the layout once. Each showConfirmDialog or showInfoDialog call
 * then resets texts, visibility and click handlers on the same instance, so one dialog can switch
 * between the two modes. Neither method calls show(), so the caller must show the dialog itself.
 * Confirm mode reports clicks to a ButtonListener and always dismisses; info mode hands the cancel
 * click to a plain listener and does not dismiss.
 */
package com.ixbetia.tennis.feature.match.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixbetia.fonts.FontButton;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

import unnamed.DisplayUtil;

public class ConfirmDialog extends Dialog {
    public interface ButtonListener {
        void onConfirm();

        void onSecondButton();

        void onCancel();
    }

    @BindView(R.id.dialog_view) RelativeLayout mDialogView;
    @BindView(R.id.tv_title) FontTextView mTvTitle;
    @BindView(R.id.tv_content) FontTextView mTvContent;
    @BindView(R.id.btn_confirm1) FontButton mBtnConfirm1;
    @BindView(R.id.btn_confirm2) FontButton mBtnConfirm2;
    @BindView(R.id.btn_cancel) FontButton mBtnCancel;
    private ButtonListener listener;
    private Context context;
    /**
     * Records whether the second confirm button is in use, so setConfirmButtonsVisible never
     * reveals a button that has no label.
     */
    private boolean singleButton = true;
    /**
     * The cancel label from the layout, saved so that confirm mode can restore it after info mode
     * has relabeled the button.
     */
    private CharSequence cancelLabel;

    public ConfirmDialog(Context context) {
        super(context, R.style.confirm_dialog_style);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        ButterKnife.bind(this, view);
        cancelLabel = mBtnCancel.getText();

        mDialogView.setGravity(Gravity.CENTER);
        // Width is 278 times the scaled density; with a scaled density of 3 that gives 834 pixels.
        mDialogView.setLayoutParams(new RelativeLayout.LayoutParams((int) (278.0F * DisplayUtil.getScaledDensity(this.context)), ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(view);
        setCancelable(true);
        // The back key closes the dialog, but a touch outside it does not.
        setCanceledOnTouchOutside(false);
    }

    /**
     * The hint becomes the only confirm label; passing null as the second label hides the second
     * button.
     */
    public void showConfirmDialog(String title, String content, String hint, ButtonListener buttonListener) {
        showConfirmDialog(title, content, hint, null, buttonListener);
    }

    public void showConfirmDialog(String title, String content, String confirm1, String confirm2, ButtonListener buttonListener) {
        mTvTitle.setText(title);
        mTvContent.setText(content);
        mBtnConfirm1.setText(confirm1);
        mBtnConfirm1.setVisibility(View.VISIBLE);
        mBtnCancel.setText(cancelLabel);
        // Turns cancelling back on in case an earlier showInfoDialog call switched it off.
        setCancelable(true);
        // A null or empty second label counts as absent and leaves a single confirm button.
        if (TextUtils.isEmpty(confirm2)) {
            singleButton = true;
            mBtnConfirm2.setVisibility(View.GONE);
        } else {
            singleButton = false;
            mBtnConfirm2.setVisibility(View.VISIBLE);
            mBtnConfirm2.setText(confirm2);
        }

        // The click handlers read this field when clicked, so they always report to the listener
        // from the latest call.
        listener = buttonListener;
        mBtnConfirm1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });

        mBtnConfirm2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSecondButton();
                }

                dismiss();
            }
        });

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
    }

    public void showInfoDialog(String title, String content, View.OnClickListener listener) {
        mTvTitle.setText(title);
        mTvContent.setText(content);

        mBtnConfirm1.setVisibility(View.GONE);
        mBtnConfirm2.setVisibility(View.GONE);

        // The caller's listener replaces the cancel handler and nothing here dismisses the dialog.
        // Because back is also disabled, the listener must dismiss it itself.
        mBtnCancel.setText(R.string.str_common_got_it);
        mBtnCancel.setOnClickListener(listener);

        setCancelable(false);
    }

    public void onConfirm() {
    }

    /**
     * Context.getDrawable(int) requires API level 21 or later.
     */
    public void styleConfirmButton() {
        /*green button*/
        mBtnConfirm1.setBackground(getContext().getDrawable(R.drawable.button_edge_green_blue_bg_selector));
        mBtnConfirm1.setTextColor(getContext().getResources().getColor(R.color.grey_black_6));
    }

    public void setCancelVisibility(int visibility) {
        mBtnCancel.setVisibility(visibility);
    }

    /**
     * True hides the confirm buttons and false shows them. The second button is changed only while
     * it is in use.
     */
    public void setConfirmButtonsVisible(boolean gone) {
        if (gone) {
            mBtnConfirm1.setVisibility(View.GONE);
            if (!singleButton)
                mBtnConfirm2.setVisibility(View.GONE);
        } else {
            mBtnConfirm1.setVisibility(View.VISIBLE);
            if (!singleButton)
                mBtnConfirm2.setVisibility(View.VISIBLE);
        }
    }
}
