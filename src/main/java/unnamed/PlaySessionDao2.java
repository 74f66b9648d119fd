/*
 * Facade over session data that presenters use: storage reads and writes go to a
 * LocalPlaySessionRepository and server fetches go to a RemotePlaySessionRepository, both built in
 * the constructor. A few methods add logic on top, turning a date into a day's millisecond range,
 * a page number into an offset, or a lookup plus update into a soft delete.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.PlaySession;
import com.ixbetia.baseapp.net.response.SessionDetailResponse;

import java.util.Calendar;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class PlaySessionDao2 {
    private static final String TAG = PlaySessionDao2.class.getSimpleName();

    private final PlaySessionRepository localRepository;
    private final PlaySessionRepository remoteRepository;

    public PlaySessionDao2() {
        this.localRepository = new LocalPlaySessionRepository();
        this.remoteRepository = new RemotePlaySessionRepository();
    }

    public Observable<PlaySession> insertSession(PlaySession session) {
        return localRepository.insertSession(session);
    }

    public Observable<PlaySession> updateSession(PlaySession session) {
        return localRepository.updateSession(session);
    }

    public Observable<PlaySession> queryLatestSession() {
        return localRepository.queryLatestSession();
    }

    public Observable<PlaySession> querySessionById(long sessionId) {
        return localRepository.querySessionById(sessionId);
    }

    /**
     * The same Calendar is moved to the start of the given day and read, then moved to the end of
     * that day and read again, so from and to bound one full local day. The start must be read
     * before setEndOfDay changes the shared calendar.
     */
    public Observable<List<PlaySession>> querySessionsByDate(int date) {

        Calendar beginCal = DateUtil.toCalendar(date);
        DateUtils.setStartOfDay(beginCal);
        long from = beginCal.getTimeInMillis();

        DateUtils.setEndOfDay(beginCal);
        long to = beginCal.getTimeInMillis();

        Logger.logVerbose(TAG, "querySessionsByDateRx from=%s to=%s",
                DateUtils.formatDateLocalized(DateUtils.FILE_TIMESTAMP_PATTERN, from),
                DateUtils.formatDateLocalized(DateUtils.FILE_TIMESTAMP_PATTERN, to));
        return localRepository.querySessionsByTimeRange(from, to);
    }

    public Observable<Void> removeSession(long sessionId) {
        return localRepository.removeSession(sessionId);
    }

    /**
     * Soft delete: the session is loaded by id, its removed flag set to true, and the row written
     * back, so it stays in the database, unlike removeSession. If the lookup emits nothing, no
     * update runs.
     */
    public Observable<PlaySession> markSessionRemoved(long sessionId) {
        return localRepository.querySessionById(sessionId).flatMap(new Func1<PlaySession, Observable<PlaySession>>() {
            @Override
            public Observable<PlaySession> call(PlaySession session) {
                session.setRemoved(true);
                return localRepository.updateSession(session);
            }
        });
    }

    public Observable<List<PlaySession>> querySessionsPage(int page, boolean asc) {
        // Pages hold a fixed 20 rows: page 0 gives offset 0, page 3 gives offset 60, and any
        // negative page is clamped to offset 0.
        int offset = page < 0 ? 0 : page * 20;
        return localRepository.querySessionsByOffset(offset, 20, asc);
    }

    public Observable<List<PlaySession>> querySessionsFirst(int pageSize, boolean asc) {
        return localRepository.querySessionsByOffset(0, pageSize, asc);
    }

    public Observable<List<PlaySession>> fetchSessionsPage(int page) {
        return remoteRepository.fetchSessionsPage(page);
    }

    public Observable<List<PlaySession>> fetchSessionsByDateRange(String start, String end) {
        return remoteRepository.fetchSessionsByDateRange(start, end);
    }

    public Observable<SessionDetailResponse> fetchSessionDetail(int sessionId) {
        return remoteRepository.fetchSessionDetail(sessionId);
    }

    public Observable<Void> removeSessionsByFlag(int flag) {
        return localRepository.removeSessionsByFlag(flag);
    }
}
