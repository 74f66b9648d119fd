/*
 * Declares the operations a match data source offers. MatchManager holds one remote and one local
 * implementation behind this type. Asynchronous operations return rx Observables for the caller to
 * subscribe to. Others, such as getMatch, saveMatch or loadSwings, return or take plain values
 * directly on the caller's thread.
 */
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

public interface MatchDataSource2 {
    /**
     * MatchManager.fetchMatchIds calls this on either source, depending on its remote flag.
     */
    Observable<Long> startMatch();

    void saveMatchUser(MatchUser matchUser);

    User getUserById(long userId);

    Match getMatch(long matchId);

    void saveMatch(Match match);

    Match getCurrentMatch();

    void saveJoinVideo(JoinVideoWithUser user);

    void clearMatch(long matchId);

    Observable<CommonResponse> joinMatch(long matchId, String matchName);

    Observable<AcceptScoreKeeperResponse> acceptScoreKeeper(long matchId);

    Observable<CommonResponse> discardMatch(long matchId);

    Observable<CommonResponse> confirmScore(long matchId, long creationTime);

    Observable<CommonResponse> addPlayer(long matchId, long uploadTime, String scores, int status);

    Observable<CommonResponse> leaveMatch(long matchId);

    Observable<CommonResponse> cancelMatch(long matchId);

    Observable<ZeppUploadMatchReportResponse> uploadMatchReport(ZeppUploadMatchReportRequest request);

    Observable<Pair<Match, String>> fetchMatchReport(long lMatchId);

    Observable<CommonResponse> pauseMatch(long lMatchId);

    /**
     * MatchManager.setMatchActive calls this on the remote or the local source, as its flag says.
     */
    void endMatch(long matchId);

    Observable<CommonResponse> modifyMatchScore(long accountId, String matchTag);

    Observable<Long> recordMatch(String s, Location location);

    List<Swing> loadSwings(long matchId, long record_id, long start, long end);

    Match getMatchById(long matchId);

    /**
     * MatchManager.deleteMatchRecord returns this long result, while removeMatch drops it.
     */
    long deleteMatchRecord(Match match);

    MatchUser getMatchUser(long matchId, long accountId);

    Observable<CommonResponse> assignScoreKeeper(long id, long sId);

    Observable<CommonResponse> updateCoverImage(long matchId, String newName);

    List<Rally> getRallies(long matchId);

    Observable<CommonResponse> resumeMatch(long lMatchId);

    /**
     * MatchManager.saveJoinVideos calls this with a video id right before it saves new join rows.
     */
    void clearMatchUsers(long lMatchId);

    int countRallies(long id, long accountId, long gameNumber);

    /**
     * MatchManager.updateMatchRally calls this on its remote source, passing a rally id as
     * sMatchId.
     */
    void updateVenue(long matchId, long sMatchId);

    Match getMatchByPair(long lMatchId, long sMatchId);

    /**
     * MatchManager.saveSwingData forwards all five arguments here on its remote source.
     */
    void checkInVenue(int gameNumber, String sensorId, String identifier, double[] buffer, int indicator);

    void resetMatch(long matchId);
}
