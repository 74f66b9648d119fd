/*
 * Drives the practice-swing screen. loadDayStats reads the stats for today's date range, merges
 * them into one DayStats and shows it. handlePracticeSwings processes pending practice swings on
 * an IO thread, loads the given swing and shows it if it is from today. The loaded swing stays in
 * currentSwing, so showCurrentSwing can reopen its detail later. Subscriptions live in a
 * CompositeSubscription that subscribe() creates and unsubscribe() cancels.
 */
package unnamed;

import android.util.Pair;

import com.ixbetia.baseapp.data.dbentity.DayStats;
import com.ixbetia.baseapp.util.DateType;
import com.ixbetia.baseapp.data.dbentity.Swing;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PracticeSwingPresenter implements SwingContract.Presenter {
    private static final String TAG = PracticeSwingPresenter.class.getSimpleName();
    private final DayStatsRepository statsRepository;
    private final SwingContract.View view;
    private CompositeSubscription subscriptions;

    /**
     * Written on the IO thread in handlePracticeSwings and read on the main thread. It keeps its
     * earlier value when swingId is 0.
     */
    private Swing currentSwing;

    public PracticeSwingPresenter(SwingContract.View view) {
        this.statsRepository = new DayStatsRepository();

        this.view = view;

        view.setPresenter(this);
    }

    @Override
    public void subscribe() {
        // It is created only when absent, so repeated subscribe() calls keep the same
        // subscriptions.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
    }

    @Override
    public void unsubscribe() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            // Nulled so the next subscribe() builds a new one, because an unsubscribed
            // CompositeSubscription would cancel anything added to it.
            subscriptions = null;
        }
    }

    @Override
    public void loadDayStats(boolean isLocal) {
        final Subscriber<DayStats> subscriber = createDayStatsSubscriber(isLocal);

        Observable<DayStats> observable;
        final int todayAsInt = DateUtils.getTodayAsInt();

        final DateType dateType = DateUtils.getDateType(todayAsInt);
        // Today's date type picks the range, and the repository is asked for stats between its
        // first and second dates.
        Pair<Integer, Integer> datePair = DateUtils.getStartAndEndDates(todayAsInt, dateType);

        //查询个人练习中的今天数据
        observable = statsRepository.getDayStats(datePair.first, datePair.second, isLocal)
                .map(new Func1<List<DayStats>, DayStats>() {
                    @Override
                    public DayStats call(List<DayStats> dayStatsList) {
                        // The stats for the whole range are merged into one DayStats, so the view
                        // gets a single summary.
                        return DayStatsConverter.combineDayStats(dayStatsList);
                    }
                });

        Subscription subscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

        // Unlike the add in handlePracticeSwings, this one isn't guarded, so loadDayStats needs
        // subscribe() to have run first.
        subscriptions.add(subscription);
    }

    @Override
    public void handlePracticeSwings(final long swingId) {

        // Without subscriptions, that is before subscribe() or after unsubscribe(), nothing is
        // loaded or shown.
        if (subscriptions != null) {
            Subscription subscription = Observable
                    .create(new Observable.OnSubscribe<Swing>() {
                        @Override
                        public void call(Subscriber<? super Swing> subscriber) {
                            Logger.logDebug(TAG, "Call handleUnGeneratePracticeSwings in pHandlePracticeSwings");
                            // Pending practice swings are handled first, on the IO thread, before
                            // the swing is read.
                            DailyReportManager.getInstance().handleUngeneratePracticeSwings();

                            // swingId 0 means there is no swing: the lookup is skipped and
                            // currentSwing keeps its earlier value.
                            if (swingId != 0L) {
                                SwingManager swingManager = SwingManager.getInstance();
                                currentSwing = swingManager.getSwing(swingId);
                            }

                            // Only onNext is emitted; onCompleted is never called.
                            subscriber.onNext(currentSwing);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Swing>() {
                        @Override
                        public void call(Swing swing) {
                            // swingId 0 shows the empty state. Otherwise the swing is shown only
                            // if it exists and its date is today, so a missing or older swing
                            // leaves the view unchanged.
                            if (swingId == 0L) {
                                view.showNoSwing();
                            } else if (swing != null && swing.getDate() == DateUtils.getTodayAsInt()) {
                                view.showSwing(swing);
                                view.showSwingDetail(swing, false);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });

            subscriptions.add(subscription);
        }
    }

    @Override
    public void showCurrentSwing() {
        if (currentSwing != null) {
            // Does nothing until a swing has been loaded. It passes true to showSwingDetail, where
            // handlePracticeSwings passes false.
            view.showSwingDetail(currentSwing, true);
        }
    }

    private Subscriber<DayStats> createDayStatsSubscriber(final boolean isLocal) {
        return new Subscriber<DayStats>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only printed; the view is not told.
                e.printStackTrace();
            }

            @Override
            public void onNext(DayStats stats) {
                // isLocal comes from loadDayStats and is passed on, so the view knows which source
                // the stats came from.
                view.showDayStats(stats, isLocal);
            }
        };
    }

}
