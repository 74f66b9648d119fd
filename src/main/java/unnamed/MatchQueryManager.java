/*
 * Builds match-list queries over a local and a remote MatchDataSource and narrows them to the
 * matches a given user took part in. queryMatches fetches the full list from the chosen source,
 * then applies the role filter and the limit. queryMatchesFiltered passes uid and limit straight
 * to the remote source and filters only local results. Both filters split the emitted list into
 * single matches, keep those that pass, stop after limit of them and gather them back into one
 * list.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.MatchUser;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 查询赛事信息的管理类
 */
public class MatchQueryManager {
    private static final String TAG = MatchQueryManager.class.getSimpleName();
    private final MatchDataSource localSource;
    private final MatchDataSource remoteSource;

    public MatchQueryManager() {
        localSource = new LocalMatchDataSource();
        remoteSource = new RemoteMatchDataSource();
    }

    /**
     * 查询本地或网络上的比赛数据，并按过滤条件过滤
     *
     * @param uid            userId
     * @param limit          请求上限
     * @param matchType      比赛类型
     * @param isLocal        是否本地查询，否则查询网络
     * @param withCoupleType 过滤条件：1 为选手，2 为选手、创建者或记分员
     * @return match列表
     */
    public Observable<List<Match>> queryMatches(int uid, final int limit, final int matchType, boolean isLocal, int withCoupleType) {
        Observable<List<Match>> matchListObservable;

        // Both sources are asked for Integer.MAX_VALUE matches so that the limit applies after
        // filtering. With limit 20, the first 20 matches that pass the filter are kept, not the
        // first 20 fetched.
        if (!isLocal) {
            // query on remote
            matchListObservable = remoteSource.queryMatchesByLimit(Integer.MAX_VALUE, matchType);
        } else {
            // 查询本地用户的比赛数据
            matchListObservable = localSource.queryMatchesByLimit(Integer.MAX_VALUE, matchType);
        }

        // Any withCoupleType other than 1 or 2 applies neither filter nor limit, so the source's
        // full list comes back.
        if (withCoupleType == 1) {
            matchListObservable = applyPlayerFilter(matchListObservable, uid, limit);
        } else if (withCoupleType == 2) {
            matchListObservable = applyPlayerOrCreatorFilter(matchListObservable, uid, limit);
        }

        return matchListObservable;
    }

    /**
     * 查询网络上指定uid的比赛数据， 或本地当前用户的比赛数据；
     * 如果是查询本地数据，需要按filter条件过滤并按limit限制数量
     *
     * @param uid            userId
     * @param limit          请求上限
     * @param matchType      比赛类型
     * @param isLocal        是否本地查询，否则查询网络
     * @param withCoupleType 过滤条件：1 为选手，2 为选手、创建者或记分员
     * @return match列表
     */
    public Observable<List<Match>> queryMatchesFiltered(final int uid, int limit, int matchType, boolean isLocal, int withCoupleType) {
        Observable<List<Match>> matchListObservable;

        if (!isLocal) { // 查询网络数据
            // On the remote path, the request is made by uid and the remote source applies the
            // type filter and the limit; withCoupleType plays no part.
            matchListObservable = remoteSource.queryMatchesByUid(uid, limit, matchType);
        } else {        // 查询本地当前用户的 比赛数据
            // The local fetch doesn't use uid; the user is narrowed by the filter below.
            matchListObservable = localSource.queryMatchesByLimit(Integer.MAX_VALUE, matchType);

            if (withCoupleType == 1) {
                matchListObservable = applyPlayerFilter(matchListObservable, uid, limit);
            } else if (withCoupleType == 2) {
                matchListObservable = applyPlayerOrCreatorFilter(matchListObservable, uid, limit);
            }
        }

        return matchListObservable;
    }

    /**
     * 筛选出指定用户是选手的比赛
     *
     * @param remoteOb 原始数据源
     * @param uid      userId
     * @param limit    请求上限
     * @return match列表
     */
    private Observable<List<Match>> applyPlayerFilter(Observable<List<Match>> remoteOb, final long uid, final int limit) {
        // flatMap over Observable.from splits each emitted list into single matches, and limit
        // stops once that many have passed. toList then gathers them into one list; an empty
        // source gives an empty list.
        return remoteOb
                .flatMap(new Func1<List<Match>, Observable<Match>>() {
                    @Override
                    public Observable<Match> call(List<Match> matchList) {
                        return Observable.from(matchList);
                    }
                })
                .filter(new Func1<Match, Boolean>() {
                    @Override
                    public Boolean call(Match match) {
                        return containsUser(match.getMatchUsers(), uid);
                    }
                })
                .limit(limit)
                .toList();
    }

    /**
     * 筛选出指定用户是选手或创建者或记分员的比赛
     *
     * @param remoteOb 原始数据源
     * @param uid      userId
     * @param limit    请求上限
     * @return match列表
     */
    private Observable<List<Match>> applyPlayerOrCreatorFilter(Observable<List<Match>> remoteOb, final long uid, final int limit) {
        return remoteOb
                .flatMap(new Func1<List<Match>, Observable<Match>>() {
                    @Override
                    public Observable<Match> call(List<Match> matchList) {
                        return Observable.from(matchList);
                    }
                })
                .filter(new Func1<Match, Boolean>() {
                    @Override
                    public Boolean call(Match match) {

                        // A match passes if uid is one of its players, its creator or its score
                        // keeper. For example, uid 7 with creator 7 and no players passes.
                        long creatorId = match.getCreatorId();
                        long scoreKeeperId = match.getScoreKeeper();

                        boolean isPlayer = containsUser(match.getMatchUsers(), uid);

                        boolean filterResult = isPlayer || (creatorId == uid || scoreKeeperId == uid);
                        Logger.logVerbose(TAG, "filterResult=%b, isPlayer=%b, creatorId=%d, scoreKeeperId=%d, userId=%d",
                                filterResult, isPlayer, creatorId, scoreKeeperId, uid);

                        return filterResult;
                    }
                })
                .limit(limit)
                .toList();
    }

    /**
     * 指定用户是否存在match用户列表中
     *
     * @param users  user列表
     * @param userId userId
     * @return true, 存在; 否则false
     */
    private boolean containsUser(List<MatchUser> users, long userId) {
        // A linear scan that stops at the first match user with that id. An empty list gives
        // false.
        boolean isTrue = false;

        for (MatchUser user : users) {
            if (userId == user.getUserId()) {
                isTrue = true;
                break;
            }
        }

        return isTrue;
    }
}
