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
     * @param startMillis 开始时间
     * @param endMillis   结束时间
     * @return 返回DayStats的列表的Observable
     */
    Observable<List<DayStats>> queryDayStats(long startMillis, long endMillis);
}
