/*
 * Supplies play sessions to the paged history, grouped by year-month. A local load queries the DAO
 * and rebuilds stats for sessions that have swings but no JSON details. It then groups the
 * sessions into sessionsByDate with the newest month first, flattens the map into UserInfo rows,
 * and gives unnamed rows a practice title based on their place in the full session list. A remote
 * load fetches a page of sessions; for a logged-in user on page 0 it also fetches all sessions
 * from epoch to now and zips the two results into one sorted list. The smallest non-zero server id
 * in the map becomes the next remote cursor.
 */
package unnamed;

import android.text.TextUtils;

import com.ixbetia.baseapp.base.ZPApplication;
import com.ixbetia.baseapp.data.dbentity.PlaySession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class PlaySessionHistoryPresenter extends PagedHistoryPresenter<UserInfo, PlaySession> {

    private final PlaySessionDao2 dao ;

    /**
     * Keeps sessions across local loads and is cleared on a load that is not a load-more, so each
     * load-more page adds to the rows that earlier pages put in.
     */
    private Map<Integer, List<PlaySession>> sessionsByDate;

    public PlaySessionHistoryPresenter(PagedHistoryContract.View<UserInfo> view) {
        super(view);
        this.dao = new PlaySessionDao2();
        sessionsByDate = new ConcurrentSkipListMap<>(new Comparator<Integer>() {
            // 从大到小排序，因为要按时间降序
            @Override
            public int compare(Integer lhs, Integer rhs) {
                return compareDesc(lhs, rhs);
            }

            public int compareDesc(Integer lhs, Integer rhs) {
                // rhs - lhs puts larger keys first: compare(5, 3) is 3 - 5 = -2, so 5 sorts ahead
                // of 3.
                return rhs - lhs;
            }
        });
    }

    @Override
    protected Observable<List<UserInfo>> getLocalData(int page, int limit, final boolean loadMore, boolean lazy) {
        final Observable<List<PlaySession>> query;
        if (loadMore) {
            query = dao.querySessionsPage(page, true);
        } else {
            // Cleared here when the chain is built and again in groupByDate when the query emits,
            // so rows from an earlier first-page load never mix in.
            sessionsByDate.clear();
            query = dao.querySessionsFirst(limit, true);
        }
        return query.flatMap(new Func1<List<PlaySession>, Observable<PlaySession>>() {
            @Override
            public Observable<PlaySession> call(List<PlaySession> playSessions) {
                return Observable.from(playSessions);
            }
        }).map(new Func1<PlaySession, PlaySession>() {
            @Override
            public PlaySession call(PlaySession session) {
                return fillSwings(session);
            }

            public PlaySession fillSwings(PlaySession session) {
                // Only a session with a swing list and empty JSON details gets its stats rebuilt
                // from its swings; every other session passes through unchanged.
                if (session != null && session.getSwingList() != null && TextUtils.isEmpty(session.getJsonDetails())) {
                    return PlaySessionMapper.updateSessionStats(session, session.getSwingList());
                }
                return session;
            }
        }).toList().map(new Func1<List<PlaySession>, List<UserInfo>>() {
            @Override
            public List<UserInfo> call(List<PlaySession> sessions) {
                return groupByDate(sessions);
            }

            public List<UserInfo> groupByDate(List<PlaySession> sessions) {
                Logger.logVerbose(tag, "load playSessions locally, size=%d, loadMore=%b", sessions.size(), loadMore);
                if (!loadMore) sessionsByDate.clear();
                for (PlaySession s : sessions) {
                    // Sessions with the same formatted year-month value go into the same list, in
                    // query order.
                    int time = Integer.valueOf(DateUtils.formatDateLocalized(DateUtils.YEAR_MONTH_PATTERN, s.getStartTime()));
                    if (sessionsByDate.containsKey(time)) {
                        sessionsByDate.get(time).add(s);
                    } else {
                        List<PlaySession> sessions2 = new ArrayList<>();
                        sessions2.add(s);
                        sessionsByDate.put(time, sessions2);
                    }
                }
                // Flattens the whole map rather than just this batch, so the result holds every
                // session grouped so far.
                return MatchConverter.flattenSessions(sessionsByDate);
            }
        }).map(new Func1<List<UserInfo>, List<UserInfo>>() {
            @Override
            public List<UserInfo> call(List<UserInfo> items) {
                return resolveNames(items);
            }

            public List<UserInfo> resolveNames(List<UserInfo> items) {
                // Blocks the thread the chain runs on until all sessions (limit Integer.MAX_VALUE)
                // are loaded; they are used to number the practices.
                List<PlaySession> sessionList = dao.querySessionsFirst(Integer.MAX_VALUE, true).toBlocking().first();
                for (int i = items.size() - 1; i >= 0; i--) {
                    UserInfo item = items.get(i);
                    // Rows flagged as selected, and rows that already have a name, keep their
                    // current name.
                    if (!item.isSelected() && sessionList != null && sessionList.size() > 0) {
                        if (TextUtils.isEmpty(item.getName())) {
                            // num counts from the end of sessionList, matching the row's user id
                            // against each session's _id. A match in the last place gives title 1,
                            // and a match third from the end gives 3.
                            int num = 1;
                            for (int j = sessionList.size() - 1; j >= 0; j--) {
                                PlaySession s = sessionList.get(j);
                                if (item.getUserId() == s.get_id()) {
                                    item.setName(PlaySessionMapper.getPracticeTitle(ZPApplication.getAppContext(), num));
                                    Logger.logVerbose(tag, "generate history item sessionName=%s", item.getName());
                                    break;
                                }
                                num += 1;
                            }
                        }
                    }
                }
                return items;
            }
        });
    }

    @Override
    protected Observable<List<PlaySession>> getRemoteData(int page, int limit, boolean loadMore) {
        Observable<List<PlaySession>> fetchObs = dao.fetchSessionsPage(page);
        // The extra date-range fetch is added only for a logged-in user when the second argument
        // is 0; PagedHistoryPresenter passes its page number in that position.
        if (UserSession.isLoggedIn() && limit == 0) {
            String end = DateUtils.formatDateLocalized(DateUtils.ISO_DATE_PATTERN, System.currentTimeMillis());
            String start = DateUtils.formatDateLocalized(DateUtils.ISO_DATE_PATTERN, 0L);
            Logger.logVerbose(tag, "getRemoteData, page=%d, start=%s, end=%s", limit, start, end);
            Observable<List<PlaySession>> queryObs = dao.fetchSessionsByDateRange(start, end);
            // zipWith pairs one emission from each source, so the result emits only after both
            // fetches have emitted.
            fetchObs = fetchObs.zipWith(queryObs, new Func2<List<PlaySession>, List<PlaySession>, List<PlaySession>>() {
                @Override
                public List<PlaySession> call(List<PlaySession> remoteSessions, List<PlaySession> clientSessions) {
                    return mergeSessions(remoteSessions, clientSessions);
                }

                // Both lists are joined and sorted with sessionComparator(true). A session present
                // in both lists appears twice.
                public List<PlaySession> mergeSessions(List<PlaySession> remoteSessions, List<PlaySession> clientSessions) {
                    List<PlaySession> result = new ArrayList<>();
                    result.addAll(remoteSessions);
                    result.addAll(clientSessions);
                    Collections.sort(result, MatchConverter.sessionComparator(true));
                    return result;
                }
            });
        }
        return fetchObs;
    }

    @Override
    protected long getLastSid() {
        Iterator<Map.Entry<Integer, List<PlaySession>>> entryIterator = sessionsByDate.entrySet().iterator();
        long sid = Long.MAX_VALUE;
        while (entryIterator.hasNext()) {
            List<PlaySession> playSessions = entryIterator.next().getValue();
            for (PlaySession session : playSessions) {
                if (session.getSId() != 0 && session.getSId() < sid) {
                    sid = session.getSId();
                }
            }
        }
        return (sid == Long.MAX_VALUE ? 0 : sid);
    }

    @Override
    protected boolean isValid(UserInfo item) {
        return item != null && !item.isSelected();
    }
}
