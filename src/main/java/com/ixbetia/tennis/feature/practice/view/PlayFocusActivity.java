/*
 * Shows one metric ("focus") of a practice session for each swing, either as a value with a bar
 * chart of all swings or, for focus 1, as a sweet-spot percentage with a heat map. The session id
 * and focus come from the launching intent, and a PlaySwingPresenter then drives the display
 * through showSwings and showSwingInfo. Before loading, the screen watches layout passes of
 * mRlMiddle until its height settles, resizing the heat map on each pass, and only then asks the
 * presenter for the session. The prev/next arrows and bar scrolling move the presenter's position,
 * and analytics record the metric viewed and the time spent on the screen.
 */
package com.ixbetia.tennis.feature.practice.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbetia.baseapp.view.HeatMapView;
import com.ixbetia.bleui.activity.MainUserSensorBaseActivity;
import com.ixbetia.bleui.activity.SensorManagerActivity;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.practice.model.PlaySwingViewModel;
import com.ixbetia.toolbox.util.UnitUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.UserSessionManager;
import unnamed.AppNavigator;
import unnamed.PracticeDataChangedEvent;
import unnamed.PlaySwingListContract;
import unnamed.PlaySwingPresenter;
import unnamed.SwingMetricUtil;
import unnamed.PlaySessionMapper;
import unnamed.Logger;
import unnamed.Analytics;
import unnamed.ColorUtil;
import unnamed.DisplayUtil;

public class PlayFocusActivity extends MainUserSensorBaseActivity
        implements PlaySwingListContract.View {

    @BindView(R.id.iv_top_bar_left) ImageView mIvTopBarLeft;
    @BindView(R.id.iv_top_bar_right) ImageView mIvTopBarRight;
    @BindView(R.id.iv_top_bar_right_second) ImageView mIvTopBarRightSecond;
    @BindView(R.id.tv_top_bar_title) FontTextView mTvTopBarTitle;
    @BindView(R.id.stats_item) StatsItemView mStatsItem;
    @BindView(R.id.bar_view) PlayBarView mBarView;
    @BindView(R.id.swing_select_view) SwingSelectView mBottomSelectView;
    @BindView(R.id.tv_time) FontTextView mTvTime;
    @BindView(R.id.rl_middle) RelativeLayout mRlMiddle;
    @BindView(R.id.rl_stats) RelativeLayout mRlStats;

    /**
     * Read from the intent. Values 1 to 4 select a branch in updateStats, and 1 also selects
     * heat-map mode.
     */
    private int focus;
    private long sessionId;
    private PlaySwingPresenter presenter;
    /**
     * Counts layout passes whose height equalled the previous one. It is not reset when the height
     * changes, only after loading starts.
     */
    private long stableCount;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * The height from the previous layout pass. addHeatMap sizes the heat map from it before
     * checkHeightStable updates it.
     */
    private int lastHeight;
    /**
     * Created on the first layout pass. showSwings uses it without a null check, so it has to
     * exist before the presenter delivers swings.
     */
    HeatMapView heatMapView;

    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_focus);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // A missing extra gives session id 0 and focus 0. Focus 0 matches no case in updateStats,
        // so the value keeps its initial "-".
        sessionId = intent.getLongExtra("param_session_id", 0);
        focus = intent.getIntExtra("param_focus", 0);
        initTopBar();
        initViews();

        presenter = new PlaySwingPresenter(this, focus);
        presenter.start();

        // The start of the on-screen time that onDestroy reports.
        startTime = System.currentTimeMillis();
        String focusString = SwingMetricUtil.englishLabel(focus);
        Analytics.trackStringProperty("view.play_focus_screen", "z_viewed_metric_type", focusString);
    }

    private void initViews() {

        mStatsItem.setEnterArrowShow(false);
        mStatsItem.setValueSize(115);
        mStatsItem.setUnitSize(12);
        mStatsItem.setUnitMargin(24, 0);
        mStatsItem.setValue("-");

        mBottomSelectView.setName(getString(R.string.ht_no_stroke));
        mBottomSelectView.setPrevClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.moveBy(-1, true);
            }
        });

        mBottomSelectView.setNextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.moveBy(1, true);
            }
        });


        mBarView.setFocus(focus);
        // Posting delays the read until the view has been laid out. At this point in onCreate its
        // height would still be 0.
        mBarView.post(new Runnable() {
            @Override
            public void run() {
                Logger.logVerbose(logTag, "mBarView height=%d", mBarView.getHeight());
                mBarView.setMaxHeight(mBarView.getHeight());
            }
        });

        mBarView.setOnScrollToIndexListener(new ColorfulHorizontalScrollBarView.OnScrollToIndexListener() {
            @Override
            public void onIndexChanged(int newIndex) {
                // The bar's indices count the leading empty item that wrapWithEmptyItems adds.
                presenter.moveTo(newIndex, false);
            }
        });

        int cutOffColor = ColorUtil.withAlpha(Color.BLACK, 0.20f);
        mBarView.addColorBar(0.5f, cutOffColor);
        // Focus 1 hides the bar chart. All other focuses keep the bar and hide the stat's name
        // label.
        if (isSweetSpotFocus()) {
            mBarView.setVisibility(View.GONE);
        } else {
            View tvName = mStatsItem.findViewById(R.id.tv_name);
            tvName.setVisibility(View.GONE);
            mBarView.setVisibility(View.VISIBLE);
        }
        mBarView.centerLayoutMargins();

        // The listener stays attached until checkHeightStable sees the height settle.
        mRlMiddle.getViewTreeObserver().addOnGlobalLayoutListener(refreshSensorAddress());
    }

    @NonNull
    private ViewTreeObserver.OnGlobalLayoutListener refreshSensorAddress() {
        if (layoutListener == null) {
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Logger.logVerbose(logTag, "onGlobalLayout, mRlMiddle h=%d", mRlMiddle.getHeight());
                    addHeatMap();
                    checkHeightStable(mRlMiddle.getHeight());
                }
            };
        }
        return layoutListener;
    }

    private void addHeatMap() {

        Logger.logDebug(logTag, "addHeatMap");
        if (heatMapView == null) {
            heatMapView = new HeatMapView(this);
            heatMapView.setup(R.layout.layout_play_focus_heatmap,
                    R.id.iv_play_focus_racket,
                    R.id.iv_play_focus_heatmap,
                    0.81250f,
                    0.55053765f);
            heatMapView.setMapMarginInDp(8);
            heatMapView.setRadiusFactor(0.120f);
            heatMapView.setVisibility(View.GONE);
        }

        // Width is the last height times 0.516129. For example, a height of 620 gives
        // round(319.99998) = 320. On the first pass lastHeight is still 0, so the view is sized 0
        // by 0.
        int width = Math.round(lastHeight * 0.516129f);
        int dpToCut = 0;
        int height = lastHeight + DisplayUtil.dpToPx(this, dpToCut);
        RelativeLayout.LayoutParams layoutLp = new RelativeLayout.LayoutParams(width, height);
        layoutLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        heatMapView.setLayoutParams(layoutLp);

        // This runs on every layout pass, so the check stops the same view from being added twice.
        if (!hasChildView(mRlMiddle, heatMapView)) {
            mRlMiddle.addView(heatMapView);
        }
        heatMapView.setBottomCropSize(0);
        heatMapView.invalidate();
    }

    /**
     * Loading starts after 11 passes with an unchanged height. For heights 0, 600, 600, …, the
     * first 600 only updates lastHeight and each following 600 adds one. Because the count is
     * never cleared on a change, matches before and after a change add up.
     */
    private void checkHeightStable(int height) {

        if (height == lastHeight) {
            stableCount++;
        } else {
            lastHeight = height;
        }

        if (stableCount > 10) {
            mRlMiddle.getViewTreeObserver().removeOnGlobalLayoutListener(refreshSensorAddress());
            stableCount = 0;
            Logger.logDebug(logTag, "checkHeightStable stable");
            // The listener is removed first, so this initial load happens once per stabilisation.
            presenter.loadSession(sessionId);
        }

    }

    /**
     * Compares only direct children, and by identity rather than equals.
     */
    private boolean hasChildView(ViewGroup viewGroup, View view) {
        boolean found = false;
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            if (viewGroup.getChildAt(i) == view) {
                found = true;
                break;
            }
        }

        return found;
    }

    private boolean isSweetSpotFocus() {
        return focus == 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();

        long stopTime = System.currentTimeMillis();
        long duration = stopTime - startTime;
        // Whole seconds, rounded down; 5999 ms is reported as 5.
        long seconds = TimeUnit.MILLISECONDS.toSeconds(duration);
        Analytics.trackLongProperty("time.play_focus_screen", "z_duration", seconds);
    }

    private void initTopBar() {
        mIvTopBarLeft.setVisibility(View.VISIBLE);
        mTvTopBarTitle.setVisibility(View.VISIBLE);
        setStatusImage(mIvTopBarRight);

        mTvTopBarTitle.setText(SwingMetricUtil.upperTitle(focus));

        mIvTopBarLeft.setImageResource(R.drawable.topnav_close_white);

        mIvTopBarRightSecond.setImageResource(R.drawable.topnav_info_white);
        mIvTopBarRightSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.openMetricInfo((Context) PlayFocusActivity.this, focus);
            }
        });
    }

    @Override
    public void onStatusImageClick() {
        super.onStatusImageClick();
        AppNavigator.openSensorManager(this, UserSessionManager.getInstance().getCurrentUser().getSId(), sensorAddress, SensorManagerActivity.FROM_MANAGE);
    }

    @OnClick(R.id.iv_top_bar_left)
    public void onClickLeft() {
        finish();
    }

    @Override
    public void bindPresenter(PlaySwingListContract.Presenter mPresenter) {

    }

    public void onEventMainThread(PracticeDataChangedEvent event) {
        // Reloads the same session id whenever practice data changes, whether or not the layout
        // has settled.
        presenter.loadSession(sessionId);
    }

    @Override
    public void showSwings(List<PlaySwingViewModel> swings, int position, boolean scrollAnimation, boolean highlight) {
        // position has to be a valid index into swings. A null entry leaves the screen unchanged.
        PlaySwingViewModel vm = swings.get(position);
        if (vm == null) {
            return;
        }

        mTvTime.setText(vm.getFormatTime());
        updateStats(vm, swings);

        int color = highlight?getResources().getColor(R.color.head_theme) : Color.WHITE;
        mStatsItem.setValueColor(color);

        if (isSweetSpotFocus()) {
            heatMapView.setVisibility(View.VISIBLE);
            heatMapView.showColorSpots(PlaySessionMapper.buildHeatMapSpots(swings, position));
        } else {

            heatMapView.setVisibility(View.GONE);
            PlaySessionMapper.clearSwingTags(swings, true);
            // Tagging vm also tags it in ls, because the wrapped list holds the same object
            // references.
            List<PlaySwingViewModel> ls = wrapWithEmptyItems(swings);

            vm.setTag("tag_highlight", new Object());
            // The leading null shifts every index by one, so position 0 becomes bar index 1.
            int ix = position + 1; //offset of dummy item
            PlaySessionMapper.markBestSwing(ls, focus);

            // With scrollAnimation the bar data is replaced and scrolled to the swing. Without it,
            // only the highlight moves over the existing data.
            if (scrollAnimation) {
                mBarView.setData(ls);
                mBarView.scrollToIndex(ix);
            } else {
                mBarView.highlightIndex(ix);
            }

        }
    }

    /**
     * Returns a new list with a null at each end and leaves the input unchanged. For example, [a,
     * b] becomes [null, a, b, null].
     */
    private List<PlaySwingViewModel> wrapWithEmptyItems(List<PlaySwingViewModel> swings) {
        List<PlaySwingViewModel> ls = new ArrayList<>();
        ls.addAll(swings);
        ls.add(0, null);
        ls.add(null);

        return ls;
    }

    private void updateStats(PlaySwingViewModel vm, List<PlaySwingViewModel> swings) {

        // The generic title is set first. Focus 1 replaces it, and focus 4 shows no unit.
        mStatsItem.setName(SwingMetricUtil.upperTitle(focus));

        switch (focus) {

            case 1:
                mStatsItem.setName(getResources().getString(R.string.s_sweet_spot));
                int pc = calculateRegionPercent(swings);
                mStatsItem.setValue(String.valueOf(pc));
                mStatsItem.setUnit("%");
                break;

            case 2:
                mStatsItem.setValue(UnitUtil.formatSpeed(vm.getBallSpeed()));
                mStatsItem.setUnit(UnitUtil.getUnitLabel(this));
                break;

            case 3:
                mStatsItem.setValue(String.valueOf(vm.getBallSpin()));
                mStatsItem.setUnit(getString(R.string.str_goal_spin_unit));
                break;

            case 4:
                mStatsItem.setValue(String.valueOf(vm.getHeaviness()));
                mStatsItem.setUnit("");
                break;
        }

    }

    /**
     * Gives the rounded share of swings whose underlying swing is in the region. For example, 2 of
     * 3 gives 66.67, which rounds to 67, and an empty list gives 0. Every entry has to be non-null
     * with a swing attached.
     */
    private int calculateRegionPercent(List<PlaySwingViewModel> swings) {
        int inCount = 0;
        float percent = 0;
        int total = swings.size();

        for (int i = 0; i < swings.size(); i++) {
            if (swings.get(i).getSwing().getIsRegion()) {
                inCount++;
            }
        }
        if (total != 0) {
            percent = (inCount / (float) total) * 100;
            percent = Math.round(percent);
        }

        return (int) percent;
    }

    @Override
    public void showSwingInfo(String desc, boolean isStart, boolean isEnd, int position) {
        // The previous arrow is disabled at the first swing and the next arrow at the last.
        mBottomSelectView.setArrowsEnabled(!isStart, !isEnd);
        mBottomSelectView.setName(desc);
        if (TextUtils.isEmpty(desc)) {
            // An empty description is replaced with the stroke-count text for the 1-based
            // position.
            mBottomSelectView.setName(PlaySessionMapper.getStrokeCountText(this, position + 1));
        }
    }
}
