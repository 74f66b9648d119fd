/*
 * Serves day stats to the report screens and uploads the days not yet on the server. Every read
 * and upload is deferred and run on one shared single-thread scheduler, so their database work
 * never overlaps. A read merges the chosen source's rows with the rows still pending upload. An
 * upload resends each pending day whole and then flags its pending rows as server data, which
 * moves them from the pending query to the server query.
 */
package unnamed;

import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.dbentity.DailySwingTypeStats;
import com.ixbetia.baseapp.data.dbentity.DayStats;

import com.ixbetia.baseapp.net.response.BaseResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * Day stats of a date range (yyyyMMdd numbers) and their upload.
 * <p>
 * A day is kept in two kinds of rows: the server's copy (isServerData, read by the local source and
 * replaced by the remote source when it downloads the daily reports) and the local rows not yet
 * uploaded (built from swings by DailyReportManager). A range holds both kinds, so its stats are the
 * server's plus those still to upload.
 */
public class DayStatsRepository {
    private static final String TAG = DayStatsRepository.class.getSimpleName();

    /**
     * Reads, downloads and uploads run one at a time, so a read never sees a day while a download
     * replaces its server's copy, and a day is never uploaded twice at once.
     */
    private static final Scheduler SERIAL = Schedulers.from(Executors.newSingleThreadExecutor());

    private final DayStatsSource localSource;
    private final DayStatsSource remoteSource;

    public DayStatsRepository() {
        localSource = new LocalDayStatsSource();
        remoteSource = new RemoteDayStatsSource();
    }

    /**
     * @param startDate first day, yyyyMMdd
     * @param endDate   last day, yyyyMMdd
     * @param isLocal   true reads the database only, false downloads the server's reports first
     */
    public Observable<List<DayStats>> getDayStats(final int startDate, final int endDate, boolean isLocal) {
        // The source is chosen when getDayStats is called, but nothing is queried until the result
        // is subscribed to.
        final DayStatsSource source = isLocal ? localSource : remoteSource;
        return Observable.defer(new Func0<Observable<List<DayStats>>>() {
            @Override
            public Observable<List<DayStats>> call() {
                List<DayStats> all = new ArrayList<>();
                // Blocking happens on the SERIAL thread; a null list from either query counts as
                // no rows.
                List<DayStats> serverStats = source.queryDayStats(startDate, endDate).toBlocking().first();
                if (serverStats != null) {
                    all.addAll(serverStats);
                }
                List<DayStats> pendingStats = DBManager.getInstance()
                        .queryDayStatsListByDate(startDate, endDate, false).toBlocking().first();
                if (pendingStats != null) {
                    all.addAll(pendingStats);
                }
                // The days' swing-type rows and spots are read in this same turn: the caller combines
                // them in a later one, after a download may have replaced these days.
                for (DayStats stats : all) {
                    for (DailySwingTypeStats typeStats : stats.getSwingTypeStatses()) {
                        typeStats.getSpotList();
                    }
                }
                return Observable.just(all);
            }
        }).subscribeOn(SERIAL);
    }

    /**
     * Uploads every day that has stats not on the server yet: the day's report sent is the whole
     * day (the server's copy and the rest together), and what was sent becomes part of the
     * server's copy. Stops at the first failure, which is passed on, and leaves the rest for the
     * next upload.
     */
    public Observable<Void> upload(final boolean isPractice) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // The running flag is set for the whole upload and cleared in finally, on success
                // and on failure alike.
                UploadTaskManager.setRunning(true);
                try {
                    List<DayStats> pendingStats = DBManager.getInstance()
                            .queryDayStatsListByDate(0, Long.MAX_VALUE, false).toBlocking().first();
                    Map<Long, List<DayStats>> pendingByDate = DayStatsConverter.groupDayStatsByDate(pendingStats);
                    Logger.logDebug(TAG, "upload daily reports, practice=" + isPractice
                            + ", days=" + (pendingByDate == null ? 0 : pendingByDate.size()));
                    if (pendingByDate != null) {
                        for (Map.Entry<Long, List<DayStats>> day : pendingByDate.entrySet()) {
                            List<DayStats> dayStats = new ArrayList<>(DBManager.getInstance()
                                    .queryDayStatsListByDate(day.getKey(), day.getKey(), true).toBlocking().first());
                            dayStats.addAll(day.getValue());
                            BaseResponse response = ZeppRequestManager.getInstance()
                                    .uploadDailyReport(DayStatsConverter.toUploadRequestBody(
                                            DayStatsConverter.combineDayStats(dayStats)))
                                    .toBlocking().first();
                            // Any status other than 200 throws: earlier days stay flagged and
                            // stored, while this day and later ones stay pending. A null response
                            // also throws here and is passed on the same way.
                            if (response.getStatus() != 200) {
                                throw new IOException("upload daily report failed: " + response);
                            }
                            for (DayStats uploaded : day.getValue()) {
                                uploaded.setIsServerData(true);
                            }
                            // Saving the flag is what keeps these rows from being sent again as
                            // pending on the next upload.
                            DBManager.getInstance().updateDayStatsList(day.getValue());
                        }
                    }
                    // With nothing pending, one null item and completion are still emitted;
                    // isPractice only reaches the log.
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (Throwable e) {
                    subscriber.onError(e);
                } finally {
                    UploadTaskManager.setRunning(false);
                }
            }
        }).subscribeOn(SERIAL);
    }
}
