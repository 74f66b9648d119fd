/*
 * Drives the game history screen. start fires two day-stats loads and one match-page load; each
 * runs on an I/O thread and delivers its result to the view on the main thread. It then registers
 * on the default EventBus for swing events. Both kinds of load build their view items through the
 * HistoryDataManager singleton. The subscriptions composite holds every running load so destroy
 * can cancel it, and lastSwing carries state from a TimedSample event to later ConstIntHolder
 * events.
 */
package com.ixbetia.tennis.feature.gamehistory.data.presenter;

import de.greenrobot.event.EventBus;

import android.support.annotation.NonNull;
import android.util.Pair;

import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.dbentity.DayStats;
import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.Swing;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import unnamed.HistoryListItem;
import unnamed.ConstIntHolder;
import unnamed.DailyReportManager;
import unnamed.DateUtils;
import unnamed.DayStatsConverter;
import unnamed.DayStatsRepository;
import unnamed.DbMatchHistorySource;
import unnamed.EmptyMatchHistorySource;
import unnamed.HistoryContract;
import unnamed.HistoryDataManager;
import unnamed.Logger;
import unnamed.MatchHistoryRepository;
import unnamed.TimedSample;

public class GameHistoryPresenter implements HistoryContract.HistoryPresenter {

    private static final String logTag = GameHistoryPresenter.class.getSimpleName();

    private final HistoryContract.HistoryView view;

    /**
     * Index of the match page most recently requested: 0 on the first load, and reset by
     * loadLatestPage from the number of matches already held.
     */
    private int page = 0;
    private boolean isFirstLoad = true;
    /**
     * Set by the TimedSample handler and read by the ConstIntHolder handler. It stays null until
     * the first TimedSample event, so swing count updates do nothing before then.
     */
    private Swing lastSwing;
    private final MatchHistoryRepository matchLoader;
    private final DayStatsRepository dayStatsLoader;
    /**
     * Cleared in destroy rather than unsubscribed, so it stays usable and a later start can add
     * new loads to it.
     */
    private CompositeSubscription subscriptions;

    public GameHistoryPresenter(HistoryContract.HistoryView view) {
        this.view = view;
        this.matchLoader = new MatchHistoryRepository(
                DbMatchHistorySource.getInstance(),
                EmptyMatchHistorySource.getInstance());
        this.dayStatsLoader = new DayStatsRepository();

        // The view gets the presenter here, before the subscriptions composite exists; nothing
        // loads until start is called.
        view.setPresenter(this);
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {
        loadAll();
        // Guarded so that calling start again reloads the data without registering the same object
        // on the bus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void destroy() {
        // Unsubscribes every pending load so no result reaches the view after teardown.
        subscriptions.clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void loadAll() {
        // Two loads over the same date range, one with isLatest true and one with false. Each
        // result goes to the view on its own, so the view may get two day-stats updates in either
        // order.
        loadDayStats(true);
        loadDayStats(false);
        loadMatches(page);
        uploadLocalDayStats();
    }

    private void loadDayStats(boolean isLatest) {
        Subscriber<List<HistoryListItem>> statsSubscriber = createDayStatsSubscriber();

        final int todayInt = DateUtils.getTodayAsInt();
        // The range depends on today's date and the date type DateUtils gives it, not on the
        // current page.
        final Pair<Integer, Integer> startAndEndDate = DateUtils.getStartAndEndDates(todayInt, DateUtils.getDateType(todayInt));

        Subscription statsSub = dayStatsLoader
                .getDayStats(startAndEndDate.first, startAndEndDate.second, isLatest)
                .map(new Func1<List<DayStats>, List<HistoryListItem>>() {
                    @Override
                    public List<HistoryListItem> call(List<DayStats> dayStatses) {
                        // Runs on the I/O thread because of subscribeOn below. pickDayStats
                        // reduces the list to one DayStats before the shared manager rebuilds the
                        // items from it.
                        DayStats todayStats = DayStatsConverter.pickDayStats(dayStatses);
                        return HistoryDataManager.getInstance().updateDayStats(todayStats);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(statsSubscriber);

        subscriptions.add(statsSub);
    }

    @NonNull
    private Subscriber<List<HistoryListItem>> createDayStatsSubscriber() {
        return new Subscriber<List<HistoryListItem>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Only this exception type counts as "no stats", and the view still gets a list,
                // built from a null DayStats. Any other error is only printed, and the view keeps
                // what it had.
                if (e instanceof NoDayStatsException) {
                    List<HistoryListItem> items = HistoryDataManager
                            .getInstance().updateDayStats((DayStats) null);
                    view.showItems(items);
                }
            }

            @Override
            public void onNext(List<HistoryListItem> items) {
                showItems(items);
            }

            public void showItems(List<HistoryListItem> items) {
                view.showItems(items);
            }
        };
    }

    private void loadMatches(int page) {
        Subscription matchSub = matchLoader
                // The home list has no selection: its matches come from the database.
                .getMatches(page, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Match>>() {
                    @Override
                    public void call(List<Match> matches) {
                        showMatches(matches);
                    }

                    public void showMatches(List<Match> matches) {
                        List<HistoryListItem> items = HistoryDataManager.getInstance().buildMatchItems(matches);
                        view.showItems(items);

                        // Load more stays on only while the result fills every page up to the
                        // current one, at 20 per page. With page 1, 40 matches enable it and 35
                        // disable it. The check reads the page field when the result arrives, not
                        // the argument the request was made with.
                        if (matches.size() >= (GameHistoryPresenter.this.page + 1) * 20) {
                            view.setLoadMoreEnabled(true);
                        } else {
                            view.setLoadMoreEnabled(false);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showError(throwable);
                    }

                    public void showError(Throwable throwable) {
                        throwable.printStackTrace();
                        view.showLoadError();
                    }
                });

        // Added so that destroy can cancel the request if it is still running.
        subscriptions.add(matchSub);
        // Cleared after the first request.
        isFirstLoad = false;
    }

    @Override
    public void loadLatestPage() {
        // Next page index from the matches shown, 20 per page. 40 matches give page 2, and fewer
        // than 20 give 0.
        page = HistoryDataManager.getInstance().getMatchCount() / 20;
        loadMatches(page);
    }

    /**
     * Reloads the recorded swing and shows it when it belongs to today.
     */
    public void onEventMainThread(TimedSample sample) {
        // Runs before the lookup below, which fetches the swing by the sample's start time as a
        // string.
        DailyReportManager.getInstance().handleUngeneratePracticeSwings();
        lastSwing = DBManager.getInstance().querySwing(String.valueOf(sample.startTime));
        // A swing from another day is kept in lastSwing but not shown.
        if (lastSwing.getDate() == DateUtils.getTodayAsInt()) {
            view.showLastSwing(lastSwing);
        }
    }

    /**
     * Updates the swing count when the event's category matches the last swing's category.
     */
    public void onEventMainThread(ConstIntHolder integer) {
        // Acts only after a TimedSample event has set lastSwing. The event value is compared with
        // the category derived from the swing's type and hand, and a mismatch changes nothing.
        if (lastSwing != null) {
            int type = DailyReportManager.getSwingCategory(lastSwing.getSwingType(), lastSwing.getHandType());
            if (type == integer.value) {
                view.updateSwingCount(lastSwing);
            }
        }

    }

    /**
     * Writes a debug log entry and nothing else.
     */
    public void uploadLocalDayStats() {
        Logger.logDebug(logTag, "uploadLocalDayStats. try to upload...");
    }

    /**
     * Unchecked marker that the day-stats subscriber treats as an empty result rather than a
     * failure, so the view still gets items built without stats.
     */
    public static class NoDayStatsException extends RuntimeException {
        public NoDayStatsException(String s) {
            super(s);
        }
    }
}
