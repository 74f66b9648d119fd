/*
 * Wraps two MatchDataSource2 implementations, a remote MatchDataSourceImpl and a local
 * MatchRepositoryImpl, and routes each call to one of them. fetchMatchIds and setMatchActive pick
 * the source from a remote flag. Every other method is tied to one fixed source. Many wrappers
 * call a source method with a different name, so a change should follow the method actually called
 * rather than the wrapper's name. Local calls return plain values on the caller's thread. Remote
 * calls mostly hand back the source's Observable untouched, leaving threading and subscription to
 * the caller.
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

public class MatchManager {
    private MatchDataSource2 remoteSource = new MatchDataSourceImpl();
    private MatchDataSource2 localSource = new MatchRepositoryImpl();

    /**
     * Emits the ids from startMatch on the remote or local source, as remote says.
     */
    public Observable<Long> fetchMatchIds(boolean remote) {
        return remote ? remoteSource.startMatch() : localSource.startMatch();
    }

    /**
     * Ends the match with this id through endMatch, on the source chosen by remote.
     */
    public void setMatchActive(boolean remote, long matchId) {
        if (remote) {
            remoteSource.endMatch(matchId);
        } else {
            localSource.endMatch(matchId);
        }
    }

    /**
     * Saves each tag on the local source one at a time, in list order. An empty list saves
     * nothing, and a null list throws NullPointerException at size().
     */
    public void saveMatchUsers(List<MatchUser> tags) {
        for (int i = 0; i < tags.size(); i++) {
            localSource.saveMatchUser(tags.get(i));
        }
    }

    public User getUserById(long userId) {
        return localSource.getUserById(userId);
    }

    public Match getMatch(long matchId) {
        return localSource.getMatch(matchId);
    }

    public void saveMatch(Match match) {
        localSource.saveMatch(match);
    }

    public Match getCurrentMatch() {
        return localSource.getCurrentMatch();
    }

    /**
     * Clears the stored rows for videoId first, so the ids given replace what was there. Each id
     * then gets its own JoinVideoWithUser linking it to videoId. With an empty list the clear
     * still happens and nothing is added.
     */
    public void saveJoinVideos(List<Long> ids, long videoId) {
        localSource.clearMatchUsers(videoId);
        for (int i = 0; i < ids.size(); i++) {
            JoinVideoWithUser joinVideoWithUser = new JoinVideoWithUser();
            joinVideoWithUser.setUserId(ids.get(i));
            joinVideoWithUser.setVideoId(videoId);
            localSource.saveJoinVideo(joinVideoWithUser);
        }
    }

    public void clearMatch(long matchId) {
        localSource.clearMatch(matchId);
    }

    public Observable<CommonResponse> loadMatchByName(long matchId, String name) {
        return remoteSource.joinMatch(matchId, name);
    }

    /**
     * Calls the same remote acceptScoreKeeper as the acceptScoreKeeper method below.
     */
    public Observable<AcceptScoreKeeperResponse> fetchScoreKeeper(long matchId) {
        return remoteSource.acceptScoreKeeper(matchId);
    }

    public Observable<AcceptScoreKeeperResponse> acceptScoreKeeper(long matchId) {
        return remoteSource.acceptScoreKeeper(matchId);
    }

    public Observable<CommonResponse> loadMatchUsersAt(long matchId) {
        // The creation time is the clock reading at the moment this method is called.
        return remoteSource.confirmScore(matchId, System.currentTimeMillis());
    }

    public Observable<CommonResponse> fetchMatchStatus(long matchId) {
        return remoteSource.discardMatch(matchId);
    }

    public Observable<CommonResponse> saveMatchReport(long matchId, long endingTime, String scores, int done) {
        // endingTime is passed as addPlayer's uploadTime, and done as its status.
        return remoteSource.addPlayer(matchId, endingTime, scores, done);
    }

    public Observable<CommonResponse> fetchMatchResult(long matchId) {
        return remoteSource.leaveMatch(matchId);
    }

    public Observable<CommonResponse> fetchMatchDetails(long lMatchId) {
        return remoteSource.cancelMatch(lMatchId);
    }

    public Observable<ZeppUploadMatchReportResponse> uploadMatchReport(ZeppUploadMatchReportRequest request) {
        return remoteSource.uploadMatchReport(request);
    }

    public Observable<Pair<Match, String>> fetchMatchPair(long matchId) {
        return remoteSource.fetchMatchReport(matchId);
    }

    public Observable<CommonResponse> syncMatch(long remoteId) {
        return remoteSource.pauseMatch(remoteId);
    }

    /**
     * Forwards to modifyMatchScore, with sensorId given as its matchTag argument.
     */
    public Observable<CommonResponse> deleteMatchUser(long userId, String sensorId) {
        return remoteSource.modifyMatchScore(userId, sensorId);
    }

    public Observable<Long> saveLocation(String matchName, Location location) {
        return remoteSource.recordMatch(matchName, location);
    }

    public List<Swing> loadSwings(long matchId, long record_id, long start, long end) {
        return localSource.loadSwings(matchId, record_id, start, end);
    }

    public Match getMatchById(long matchId) {
        return localSource.getMatchById(matchId);
    }

    /**
     * Performs the same local delete as deleteMatchRecord, but drops its long result.
     */
    public void removeMatch(Match match) {
        localSource.deleteMatchRecord(match);
    }

    public void saveMatchUser(MatchUser tag) {
        localSource.saveMatchUser(tag);
    }

    /**
     * Builds a MatchUser from the arguments and saves it locally. number becomes the position,
     * lMatchId is set as LMatchId and id as SMatchId.
     */
    public void saveMatchUserInfo(long userId, String sensorId, int number, long lMatchId, long id) {
        MatchUser tag = new MatchUser();
        tag.setUserId(userId);
        tag.setSensorAddress(sensorId);
        tag.setPosition(number);
        tag.setLMatchId(lMatchId);
        tag.setSMatchId(id);
        localSource.saveMatchUser(tag);
    }

    public void resetMatch(long matchId) {
        localSource.resetMatch(matchId);
    }

    public MatchUser getMatchUser(long matchId, long userId) {
        return localSource.getMatchUser(matchId, userId);
    }

    public Observable<CommonResponse> linkMatchUser(long id, long userId) {
        return remoteSource.assignScoreKeeper(id, userId);
    }

    public long deleteMatchRecord(Match match) {
        return localSource.deleteMatchRecord(match);
    }

    public Observable<CommonResponse> renameMatch(long matchId, String newName) {
        return remoteSource.updateCoverImage(matchId, newName);
    }

    public List<Rally> getRallies(long matchId) {
        return localSource.getRallies(matchId);
    }

    public Observable<CommonResponse> syncMatchUsers(long lMatchIdL) {
        return remoteSource.resumeMatch(lMatchIdL);
    }

    /**
     * The boxed id is unboxed for the call, so a null lMatchId throws NullPointerException.
     */
    public void clearMatchUsers(Long lMatchId) {
        localSource.clearMatchUsers(lMatchId);
    }

    public int countRallies(long id, long userId, long gameNumber) {
        return localSource.countRallies(id, userId, gameNumber);
    }

    /**
     * Remote-source call in which rallyId is passed as updateVenue's sMatchId; nothing comes back
     * to the caller.
     */
    public void updateMatchRally(long matchId, long rallyId) {
        remoteSource.updateVenue(matchId, rallyId);
    }

    public Match getMatchByPair(long lMatchId, long sMatchId) {
        return localSource.getMatchByPair(lMatchId, sMatchId);
    }

    /**
     * Hands the sample buffer and its metadata to the remote source's checkInVenue without
     * returning anything.
     */
    public void saveSwingData(int gameNumber, String sensorId, String identifier, double[] buffer, int indicator) {
        remoteSource.checkInVenue(gameNumber, sensorId, identifier, buffer, indicator);
    }
}
