/*
 * Shows a small dialog with a title, a description, one text field and Cancel/Save buttons; Cancel
 * dismisses, and Save passes the field's current text to the OnSaveListener without dismissing.
 * Views are bound while the dialog is attached to its window and unbound on detach.
 */
package com.ixbetia.tennis.feature.practice.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixbetia.fonts.FontEditText;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

import unnamed.DisplayUtil;

public class SimpleEditDialog extends Dialog {

    @BindView(R.id.tv_title)
    FontTextView mTvTitle;
    @BindView(R.id.tv_desc)
    FontTextView mTvDesc;
    @BindView(R.id.et_content)
    FontEditText mEtContent;
    @BindView(R.id.tv_cancel)
    FontTextView mTvCancel;
    @BindView(R.id.tv_save)
    FontTextView mTvSave;

    private Unbinder unbinder;
    private SimpleEditDialog.OnSaveListener listener;



    public SimpleEditDialog(Context context) {

        super(context, R.style.simple_edit_dialog_style);
        // Inflated with no parent, so the size comes from the LayoutParams given to
        // setContentView: a fixed 259 dp wide, with the height wrapping the content.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_simple_edit, null);
        unbinder = ButterKnife.bind(this, view);
        setContentView(view, new ViewGroup.LayoutParams(DisplayUtil.dpToPx(getContext(), 259f), ViewGroup.LayoutParams.WRAP_CONTENT));
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        mTvCancel.setOnClickListener(v -> dismiss());
        // setListener must be called before Save is tapped, since listener is used without a null
        // check; the dialog stays open after saving.
        mTvSave.setOnClickListener(v -> listener.onSave(mEtContent.getText().toString()));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebinding against the decor view lets a dismissed dialog be shown again after
        // onDetachedFromWindow cleared the bindings.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this, getWindow().getDecorView());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void setListener(SimpleEditDialog.OnSaveListener listener) {
        this.listener = listener;
    }

    /**
     * Fills every label and the hint; call it while the views are bound, that is after
     * construction and before detach.
     */
    public void setContent(String title, String desc, String hint, String cancel, String save) {
        mTvTitle.setText(title);
        mTvDesc.setText(desc);
        mTvCancel.setText(cancel);
        mTvSave.setText(save);
        mEtContent.setHint(hint);
    }

    public interface OnSaveListener {
        void onSave(String name);
    }
}
