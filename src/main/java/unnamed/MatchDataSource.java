package unnamed;

import com.ixbetia.baseapp.data.dbentity.Match;

import java.util.List;

import rx.Observable;

/**
 * 赛事（比赛）数据查询源的抽象接口 *
 */
public interface MatchDataSource {
    /**
     * 按条数查询当前用户的比赛数据
     * @param limit 查询的最大数量
     * @param matchType 赛事类型
     * @return 比赛历史数据
     */
    rx.Observable<List<Match>> queryMatchesByLimit(int limit, int matchType);

    /**
     * 查询指定用户的赛事（比赛）历史数据
     * @param uid 用户id
     * @param limit 查询的最大数量
     * @param matchType 赛事类型
     * @return 指定用户的比赛历史数据
     */
    rx.Observable<List<Match>> queryMatchesByUid(int uid, int limit, int matchType);
}
