/*
 * Loads a date range from the server and, when reports arrive, replaces the local rows with the
 * converted days. The download and a local query over the same range are zipped, so the combining
 * function runs once both have emitted. It converts every report with isRemote set, saves the new
 * days through DailyReportManager and then clears the local rows that were read. A response
 * without reports leaves the database untouched and emits null.
 */
package unnamed;

import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.dbentity.DayStats;
import com.ixbetia.baseapp.data.remote.DailyReports;
import com.ixbetia.baseapp.net.request.DownloadDailyReportRequestBody;
import com.ixbetia.baseapp.net.response.DailyReportResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func2;

/**
 * DayStats远程数据源
 */

public class RemoteDayStatsSource implements DayStatsSource {

    @Override
    public Observable<List<DayStats>> queryDayStats(long startDate, long endDate) {

        // Start and end are yyyyMMdd days, so they fit the request's ints.
        Observable<DailyReportResponse> remoteObservable =
                ZeppRequestManager.getInstance().downloadDailyReport(
                        new DownloadDailyReportRequestBody((int) startDate, (int) endDate));

        Observable<List<DayStats>> localObservable =
                DBManager.getInstance().queryDayStatsListByDate(startDate, endDate, true);

        // Saving comes before clearing, and the rows cleared are those read by the local query,
        // not the ones just saved.
        return remoteObservable.zipWith(localObservable,
                new Func2<DailyReportResponse, List<DayStats>, List<DayStats>>() {

                    @Override
                    public List<DayStats> call(DailyReportResponse dailyReportResponse,
                                               List<DayStats> dayStatses) {
                        List<DayStats> statses = null;
                        if (dailyReportResponse != null && dailyReportResponse.getReports() != null) {
                            List<DailyReports> dailyReports = dailyReportResponse.getReports();
                            statses = new ArrayList<>();
                            for (DailyReports dailyReport : dailyReports) {
                                statses.add(DayStatsConverter.dayStatsFromReport(
                                        dailyReport.getReport(),
                                        dailyReport.getDate_int(),
                                        true));
                            }

                            DailyReportManager.getInstance().saveDayStats(statses);

                            DailyReportManager.getInstance().clearDayStats(dayStatses);
                        }
                        return statses;
                    }
                });
    }
}
