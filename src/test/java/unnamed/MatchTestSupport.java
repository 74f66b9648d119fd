/*
 * Static steps that the match tests run in order. server() brings up the backend and React Native.
 * newPlayer and signInNewPlayer create accounts and sign them in. startSinglesMatch or
 * recordSinglesMatch put a match into the MatchSessionManager singleton and local storage, and
 * backendMatch, saveClip and awaitReport read it back or add to it. The accounts counter is the
 * only state they share: each registration bumps it, and the e-mail helpers rebuild addresses from
 * its current value, so they refer to the account registered last.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.bridge.WritableNativeMap;
import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.net.response.ZeppUploadMatchReportResponse;
import com.ixbetia.loginsystem.response.SignInRespWrapper;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match_report.activity.MatchReportActivity;
import com.ixbetia.tennis.feature.match_report.fragment.ReportHeaderFragment;
import com.ixbetia.toolbox.video.VideoType;

import java.io.IOException;

import serverstandin.BackendStandIn;

/**
 * Shared steps of the match tests: players registered at the backend stand-in, the host signed
 * in as the splash screen does, users as React Native's user picker hands them over, and the
 * match as the backend holds it (read back through the app's own request).
 */
public final class MatchTestSupport {

    private static int accounts;

    private MatchTestSupport() {
    }

    /**
     * The backend stand-in, with React Native started as the home screen starts it (the match
     * screens talk to its emitter).
     */
    public static BackendStandIn server() throws IOException {
        BackendStandIn server = AppTestKit.server();
        // The bridge singletons are reset only when React has not begun creating its context;
        // startReact then runs on every call.
        if (!com.ixbetia.zplcommon.ReactTestSupport.instanceManager().hasStartedCreatingInitialContext()) {
            // The bridge singletons of an earlier test hold its Application; this test's React start makes new ones.
            try {
                com.ixbetia.zplcommon.ReactTestSupport.resetBridgeSingletons();
            } catch (Exception e) {
                // The reset's checked exception is rethrown unchecked, so callers only declare
                // IOException.
                throw new IllegalStateException(e);
            }
        }
        com.ixbetia.zplcommon.ReactTestSupport.startReact();
        return server;
    }

    /**
     * Registers a fresh account at the stand-in and signs it in through LoginService.
     */
    public static User signInNewPlayer(String name) throws IOException {
        // newPlayer has just bumped accounts, so the rebuilt address is the one it registered;
        // another registration in between would change it.
        newPlayer(name);
        return signIn(name.toLowerCase() + accounts + "@example.com");
    }

    /**
     * The e-mail of the account registered last, for signing it in again later.
     */
    public static String lastEmail(String name) {
        // Valid only for the last registration; the name given here only sets the address prefix,
        // and must be the name that registration used.
        return name.toLowerCase() + accounts + "@example.com";
    }

    public static User signIn(String email) {
        SignInRespWrapper resp = LoginService.getInstance()
                .signIn(email, "secret1", LoginSession.getInstance().getSportType()).toBlocking().first();
        // The user and token come from the sign-in body. The token is saved first, and then the
        // session manager logs in with LoginSession's kept cookie. The method returns the
        // manager's current user, not the parsed one.
        User user = UserParser.parseUser(resp.getSignInResp());
        UserSession.saveAccessToken(UserParser.parseAccessToken(resp.getSignInResp()));
        UserSessionManager.getInstance().login(user, LoginSession.getInstance().getAccessToken());
        return UserSessionManager.getInstance().getCurrentUser();
    }

    /**
     * Registers another account at the stand-in and returns its user id.
     */
    public static synchronized long newPlayer(String name) throws IOException {
        // Incremented under the class lock; the registration goes through server(), so the React
        // check runs again on each call.
        accounts++;
        // Every account gets the password secret1, which signIn relies on, and the lower-case name
        // plus counter as its third field. The user id the backend returns is passed back.
        return server().addUser(name.toLowerCase() + accounts + "@example.com", "secret1",
                name.toLowerCase() + accounts, name, "Test");
    }

    /**
     * A picked player as the app keeps it: stored locally, as InvitationMatchManager stores the
     * users React Native's picker hands over.
     */
    private static User pickedPlayer(long id, String name) {
        User user = new User();
        // Only the server id and name are set; the User that UserRepository.findUser returns for
        // them is what the session gets.
        user.setSId(id);
        user.setName(name);
        return new UserRepository().findUser(user);
    }

    /**
     * A user as React Native's picker sends it (addPlayer / chooseScorekeeper).
     */
    public static WritableNativeMap pickedUser(long id, String name) {
        // The keys match what the picker sends: id as an int, the name, and a lower-case userName.
        WritableNativeMap map = new WritableNativeMap();
        map.putInt("id", (int) id);
        map.putString("name", name);
        map.putString("userName", name.toLowerCase());
        return map;
    }

    /**
     * Starts a live singles match of the signed-in user against the given player with these
     * rules, as the setup screen's start button does (MatchStartPresenter), and returns once the
     * match is created at the backend and stored; the session then holds it.
     */
    public static void startSinglesMatch(long opponentId, String opponentName, int winSet, boolean tieBreak,
                                         boolean noAdvantage) throws Exception {
        startSinglesMatch(opponentId, opponentName, winSet, tieBreak, noAdvantage, null);
    }

    /**
     * The same with another user chosen to keep the score, as the setup screen records React
     * Native's chooseScorekeeper answer.
     */
    public static void startSinglesMatch(long opponentId, String opponentName, int winSet, boolean tieBreak,
                                         boolean noAdvantage, User scorekeeper) throws Exception {
        MatchSessionManager session = MatchSessionManager.getInstance();
        // A session left over from an earlier test in this JVM is closed as the app closes one.
        session.reset();
        session.setMatchType(1);
        session.loadCurrentUser();
        // The opponent comes from pickedPlayer, so the session holds the locally kept user, marked
        // available.
        session.setPlayer(3, pickedPlayer(opponentId, opponentName), com.ixbetia.ble.data.ConnState.AVAILABLE);
        session.setWinSet(winSet);
        session.setTieBreakEnabled(tieBreak);
        session.setNoAdvantage(noAdvantage);
        // A scorekeeper replaces the current user only after loadCurrentUser has set the signed-in
        // one.
        if (scorekeeper != null) {
            session.setCurrentUser(scorekeeper);
        }
        // A one-element array lets the anonymous view set the flag that the await below polls.
        final boolean[] started = new boolean[1];
        new MatchStartPresenter(new MatchStartContract.View() {
            @Override
            public void onMatchStarted() {
                started[0] = true;
            }

            @Override
            public void onMatchStartFailed() {
                // Throwing leaves the flag false, so a failed start never satisfies the await.
                throw new AssertionError("start_match failed");
            }

            @Override
            public void bindPresenter(MatchStartContract.Presenter presenter) {
            }
        }).startMatch();
        // Blocks until onMatchStarted has run, that is until the match is created at the backend
        // and stored.
        AppTestKit.await("the match started", new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return started[0];
            }
        });
    }

    /**
     * A singles match against the given player recorded by hand at a court, as the save screen
     * records one (MatchManager.saveLocation, record_match); returns its server id.
     */
    public static long recordSinglesMatch(long opponentId, String opponentName, String scores) {
        MatchSessionManager session = MatchSessionManager.getInstance();
        // The same reset and opponent setup as a live start, but with no presenter: the match is
        // saved straight from the scores string.
        session.reset();
        session.setMatchType(1);
        session.loadCurrentUser();
        session.setPlayer(3, pickedPlayer(opponentId, opponentName), com.ixbetia.ble.data.ConnState.AVAILABLE);
        com.ixbetia.baseapp.data.dbentity.Location court =
                new com.ixbetia.baseapp.data.dbentity.Location(91, "Park Court", "", 52.5f, 13.4f, null);
        // The court is stored locally before saveLocation links the match to it.
        new LocationRepository().saveLocation(court);
        // Blocks for the local id that saveLocation emits; the stored match's server id is what
        // the tests use from then on.
        long localId = new MatchManager().saveLocation(scores, court).toBlocking().first();
        return new MatchManager().getMatch(localId).getSId();
    }

    /**
     * The match as the backend holds it now.
     */
    public static ZeppUploadMatchReportResponse.MatchBean backendMatch(long serverMatchId) {
        // Fetched through the app's report request and blocked on; only the match part of the
        // response is returned.
        return ZeppRequestManager.getInstance().fetchMatchReport(serverMatchId).toBlocking().first().getMatch();
    }

    /**
     * A highlight clip of the match, stored on the phone as the capture screen stores one.
     */
    public static void saveClip(long serverMatchId) {
        Video clip = new Video();
        // The clip links both ids. The local id is looked up from the server id, so the match must
        // already be stored on the phone.
        clip.setLMatchId(new MatchManager().getMatchById(serverMatchId).get_id());
        clip.setSMatchId(serverMatchId);
        clip.setClientCreatedTime(System.currentTimeMillis());
        clip.setLength(5);
        clip.setVideoType(VideoType.HIGHLIGHT.getValue());
        new VideoRepository().saveVideo(clip);
    }

    /**
     * Waits until the report shows its header (the score, and a state other than "Match
     * ongoing"), its stats and its one clip.
     */
    public static void awaitReport(final MatchReportActivity report) throws Exception {
        // Four conditions must hold at once: the header has left the ongoing state, the host score
        // row has children, the player row or the head-to-head block is hidden, and the all-videos
        // label ends with (1), matching the single clip saveClip stores.
        AppTestKit.await("the report's header, stats and clip", () ->
                report.getHeaderUiType() != ReportHeaderFragment.HeaderUiType.MATCH_ONGOING
                        && ((ViewGroup) report.findViewById(R.id.layout_host_score)).getChildCount() > 0
                        && (report.findViewById(R.id.rl_player).getVisibility() == View.GONE
                        || report.findViewById(R.id.fl_have_head_2_head).getVisibility() == View.GONE)
                        && ((TextView) report.findViewById(R.id.tv_all_videos)).getText().toString().endsWith("(1)"));
    }
}
