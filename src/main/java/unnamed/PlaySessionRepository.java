/*
 * Common contract for session storage and server access, with a local database implementation and
 * a remote server implementation; PlaySessionDao2 holds one of each and routes every call to one
 * of them. All results are delivered as rx Observables.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.PlaySession;
import com.ixbetia.baseapp.net.response.SessionDetailResponse;

import java.util.List;

import rx.Observable;

public interface PlaySessionRepository {
    Observable<PlaySession> insertSession(PlaySession session);

    Observable<PlaySession> updateSession(PlaySession session);

    Observable<PlaySession> queryLatestSession();

    Observable<PlaySession> querySessionById(long sessionId);

    Observable<List<PlaySession>> querySessionsByTimeRange(long startMillis, long endMillis);

    Observable<Void> removeSession(long sessionId);

    Observable<List<PlaySession>> querySessionsByOffset(int offset, int limit, boolean asc);

    Observable<List<PlaySession>> fetchSessionsPage(int page);

    Observable<List<PlaySession>> fetchSessionsByDateRange(String startDate, String endDate);

    Observable<SessionDetailResponse> fetchSessionDetail(int sessionId);

    Observable<Void> removeSessionsByFlag(int flag);
}
