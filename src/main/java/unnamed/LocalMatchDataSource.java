package unnamed;

import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.dbentity.Match;

import java.util.List;

import rx.Observable;

/**
 * 本地查询比赛信息的数据源
 */
public class LocalMatchDataSource implements MatchDataSource {
    private static final String TAG = LocalMatchDataSource.class.getSimpleName();

    public LocalMatchDataSource() {
    }

    /**
     * 按条数查询
     *
     * @param limit     查询的最大数量
     * @param matchType 赛事类型
     * @return 比赛历史数据
     */
    @Override
    public Observable<List<Match>> queryMatchesByLimit(int limit, int matchType) {
        // Passes limit and matchType unchanged to the DBManager singleton. No filtering or
        // trimming happens in this class.
        return DBManager.getInstance().queryGameHistoryByLimit(limit, matchType);
    }

    /**
     * @param uid       userId
     * @param limit     查询的最大数量
     * @param matchType 比赛类型
     * @return 未实现，返回null
     */
    @Override
    public Observable<List<Match>> queryMatchesByUid(int uid, int limit, int matchType) {
        return null;
    }
}
