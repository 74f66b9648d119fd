/*
 * Shows a free-text feedback box and sends its text to the settings presenter; the submit button
 * is enabled only while the box holds text. The presenter is created in onCreate, started in
 * onResume and destroyed in onPause. The activity closes through onSaveSuccess or the back arrow.
 */
package com.ixbetia.tennis.feature.setting.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbetia.baseapp.activity.BaseActivity;
import com.ixbetia.fonts.FontEditText;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

import unnamed.MvpContracts.SettingsPresenter;
import unnamed.MvpContracts.SettingsView;
import unnamed.SettingsPresenterImpl;
import unnamed.SnackbarUtil;

public class FeedbackActivity extends BaseActivity implements SettingsView {
  @BindView(R.id.iv_top_bar_left)
  ImageView mIvTopBarLeft;

  @BindView(R.id.tv_top_bar_title)
  FontTextView mTvTopBarTitle;

  @BindView(R.id.tv_top_bar_right)
  FontTextView mTvTopBarRight;

  @BindView(R.id.et_feedback)
  FontEditText mEtFeedback;

  @BindView(R.id.btn_submit)
  FontTextView mBtnSubmit;

  /**
   * Built in onCreate with this activity as its view.
   */
  SettingsPresenter presenter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_feedback);
    ButterKnife.bind(this);
    presenter = new SettingsPresenterImpl(this);
    initTopBar();
    setupFeedbackWatcher();
    initData();
  }

  @Override
  protected void onResume() {
    super.onResume();
    presenter.start();
  }

  @Override
  protected void onPause() {
    super.onPause();
    presenter.destroy();
  }

  private void initData() {

  }

  private void setupFeedbackWatcher() {
    mEtFeedback.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Re-evaluated on every edit, so deleting the last character disables submit again.
        setSubmitEnabled(isFeedbackNotEmpty());
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  private void setSubmitEnabled(boolean enabled) {
    mBtnSubmit.setEnabled(enabled);
  }

  private void initTopBar() {

    mTvTopBarTitle.setVisibility(View.VISIBLE);
    mTvTopBarTitle.setText(R.string.str_feedback_title);

    mIvTopBarLeft.setImageResource(R.drawable.topnav_back);
    mIvTopBarLeft.setVisibility(View.VISIBLE);

    mTvTopBarRight.setVisibility(View.GONE);
  }

  private boolean isFeedbackNotEmpty() {
    // Any character, including a lone space, counts as content.
    return !TextUtils.isEmpty(mEtFeedback.getText().toString());
  }

  @OnClick(R.id.iv_top_bar_left)
  public void onBackClick(View view) {
    // Closes without sending anything typed; the system back key is not overridden and is left to
    // the inherited handling.
    finish();
  }

  @OnClick(R.id.btn_submit)
  public void onSubmit(View view) {
    // Sends the text as typed, with no trimming, and passes this activity as the second argument.
    presenter.sendFeedback(mEtFeedback.getText().toString(), this);
  }

  @Override
  public void bindPresenter(SettingsPresenter presenter) {

  }

  @Override
  public void showLoading() {
    showLoadingDialog();
  }

  @Override
  public void hideLoading() {
    hideLoadingDialog();
  }

  @Override
  public void onSaveSuccess() {
    // Called back through SettingsView; finishing here is the only exit apart from the back arrow.
    finish();
  }

  @Override
  public void showError(String error) {
    SnackbarUtil.showSnackbar(this, error, null);
  }

}
