/*
 * Keeps match state in the local database through the DBManager singleton. startMatch builds a
 * Match from the current time and from MatchSessionManager and UserSessionManager state, then
 * inserts it through an Rx call. endMatch later reloads that row by its local id, stamps the end
 * time and writes it back through saveMatch. Matches are looked up in two ways: by local row id in
 * getMatch, and by server id in getMatchById.
 */
package unnamed;

import android.util.Pair;

import com.ixbetia.baseapp.data.DBManager;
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

public class MatchRepositoryImpl implements MatchDataSource2 {
    @Override
    public Observable<Long> startMatch() {
        // The match takes its type and win set from the current MatchSessionManager state, so the
        // session must be configured before this call.
        Match match = new Match();
        match.setStartTime(System.currentTimeMillis());
        match.setMatchType(MatchSessionManager.getInstance().getMatchType());
        match.setWinSet(MatchSessionManager.getInstance().getWinSet());
        // getCurrentUser is dereferenced directly, so a user must be in session before a match
        // starts, and that user's server id becomes the creator.
        match.setCreatorId(UserSessionManager.getInstance().getCurrentUser().getSId());
        // Returns the Observable from DBManager's Rx insert as is, and it emits a Long.
        return DBManager.getInstance().insertMatchRx(match);
    }

    @Override
    public void endMatch(long mId) {
        // Loads the match by local row id, and the match must exist because its end time is set
        // without a null check.
        Match match = getMatch(mId);
        match.setEndTime(System.currentTimeMillis());
        // The session's last update time comes from a separate clock read, so it can differ from
        // the match end time by a few milliseconds.
        MatchSessionManager.getInstance().setLastUpdateTime(System.currentTimeMillis());
        // saveMatch updates an existing row rather than inserting one, which is why the match is
        // reloaded first.
        saveMatch(match);
    }

    @Override
    public Observable<CommonResponse> discardMatch(long mId) {
        return null;
    }

    @Override
    public void checkInVenue(int swingType, String swingId, String side, double[] orientation,
                              int rotation) {

    }

    @Override
    public void saveMatch(Match match) {
        // Uses DBManager.updateMatch, so the match is expected to be stored already; new matches
        // are created by startMatch.
        DBManager.getInstance().updateMatch(match);
    }

    @Override
    public void saveMatchUser(MatchUser matchUser) {
        // Writes the match user link through DBManager's insert call.
        DBManager.getInstance().insertMatchUser(matchUser);
    }

    @Override
    public User getUserById(long id) {
        return DBManager.getInstance().queryUserById(id);
    }

    @Override
    public Match getMatch(long matchSId) {
        // Queries by local id even though the parameter is named matchSId; getMatchById is the
        // server id counterpart.
        return DBManager.getInstance().queryMatchByLocalId(matchSId);
    }

    @Override
    public Match getCurrentMatch() {
        // Returns the row that DBManager treats as unfinished.
        return DBManager.getInstance().queryUnFinishedMatch();
    }

    @Override
    public void saveJoinVideo(JoinVideoWithUser video) {
        DBManager.getInstance().insertJoinVideoWithUser(video);
    }

    @Override
    public void clearMatchUsers(long mId) {
        DBManager.getInstance().removeTagUsersByVideoId(mId);
    }

    @Override
    public void clearMatch(long mId) {
        // clearMatch and resetMatch both delete a match, but through different DBManager calls
        // (deleteMatch here, deleteMatchBySId there), so pass the kind of id each one expects.
        DBManager.getInstance().deleteMatch(mId);
    }

    @Override
    public void resetMatch(long mId) {
        DBManager.getInstance().deleteMatchBySId(mId);
    }

    @Override
    public Observable<CommonResponse> addPlayer(long mId, long recorder,
                                                      String reporter, int teamType) {
        return null;
    }

    @Override
    public Observable<CommonResponse> joinMatch(long mId, String name) {
        return null;
    }

    @Override
    public Observable<CommonResponse> leaveMatch(long mId) {
        return null;
    }

    @Override
    public Observable<CommonResponse> confirmScore(long mId, long uId) {
        return null;
    }

    @Override
    public Match getMatchById(long matchSId) {
        // Looks up by server id, unlike getMatch, which uses the local id.
        return DBManager.getInstance().queryMatchBySId(matchSId);
    }

    @Override
    public Observable<AcceptScoreKeeperResponse> acceptScoreKeeper(long mId) {
        return null;
    }

    @Override
    public Observable<CommonResponse> cancelMatch(long mId) {
        return null;
    }

    @Override
    public Observable<ZeppUploadMatchReportResponse> uploadMatchReport(ZeppUploadMatchReportRequest
                                                                               request) {
        return null;
    }

    @Override
    public Observable<Pair<Match, String>> fetchMatchReport(long cId) {
        return null;
    }

    @Override
    public Observable<CommonResponse> pauseMatch(long mId) {
        return null;
    }

    @Override
    public Observable<CommonResponse> modifyMatchScore(long mId, String name) {
        return null;
    }

    @Override
    public Observable<Long> recordMatch(String venueId, Location location) {
        return null;
    }

    @Override
    public MatchUser getMatchUser(long matchId, long userId) {
        // DBManager takes the user id first and the match id second, the reverse of this method's
        // parameter order.
        return DBManager.getInstance().queryMatchUserByUserId(userId, matchId);
    }

    @Override
    public Observable<CommonResponse> assignScoreKeeper(long uId, long mId) {
        return null;
    }

    @Override
    public Observable<CommonResponse> updateCoverImage(long mId, String video) {
        return null;
    }

    @Override
    public List<Rally> getRallies(long matchId) {
        // Returns DBManager's list of rallies stored for the given match.
        return DBManager.getInstance().queryRallysByMatchId(matchId);
    }

    @Override
    public Observable<CommonResponse> resumeMatch(long mId) {
        return null;
    }

    @Override
    public int countRallies(long startTime, long endTime, long mId) {
        // The count comes from DBManager's swing query for this match, limited to the window from
        // startTime to endTime.
        return DBManager.getInstance().querySwingCountByUserIdAndMatchId(startTime, endTime, mId);
    }

    @Override
    public List<Swing> loadSwings(long uId, long mId, long startTime, long endTime) {
        // Returns one user's swings in one match within the time window, with arguments passed in
        // DBManager's order.
        return DBManager.getInstance().querySwingByUserIdAndMatchId(uId, mId, startTime, endTime);
    }

    @Override
    public void updateVenue(long mId, long swings) {

    }

    @Override
    public Match getMatchByPair(long userSId, long matchSId) {
        // Delegates to queryMatchByVenueIdNotCurrent, passing the user server id and the match
        // server id in that order.
        return DBManager.getInstance().queryMatchByVenueIdNotCurrent(userSId, matchSId);
    }

    @Override
    public long deleteMatchRecord(Match match) {
        return DBManager.getInstance().insertOrReplaceMatch(match);
    }
}
