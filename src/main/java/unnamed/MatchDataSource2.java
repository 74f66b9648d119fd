package unnamed;

import android.util.Pair;

import com.ixbetia.baseapp.data.dbentity.JoinVideoWithUser;
import com.ixbetia.baseapp.data.dbentity.Location;
import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.MatchUser;
import com.ixbetia.baseapp.data.dbentity.Rally;
import com.ixbetia.baseapp.data.dbentity.Swing;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.net.request.ZeppUploadMatchReportRequest;
import com.ixbetia.baseapp.net.response.AcceptScoreKeeperResponse;
import com.ixbetia.baseapp.net.response.CommonResponse;
import com.ixbetia.baseapp.net.response.ZeppUploadMatchReportResponse;

import java.util.List;

import rx.Observable;

/**
 * Implemented by both the local and the remote match sources. Each implementation therefore
 * carries every method, including ones MatchManager calls on only one side.
 */
public interface MatchDataSource2 {
    Observable<Long> loadMatchIds();

    void saveMatchUser(MatchUser matchUser);

    User getUserById(long userId);

    Match getMatch(long matchId);

    void saveMatch(Match match);

    Match getCurrentMatch();

    void saveJoinVideo(JoinVideoWithUser user);

    void clearMatch(long matchId);

    Observable<CommonResponse> loadMatchByName(long matchId, String matchName);

    Observable<AcceptScoreKeeperResponse> fetchScoreKeeper(long matchId);

    Observable<CommonResponse> fetchMatchStatus(long matchId);

    /**
     * MatchManager always passes System.currentTimeMillis() as creationTime.
     */
    Observable<CommonResponse> loadMatchUsers(long matchId, long creationTime);

    /**
     * uploadTime and status receive MatchManager's endingTime and done arguments unchanged.
     */
    Observable<CommonResponse> saveMatchReport(long matchId, long uploadTime, String scores, int status);

    Observable<CommonResponse> fetchMatchResult(long matchId);

    Observable<CommonResponse> fetchMatchDetails(long matchId);

    Observable<ZeppUploadMatchReportResponse> uploadMatchReport(ZeppUploadMatchReportRequest request);

    Observable<Pair<Match, String>> fetchMatchPair(long lMatchId);

    Observable<CommonResponse> syncMatch(long lMatchId);

    void deleteMatch2(long matchId);

    Observable<CommonResponse> deleteMatchUser2(long accountId, String matchTag);

    Observable<Long> saveLocation(String s, Location location);

    /**
     * MatchManager.loadSwings passes start and end through unchanged.
     */
    List<Swing> loadSwings(long matchId, long record_id, long start, long end);

    Match getMatchById(long matchId);

    long deleteMatchRecord(Match match);

    MatchUser getMatchUser(long matchId, long accountId);

    Observable<CommonResponse> linkMatchUser(long id, long sId);

    Observable<CommonResponse> renameMatch(long matchId, String newName);

    List<Rally> getRallies(long matchId);

    Observable<CommonResponse> syncMatchUsers(long lMatchId);

    /**
     * Takes a primitive long, so MatchManager's Long argument is unboxed before this call.
     */
    void clearMatchUsers(long lMatchId);

    int countRallies(long id, long accountId, long gameNumber);

    void updateMatchRally(long matchId, long sMatchId);

    Match getMatchByPair(long lMatchId, long sMatchId);

    void saveSwingData(int gameNumber, String sensorId, String identifier, double[] buffer, int indicator);

    void resetMatch(long matchId);
}
