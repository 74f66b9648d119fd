/*
 * Hosts a history screen: a collapsible header holding a swing-count histogram, above four tabbed
 * pages for practice, single matches, double matches and an album. It is the view side of a swing
 * contract. The presenter field is filled only through setPresenter, after the fragment constructs
 * PracticeSwingPresenter with itself. The presenter answers through showDayStats, showSwing,
 * showNoSwing and showSwingDetail, which redraw the bars and the count label. EventBus links it to
 * the rest of the app both ways: it posts title resource ids as IntHolder events when the header
 * state changes, and it reacts to TimedSample events by asking for more swing handling.
 */
package com.ixbetia.tennis.feature.game_history.view;

import de.greenrobot.event.EventBus;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixbetia.baseapp.data.GameMatchType;
import com.ixbetia.baseapp.data.dbentity.DayStats;
import com.ixbetia.baseapp.data.dbentity.Swing;
import com.ixbetia.baseapp.data.helper.DailySwingTypeStatsHelper;
import com.ixbetia.baseapp.view.HistogramView;
import com.ixbetia.baseapp.view.PagerSlidingTabStrip;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.gamehistory.data.view.LastSwingDetailDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import unnamed.AlbumFragment;
import unnamed.BaseFragment2;
import unnamed.DisplayUtil;
import unnamed.DailyReportManager;
import unnamed.AppNavigator;
import unnamed.HistoryDataManager;
import unnamed.HistoryFragment;
import unnamed.IntHolder;
import unnamed.Logger;
import unnamed.MatchConverter;
import unnamed.SwingItem;
import unnamed.PracticeFragment;
import unnamed.PracticeSwingPresenter;
import unnamed.RefreshListener;
import unnamed.SwingContract;
import unnamed.TimedSample;
import unnamed.UserSessionManager;

public class GameHistoryFragment extends BaseFragment2 implements SwingContract.View,RefreshListener {

    @BindView(R.id.tv_swingCnt)
    FontTextView mTvSwingCnt;
    @BindView(R.id.hv_history)
    HistogramView mHistogramView;
    @BindView(R.id.tabs)
    PagerSlidingTabStrip mTabs;
    @BindView(R.id.vp)
    ViewPager mViewPager;
    @BindView(R.id.layout_homechar)
    RelativeLayout mHistogramHeader;
    @BindView(R.id.rl_tab)
    RelativeLayout mRlTab;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbar;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;

    /**
     * Page fragments indexed by tab position and built once in initFragments. layoutIds has the
     * same length and gives each tab its layout.
     */
    private Fragment[] fragments;
    private List<Integer> layoutIds;
    private SwingContract.Presenter presenter;
    /**
     * Created on the first showSwingDetail call with show true, then reused.
     */
    private LastSwingDetailDialog swingDetailDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check avoids the exception EventBus raises on a second registration of
        // the same subscriber. onDestroy undoes this registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The new presenter object is not kept here. getPresenter reads the field that
        // setPresenter fills.
        new PracticeSwingPresenter(this);
        // Inflated with a null parent, so the root's layout attributes are not resolved against
        // the container. That is what the suppressed lint warning refers to.
        return inflater.inflate(R.layout.fragment_game_history, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();

        getPresenter().subscribe();
        // Resume and refresh pass 0L as the swing id, while TimedSample events pass their own
        // startTime.
        getPresenter().handlePracticeSwings(0L);

        // A current user without a sensor address hides the histogram header and gets the plain
        // history title. With an address, the header is shown and the today title is posted.
        boolean hasSensor = !TextUtils.isEmpty(UserSessionManager.getInstance().getCurrentUser().getSensorAddress());
        setHistogramVisible(hasSensor);
        int title = hasSensor ? R.string.str_filter_today : R.string.str_common_history;
        EventBus.getDefault().post(new IntHolder(title));
        // Registered after the initial title post, so later header collapses and expansions
        // replace that title.
        setupAppBarListener();
    }

    private void setupAppBarListener() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // A collapsed bar or a hidden histogram both give the history title. EXPANDED or
                // IDLE with the header visible give the today title.
                boolean history = state == State.COLLAPSED
                        || mHistogramHeader.getVisibility() == View.GONE;
                final int title = history ? R.string.str_common_history : R.string.str_filter_today;
                Logger.logDebug(className, "onStateChanged state=" + state.name());
                EventBus.getDefault().post(new IntHolder(title));
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with subscribe in onResume.
        getPresenter().unsubscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private SwingContract.Presenter getPresenter() {
        // Relies on that constructor call to fill presenter through setPresenter before the field
        // is returned.
        if (presenter == null) {
            new PracticeSwingPresenter(this);
        }
        return presenter;
    }

    private void initViews() {

        // Must run before setupTabs, because the pager adapter created there reads fragments and
        // layoutIds.
        initFragments();
        setupTabs();
        setupHistogramTouch();
        mHistogramView.setShowArrow(false);
    }

    /**
     * Touch-down coordinates kept from ACTION_DOWN until ACTION_UP to tell a tap from a drag.
     */
    private float downX, downY;

    private void setupHistogramTouch() {
        mHistogramHeader.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                final boolean pressMode = mHistogramView.getPressMode();
                // The returned flag consumes the event unless the histogram is in press mode. In
                // press mode, false lets the header handle the touch itself.
                boolean scroll = !pressMode;
                final int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        downX = motionEvent.getX();
                        downY = motionEvent.getY();
                        break;

                    case MotionEvent.ACTION_UP:
                        // A short tap opens the daily report.
                        if (Math.abs(motionEvent.getX() - downX) < 20 && Math.abs(motionEvent.getY() - downY) < 20) {
                            AppNavigator.openDailyReport(view.getContext());
                        }
                        break;

                    default:
                        break;
                }

                return scroll;
            }
        });
    }

    @Override
    public void onRefreshChanged(boolean isRefreshing) {
        // Swings are processed again only when refreshing ends, not when it starts.
        if (!isRefreshing) {
            getPresenter().handlePracticeSwings(0L);
        }
    }

    private void setupTabs() {
        mTabs.setTabPaddingLeftRight(0);
        mTabs.setIndicatorColorResource(R.color.head_theme);
        mTabs.setIndicatorHeight(DisplayUtil.dpToPx(getActivity(), 5f));
        mTabs.setUnderlineHeight(0);
        mTabs.setDividerColorResource(R.color.transprent);
        mTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateTabAlpha(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        GameHistoryPagerAdapter adapter = new GameHistoryPagerAdapter(getChildFragmentManager());
        // With four pages, a limit of 3 keeps every created page alive, since no page is more than
        // three positions from another.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(adapter);
        mTabs.setViewPager(mViewPager);
        // Styles the first tab as selected before any page-change callback arrives.
        updateTabAlpha(0);
    }

    private void updateTabAlpha(int position) {
        // Expects the strip's first child to be a LinearLayout holding one LinearLayout per tab.
        // Each tab is set to 96 dp wide, the selected one is drawn fully opaque and the others at
        // 0.8 alpha.
        LinearLayout svTab = (LinearLayout) mTabs.getChildAt(0);
        final int tabCount = svTab.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            LinearLayout linearLayout = (LinearLayout) svTab.getChildAt(i);
            linearLayout.getLayoutParams().width = DisplayUtil.dpToPx(getActivity(), 96f);
            TextView textView = (TextView) linearLayout.getChildAt(1);
            if (position == i) {
                linearLayout.setAlpha(1f);
            } else {
                linearLayout.setAlpha(0.8f);
            }
        }
    }

    private void setHistogramVisible(boolean flag) {
        // Acts only when the current visibility differs from the flag, so a resume with an
        // unchanged sensor state leaves the app bar where the user scrolled it. Otherwise the bar
        // animates open when showing and closed when hiding.
        if ((mHistogramHeader.getVisibility() == View.VISIBLE) != flag) {
            int visible = flag ? View.VISIBLE : View.GONE;
            mHistogramHeader.setVisibility(visible);
            mAppBarLayout.setExpanded(flag, true);
        }
    }

    public void initFragments() {
        // This order sets the tab order: index i of layoutIds and of fragments describe the same
        // tab.
        layoutIds = Arrays.asList(
                R.layout.item_indicator_practice,
                R.layout.item_indicator_single,
                R.layout.item_indicator_double,
                R.layout.item_indicator_album
        );
        fragments = new Fragment[layoutIds.size()];

        fragments[0] = PracticeFragment.newInstance();
        // Both match pages receive the current user's id narrowed to int, along with their match
        // type value.
        fragments[1] = HistoryFragment.newInstance(GameMatchType.SINGLE_MATCH.getValue(), (int) UserSessionManager.getInstance().getCurrentUser().getSId());
        fragments[2] = HistoryFragment.newInstance(GameMatchType.DOUBLE_MATCH.getValue(), (int) UserSessionManager.getInstance().getCurrentUser().getSId());
        fragments[3] = new AlbumFragment();
    }

    @Override
    public void setPresenter(SwingContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showDayStats(DayStats dayStats, boolean keepPage) {
        // Replaces every bar from the day's stats. The count label comes from the stats rather
        // than from the bars, and null stats show 0.
        mHistogramView.setDataMap(MatchConverter.toDataMap(dayStats));
        mHistogramView.invalidate();

        mTvSwingCnt.setText(String.valueOf(countSwings(dayStats)));
    }

    @Override
    public void showNoSwing() {
        // No new swing: the day stats, with any practice swings just folded in, are reloaded.
        getPresenter().loadDayStats(true);
    }

    @Override
    public void showSwing(Swing swing) {
        // The swing's type and hand select one bar. That bar grows by one and is highlighted, and
        // the label is recomputed from all bars. Example: bars 3, 5, 2 with the swing in bar 1
        // become 3, 6, 2, and the label shows 11.
        int pos = DailyReportManager.getSwingCategory(swing.getSwingType(), swing.getHandType());
        List<Long> data = mHistogramView.getDataMap();
        data.set(pos, data.get(pos) + 1);
        mHistogramView.setDataMap(data);
        mHistogramView.highlightBar(pos);
        // The listener is replaced on every swing. A click on any bar asks the presenter for the
        // current swing, not for the clicked bar.
        mHistogramView.setOnHistogramClickListener(new HistogramView.OnHistogramClickListener() {
            @Override
            public void onBarClick(int barId, HashMap<String, Float> data) {
                getPresenter().showCurrentSwing();
            }
        });

        mTvSwingCnt.setText(String.valueOf(countHistogramTotal(mHistogramView)));
    }

    @Override
    public void showSwingDetail(Swing swing, boolean show) {
        // The bar total is combined with the swing to build the item the dialog shows.
        int total = countHistogramTotal(mHistogramView);
        SwingItem blank = HistoryDataManager.getInstance().buildSwingItem(swing, total);
        // With show true, the dialog is created or reused and then shown. With show false, the
        // dialog is only refreshed if it is already on screen and is never opened.
        if (show) {
            if (swingDetailDialog == null) {
                swingDetailDialog = new LastSwingDetailDialog(getActivity());
            }
            swingDetailDialog.showSwing(blank);
            swingDetailDialog.show();
        } else {
            if (swingDetailDialog != null && swingDetailDialog.isShowing()) {
                swingDetailDialog.showSwing(blank);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Loads day stats with both flag values, true first.
        getPresenter().loadDayStats(true);
        getPresenter().loadDayStats(false);
    }

    /**
     * EventBus 2 calls this on the main thread for each posted TimedSample, matched by the
     * onEventMainThread name, while the fragment is registered.
     */
    public void onEventMainThread(TimedSample event) {
        // Samples that are not ready (synced offline) are ignored. A ready sample is handed on
        // by its swing id (startTime).
        if (event.ready) {
            getPresenter().handlePracticeSwings(event.startTime);
        }
    }

    private int countSwings(DayStats dayStats) {
        // Null stats count as zero swings.
        if (dayStats == null) {
            return 0;
        }

        return DailySwingTypeStatsHelper.countTotalSwingCount(dayStats.getSwingTypeStatses());
    }

    private int countHistogramTotal(HistogramView histogramView) {
        int totalNumber = 0;
        // A null view gives 0. Each long bar value is narrowed to int before it is added.
        if (histogramView != null) {
            for (long d : mHistogramView.getDataMap()) {
                totalNumber += (int) d;
            }
        }

        return totalNumber;
    }

    /**
     * Serves the prebuilt fragments by position and gives the tab strip one layout per tab. The
     * count comes from layoutIds, whose size also sized the fragments array.
     */
    class GameHistoryPagerAdapter extends FragmentPagerAdapter implements
            PagerSlidingTabStrip.LayoutIdProvider {

        public GameHistoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return layoutIds.size();
        }

        @Override
        public int getLayoutResId(int position) {
            return layoutIds.get(position);
        }
    }
}
