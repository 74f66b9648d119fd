/*
 * A compound LinearLayout holding a previous arrow, a next arrow, a title and a ReportStaticsView.
 * The caller supplies the arrow click listeners and pushes each new date through setCurrentDate,
 * since clicks here never change currentDate. The title format depends on how many digits the date
 * value has. Data, the loading indicator and the swing total are all passed straight through to
 * the inner report view.
 */
package com.ixbetia.tennis.feature.daily.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbetia.baseapp.view.ReportStaticsView;
import com.ixbetia.baseapp.view.model.ReportStaticsViewModel;
import com.ixbetia.tennis.R;

import unnamed.DateUtils;

public class DailyReportStaticsView extends LinearLayout {

    private ImageView previousButton;
    private ImageView nextButton;
    private TextView titleView;
    private ReportStaticsView reportView;
    private Context context;
    /**
     * Starts as today's value, but the title stays blank until setCurrentDate is called.
     */
    private long currentDate = DateUtils.getTodayAsInt();

    public DailyReportStaticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    public DailyReportStaticsView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        // With a null root, the layout root's own layout_ attributes are not applied, and addView
        // then gives it this LinearLayout's default params.
        View view = View.inflate(context, R.layout.layout_daily_report_statics, null);
        previousButton = (ImageView) view.findViewById(R.id.iv_left);
        nextButton = (ImageView) view.findViewById(R.id.iv_right);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        reportView = (ReportStaticsView) view.findViewById(R.id.report_statistics_view);

        addView(view);
    }

    public void setOnPreDateClickListener(OnClickListener listener) {
        previousButton.setOnClickListener(listener);
    }

    public void setOnNextDateClickListener(OnClickListener listener) {
        nextButton.setOnClickListener(listener);
    }

    /**
     * A value of any length other than 4, 6 or 8 digits makes formatDate return null, which leaves
     * the TextView empty.
     */
    public void setCurrentDate(long currentDate) {
        this.currentDate = currentDate;
        titleView.setText(formatDate(this.currentDate));
    }

    /**
     * The digit count picks the unit: 8 digits are read as yyyymmdd, 6 as yyyymm and 4 as yyyy.
     */
    private String formatDate(long date) {
        String result = null;
        String dateString = String.valueOf(date);
        if (dateString.length() == 8) {//该日
            result = formatDay(date);
        } else if (dateString.length() == 6) {//该月
            result = formatMonth(date);
        } else if (dateString.length() == 4) {//该年
            result = formatYear(date);
        }
        return result;
    }

    @NonNull
    private String formatYear(long date) {
        // For the 4-digit values that reach here, substring(0, 4) is the whole string.
        String year = String.valueOf(date).substring(0, 4);
        int dateInt = Integer.parseInt(year);
        // The current year shows the upper-cased localized label, and any other year shows its
        // number.
        return DateUtils.isCurrentYear(dateInt) ? getResources().getString(R.string.str_filter_year).toUpperCase() : String.valueOf(dateInt);
    }

    private String formatMonth(long date) {
        String dateString = String.valueOf(date);
        int year = Integer.parseInt(dateString.substring(0,4));
        // Characters 4 to 6 hold the 1-based month.
        int month = Integer.parseInt(dateString.substring(4, 6));
        String result = null;
        if (DateUtils.isTodayMonthDay(year, month)) {
            result = getResources().getString(R.string.g_thismonth).toUpperCase();
        } else {
            // The month is shifted to zero-based and paired with day 1 for formatMonthYear.
            result = DateUtils.formatMonthYear(year, month - 1, 1);
        }
        return result;
    }

    private String formatDay(long date) {
        String dateString = String.valueOf(date);
        // The whole value is compared with today, so only an exact match gets the label. Otherwise
        // the month is passed zero-based together with the day of month from the last two digits.
        return date == DateUtils.getTodayAsInt() ? getResources().getString(R.string.str_filter_today).toUpperCase() :
                DateUtils.formatMonthDayOfCurrentYear(Integer.parseInt(dateString.substring(4, 6)) - 1, Integer.parseInt(dateString.substring(6, 8)));
    }

    /**
     * Disabling dims the arrow to 0.2 alpha and makes it non-clickable. Call this after
     * setOnPreDateClickListener, because View.setOnClickListener makes a view clickable again.
     */
    public void setLeftButtonEnable(boolean enable) {
        if (enable) {
            previousButton.setAlpha(1.0f);
            previousButton.setClickable(true);
        } else {
            previousButton.setAlpha(0.2f);
            previousButton.setClickable(false);
        }
    }

    /**
     * Same as the left arrow. A later setOnNextDateClickListener call re-enables clicking but
     * keeps the dimmed alpha.
     */
    public void setRightButtonEnable(boolean enable) {
        if (enable) {
            nextButton.setAlpha(1.0f);
            nextButton.setClickable(true);
        } else {
            nextButton.setClickable(false);
            nextButton.setAlpha(0.2f);
        }
    }

    public void setData(ReportStaticsViewModel newDatas) {
        reportView.setData(newDatas);
    }

    public ReportStaticsViewModel getData() {
        return reportView.getData();
    }

    /**
     * Only shows the inner view's loading indicator and starts no data load.
     */
    public void refresh() {
        reportView.showLoading();
    }

    /**
     * Only hides the inner view's loading indicator.
     */
    public void reload() {
        reportView.hideLoading();
    }

    public long getTotalSwingCount() {
        return reportView.getTotalSwingCount();
    }
}
