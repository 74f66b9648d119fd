/*
 * Database-backed side of the session repository contract: each storage call is forwarded to the
 * DBManager singleton's matching Rx method and its Observable is returned unchanged. The three
 * server fetch operations are left without a local counterpart in this class.
 */
package unnamed;

import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.dbentity.PlaySession;
import com.ixbetia.baseapp.net.response.SessionDetailResponse;

import java.util.List;

import rx.Observable;

public class LocalPlaySessionRepository implements PlaySessionRepository {
    @Override
    public Observable<PlaySession> insertSession(PlaySession session) {
        return DBManager.getInstance().insertPlaySessionRx(session);
    }

    @Override
    public Observable<PlaySession> updateSession(PlaySession session) {
        return DBManager.getInstance().updatePlaySessionRx(session);
    }

    @Override
    public Observable<PlaySession> queryLatestSession() {
        return DBManager.getInstance().queryLatestPlaySessionRx();
    }

    @Override
    public Observable<PlaySession> querySessionById(long sessionId) {
        // The fixed false second argument is passed straight to DBManager's by-id lookup; callers
        // cannot change it through this interface.
        return DBManager.getInstance().querySessionByIdRx(sessionId, false);
    }

    @Override
    public Observable<List<PlaySession>> querySessionsByTimeRange(long startMillis, long endMillis) {
        // The range is matched against each session's begin time, as the DBManager method called
        // here does; PlaySessionDao2.querySessionsByDate passes one whole local day in
        // milliseconds.
        return DBManager.getInstance().querySessionByBeginTimeRangeRx(startMillis, endMillis);
    }

    @Override
    public Observable<Void> removeSession(long sessionId) {
        return DBManager.getInstance().removeSessionRx(sessionId);
    }

    @Override
    public Observable<List<PlaySession>> querySessionsByOffset(int offset, int limit, boolean asc) {
        // Offset and limit go straight to the database query; PlaySessionDao2 works out the offset
        // from a page number or passes 0.
        return DBManager.getInstance().querySessionsByOffsetLimitRx(offset, limit, asc);
    }

    @Override
    public Observable<List<PlaySession>> fetchSessionsPage(int page) {
        return null;
    }

    @Override
    public Observable<List<PlaySession>> fetchSessionsByDateRange(String start, String end) {
        return null;
    }

    @Override
    public Observable<SessionDetailResponse> fetchSessionDetail(int sessionId) {
        return null;
    }

    @Override
    public Observable<Void> removeSessionsByFlag(int flag) {
        return DBManager.getInstance().removeSessionsByFlagRx(flag);
    }
}
