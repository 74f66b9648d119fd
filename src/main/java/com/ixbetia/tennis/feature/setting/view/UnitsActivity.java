/*
 * Lets the user choose imperial or metric units. The starting selection comes from
 * UnitUtil.getUnit, radio changes only update the unit field, and leaving by the back key or back
 * arrow passes that field to presenter.saveUnit. The screen closes only in onSaveSuccess; on
 * failure showError shows a snackbar and the screen stays open. The presenter is started in
 * onResume and destroyed in onPause.
 */
package com.ixbetia.tennis.feature.setting.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbetia.baseapp.activity.BaseActivity;
import com.ixbetia.baseapp.view.TextRadioButton;
import com.ixbetia.baseapp.view.TextRadioGroup;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.toolbox.util.UnitUtil;

import unnamed.MvpContracts;
import unnamed.SettingsPresenterImpl;
import unnamed.SnackbarUtil;

public class UnitsActivity extends BaseActivity implements MvpContracts.SettingsView {

  @BindView(R.id.tv_top_bar_title)
  FontTextView mTvTopBarTitle;
  @BindView(R.id.iv_top_bar_left)
  ImageView mIvTopBarLeft;
  @BindView(R.id.tv_top_bar_right)
  FontTextView mTvTopBarRight;
  @BindView(R.id.trb_imperial)
  TextRadioButton mTrbImperial;
  @BindView(R.id.trb_metric)
  TextRadioButton mTrbMetric;
  @BindView(R.id.rg_units)
  TextRadioGroup mRgUnits;

  MvpContracts.SettingsPresenter presenter;

  /**
   * Current choice; position 0 of the radio group means IMPERIAL and position 1 means METRIC.
   */
  private UnitUtil.UNIT unit;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_units);
    // The result goes to the unbinder field inherited from BaseActivity.
    unbinder = ButterKnife.bind(this);

    presenter = new SettingsPresenterImpl(this);

    initTopBar();
    initRadioGroup();

    refreshUnitSelection();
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

  @Override
  public void bindPresenter(MvpContracts.SettingsPresenter presenter) {
  }

  private void refreshUnitSelection() {
    unit = UnitUtil.getUnit();
    // Any unit other than IMPERIAL selects position 1, the metric button.
    if (unit == UnitUtil.UNIT.IMPERIAL) {
      mRgUnits.setCheckedPosition(0);
    } else {
      mRgUnits.setCheckedPosition(1);
    }
  }

  private void initRadioGroup() {
    mTrbImperial.centerTitle();
    mTrbMetric.centerTitle();

    mRgUnits.setOnGroupCheckedChangeListener(new TextRadioGroup.OnGroupCheckedChangeListener() {
      @Override
      public void onGroupCheckedChanged(TextRadioGroup group, int checkedPosition) {
        // Any position other than 0 maps to METRIC.
        unit = checkedPosition == 0 ? UnitUtil.UNIT.IMPERIAL : UnitUtil.UNIT.METRIC;
      }
    });
  }

  private void initTopBar() {
    mTvTopBarTitle.setVisibility(View.VISIBLE);
    mTvTopBarTitle.setText(R.string.str_common_units);
    mIvTopBarLeft.setImageResource(R.drawable.topnav_back);
    mIvTopBarLeft.setVisibility(View.VISIBLE);
    mTvTopBarRight.setVisibility(View.GONE);
  }

  @Override
  public void onBackPressed() {
    // super.onBackPressed is not called, so the activity stays open until the save succeeds.
    commitUnit();
  }

  @OnClick(R.id.iv_top_bar_left)
  public void onBackClick(View view) {
    commitUnit();
  }

  private void commitUnit() {
    // Saves the selection even when it is unchanged.
    presenter.saveUnit(unit);
  }

  @Override
  public void hideLoading() {
    dismissLoadingDialog();
  }

  @Override
  public void onSaveSuccess() {
    finish();
  }

  @Override
  public void showError(String errorMsg) {
    // The third argument is passed as null.
    SnackbarUtil.showSnackbar(this, errorMsg, null);
  }
}
