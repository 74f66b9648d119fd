package unnamed;

import com.ixbetia.baseapp.data.dbentity.DayStats;

import java.util.List;

import rx.Observable;

/**
 * DayStats的数据源接口
 */

public interface DayStatsSource {

    /**
     * 查询dayStats的列表
     *
     * @param startDate 开始日期, yyyyMMdd
     * @param endDate   结束日期, yyyyMMdd
     * @return 返回DayStats的列表的Observable
     */
    Observable<List<DayStats>> queryDayStats(long startDate, long endDate);
}
