package unnamed;

import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.dbentity.DayStats;

import java.util.List;

import rx.Observable;

/**
 * DayStats本地数据源
 */

public class LocalDayStatsSource implements DayStatsSource {

    /**
     * 查询dayStats的列表
     *
     * @param startDate 开始日期, yyyyMMdd
     * @param endDate   结束日期, yyyyMMdd
     *
     * @return 返回DayStats的列表的Observable
     */
    @Override
    public Observable<List<DayStats>> queryDayStats(long startDate, long endDate) {
        // Reads only the local database, with the same third argument true that the remote source
        // uses.
        return DBManager.getInstance().queryDayStatsListByDate(startDate, endDate, true);
    }
}
