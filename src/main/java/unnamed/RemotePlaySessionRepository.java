/*
 * Server-backed side of the repository contract. Three fetch methods call services obtained from
 * ApiClient: the page fetch and the date-range fetch map each response item into a new PlaySession
 * and, inside that mapping, also write it to the local database through DBManager, while the
 * detail fetch returns the service response without mapping. The list returned to the caller is
 * built from server data, not re-read from the database.
 */
package unnamed;

import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.dbentity.PlaySession;
import com.ixbetia.baseapp.data.remote.ReportDetail;
import com.ixbetia.baseapp.data.remote.TennisEngageSessionSummary;
import com.ixbetia.baseapp.net.request.SessionDetailRequest;
import com.ixbetia.baseapp.net.request.SessionsRequest;
import com.ixbetia.baseapp.net.response.GetSportSummaryResponse;
import com.ixbetia.baseapp.net.response.SessionDetailResponse;
import com.ixbetia.baseapp.net.response.SessionsResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class RemotePlaySessionRepository implements PlaySessionRepository {
    private static final String TAG = RemotePlaySessionRepository.class.getSimpleName();

    @Override
    public Observable<PlaySession> insertSession(PlaySession session) {
        return null;
    }

    @Override
    public Observable<PlaySession> updateSession(PlaySession session) {
        return null;
    }

    @Override
    public Observable<PlaySession> queryLatestSession() {
        return null;
    }

    @Override
    public Observable<PlaySession> querySessionById(long sessionId) {
        return null;
    }

    @Override
    public Observable<List<PlaySession>> querySessionsByTimeRange(long startMillis, long endMillis) {
        return null;
    }

    @Override
    public Observable<Void> removeSession(long sessionId) {
        return null;
    }

    @Override
    public Observable<List<PlaySession>> querySessionsByOffset(int offset, int limit, boolean asc) {
        return null;
    }

    @Override
    public Observable<List<PlaySession>> fetchSessionsPage(int page) {
        // Page 0 sends the single-argument request; any other page number, negatives included, is
        // sent as the second argument. The first argument is 1 in both cases.
        SessionsRequest request = page != 0 ? new SessionsRequest(1, page) : new SessionsRequest(1);

        return ApiClient.getInstance().getTennisService().getSessions(request).map(new Func1<SessionsResponse, List<PlaySession>>() {
            @Override
            public List<PlaySession> call(SessionsResponse response) {
                // Each summary becomes a new PlaySession with the server id, name, start and end
                // times and flags; the stroke count is wrapped in a one-element ReportDetail list
                // and stored as JSON details.
                List<TennisEngageSessionSummary> items = response.getSessions();
                List<PlaySession> result = new ArrayList<>();
                for (TennisEngageSessionSummary item : items) {
                    PlaySession session = new PlaySession();
                    session.setSId(item.getId());
                    session.setName(item.getName());
                    session.setStartTime(item.getStarted_at());
                    session.setEndTime(item.getEnded_at());

                    ReportDetail detail = new ReportDetail();
                    detail.strokes = item.getStrokes();
                    session.setJsonDetails(ReportDetailParser.toJson(Collections.singletonList(detail)));

                    session.setFlag(item.getFlags());

                    result.add(session);

                    // Sync step inside the map: the session is looked up locally by server id; if
                    // absent the new session is inserted, otherwise only the stored session's name
                    // is updated and its other local fields are kept. The insert or update
                    // Observable is subscribed without result or error handlers.
                    PlaySession localSession = DBManager.getInstance().querySessionBySId(item.getId(), true);
                    Observable<PlaySession> observable;
                    if (localSession == null) {
                        observable = DBManager.getInstance().insertPlaySessionRx(session);
                    } else {
                        localSession.setName(item.getName());
                        observable = DBManager.getInstance().updatePlaySessionRx(localSession);
                    }
                    observable.subscribe();
                }
                return result;
            }
        });
    }

    @Override
    public Observable<List<PlaySession>> fetchSessionsByDateRange(String startDate, String endDate) {
        return ApiClient.getInstance().getSportService().getSportSummaries(startDate, endDate, "tennis").map(new Func1<GetSportSummaryResponse, List<PlaySession>>() {
                    @Override
                    public List<PlaySession> call(GetSportSummaryResponse response) {
                        ArrayList<PlaySession> sessions = new ArrayList<>();
                        for (GetSportSummaryResponse.Item item : response.getItems()) {
                            Logger.logDebug(TAG, "getSessionsFromAcmeServer:\n" + item.toString());

                            // Missing counts are set to 0 on the response item itself, so the
                            // stroke detail below and PlaySessionMapper.applySummaryItem see
                            // numbers rather than null.
                            if (item.getStrokeCount() == null) {
                                item.setStrokeCount(0);
                            }
                            if (item.getServeCount() == null) {
                                item.setServeCount(0);
                            }
                            if (item.getForeHandCount() == null) {
                                item.setForeHandCount(0);
                            }
                            if (item.getBackHandCount() == null) {
                                item.setBackHandCount(0);
                            }
                            PlaySession session = new PlaySession();
                            session.setTrackId(item.getTrackId());
                            // Server times are multiplied by 1000 before storing, so a value of 90
                            // becomes 90000.
                            session.setStartTime(item.getStartTime() * 1000L);
                            session.setEndTime(item.getEndTime() * 1000L);
                            session.setActiveTime(item.getSportTime().intValue());
                            // Calories and average heart rate are rounded to the nearest whole
                            // number, so 245.6 becomes 246.
                            session.setCalories(Math.round(item.getCalories().floatValue()));
                            session.setAvgHeartRate(Math.round(item.getAverageHeartRate().floatValue()));

                            ReportDetail detail = new ReportDetail();
                            detail.strokes = item.getStrokeCount();
                            session.setJsonDetails(ReportDetailParser.toJson(Collections.singletonList(detail)));

                            // Each session from this source is given flag 4; the local
                            // repository's removeSessionsByFlag deletes sessions by flag value.
                            session.setFlag(4);

                            PlaySessionMapper.applySummaryItem(session, item);

                            sessions.add(session);
                            // Matching here is by track id, not server id. A session already
                            // stored is left untouched rather than updated; a new one is inserted
                            // through toBlocking, so the write finishes before the next item is
                            // processed.
                            PlaySession localSession = DBManager.getInstance().querySessionByTrackId(item.getTrackId(), true);
                            if (localSession == null) {
                                DBManager.getInstance().insertPlaySessionRx(session).toBlocking().subscribe();
                            }
                        }
                        return sessions;
                    }
                }
        );
    }

    @Override
    public Observable<SessionDetailResponse> fetchSessionDetail(int sessionId) {
        SessionDetailRequest request = new SessionDetailRequest(sessionId);
        // Unlike the other two fetches, the detail response is returned as is and nothing is
        // written locally.
        return ApiClient.getInstance().getTennisService().getSessionDetail(request);
    }

    @Override
    public Observable<Void> removeSessionsByFlag(int flag) {
        return null;
    }
}
