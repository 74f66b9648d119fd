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
     * @param startMillis 开始时间
     * @param endMillis   结束时间
     *
     * @return 返回DayStats的列表的Observable
     */
    @Override
    public Observable<List<DayStats>> queryDayStats(long startMillis, long endMillis) {
        // Reads only the local database, with the same third argument true that the remote source
        // uses.
        return DBManager.getInstance().queryDayStatsListByDate(startMillis, endMillis, true);
    }
}
