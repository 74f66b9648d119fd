/*
 * Shows swing statistics for one day, month or year and lets the user step between periods or
 * switch granularity. onCreate binds views, styles the top bar and creates the presenter. onResume
 * starts the presenter and wires the statistics view, which loads the current period. onPause
 * destroys the presenter and sends viewing time and control-usage flags to analytics. mDateType
 * and mCurrentDate are the shared state, and every change to them is followed by reloadData and
 * then updateDateView. Dates are integers: yyyyMMdd for days, yyyyMM for months and yyyy for
 * years.
 */
package com.ixbetia.tennis.feature.daily;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbetia.baseapp.dialog.CommonMoreDialog;
import com.ixbetia.baseapp.util.DateType;
import com.ixbetia.baseapp.view.model.ReportStaticsViewModel;
import com.ixbetia.bleui.activity.MainUserSensorBaseActivity;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.daily.view.DailyReportStaticsView;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import unnamed.AnalyticsTracker;
import unnamed.DailyReportPresenter;
import unnamed.DateUtil;
import unnamed.DateUtils;
import unnamed.DisplayUtil;
import unnamed.Logger;
import unnamed.ReportStaticsContract;
import unnamed.StringUtil;
import unnamed.TimedSample;

/**
 * The presenter calls back into this view through showReportStatics and showEmpty. Subclasses
 * supply the status-image handling.
 */
abstract class DailyReportBaseActivity extends MainUserSensorBaseActivity implements ReportStaticsContract.View {
    private static final String TAG = DailyReportBaseActivity.class.getSimpleName();
    @BindView(R.id.iv_top_bar_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_top_bar_title)
    protected TextView mTvTitle;
    @BindView(R.id.iv_top_bar_right)
    protected ImageView mIvRight;
    @BindView(R.id.layout_top_bar)
    RelativeLayout mLayoutTopBar;
    @BindView(R.id.layout_daily_report_statistics)
    DailyReportStaticsView mLayoutDailyReportStatistics;

    /**
     * These two fields must always use the same granularity. A DAY type with a yyyyMM value would
     * shift and compare wrongly.
     */
    private DateType mDateType = DateType.DAY;
    private Long mCurrentDate = new Long(DateUtils.getTodayAsInt());
    private CommonMoreDialog mMoreDialog;

    private ReportStaticsContract.Presenter mPresenter;

    /**
     * Set once in onCreate, so each onPause reports the seconds elapsed since creation.
     */
    private long startTime;

    /**
     * Analytics flags. They are set to true when the matching control is used and are never reset
     * in this class.
     */
    private boolean dayPicked;
    private boolean monthPicked;
    private boolean yearPicked;
    private boolean datePicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_report);
        // Must run before setupTopBar, which reads the bound views.
        unbinder = ButterKnife.bind(this);

        setupTopBar();

        mPresenter = new DailyReportPresenter(this);

        startTime = System.currentTimeMillis();
    }

    @OnClick(R.id.tv_top_bar_title)
    public void pressTitle(View view) {
        showDatePicker();
    }

    @OnClick(R.id.iv_top_bar_left)
    public void pressBack(View view) {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter is started before setupStatisticsView, because that method immediately
        // requests a load.
        mPresenter.start();
        setupStatisticsView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The presenter is destroyed on every pause and started again in onResume.
        mPresenter.destroy();

        // toSeconds truncates, so 95,900 ms is reported as 95 seconds.
        AnalyticsTracker.trackDailyReportViewed(
                TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTime),
                dayPicked, monthPicked, yearPicked, datePicked,
                mLayoutDailyReportStatistics.getTotalSwingCount());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the loading state, then requests the same date twice, first with the flag true and
     * then with it false.
     */
    private void reloadData(long date) {
        showStatisticsLoading();
        mPresenter.loadReportWithRefresh(date, true);
        mPresenter.loadReportWithRefresh(date, false);
    }

    private void setupStatisticsView() {
        // The listeners are set again on each resume and replace the earlier ones.
        mLayoutDailyReportStatistics.setOnPreDateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one unit of the current type, for example one month when mDateType is
                // MONTH.
                mCurrentDate = shiftDate(mCurrentDate, mDateType, -1);
                reloadData(mCurrentDate);
                updateDateView(mCurrentDate, mDateType);
                datePicked = true;
            }
        });
        mLayoutDailyReportStatistics.setOnNextDateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentDate = shiftDate(mCurrentDate, mDateType, 1);
                reloadData(mCurrentDate);
                updateDateView(mCurrentDate, mDateType);
                datePicked = true;
            }
        });


        View dashBoard = mLayoutDailyReportStatistics.findViewById(R.id.layout_report_statistics);
        // Removes only the top padding of the inner dashboard and keeps the other three sides.
        dashBoard.setPadding(dashBoard.getPaddingLeft(), 0, dashBoard.getPaddingRight(), dashBoard.getPaddingBottom());

        mLayoutDailyReportStatistics.invalidate();

        // Reloads the current period on every resume, not only the first time.
        reloadData(mCurrentDate);
        updateDateView(mCurrentDate, mDateType);
    }

    /**
     * stepInMonth is a count of units of dateType, not only of months. A type outside the three
     * cases returns 0.
     */
    private long shiftDate(Long date, DateType dateType, int stepInMonth) {
        Long shifted = Long.valueOf(0L);
        switch (dateType) {
            case DAY:
                shifted = DateUtil.addDays(date, stepInMonth);
                break;
            case MONTH:
                shifted = DateUtil.addMonths(date, stepInMonth);
                break;
            case YEAR:
                shifted = DateUtil.addYears(date, stepInMonth);
                break;
        }

        return shifted;
    }

    private void updateDateView(Long date, DateType dateType) {

        // today is encoded as yyyyMMdd; reduce it to yyyyMM or yyyy to match the date type
        long todayDate = DateUtils.getTodayAsInt();
        switch (dateType) {
            case DAY:
                mTvTitle.setText(getResources().getString(R.string.ht_daily_stats).toUpperCase());
                break;
            case MONTH:
                mTvTitle.setText(getResources().getString(R.string.ht_monthly_stats).toUpperCase());
                todayDate = todayDate / 100;
                break;
            case YEAR:
                mTvTitle.setText(getResources().getString(R.string.ht_yearly_stats).toUpperCase());
                todayDate = todayDate / 10000;
                break;
        }

        // The previous button stays enabled in both branches. The next button is disabled once the
        // shown period reaches or passes the current one, so the user cannot page into the future.
        if (date.longValue() >= todayDate) {
            mLayoutDailyReportStatistics.setLeftButtonEnable(true);
            mLayoutDailyReportStatistics.setRightButtonEnable(false);
        } else {
            mLayoutDailyReportStatistics.setLeftButtonEnable(true);
            mLayoutDailyReportStatistics.setRightButtonEnable(true);
        }

        mLayoutDailyReportStatistics.setCurrentDate(date.longValue());
    }

    private void setupTopBar() {
        mIvLeft.setImageResource(R.drawable.topnav_back);
        mIvRight.setVisibility(View.VISIBLE);
        setupRightButton();
        mTvTitle.setText(getResources().getString(R.string.ht_daily_stats).toUpperCase());
        // The down triangle after the title marks it as the trigger for the granularity picker.
        mTvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dropdownbtn_triangle_down_white, 0);
        mTvTitle.setCompoundDrawablePadding(DisplayUtil.dpToPx(getApplicationContext(), 3.0F));

    }

    private void setupRightButton() {
        setStatusImage(mIvRight);
    }

    @Override
    public void onBackPressed() {
        // An open picker dialog is closed first, and a later back press then leaves the screen.
        if(this.mMoreDialog != null && this.mMoreDialog.isShowing()) {
            this.mMoreDialog.dismiss();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void bindPresenter(ReportStaticsContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void showReportStatics(ReportStaticsViewModel viewModel) {
        // After the data is set, the statistics view is reloaded through refreshSensorAddress.
        this.mLayoutDailyReportStatistics.setData(viewModel);
        this.refreshSensorAddress();
    }

    public void showStatisticsLoading() {
        mLayoutDailyReportStatistics.refresh();
    }

    public void refreshSensorAddress() {
        mLayoutDailyReportStatistics.reload();
    }

    /**
     * Resets to the current period at the present granularity and loads it again. For YEAR,
     * yyyyMMdd / 10000 leaves yyyy.
     */
    @Override
    public void showEmpty() {
        int todayDate = DateUtils.getTodayAsInt();

        if (mDateType  == DateType.YEAR) {
            mCurrentDate = new Long(todayDate / 10000);
        } else if (mDateType  == DateType.MONTH) {
            mCurrentDate = new Long(todayDate / 100);
        } else {
            mCurrentDate = new Long(todayDate);
        }

        reloadData(mCurrentDate);
        updateDateView(mCurrentDate, mDateType);
    }

    private void showDatePicker() {
        // The dialog is built once, on first use, with three buttons: index 0 for day, 1 for month
        // and 2 for year. Later calls only show it again.
        if (mMoreDialog == null) {
            mMoreDialog = new CommonMoreDialog(this, 3, CommonMoreDialog.ButtonTextColorMode.SAME_TEXT_COLOR);
            mMoreDialog.setButtonText(0, StringUtil.capitalizeWords(getResources().getString(R.string.ht_daily_stats)));
            mMoreDialog.setButtonClickListener(0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMoreDialog.dismiss();
                    // Choosing a granularity always jumps to the current period rather than
                    // converting the date already shown.
                    mDateType = DateType.DAY;
                    mCurrentDate = new Long(DateUtils.getTodayAsInt());
                    Logger.logDebug(TAG, "Select dateType=" + mDateType.name() + ", mCurrentDate=" + mCurrentDate);

                    reloadData(mCurrentDate);
                    updateDateView(mCurrentDate, mDateType);

                    dayPicked = true;
                }

            });
            mMoreDialog.setButtonText(1, StringUtil.capitalizeWords(getResources().getString(R.string.ht_monthly_stats)));
            mMoreDialog.setButtonClickListener(1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMoreDialog.dismiss();
                    Calendar ca = Calendar.getInstance();
                    ca.setTimeInMillis(System.currentTimeMillis());
                    int year = ca.get(Calendar.YEAR);
                    int month = ca.get(Calendar.MONTH);
                    mDateType = DateType.MONTH;
                    // Calendar.MONTH counts from 0, so January gives 0 and the value becomes
                    // yyyy*100 + 1, which is yyyyMM.
                    mCurrentDate = new Long(year * 100 + month + 1);
                    Logger.logDebug(TAG, "Select dateType=" + mDateType.name() + ", mCurrentDate=" + mCurrentDate);

                    reloadData(mCurrentDate);
                    updateDateView(mCurrentDate, mDateType);

                    monthPicked = true;
                }

            });
            mMoreDialog.setButtonText(2, StringUtil.capitalizeWords(getResources().getString(R.string.ht_yearly_stats)));
            mMoreDialog.setButtonClickListener(2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMoreDialog.dismiss();
                    Calendar ca = Calendar.getInstance();
                    ca.setTimeInMillis(System.currentTimeMillis());
                    int year = ca.get(Calendar.YEAR);
                    mDateType = DateType.YEAR;
                    // The bare four-digit year matches the YEAR encoding used by shiftDate and
                    // updateDateView.
                    mCurrentDate = new Long(year);
                    Logger.logDebug(TAG, "Select dateType=" + mDateType.name() + ", mCurrentDate=" + mCurrentDate);

                    reloadData(mCurrentDate);
                    updateDateView(mCurrentDate, mDateType);

                    yearPicked = true;
                }

            });
        }

        mMoreDialog.show();
    }

    /**
     * The sample's contents are not read; its arrival alone triggers the reload.
     */
    public void onEventMainThread(final TimedSample sample) {
        // A new swing reloads the report of the date shown, without changing mCurrentDate or the
        // date view.
        mPresenter.loadReport(mCurrentDate);
    }
}
