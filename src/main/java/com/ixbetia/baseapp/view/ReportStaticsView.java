/*
 * Renders a tennis swing report as three switchable sections inflated from one layout. The first
 * section holds total strokes, sweet spot, time, calories and heart rate. The second holds a
 * five-bar histogram, a stroke sub-type selector, summary speed and spin values and a racket heat
 * map. The third holds forehand, backhand and serve shares for watch data. setData aggregates the
 * DailySwingTypeStats rows into count fields, which refreshHistogram and refreshForSwingType then
 * read. setReportFlag picks which sections are visible and which switch label toggleDisplayMode
 * writes. displayMode, histogramIndex and selectedGroupIndex carry the user's choices across later
 * setData calls, so a new data set is shown with the same bar, sub-type and number/percent mode.
 */
package com.ixbetia.baseapp.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.ixbetia.baseapp.R;
import com.ixbetia.baseapp.data.HandType;
import com.ixbetia.baseapp.data.dbentity.DailySwingTypeStats;
import com.ixbetia.baseapp.data.helper.DailySwingTypeStatsHelper;
import com.ixbetia.baseapp.view.model.ReportStaticsViewModel;
import com.ixbetia.baseapp.view.model.ReportStaticsWatchViewModel;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.toolbox.util.UnitUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import unnamed.DateUtil;
import unnamed.Logger;
import unnamed.SharedPrefs;
import unnamed.StringUtil;

public class ReportStaticsView extends LinearLayout {
    private static final String TAG = ReportStaticsView.class.getSimpleName();

    /**
     * Shared by formatCount, updateUnitVisibility and the histogram. NUMBER shows raw counts with
     * units hidden, and PERCENT shows rounded shares with units visible.
     */
    private DisplayMode displayMode = DisplayMode.NUMBER;

    /**
     * Rows of the current data set, which findSwingStats searches. It is null after resetData
     * until setData assigns the model's list.
     */
    private List<DailySwingTypeStats> swingStatsList;

    private long topspinCount;
    private long smashCount;
    private long sliceCount;
    private long flatCount;
    private long volleyCount;
    /**
     * Sum of getTotalSwingCnt over every row of any swing type or hand. It is the denominator of
     * the first section's sweet spot percentage.
     */
    private long totalSwingCount;
    /**
     * Sum of getRegionSwingCnt over all rows, the numerator of that sweet spot percentage. Unlike
     * the other counters it is zeroed only in setData, not in resetData.
     */
    private long regionSwingCount;
    /**
     * Counts only rows whose swing type is not volley, smash or serve and whose hand is not
     * backhand, so rows with any other hand value also land here. It feeds histogram bar 0 and the
     * average speed and spin.
     */
    private long forehandCount;
    private long backhandCount;
    private long serveCount;

    /**
     * Largest per-row max ball speed seen, stored rounded, before unit conversion.
     */
    private long maxBallSpeed;

    private StaticItemView forehand;
    private StaticItemView backhand;
    private StaticItemView serves;
    private FontTextView totalStrokesText;
    private StaticItemView sweetSpot;
    private StaticItemView activeTime;
    private StaticItemView calories;

    private LinearLayout llStats1;
    private LinearLayout llStats2;
    private LinearLayout llStats3;

    private StaticItemView statsAll;
    private StaticItemView statsTopspin;
    private StaticItemView statsFlat;
    private StaticItemView statsSlice;
    private StaticItemGroup itemGroup;

    private StaticItemView layoutSweetSpot;
    private StaticItemView avgBallSpeed;
    private StaticItemView maxBallSpin;
    private StaticItemView maxSpeed;
    private StaticItemView avgBallSpin;
    private HeatMapView heatMapView;

    // histogram
    private HistogramView histogramView;
    /**
     * Bar last chosen in the histogram, with 0 meaning the forehand bar. setData re-renders this
     * bar so a data refresh keeps the user's selection.
     */
    private int histogramIndex;

    private ProgressBar loadingSpinner;

    private StaticItemView sweetSpotRow2;
    private StaticItemView activeTimeRow2;
    private StaticItemView caloriesRow2;
    private StaticItemView heartRateRow2;

    private StaticItemView playTimeRow3;
    private StaticItemView caloriesRow3;
    private StaticItemView heartRateRow3;

    private ImageView infoIcon;
    private FontTextView switchTextStats2;
    private FontTextView switchTextStats3;
    private FontTextView currentSwitchText;      // switch text of the visible stats section

    /**
     * Sub-type last chosen in the item group (0 all, 1 topspin, 2 flat, 3 slice). It is shared
     * across bars, so picking flat on the forehand bar also selects flat on the backhand bar.
     */
    private int selectedGroupIndex;

    private ReportStaticsViewModel reportModel;

    private Context context;

    /**
     * The getValue codes, not the ordinals, are what DailySwingTypeStats rows store. SLICE has
     * ordinal 1 but value 0, so code comparing against row swing types must call getValue.
     */
    enum SwingType {
        SWINGTYPE_ALL,
        SLICE,
        FLAT,
        TOPSPIN,
        SERVE,
        VOLLEY,
        SMASH,
        SLICE_FLAT_TOPSPIN,
        SERVE_VOLLEY_SMASH;

        /**
         * SWINGTYPE_ALL maps to -1, which findSwingStats treats as "every swing type for one
         * hand". SLICE_FLAT_TOPSPIN (6) and SERVE_VOLLEY_SMASH (7) are aggregate codes: when no
         * row carries that exact value, the matching rows are combined.
         */
        public int getValue() {
            int val = 0;
            switch (this) {
                case SWINGTYPE_ALL:
                    val = -1;
                    break;
                case SLICE:
                    val = 0;
                    break;
                case FLAT:
                    val = 1;
                    break;
                case TOPSPIN:
                    val = 2;
                    break;
                case SERVE:
                    val = 3;
                    break;
                case VOLLEY:
                    val = 4;
                    break;
                case SMASH:
                    val = 5;
                    break;
                case SLICE_FLAT_TOPSPIN:
                    val = 6;
                    break;
                case SERVE_VOLLEY_SMASH:
                    val = 7;
                    break;
                default:
                    break;
            }
            return val;
        }
    }

    public enum DisplayMode {
        NUMBER,
        PERCENT;

        /**
         * Codes 1 and 2 are used only to compare modes in toggleDisplayMode. The histogram
         * receives the enum itself.
         */
        public int getValue() {
            int num = 0;
            switch (this) {
                case NUMBER:
                    num = 1;
                    break;
                case PERCENT:
                    num = 2;
                    break;
            }
            return num;
        }

    }

    public ReportStaticsView(Context context) {
        super(context);
    }

    /**
     * Keeps the context and builds the whole child hierarchy. The view fields that later methods
     * dereference are assigned in initViews.
     */
    public ReportStaticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initViews(context);
    }

    /**
     * Looks up the views of all three sections inside the inflated root and wires the histogram,
     * item group, display switches and info popup. The root is attached only at the end, so the
     * sections exist before any listener can fire.
     */
    private void initViews(Context context) {
        View root = View.inflate(context, R.layout.layout_report_statics, null);

        // Rows 2 and 3 and the three stats containers are all found under the first section's
        // view. adjustViewByReportMode later shows exactly one of llStats1, llStats2 and llStats3.
        View stats1 = root.findViewById(R.id.item_stats1);
        totalStrokesText = stats1.findViewById(R.id.tv_num_total_strokes);
        sweetSpot = stats1.findViewById(R.id.statics_sweet_spot);
        activeTime = stats1.findViewById(R.id.statics_active_time);
        calories = stats1.findViewById(R.id.statics_calories);

        sweetSpotRow2 = stats1.findViewById(R.id.statics_2_sweet_spot);
        activeTimeRow2 = stats1.findViewById(R.id.statics_2_active_time);
        caloriesRow2 = stats1.findViewById(R.id.statics_2_calories);
        heartRateRow2 = stats1.findViewById(R.id.statics_2_heart_rate);

        playTimeRow3 = stats1.findViewById(R.id.statics_3_play_time);
        caloriesRow3 = stats1.findViewById(R.id.statics_3_calories);
        heartRateRow3 = stats1.findViewById(R.id.statics_3_heart_rate);

        llStats1 = stats1.findViewById(R.id.ll_stats_1);
        llStats2 = stats1.findViewById(R.id.ll_stats_2);
        llStats3 = stats1.findViewById(R.id.ll_stats_3);

        // for stats 2
        View stats2 = root.findViewById(R.id.item_stats2);
        // Press mode and a top margin are set before any data arrives, so the first setDataMap
        // draws with them.
        histogramView = stats2.findViewById(R.id.report_histogram_view);
        histogramView.setPressMode(true);
        histogramView.setMarginTop(20);
        // A bar tap marks the bar selected on the histogram, redraws it and re-renders the item
        // group and summary for it. It then records the index so setData reuses it.
        histogramView.setOnHistogramClickListener(new HistogramView.OnHistogramClickListener() {
            @Override
            public void onBarClick(int barIndex, HashMap<String, Float> hashMap) {
                histogramView.selectedIndex = barIndex;
                histogramView.invalidate();
                refreshForSwingType(barIndex);

                histogramIndex = barIndex;
            }
        });

        itemGroup = stats2.findViewById(R.id.static_item_group);

        statsAll = stats2.findViewById(R.id.statics_item_all);

        statsTopspin = stats2.findViewById(R.id.statics_item_top_spin);
        statsFlat = stats2.findViewById(R.id.statics_item_flat);
        statsSlice = stats2.findViewById(R.id.statics_item_slice);

        // The order of this list matches the selected-item indices used by the listeners in
        // refreshForSwingType: 0 all, 1 topspin, 2 flat, 3 slice.
        ArrayList<StaticItemView> items = new ArrayList<>();
        items.add(statsAll);
        items.add(statsTopspin);
        items.add(statsFlat);
        items.add(statsSlice);
        itemGroup.setItems(items);
        itemGroup.bindClickListeners();

        heatMapView = stats2.findViewById(R.id.heatmap);
        avgBallSpin = stats2.findViewById(R.id.layout_avg_ball_spin);
        layoutSweetSpot = stats2.findViewById(R.id.layout_sweet_spot);
        avgBallSpeed = stats2.findViewById(R.id.layout_avg_speed);
        maxSpeed = stats2.findViewById(R.id.layout_max_speed);
        maxBallSpin = stats2.findViewById(R.id.layout_max_ball_spin);
        avgHeaviness = stats2.findViewById(R.id.layout_avg_heaviness);
        maxHeaviness = stats2.findViewById(R.id.layout_max_heaviness);

        loadingSpinner = stats1.findViewById(R.id.pb_loading_spinner);

        // Spin and speed units sit under the value, while the sweet spot percent sign sits beside
        // it.
        avgBallSpin.setTv2UnitVertical(true);
        avgBallSpin.setTv2UnitStr(getResources().getString(R.string.str_goal_spin_unit));

        maxBallSpin.setTv2UnitVertical(true);
        maxBallSpin.setTv2UnitStr(getResources().getString(R.string.str_goal_spin_unit));

        layoutSweetSpot.setTv2UnitStr("%");
        layoutSweetSpot.setTv2UnitVertical(false);

        maxSpeed.setTv2UnitStr(UnitUtil.getUnitLabelResId());
        maxSpeed.setTv2UnitVertical(true);

        avgBallSpeed.setTv2UnitStr(UnitUtil.getUnitLabelResId());
        avgBallSpeed.setTv2UnitVertical(true);

        // The four sub-type items skip the validity check, so a count of 0 or "-" is still written
        // to them.
        statsAll.setNeedCheckValid(false);
        statsTopspin.setNeedCheckValid(false);
        statsFlat.setNeedCheckValid(false);
        statsSlice.setNeedCheckValid(false);

        switchTextStats2 = stats2.findViewById(R.id.tv_switch_display);
        // The second section's label starts as the active switch text. adjustViewByReportMode may
        // later point it at the third section's label.
        currentSwitchText = switchTextStats2;

        ImageView iv = stats2.findViewById(R.id.iv_switch_display);
        // Toggling here must refresh both the histogram and the selected bar's counts, because
        // formatCount and the histogram read displayMode when they render.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // update
                toggleDisplayMode();
                refreshHistogram();

                // 更新
                int index = histogramView.selectedIndex;
                // The histogram's own selected index is used rather than histogramIndex. The two
                // stay equal because the bar listener sets both.
                ReportStaticsView.this.refreshForSwingType(index);

                histogramIndex = index;
            }
        });

        // The racket overlay layout and its two image ids are given to the heat map together with
        // two fixed fractions passed as they are. The map then gets a 10 dp margin and no bottom
        // crop.
        heatMapView.setup(R.layout.layout_heatmap_on_racket, R.id.iv_racket, R.id.iv_heatmap, 0.8125f,
                0.45511112f);
        heatMapView.setMapMarginInDp(10);
        heatMapView.setBottomCropSize(0);

        // for stats 3
        View stats3 = root.findViewById(R.id.item_stats3);

        switchTextStats3 = stats3.findViewById(R.id.tv_switch_display);
        ImageView iv2 = stats3.findViewById(R.id.iv_switch_display);
        infoIcon = stats3.findViewById(R.id.iv_info);
        // The third section's toggle re-renders values only for watch data, since
        // refreshByWatchData casts reportModel to the watch model.
        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDisplayMode();
                if (reportModel instanceof ReportStaticsWatchViewModel) {
                    refreshByWatchData();
                }
            }
        });

        // Each tap builds a new popup below the icon. A background drawable is set so that touches
        // outside the popup can dismiss it.
        infoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View contentView = LayoutInflater.from(v.getContext()).inflate(
                        R.layout.layout_popup_watch_info, null);
                PopupWindow popupWindow = new PopupWindow(contentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                popupWindow.showAsDropDown(v);

                // Dismissal records that the info was seen. The icon itself is hidden only the
                // next time adjustViewByReportMode runs with flag 1.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        SharedPrefs.getInstance().putBoolean(R.string.pref_watch_info_has_showed, true);
                    }
                });
            }
        });

        // The three share items always show a beside-value percent sign here. updateUnitVisibility
        // later hides or shows it according to displayMode.
        forehand = stats3.findViewById(R.id.statics_forehand);
        backhand = stats3.findViewById(R.id.statics_backhand);
        serves = stats3.findViewById(R.id.statics_serves);
        forehand.setTv2UnitVisibility(View.VISIBLE);
        forehand.setTv2UnitStr("%");
        forehand.setTv2UnitVertical(false);

        backhand.setTv2UnitVisibility(View.VISIBLE);
        backhand.setTv2UnitStr("%");
        backhand.setTv2UnitVertical(false);

        serves.setTv2UnitVisibility(View.VISIBLE);
        serves.setTv2UnitStr("%");
        serves.setTv2UnitVertical(false);

        // The inflated root becomes this LinearLayout's single child.
        addView(root);
    }

    /**
     * Fills the item group, summary values and heat map for one histogram bar: 0 forehand, 1
     * backhand, 2 smash, 3 serve, 4 volley, matching the order in refreshHistogram. Cases 0, 1 and
     * 4 install a fresh listener and then click an item, so the summary comes from that listener.
     * Cases 2 and 3 hide the group and fill the summary directly.
     */
    private void refreshForSwingType(int barIndex) {
        // Started first, but the unit changes arrive later on the main thread, after this method
        // returns.
        updateUnitVisibility();

        switch (barIndex) {

            // Forehand bar. The All item shows forehandCount over itself, so percent mode gives
            // 100. Each sub-type uses forehandCount as its denominator: for example, 12 topspin
            // out of 40 forehand gives 30.
            case 0:
                itemGroup.setVisibility(View.VISIBLE);
                statsSlice.setVisibility(View.VISIBLE);
                statsAll.setTv1Content(getResources().getString(R.string.str_all));

                // formatCount returns "-" when forehandCount is 0, in both modes.
                statsAll.setTv2Content(formatCount(forehandCount, forehandCount));

                statsTopspin.setTv1Content(getResources().getString(R.string.s_topspin));
                DailySwingTypeStats topspinStats = findSwingStats(SwingType.TOPSPIN.getValue(), HandType.FOREHAND.getValue());
                long topspinCount = topspinStats.getTotalSwingCnt();

                statsTopspin.setTv2Content(formatCount(topspinCount, forehandCount));

                statsFlat.setTv1Content(getResources().getString(R.string.s_flat));
                DailySwingTypeStats flatStats = findSwingStats(SwingType.FLAT.getValue(), HandType.FOREHAND.getValue());
                long flatCount = flatStats.getTotalSwingCnt();
                statsFlat.setTv2Content(formatCount(flatCount, forehandCount));

                statsSlice.setTv1Content(getResources().getString(R.string.s_slice));
                DailySwingTypeStats sliceStats = findSwingStats(SwingType.SLICE.getValue(), HandType.FOREHAND.getValue());
                long sliceCount = sliceStats.getTotalSwingCnt();
                statsSlice.setTv2Content(formatCount(sliceCount, forehandCount));

                statsFlat.setBarVisibility(true);

                avgBallSpin.setVisibility(VISIBLE);

                // A new listener replaces the previous bar's listener, so items resolve against
                // forehand rows only while this bar is selected.
                itemGroup.setListener(new StaticItemGroup.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int selItemIndex) {
                        selectedGroupIndex = selItemIndex;

                        switch (selItemIndex) {
                            case 0:     // all
                                // Index 0 asks for the slice+flat+topspin aggregate for this hand.
                                // findSwingStats returns a stored row with code 6 if one exists
                                // and otherwise combines the three types.
                                DailySwingTypeStats allStats = findSwingStats(SwingType.SLICE_FLAT_TOPSPIN.getValue(), HandType.FOREHAND.getValue());
                                // Every value is truncated to int before display. The sweet spot
                                // is region*100/total in float, so 7 of 9 gives 77.7 and displays
                                // 77. With a total of 0 and a region count of 0 the division is
                                // NaN, which casts to 0.
                                setSummaryValues((int) allStats.getAvgSpin(),
                                        (int) allStats.getAvgBallSpeed(),
                                        (int) allStats.getMaxBallSpeed(),
                                        (int) allStats.getMaxSpin(),
                                        (int) allStats.getAvgHeaviness(),
                                        (int) allStats.getMaxHeaviness(),
                                        (int) ((float) (allStats.getRegionSwingCnt() * 100) / allStats.getTotalSwingCnt()));
                                heatMapView.showSpots(allStats.getSpotList());
                                break;
                            case 1:     // top_spin
                                DailySwingTypeStats topspinStats = findSwingStats(SwingType.TOPSPIN.getValue(), HandType.FOREHAND.getValue());
                                setSummaryValues((int) topspinStats.getAvgSpin(),
                                        (int) topspinStats.getAvgBallSpeed(),
                                        (int) topspinStats.getMaxBallSpeed(),
                                        (int) topspinStats.getMaxSpin(),
                                        (int) topspinStats.getAvgHeaviness(),
                                        (int) topspinStats.getMaxHeaviness(),
                                        (int) ((float) (topspinStats.getRegionSwingCnt() * 100) / topspinStats.getTotalSwingCnt()));
                                heatMapView.showSpots(topspinStats.getSpotList());
                                break;
                            case 2:     // flat
                                DailySwingTypeStats flatStats = findSwingStats(SwingType.FLAT.getValue(), HandType.FOREHAND.getValue());
                                setSummaryValues((int) flatStats.getAvgSpin(),
                                        (int) flatStats.getAvgBallSpeed(),
                                        (int) flatStats.getMaxBallSpeed(),
                                        (int) flatStats.getMaxSpin(),
                                        (int) flatStats.getAvgHeaviness(),
                                        (int) flatStats.getMaxHeaviness(),
                                        (int) ((float) (flatStats.getRegionSwingCnt() * 100) / flatStats.getTotalSwingCnt()));
                                heatMapView.showSpots(flatStats.getSpotList());
                                break;
                            case 3:     // slice
                                DailySwingTypeStats sliceStats = findSwingStats(SwingType.SLICE.getValue(), HandType.FOREHAND.getValue());
                                setSummaryValues((int) sliceStats.getAvgSpin(),
                                        (int) sliceStats.getAvgBallSpeed(),
                                        (int) sliceStats.getMaxBallSpeed(),
                                        (int) sliceStats.getMaxSpin(),
                                        (int) sliceStats.getAvgHeaviness(),
                                        (int) sliceStats.getMaxHeaviness(),
                                        (int) ((float) (sliceStats.getRegionSwingCnt() * 100) / sliceStats.getTotalSwingCnt()));
                                heatMapView.showSpots(sliceStats.getSpotList());
                                break;
                        }
                    }
                });
                // Clicking the remembered item runs the listener just installed, so the summary
                // and heat map match the current sub-type at once.
                itemGroup.clickItem(selectedGroupIndex);
                break;

            // Backhand bar. It mirrors case 0, with backhandCount as every denominator and
            // BACKHAND rows looked up.
            case 1:
                itemGroup.setVisibility(View.VISIBLE);
                statsSlice.setVisibility(View.VISIBLE);
                statsAll.setTv1Content(getResources().getString(R.string.str_all));

                statsAll.setTv2Content(formatCount(backhandCount, backhandCount));

                statsTopspin.setTv1Content(getResources().getString(R.string.s_topspin));
                DailySwingTypeStats topspinStats2 = findSwingStats(SwingType.TOPSPIN.getValue(), HandType.BACKHAND.getValue());
                long topspinCount2 = topspinStats2.getTotalSwingCnt();

                statsTopspin.setTv2Content(formatCount(topspinCount2, backhandCount));

                statsFlat.setTv1Content(getResources().getString(R.string.s_flat));
                DailySwingTypeStats flatStats2 = findSwingStats(SwingType.FLAT.getValue(), HandType.BACKHAND.getValue());
                long flatCount2 = flatStats2.getTotalSwingCnt();
                statsFlat.setTv2Content(formatCount(flatCount2, backhandCount));

                statsSlice.setTv1Content(getResources().getString(R.string.s_slice));
                DailySwingTypeStats sliceStats2 = findSwingStats(SwingType.SLICE.getValue(), HandType.BACKHAND.getValue());
                long sliceCount2 = sliceStats2.getTotalSwingCnt();
                statsSlice.setTv2Content(formatCount(sliceCount2, backhandCount));

                statsFlat.setBarVisibility(true);

                avgBallSpin.setVisibility(VISIBLE);

                itemGroup.setListener(new StaticItemGroup.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int selItemIndex) {
                        selectedGroupIndex = selItemIndex;

                        switch (selItemIndex) {
                            case 0:     // all
                                DailySwingTypeStats allStats = findSwingStats(SwingType.SLICE_FLAT_TOPSPIN.getValue(), HandType.BACKHAND.getValue());
                                setSummaryValues((int) allStats.getAvgSpin(),
                                        (int) allStats.getAvgBallSpeed(),
                                        (int) allStats.getMaxBallSpeed(),
                                        (int) allStats.getMaxSpin(),
                                        (int) allStats.getAvgHeaviness(),
                                        (int) allStats.getMaxHeaviness(),
                                        (int) ((float) (allStats.getRegionSwingCnt() * 100) / allStats.getTotalSwingCnt()));
                                heatMapView.showSpots(allStats.getSpotList());
                                break;
                            case 1:     // top_spin
                                DailySwingTypeStats topspinStats = findSwingStats(SwingType.TOPSPIN.getValue(), HandType.BACKHAND.getValue());
                                setSummaryValues((int) topspinStats.getAvgSpin(),
                                        (int) topspinStats.getAvgBallSpeed(),
                                        (int) topspinStats.getMaxBallSpeed(),
                                        (int) topspinStats.getMaxSpin(),
                                        (int) topspinStats.getAvgHeaviness(),
                                        (int) topspinStats.getMaxHeaviness(),
                                        (int) ((float) (topspinStats.getRegionSwingCnt() * 100) / topspinStats.getTotalSwingCnt()));
                                heatMapView.showSpots(topspinStats.getSpotList());
                                break;
                            case 2:     // flat
                                DailySwingTypeStats flatStats = findSwingStats(SwingType.FLAT.getValue(), HandType.BACKHAND.getValue());
                                setSummaryValues((int) flatStats.getAvgSpin(),
                                        (int) flatStats.getAvgBallSpeed(),
                                        (int) flatStats.getMaxBallSpeed(),
                                        (int) flatStats.getMaxSpin(),
                                        (int) flatStats.getAvgHeaviness(),
                                        (int) flatStats.getMaxHeaviness(),
                                        (int) ((float) (flatStats.getRegionSwingCnt() * 100) / flatStats.getTotalSwingCnt()));
                                heatMapView.showSpots(flatStats.getSpotList());
                                break;
                            case 3:     // slice
                                DailySwingTypeStats sliceStats = findSwingStats(SwingType.SLICE.getValue(), HandType.BACKHAND.getValue());
                                setSummaryValues((int) sliceStats.getAvgSpin(),
                                        (int) sliceStats.getAvgBallSpeed(),
                                        (int) sliceStats.getMaxBallSpeed(),
                                        (int) sliceStats.getMaxSpin(),
                                        (int) sliceStats.getAvgHeaviness(),
                                        (int) sliceStats.getMaxHeaviness(),
                                        (int) ((float) (sliceStats.getRegionSwingCnt() * 100) / sliceStats.getTotalSwingCnt()));
                                heatMapView.showSpots(sliceStats.getSpotList());
                                break;
                        }
                    }
                });
                itemGroup.clickItem(selectedGroupIndex);
                break;

            // Smash bar: there is no sub-type selector. The rows of both hands are merged because
            // HandType.NONE makes findSwingStats combine every row of the swing type.
            case 2:
                itemGroup.setVisibility(View.GONE);
                DailySwingTypeStats smashStats = findSwingStats(SwingType.SMASH.getValue(), HandType.NONE.getValue());

                setSummaryValues((int) smashStats.getAvgSpin(),
                        (int) smashStats.getAvgBallSpeed(),
                        (int) smashStats.getMaxBallSpeed(),
                        (int) smashStats.getMaxSpin(),
                        (int) smashStats.getAvgHeaviness(),
                        (int) smashStats.getMaxHeaviness(),
                        (int) ((float) (smashStats.getRegionSwingCnt() * 100) / smashStats.getTotalSwingCnt()));
                heatMapView.showSpots(smashStats.getSpotList());
                avgBallSpin.setVisibility(VISIBLE);
                break;

            // Serve bar, handled like smash with serve rows.
            case 3:
                itemGroup.setVisibility(View.GONE);
                DailySwingTypeStats serveStats = findSwingStats(SwingType.SERVE.getValue(), HandType.NONE.getValue());
                setSummaryValues((int) serveStats.getAvgSpin(),
                        (int) serveStats.getAvgBallSpeed(),
                        (int) serveStats.getMaxBallSpeed(),
                        (int) serveStats.getMaxSpin(),
                        (int) serveStats.getAvgHeaviness(),
                        (int) serveStats.getMaxHeaviness(),
                        (int) ((float) (serveStats.getRegionSwingCnt() * 100) / serveStats.getTotalSwingCnt()));
                heatMapView.showSpots(serveStats.getSpotList());
                avgBallSpin.setVisibility(VISIBLE);
                break;

            // Volley bar: the group is reused as all/forehand/backhand. The topspin and flat items
            // are relabelled, and the slice item is hidden and skipped.
            case 4:

                itemGroup.setVisibility(View.VISIBLE);
                // These labels stay until case 0 or 1 sets the sub-type names again, which is why
                // those cases rewrite every label.
                statsTopspin.setTv1Content(getResources().getString(R.string.s_forehand).toUpperCase());
                statsFlat.setTv1Content(getResources().getString(R.string.s_backhand).toUpperCase());
                statsSlice.setVisibility(View.GONE);
                statsFlat.setBarVisibility(false);

                DailySwingTypeStats volleyForehandStats2 = findSwingStats(SwingType.VOLLEY.getValue(), HandType.FOREHAND.getValue());
                DailySwingTypeStats volleyBackhandStats2 = findSwingStats(SwingType.VOLLEY.getValue(), HandType.BACKHAND.getValue());
                avgBallSpin.setVisibility(View.VISIBLE);

                statsAll.setTv1Content(getResources().getString(R.string.str_all));
                // The denominator sums the two hand rows. With 6 forehand and 4 backhand volleys,
                // percent mode shows 100, 60 and 40.
                long volleyCount2 = volleyForehandStats2.getTotalSwingCnt() + volleyBackhandStats2.getTotalSwingCnt();
                statsAll.setTv2Content(formatCount(volleyCount2, volleyCount2));
                long volleyFCount = volleyForehandStats2.getTotalSwingCnt();
                statsTopspin.setTv2Content(formatCount(volleyFCount, volleyCount2));
                long volleyBCount = volleyBackhandStats2.getTotalSwingCnt();
                statsFlat.setTv2Content(formatCount(volleyBCount, volleyCount2));

                itemGroup.setListener(new StaticItemGroup.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int selItemIndex) {
                        selectedGroupIndex = selItemIndex;

                        switch (selItemIndex) {
                            case 0:     // all
                                // HandType.NONE combines every volley row regardless of hand,
                                // unless a stored row has exactly volley with hand NONE, in which
                                // case that row is returned.
                                DailySwingTypeStats allStats = findSwingStats(SwingType.VOLLEY.getValue(), HandType.NONE.getValue());
                                setSummaryValues((int) allStats.getAvgSpin(),
                                        (int) allStats.getAvgBallSpeed(),
                                        (int) allStats.getMaxBallSpeed(),
                                        (int) allStats.getMaxSpin(),
                                        (int) allStats.getAvgHeaviness(),
                                        (int) allStats.getMaxHeaviness(),
                                        (int) ((float) (allStats.getRegionSwingCnt() * 100) / allStats.getTotalSwingCnt()));
                                heatMapView.showSpots(allStats.getSpotList());
                                break;
                            case 1:     // forehand
                                DailySwingTypeStats topspinStats = findSwingStats(SwingType.VOLLEY.getValue(), HandType.FOREHAND.getValue());
                                setSummaryValues((int) topspinStats.getAvgSpin(),
                                        (int) topspinStats.getAvgBallSpeed(),
                                        (int) topspinStats.getMaxBallSpeed(),
                                        (int) topspinStats.getMaxSpin(),
                                        (int) topspinStats.getAvgHeaviness(),
                                        (int) topspinStats.getMaxHeaviness(),
                                        (int) ((float) (topspinStats.getRegionSwingCnt() * 100) / topspinStats.getTotalSwingCnt()));
                                heatMapView.showSpots(topspinStats.getSpotList());
                                break;
                            case 2:     // backhand
                                DailySwingTypeStats flatStats = findSwingStats(SwingType.VOLLEY.getValue(), HandType.BACKHAND.getValue());
                                setSummaryValues((int) flatStats.getAvgSpin(),
                                        (int) flatStats.getAvgBallSpeed(),
                                        (int) flatStats.getMaxBallSpeed(),
                                        (int) flatStats.getMaxSpin(),
                                        (int) flatStats.getAvgHeaviness(),
                                        (int) flatStats.getMaxHeaviness(),
                                        (int) ((float) (flatStats.getRegionSwingCnt() * 100) / flatStats.getTotalSwingCnt()));
                                heatMapView.showSpots(flatStats.getSpotList());
                                break;
                        }
                    }
                });
                // The index is clamped because only three items are visible here.
                itemGroup.clickItem(resolveGroupIndex(barIndex));
                break;

        }

        // Highlights the same index that was clicked. It also runs for bars 2 and 3, where the
        // group is hidden.
        itemGroup.selectItem(getContext(), resolveGroupIndex(barIndex));
    }

    /**
     * Collects every child of the share items' parent plus the item group's children and sets each
     * unit's visibility from displayMode. The cast assumes every child of that parent is a
     * StaticItemView.
     */
    private void updateUnitVisibility() {
        LinearLayout parent = (LinearLayout) forehand.getParent();

        final List<StaticItemView> itemList = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            itemList.add((StaticItemView) parent.getChildAt(i));
        }

        // Emission runs on an io thread and delivery on the main thread, so view changes happen on
        // the UI thread but only after the caller has returned. A later caller's direct unit
        // settings are overwritten.
        Observable.from(itemGroup.getChildViewList())
                .mergeWith(Observable.from(itemList))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<StaticItemView>() {
                    @Override
                    public void call(StaticItemView v) {
                        updateVisibility(v);
                    }

                    void updateVisibility(StaticItemView v) {
                        // NUMBER hides the unit, and PERCENT shows it with the "%" set in
                        // initViews.
                        v.setTv2UnitVisibility(displayMode == DisplayMode.NUMBER ? GONE : VISIBLE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    void handleError(Throwable t) {
                        t.printStackTrace();
                    }
                });
    }

    /**
     * The volley bar has only items 0–2. A remembered slice (3) maps to 2, for example, while
     * other bars use the stored index unchanged.
     */
    private int resolveGroupIndex(int barIndex) {
        if (barIndex == 4) {
            return Math.min(selectedGroupIndex, 2);
        }

        return selectedGroupIndex;
    }

    /**
     * In NUMBER mode the count is returned as is. In PERCENT mode it becomes
     * round(100*count/total): 3 of 8 gives 37.5, which rounds to 38. A zero total gives "-" in
     * both modes, even though the percent step runs first and yields a meaningless value.
     */
    private String formatCount(long count, long total) {
        if (displayMode != DisplayMode.NUMBER) {
            count = Math.round((float) (100 * count) / total);
        }

        return total != 0 ? String.valueOf(count) : "-";
    }

    /**
     * Fills the second section's summary items. The two speeds pass through UnitUtil.convertSpeed
     * and are rounded. Spin, heaviness and the sweet spot percent are shown as passed in.
     */
    private void setSummaryValues(int avgBallSpin, int avgBallSpeed, int maxBallSpeed,
                                  int maxBallSpin, int avgHeaviness, int maxHeaviness, int sweetSpot) {
        // The callers have already truncated the speed to int, so 23.9 becomes 23 before
        // conversion and rounding.
        int speedMax = Math.round(UnitUtil.convertSpeed((((float) maxBallSpeed))));
        int speedAvg = Math.round(UnitUtil.convertSpeed((((float) avgBallSpeed))));

        ReportStaticsView.this.avgBallSpeed.setTv2Content(String.valueOf(speedAvg));
        ReportStaticsView.this.maxSpeed.setTv2Content(String.valueOf(speedMax));
        ReportStaticsView.this.avgBallSpin.setTv2Content(String.valueOf(avgBallSpin));
        ReportStaticsView.this.maxBallSpin.setTv2Content(String.valueOf(maxBallSpin));
        ReportStaticsView.this.avgHeaviness.setTv2Content(String.valueOf(avgHeaviness));
        ReportStaticsView.this.maxHeaviness.setTv2Content(String.valueOf(maxHeaviness));
        layoutSweetSpot.setTv2Content(String.valueOf(sweetSpot));
    }

    /**
     * Stores the mode and immediately rearranges the visible sections. refreshByWatchData also
     * reads the flag, so this should be set before watch data is shown.
     */
    public void setReportFlag(int reportFlag) {
        mReportFlag = reportFlag;
        adjustViewByReportMode();
    }

    /**
     * Defaults to 2, but the sections keep their layout-defined visibility until setReportFlag
     * calls adjustViewByReportMode.
     */
    private int mReportFlag = 2;

    /**
     * Flags 1 and 4 show the third section with row 3. Flag 2 shows the second section with row 1.
     * Any other value shows the second section with row 2. currentSwitchText is repointed so the
     * toggle updates the visible label.
     */
    private void adjustViewByReportMode() {
        Logger.logVerbose(TAG, "adjustViewByReportMode, mReportFlag=%d", mReportFlag);
        if (mReportFlag == 1 || mReportFlag == 4) {
            findViewById(R.id.item_stats2).setVisibility(GONE);
            findViewById(R.id.item_stats3).setVisibility(VISIBLE);

            currentSwitchText = switchTextStats3;

            llStats1.setVisibility(GONE);
            llStats2.setVisibility(GONE);
            llStats3.setVisibility(VISIBLE);

            boolean hasShowInfo = SharedPrefs.getInstance().getBoolean(R.string.pref_watch_info_has_showed, false);

            // Flag 4 never shows the info icon. Flag 1 shows it until the popup has been dismissed
            // once.
            boolean hideInfo = mReportFlag == 4 || hasShowInfo;
            infoIcon.setVisibility(hideInfo ? GONE : VISIBLE);
        } else if (mReportFlag == 2) {
            findViewById(R.id.item_stats2).setVisibility(VISIBLE);
            findViewById(R.id.item_stats3).setVisibility(GONE);

            currentSwitchText = switchTextStats2;

            llStats1.setVisibility(VISIBLE);
            llStats2.setVisibility(GONE);
            llStats3.setVisibility(GONE);
        } else {
            findViewById(R.id.item_stats2).setVisibility(VISIBLE);
            findViewById(R.id.item_stats3).setVisibility(GONE);

            currentSwitchText = switchTextStats2;

            llStats1.setVisibility(GONE);
            llStats2.setVisibility(VISIBLE);
            llStats3.setVisibility(GONE);
        }
    }

    public ReportStaticsViewModel getData() {
        return reportModel;
    }

    /**
     * Rebuilds all counts from the model's rows and renders every section. A null model is
     * replaced by an empty one and the heat map is cleared, so every count ends at 0 and
     * formatCount shows "-".
     */
    public void setData(ReportStaticsViewModel reportModel) {
        if (reportModel == null) {
            reportModel = new ReportStaticsViewModel();
            reportModel.setSwingTypeStatses(new ArrayList<DailySwingTypeStats>());
            heatMapView.clear();
        }
        // resetData clears the previous rows, counts and model first. This is why reportModel is
        // assigned only at the end of this method.
        resetData();

        swingStatsList = reportModel.getSwingTypeStatses();

        forehandCount = 0;
        backhandCount = 0;
        regionSwingCount = 0;
        serveCount = 0;
        volleyCount = 0;

        topspinCount = 0;
        sliceCount = 0;
        flatCount = 0;
        maxBallSpeed = 0;

        float ballSpeedCount = 0;
        float ballSpinCount = 0;

        if (swingStatsList != null && swingStatsList.size() > 0) {
            for (DailySwingTypeStats item : swingStatsList) {
                // Only non-volley, non-smash, non-serve rows feed the hand counters. Speed and
                // spin are weighted by swing count on the forehand side only, for example 10
                // swings at 50 plus 30 at 70 gives an average of 65.
                if (item.getSwingType() != SwingType.VOLLEY.getValue() &&
                        item.getSwingType() != SwingType.SMASH.getValue() &&
                        item.getSwingType() != SwingType.SERVE.getValue()) {
                    if (item.getHandType() == HandType.BACKHAND.getValue()) {
                        backhandCount += item.getTotalSwingCnt();
                    } else {
                        forehandCount += item.getTotalSwingCnt();
                        ballSpeedCount += item.getTotalSwingCnt() * item.getAvgBallSpeed();
                        ballSpinCount += item.getTotalSwingCnt() * item.getAvgSpin();
                    }

                }

                // The per-type counters take every hand. smashCount is zeroed only by resetData,
                // which ran above.
                if (item.getSwingType() == SwingType.SLICE.getValue()) {
                    sliceCount += item.getTotalSwingCnt();
                } else if (item.getSwingType() == SwingType.FLAT.getValue()) {
                    flatCount += item.getTotalSwingCnt();
                } else if (item.getSwingType() == SwingType.TOPSPIN.getValue()) {
                    topspinCount += item.getTotalSwingCnt();
                } else if (item.getSwingType() == SwingType.SERVE.getValue()) {
                    serveCount += item.getTotalSwingCnt();
                } else if (item.getSwingType() == SwingType.VOLLEY.getValue()) {
                    volleyCount += item.getTotalSwingCnt();
                } else if (item.getSwingType() == SwingType.SMASH.getValue()) {
                    smashCount += item.getTotalSwingCnt();
                }

                totalSwingCount += item.getTotalSwingCnt();
                regionSwingCount += item.getRegionSwingCnt();

                // Compares against the raw row value but stores it rounded. A later row at 60.4
                // after a stored 60 still replaces it and stays 60.
                if (maxBallSpeed < item.getMaxBallSpeed()) {
                    maxBallSpeed = Math.round(item.getMaxBallSpeed());
                }
            }
        }

        // Draws the histogram from the new counts before the bar details are rendered.
        refreshHistogram();

        // A zero forehandCount is guarded to give 0.
        int avg = forehandCount == 0 ? 0 : Math.round(
                UnitUtil.convertSpeed(ballSpeedCount / forehandCount));
        int max = Math.round(UnitUtil.convertSpeed(maxBallSpeed));

        avgBallSpeed.setTv2Content(String.valueOf(avg));
        // With no forehand rows both sums are 0, so 0f/0 is NaN and the cast gives 0.
        avgBallSpin.setTv2Content(String.valueOf((int) (ballSpinCount / forehandCount)));
        this.maxSpeed.setTv2Content(String.valueOf(max));

        totalStrokesText.setText(formatTotal(totalSwingCount));
        // With no rows at all, 0*100/0 is NaN and shows 0.
        sweetSpot.setTv2Content(String.valueOf((int) ((float) (regionSwingCount * 100) / totalSwingCount)));
        sweetSpot.setTv2UnitVisibility(View.VISIBLE);
        sweetSpot.setTv2UnitStr("%");
        sweetSpot.setTv2UnitVertical(false);

        activeTime.setTv2Content(formatDuration(reportModel.getActiveTime()));
        activeTime.setTv2UnitVisibility(View.GONE);

        calories.setTv2Content(String.valueOf(reportModel.getCalorie()));
        calories.setTv2UnitVisibility(View.VISIBLE);
        calories.setTv2UnitStr(getResources().getString(R.string.s_unit_kcal));

        // row 2
        sweetSpotRow2.setTv2UnitVisibility(View.VISIBLE);
        sweetSpotRow2.setTv2UnitStr("%");
        sweetSpotRow2.setTv2UnitVertical(false);

        activeTimeRow2.setTv2UnitVisibility(View.GONE);
        caloriesRow2.setTv2UnitVisibility(View.VISIBLE);
        caloriesRow2.setTv2UnitStr(getResources().getString(R.string.s_unit_kcal));

        heartRateRow2.setTv2UnitVisibility(View.VISIBLE);
        heartRateRow2.setTv2UnitStr(getResources().getString(R.string.watch_bpm).toLowerCase());

        // row 3
        caloriesRow3.setTv2UnitVisibility(View.VISIBLE);
        caloriesRow3.setTv2UnitStr(getResources().getString(R.string.s_unit_kcal));
        heartRateRow3.setTv2UnitVisibility(View.VISIBLE);
        heartRateRow3.setTv2UnitStr(getResources().getString(R.string.watch_bpm).toLowerCase());
        playTimeRow3.setTv2UnitVisibility(View.GONE);

        // These plain counts are written before refreshForSwingType, which rewrites them through
        // formatCount for the current bar and mode.
        statsAll.setTv2Content(String.valueOf(forehandCount));

        DailySwingTypeStats topspinStats = findSwingStats(SwingType.TOPSPIN.getValue(), HandType.FOREHAND.getValue());
        statsTopspin.setTv2Content(String.valueOf(topspinStats.getTotalSwingCnt()));

        DailySwingTypeStats flatStats = findSwingStats(SwingType.FLAT.getValue(), HandType.FOREHAND.getValue());
        statsFlat.setTv2Content(String.valueOf(flatStats.getTotalSwingCnt()));

        DailySwingTypeStats sliceStats = findSwingStats(SwingType.SLICE.getValue(), HandType.FOREHAND.getValue());
        statsSlice.setTv2Content(String.valueOf(sliceStats.getTotalSwingCnt()));

        // units beside the values, not below
        statsAll.setTv2UnitVertical(false);
        statsTopspin.setTv2UnitVertical(false);
        statsFlat.setTv2UnitVertical(false);
        statsSlice.setTv2UnitVertical(false);

        // 更新
        refreshForSwingType(histogramIndex);

        // Assigned last because refreshByWatchData casts this field.
        this.reportModel = reportModel;
        if (this.reportModel instanceof ReportStaticsWatchViewModel) {
            refreshByWatchData();
        }
    }

    /**
     * Pulls the watch model's strokes, heart rate, calories and time into the section chosen by
     * mReportFlag. It must run only when reportModel is a ReportStaticsWatchViewModel.
     */
    private void refreshByWatchData() {
        Logger.logDebug(TAG, "refreshByWatchData");
        ReportStaticsWatchViewModel viewModel = (ReportStaticsWatchViewModel) reportModel;
        int avgHeartRate = viewModel.getAvgHeartRate();
        int back = viewModel.getBackhand();
        int fore = viewModel.getForehand();
        int serve = viewModel.getServe();
        // The share denominator is the sum of the three stroke kinds, not getTotalStrokes. For
        // example, 30/20/10 gives 50/33/17 in percent mode.
        int totalStroke = fore + back + serve;
        long totalStrokes = viewModel.getTotalStrokes();
        long sweetSpotSwing = viewModel.getSweetSpotStrokes();

        // Flags 1 and 4 fill the third section and row 3. Flag 2 writes no watch values, and any
        // other flag fills row 2.
        if (mReportFlag == 1 || mReportFlag == 4) {
            // These GONE settings are replaced once the updateUnitVisibility call at the end
            // delivers its items.
            forehand.setTv2UnitVisibility(GONE);
            forehand.setTv2Content(formatCount(fore, totalStroke));

            backhand.setTv2UnitVisibility(GONE);
            backhand.setTv2Content(formatCount(back, totalStroke));

            serves.setTv2UnitVisibility(GONE);
            serves.setTv2Content(formatCount(serve, totalStroke));

            totalStrokesText.setText(formatTotal(totalStrokes));
            // The sweet spot share is truncated: 45 of 60 gives 75.
            sweetSpot.setTv2Content(String.valueOf((int) ((float) (100 * sweetSpotSwing) / totalStrokes)));

            caloriesRow3.setTv2Content(String.valueOf(viewModel.getCalorie()));
            playTimeRow3.setTv2Content(formatDuration(viewModel.getActiveTime()));
            heartRateRow3.setTv2Content(String.valueOf(avgHeartRate));
        } else if (mReportFlag != 2) {
            caloriesRow2.setTv2Content(String.valueOf(viewModel.getCalorie()));
            activeTimeRow2.setTv2Content(formatDuration(viewModel.getActiveTime()));
            heartRateRow2.setTv2Content(String.valueOf(avgHeartRate));
            sweetSpotRow2.setTv2Content(String.valueOf((int) ((float) (100 * sweetSpotSwing) / totalStrokes)));
        }

        // reset unit visibility
        updateUnitVisibility();
    }

    /**
     * Returns "-" when the formatted count is empty or just "0", so an empty report shows a dash
     * rather than a zero.
     */
    @NonNull
    private String formatTotal(long totalSwingCount) {
        String value = StringUtil.formatCount(totalSwingCount);
        return TextUtils.isEmpty(value) || value.trim().equals("0") ? "-" : value;
    }

    /**
     * The list order defines the bar indices used by refreshForSwingType: forehand, backhand,
     * smash, serve, volley. The current displayMode is passed along so the bars draw counts or
     * shares.
     */
    private void refreshHistogram() {
        ArrayList<Long> swingTypeData = new ArrayList<>();
        swingTypeData.add(forehandCount);
        swingTypeData.add(backhandCount);
        swingTypeData.add(smashCount);
        swingTypeData.add(serveCount);
        swingTypeData.add(volleyCount);
        histogramView.setDataMap(swingTypeData);
        histogramView.setDisplayMode(displayMode);
        histogramView.invalidate();
    }

    /**
     * Takes seconds and converts them to milliseconds for DateUtil, which joins the parts with
     * ":".
     */
    private String formatDuration(long secondPeriod) {
        long millis = secondPeriod * 1000;
        String duration = DateUtil.formatDurationWithSeparator(millis, ":");
        return duration;
    }

    /**
     * Drops the rows and model and zeroes the counters. It is called at the start of setData and
     * when the view detaches.
     */
    private void resetData() {
        swingStatsList = null;

        topspinCount = 0;
        smashCount = 0;
        sliceCount = 0;
        flatCount = 0;
        volleyCount = 0;
        totalSwingCount = 0;
        forehandCount = 0;
        backhandCount = 0;

        maxBallSpeed = 0;

        reportModel = null;
    }

    /**
     * Looks up one stats row for a swing type code and hand code. An exact match wins first, and
     * only then are the aggregate rules tried in order: all types, any hand, slice+flat+topspin,
     * serve+volley+smash.
     */
    private DailySwingTypeStats findSwingStats(int swingType, int handType) {
        DailySwingTypeStats result;
        List<DailySwingTypeStats> searchResult = new ArrayList<>();

        // With no data, the result is a zero-count row with an empty spot list, so callers can
        // read counts and spots without a null check.
        if (swingStatsList == null || swingStatsList.size() == 0) {

            result = new DailySwingTypeStats();
            result.setTotalSwingCnt(0);
            result.tempSetSpotList(new ArrayList<>());
            return result;
        }

        // 首先process normal type
        for (int i = 0; i < swingStatsList.size(); i++) {
            // An exact row returns immediately, so a stored aggregate row is preferred over
            // combining.
            DailySwingTypeStats item = swingStatsList.get(i);
            if (item.getSwingType() == swingType && item.getHandType() == handType) {
                return item;
            }
        }

        // 如果是全部, 相同的手的合计
        if (swingType == SwingType.SWINGTYPE_ALL.getValue()) {
            // Merges every row of this hand, whatever its swing type.
            for (int i = 0; i < swingStatsList.size(); i++) {
                if (swingStatsList.get(i).getHandType() == handType) {
                    searchResult.add(swingStatsList.get(i));
                }
            }

            return combineStats(searchResult);
        }

        // 相同swingType, 忽略handType
        if (handType == HandType.NONE.getValue()) {
            for (int i = 0; i < swingStatsList.size(); i++) {
                if (swingStatsList.get(i).getSwingType() == swingType) {
                    searchResult.add(swingStatsList.get(i));
                }
            }

            return combineStats(searchResult);
        }

        // Merges this hand's slice, flat and topspin rows.
        if (swingType == SwingType.SLICE_FLAT_TOPSPIN.getValue()) {
            for (int i = 0; i < swingStatsList.size(); i++) {
                DailySwingTypeStats item = swingStatsList.get(i);
                if (item.getHandType() == handType) {
                    if (item.getSwingType() == SwingType.SLICE.getValue()
                            || item.getSwingType() == SwingType.FLAT.getValue()
                            || item.getSwingType() == SwingType.TOPSPIN.getValue()) {
                        searchResult.add(item);
                    }
                }
            }

            return combineStats(searchResult);
        }

        // Merges this hand's serve, smash and volley rows.
        if (swingType == SwingType.SERVE_VOLLEY_SMASH.getValue()) {
            for (int i = 0; i < swingStatsList.size(); i++) {
                DailySwingTypeStats item = swingStatsList.get(i);
                if (item.getHandType() == handType) {
                    if (item.getSwingType() == SwingType.SERVE.getValue()
                            || item.getSwingType() == SwingType.SMASH.getValue()
                            || item.getSwingType() == SwingType.VOLLEY.getValue()) {
                        searchResult.add(item);
                    }
                }
            }
            return combineStats(searchResult);
        }

        // A zero-count row is returned when nothing matched.
        result = new DailySwingTypeStats();
        result.setTotalSwingCnt(0);
        return result;
    }

    /**
     * The merge is delegated to DailySwingTypeStatsHelper.
     */
    private DailySwingTypeStats combineStats(List<DailySwingTypeStats> searchResult) {
        return DailySwingTypeStatsHelper.combineDailySwingTypeStates(searchResult);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the data state. The displayed text stays, getData returns null and
        // getTotalSwingCount returns 0 until the next setData.
        resetData();
    }

    /**
     * Flips the mode and writes its symbol to the label of whichever section
     * adjustViewByReportMode made active. Callers must re-render for the change to reach the
     * values.
     */
    public void toggleDisplayMode() {
        if (displayMode.getValue() == DisplayMode.NUMBER.getValue()) {
            displayMode = DisplayMode.PERCENT;
            currentSwitchText.setText("%");
        } else {
            displayMode = DisplayMode.NUMBER;
            currentSwitchText.setText("#");
        }
    }

    /**
     * Holds the total from the last setData, or 0 after a reset.
     */
    public long getTotalSwingCount() {
        return totalSwingCount;
    }

    /**
     * The total strokes text becomes INVISIBLE rather than GONE, so the spinner takes its place
     * without shifting the layout.
     */
    public void showLoading() {
        loadingSpinner.setVisibility(VISIBLE);
        totalStrokesText.setVisibility(INVISIBLE);
    }

    public void hideLoading() {
        loadingSpinner.setVisibility(INVISIBLE);
        totalStrokesText.setVisibility(VISIBLE);
    }

    /**
     * Assigned in initViews with the other summary items and written only by setSummaryValues.
     */
    private StaticItemView avgHeaviness;
    private StaticItemView maxHeaviness;
}
