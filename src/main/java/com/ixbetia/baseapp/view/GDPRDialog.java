/*
 * A dialog that cannot be cancelled; it stays open until the user either accepts the terms or logs
 * out. Accepting requires the terms checkbox to be ticked, which enables the accept button;
 * acceptance is then recorded in SharedPrefs and the dialog closes. Logging out goes through a
 * confirmation CommonDialog, and on confirmation closes both dialogs and notifies the listener set
 * with setLogoutListener.
 */
package com.ixbetia.baseapp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbetia.baseapp.R;
import com.ixbetia.fonts.FontButton;
import com.ixbetia.fonts.FontTextView;

import unnamed.ClickableSpanHelper;
import unnamed.CommonDialog;
import unnamed.SharedPrefs;

public class GDPRDialog extends Dialog {
  private Context context;

  @BindView(R.id.frame_check_terms)
  FrameLayout mFlCheckTerms;
  @BindView(R.id.checkbox_terms)
  CheckBox mCheckTerms;
  @BindView(R.id.tv_title_terms)
  FontTextView mTvTitleTerms;
  @BindView(R.id.btn_accept)
  FontButton mBtnAccept;

  private View.OnClickListener logoutListener;


  public GDPRDialog(@NonNull Context context) {
    super(context, R.style.theme_common_dialog);
    this.context = context;
    final View rootView = LayoutInflater.from(context).inflate(R.layout.layout_gdpr_dialog, null);
    // Binding must happen before the listeners below because they use the bound fields; it also
    // wires the two @OnClick methods.
    ButterKnife.bind(this, rootView);
    setContentView(rootView);

    // Neither the back key nor a touch outside closes the dialog, so only the accept path or the
    // logout path can close it.
    setCancelable(false);
    setCanceledOnTouchOutside(false);

    // Keeps the accept button's enabled state in step with the checkbox when the box itself is
    // tapped.
    mCheckTerms.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mCheckTerms.isChecked()) {
          mBtnAccept.setEnabled(true);
        } else {
          mBtnAccept.setEnabled(false);
        }
      }
    });

    mTvTitleTerms.setLinksClickable(true);
    // LinkMovementMethod is what makes the clickable span in the terms text respond to taps.
    mTvTitleTerms.setMovementMethod(LinkMovementMethod.getInstance());
    mTvTitleTerms.setText(buildTermsText());

    // Tapping the surrounding frame toggles the checkbox, then applies the same enable rule as a
    // direct tap on the box.
    mFlCheckTerms.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mCheckTerms.setChecked(!mCheckTerms.isChecked());
        if (mCheckTerms.isChecked()) {
          mBtnAccept.setEnabled(true);
        } else {
          mBtnAccept.setEnabled(false);
        }
      }
    });
  }

  @NonNull
  private SpannableString buildTermsText() {
    // ClickableSpanHelper combines the two string resources with this span; tapping the span opens
    // the terms URL in a viewing activity.
    return ClickableSpanHelper.applyClickableSpan(new ClickableSpan() {
      @Override
      public void updateDrawState(TextPaint ds) {
        // Because super is not called, the text keeps its own color and only gains an underline.
        ds.setUnderlineText(true);
      }

      @Override
      public void onClick(View widget) {
        //open the term and condition site
        String url = context.getString(R.string.zepp_terms_web_url);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        // FLAG_ACTIVITY_NEW_TASK lets the activity start even when context is not an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
      }
    }, context.getResources().getString(R.string.s_by_signup_login), context.getResources().getString(R.string.s_term_of_services));
  }

  @OnClick(R.id.btn_accept)
  public void onClickAccept() {
    // Saves acceptance under pref_accept_gdpr before the dialog closes.
    SharedPrefs.getInstance().putBoolean(R.string.pref_accept_gdpr, true);
    dismiss();
  }

  @OnClick(R.id.btn_logout)
  public void onClickLogout() {
    final CommonDialog dialog = new CommonDialog(context);
    dialog.setTitle(R.string.str_common_attention);
    dialog.setContentText(getContext().getString(R.string.str_my_account_signout_message));
    dialog.setTopButtonText(R.string.str_common_logout);
    dialog.setBottomButtonTextOrHide(context.getString(R.string.s_cancel).toUpperCase());
    dialog.useAlternateButtonBackground();
    // Confirming closes the confirmation dialog and this dialog first, then calls the logout
    // listener with a null view, so the listener must not use its argument.
    dialog.setTopButtonListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        dismiss();
        if (logoutListener != null) {
          logoutListener.onClick(null);
        }
      }
    });
    dialog.setBottomButtonListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
      }
    });
    dialog.show();
  }

  public void setLogoutListener(View.OnClickListener listener) {
    logoutListener = listener;
  }
}
