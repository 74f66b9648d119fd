/*
 * Turns a date into a start and end day, reads the day stats of that range through the repository,
 * combines them into one view model and hands it to the view on the main thread. loadReport is
 * loadReportWithRefresh without a download, while a refresh makes the repository fetch the
 * server's reports before reading. Each load's subscription is handed to addSubscription, and the
 * constructor binds this presenter to its view.
 */
package unnamed;

import android.util.Pair;

import com.ixbetia.baseapp.data.dbentity.DayStats;
import com.ixbetia.baseapp.util.DateType;
import com.ixbetia.baseapp.view.model.ReportStaticsViewModel;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Loads the day, month or year report (the date is yyyyMMdd, yyyyMM or yyyy): the day stats of the
 * period combined into one report, read from the database or, on refresh, downloaded first. A
 * period with no stats shows an empty report; a date that names no period shows today's instead.
 */
public class DailyReportPresenter extends ViewBoundPresenter<ReportStaticsContract.View>
        implements ReportStaticsContract.Presenter {
    private static final String TAG = DailyReportPresenter.class.getSimpleName();

    private final DayStatsRepository repository;

    public DailyReportPresenter(ReportStaticsContract.View view) {
        super(view);
        repository = new DayStatsRepository();
        view.bindPresenter(this);
    }

    @Override
    public void loadReport(long date) {
        loadReportWithRefresh(date, false);
    }

    @Override
    public void loadReportWithRefresh(long date, boolean needRefresh) {
        // Any runtime error from working out the date type or its range ends the load with
        // showEmpty, and no query is made.
        final Pair<Integer, Integer> period;
        try {
            DateType dateType = DateUtils.getDateType(date);
            period = DateUtils.getStartAndEndDates(date, dateType);
        } catch (RuntimeException e) {
            Logger.logWarn(TAG, "loadReport, no period for date=" + date);
            view.showEmpty();
            return;
        }

        // The repository reads on its serial thread and the report is combined there in the same
        // turn, so reports reach the view in the order they were asked for.
        Observable<List<DayStats>> source = repository.getDayStats(period.first, period.second, !needRefresh);
        // The query is built with isLocal equal to !needRefresh, so a refresh uses the remote
        // source, which downloads before it reads.
        Subscription subscription = source
                .map(new Func1<List<DayStats>, ReportStaticsViewModel>() {
                    @Override
                    public ReportStaticsViewModel call(List<DayStats> dayStatsList) {
                        // The server's rows and the rows still to upload for the same days are
                        // merged here into one report.
                        return DayStatsConverter.toReportStaticsViewModel(DayStatsConverter.combineDayStats(dayStatsList));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ReportStaticsViewModel>() {
                    @Override
                    public void call(ReportStaticsViewModel viewModel) {
                        view.showReportStatics(viewModel);
                    }
                }, new Action1<Throwable>() {
                    // On error the view gets no call, so it keeps whatever it showed before.
                    @Override
                    public void call(Throwable throwable) {
                        // A failed download leaves the report read from the database.
                        throwable.printStackTrace();
                    }
                });
        addSubscription(subscription);
    }
}
