/*
 * Shows the report for one practice session, named by a session id passed in the starting Intent,
 * and lets the user rename or remove that session. A PlayReportPresenter is created in onCreate.
 * It loads the report on every resume and on practice-data change events, and it answers through
 * showReport, showError, showEmpty or hideLoading. initTopRightViews builds the header by hand in
 * one of two modes. Tracking mode shows a sensor icon and hides the name and time. Report mode
 * shows a more menu, whose dialog is built the first time it is opened. onDestroy sends analytics
 * on how long the screen was open.
 */
package com.ixbetia.tennis.feature.practice.view;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbetia.baseapp.base.ZPApplication;
import com.ixbetia.baseapp.dialog.CommonMoreDialog;
import com.ixbetia.baseapp.view.ReportStaticsView;
import com.ixbetia.bleui.activity.MainUserSensorBaseActivity;
import com.ixbetia.bleui.activity.SensorManagerActivity;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match.dialog.ConfirmDialog;
import com.ixbetia.tennis.feature.practice.model.PlayReportViewModel;

import java.util.concurrent.TimeUnit;

import unnamed.AnalyticsTracker;
import unnamed.AppNavigator;
import unnamed.Analytics;
import unnamed.DisplayUtil;
import unnamed.PlayReportContract;
import unnamed.PlayReportPresenter;
import unnamed.PracticeDataChangedEvent;
import unnamed.StringUtil;
import unnamed.UserSessionManager;

public class PlayReportActivity extends MainUserSensorBaseActivity implements PlayReportContract.View {

  @BindView(R.id.iv_top_bar_left)
  ImageView mIvTopBarLeft;
  @BindView(R.id.tv_top_bar_title)
  FontTextView mTvTopBarTitle;
  @BindView(R.id.layout_top_right)
  RelativeLayout mLayoutTopRight;
  @BindView(R.id.tv_name)
  FontTextView mTvName;
  @BindView(R.id.tv_time)
  FontTextView mTvTime;
  @BindView(R.id.report_statistics_view)
  ReportStaticsView mReportStatisticsView;

  private ImageView shareIcon;
  private ImageView moreIcon;
  private ImageView sensorIcon;

  private CommonMoreDialog moreDialog;
  private SimpleEditDialog editNameDialog;

  private PlayReportPresenter presenter;

  /**
   * The session to load; it is 0 when the Intent has no param_session_id extra.
   */
  private long sessionId;
  /**
   * True selects tracking mode, which changes the header and picks the analytics event sent in
   * onDestroy.
   */
  private boolean isTrack;
  /**
   * Becomes true once a rename is saved; onDestroy passes it to the session-report analytics
   * event.
   */
  private boolean nameEdited;
  private boolean fromHistory;

  /**
   * Wall-clock time taken at the end of onCreate, used to measure how long the report stayed open.
   */
  private long startTime;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_play_report);
    // Binding has to happen before initTopRightViews, which reads the bound header views.
    unbinder = ButterKnife.bind(this);

    Intent intent = getIntent();
    sessionId = intent.getLongExtra("param_session_id", 0);
    isTrack = intent.getBooleanExtra("param_is_track", false);
    fromHistory = intent.getBooleanExtra("param_from_history", false);

    initTopRightViews();

    presenter = new PlayReportPresenter(this);
    presenter.start();

    startTime = System.currentTimeMillis();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reloads on every resume, so the report is current when the user comes back from another
    // screen.
    presenter.loadReport(sessionId, true);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    presenter.destroy();

    // The elapsed time is truncated to whole seconds; for example, 95,400 ms gives 95.
    long reportTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTime);
    if (isTrack) {
      Analytics.trackLongProperty("time.play_mid_session_report", "z_duration", reportTime);
    } else {
      AnalyticsTracker.trackPlaySessionReport(fromHistory, reportTime, nameEdited);
    }
  }

  private void initTopRightViews() {
    mIvTopBarLeft.setVisibility(View.VISIBLE);
    mIvTopBarLeft.setImageResource(R.drawable.topnav_back_white);

    mLayoutTopRight.removeAllViews();
    // Inflating with a null parent drops the root layout params from the XML, so explicit params
    // are set on headerView below.
    View headerView = LayoutInflater.from(this).inflate(R.layout.layout_header_share_more, null);
    mLayoutTopRight.addView(headerView);

    moreIcon = (ImageView) headerView.findViewById(R.id.iv_more);
    shareIcon = (ImageView) headerView.findViewById(R.id.iv_share);
    sensorIcon = (ImageView) headerView.findViewById(R.id.iv_sensor);

    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_VERTICAL);
    params.setMarginEnd(DisplayUtil.dpToPx(this, 10));
    headerView.setLayoutParams(params);

    moreIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Builds the more dialog the first time this is clicked; later clicks reuse the same
        // dialog.
        refreshSensorAddress();
        moreDialog.show();
      }
    });

    // The share icon ends up hidden in both branches; only the sensor and more icons depend on the
    // mode.
    if (isTrack) {
      moreIcon.setVisibility(View.GONE);
      sensorIcon.setVisibility(View.VISIBLE);
      setStatusImage(sensorIcon);

      mTvTopBarTitle.setText(getString(R.string.zt_practice_tracking));
      mTvName.setVisibility(View.GONE);
      mTvTime.setVisibility(View.GONE);
      shareIcon.setVisibility(View.GONE);
    } else {
      moreIcon.setVisibility(View.VISIBLE);
      sensorIcon.setVisibility(View.GONE);
      mTvTopBarTitle.setText(R.string.zt_session_report);
      shareIcon.setVisibility(View.GONE);
    }
  }

  private void refreshSensorAddress() {
    // Lazy creation: the button texts and listeners are set once, together with the dialog.
    if (moreDialog == null) {
      moreDialog = new CommonMoreDialog(this, 2,
          CommonMoreDialog.ButtonTextColorMode.LAST_TEXT_COLOR_DIFFER_WITH_OTHERS);
      moreDialog.setButtonText(0, getString(R.string.ht_edit_name));
      moreDialog.setButtonText(1, ZPApplication.getAppContext().getString(R.string.ht_remove_from_history));
      moreDialog.setButtonClickListener(0, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // A new edit dialog is made on each click; the field keeps the latest one so that
          // showError can close it.
          editNameDialog = new SimpleEditDialog(PlayReportActivity.this);
          Resources resources = getApplicationContext().getResources();
          editNameDialog.setContent(getString(R.string.ht_edit_name),
              ZPApplication.getAppContext().getString(R.string.zt_enter_practice_name),
              "",
              StringUtil.capitalizeWords(resources.getString(R.string.s_cancel)),
              StringUtil.capitalizeWords(resources.getString(R.string.s_save)));
          editNameDialog.setListener(new SimpleEditDialog.OnSaveListener() {
            @Override
            public void onSave(String text) {
              // nameEdited is set only in the save callback, so cancelling the dialog leaves it
              // false.
              presenter.renameSession(text);
              nameEdited = true;
            }
          });
          editNameDialog.show();
          moreDialog.dismiss();
        }
      });

      moreDialog.setButtonClickListener(1, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showRemoveConfirmDialog();
          moreDialog.dismiss();
        }
      });
    }
  }

  private void showRemoveConfirmDialog() {
    String title = getString(R.string.str_common_remove);
    String content = ZPApplication.getAppContext().getString(R.string.ht_remove_text);
    final ConfirmDialog dialog = new ConfirmDialog(this);
    // The confirm button asks the presenter to delete the session; the cancel button only closes
    // the dialog.
    dialog.showConfirmDialog(title, content, title, new ConfirmDialog.ButtonListener() {
      @Override
      public void onConfirm() {
        presenter.deleteSession();
      }

      @Override
      public void onSecondButton() {
      }

      @Override
      public void onCancel() {
        dialog.dismiss();
      }
    });
    dialog.show();
  }

  private void setSessionName(String sessionName) {
    mTvName.setText(sessionName);
  }

  @Override
  public void bindPresenter(PlayReportContract.Presenter presenter) {
    // The presenter is created in onCreate.
  }

  @Override
  public void showReport(PlayReportViewModel viewModel) {
    setSessionName(viewModel.getSessionName());
    mTvTime.setText(viewModel.getSessionTime());

    mReportStatisticsView.setReportFlag(viewModel.getFlags());
    mReportStatisticsView.setData(viewModel.getReportModel());

    // A flags value of 4 hides the more icon, which removes the rename and remove actions from
    // this screen.
    if (viewModel.getFlags() == 4) {
      moreIcon.setVisibility(View.GONE);
    }
  }

  @Override
  public void showError(String error) {
    // The error text is shown where the session name would be.
    setSessionName(error);

    // Closes the rename dialog if one is open.
    if(editNameDialog != null && editNameDialog.isShowing()) {
      editNameDialog.dismiss();
    }
  }

  @Override
  public void hideLoading() {
    dismissLoadingDialog();
  }

  @Override
  public void showEmpty() {
    // With nothing to show, the screen closes itself.
    finish();
  }

  @Override
  public int getTransitionType() {
    return 10001;
  }

  @OnClick(R.id.iv_top_bar_left)
  public void onBackClick() {
    finish();
  }

  public void onEventMainThread(PracticeDataChangedEvent event) {
    // Reloads with false as the second argument, unlike the true passed from onResume.
    presenter.loadReport(sessionId, false);
  }

  @Override public void onStatusImageClick() {
    super.onStatusImageClick();
    // sensorAddress is an inherited field; it is passed to the sensor manager together with the
    // current user's SId.
    AppNavigator.openSensorManager(this, UserSessionManager.getInstance().getCurrentUser().getSId(), sensorAddress,
        SensorManagerActivity.FROM_MANAGE);
  }
}
