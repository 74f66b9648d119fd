package unnamed;

import com.facebook.react.bridge.WritableNativeMap;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.net.response.ZeppUploadMatchReportResponse;
import com.ixbetia.loginsystem.response.SignInRespWrapper;
import com.ixbetia.tennis.AppTestKit;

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

    public static BackendStandIn server() throws IOException {
        return AppTestKit.server();
    }

    /**
     * Registers a fresh account at the stand-in and signs it in through LoginService.
     */
    public static User signInNewPlayer(String name) throws IOException {
        newPlayer(name);
        return signIn(name.toLowerCase() + accounts + "@example.com");
    }

    /**
     * The e-mail of the account registered last, for signing it in again later.
     */
    public static String lastEmail(String name) {
        return name.toLowerCase() + accounts + "@example.com";
    }

    public static User signIn(String email) {
        SignInRespWrapper resp = LoginService.getInstance()
                .signIn(email, "secret1", LoginSession.getInstance().getSportType()).toBlocking().first();
        User user = UserParser.parseUser(resp.getSignInResp());
        UserSession.saveAccessToken(UserParser.parseAccessToken(resp.getSignInResp()));
        UserSessionManager.getInstance().login(user, LoginSession.getInstance().getAccessToken());
        return UserSessionManager.getInstance().getCurrentUser();
    }

    /**
     * Registers another account at the stand-in and returns its user id.
     */
    public static synchronized long newPlayer(String name) throws IOException {
        accounts++;
        return server().addUser(name.toLowerCase() + accounts + "@example.com", "secret1",
                name.toLowerCase() + accounts, name, "Test");
    }

    /**
     * A user as React Native's picker sends it (addPlayer / chooseScorekeeper).
     */
    public static WritableNativeMap pickedUser(long id, String name) {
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
    public static void startSinglesMatch(long opponentId, int winSet, boolean tieBreak, boolean noAdvantage) throws Exception {
        MatchSessionManager session = MatchSessionManager.getInstance();
        // A session left over from an earlier test in this JVM is closed as the app closes one.
        session.reset();
        session.setMatchType(1);
        session.loadCurrentUser();
        User opponent = new User();
        opponent.setSId(opponentId);
        opponent.setName("Otto");
        session.setPlayer(3, opponent, com.ixbetia.ble.data.ConnState.AVAILABLE);
        session.setWinSet(winSet);
        session.setTieBreakEnabled(tieBreak);
        session.setNoAdvantage(noAdvantage);
        final boolean[] started = new boolean[1];
        new MatchStartPresenter(new MatchStartContract.View2() {
            @Override
            public void onMatchStarted() {
                started[0] = true;
            }

            @Override
            public void onMatchStartFailed() {
                throw new AssertionError("start_match failed");
            }

            @Override
            public void bindPresenter(MatchStartContract.Presenter presenter) {
            }
        }).startMatch();
        AppTestKit.await("the match started", new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return started[0];
            }
        });
    }

    /**
     * The match as the backend holds it now.
     */
    public static ZeppUploadMatchReportResponse.MatchBean backendMatch(long serverMatchId) {
        return ZeppRequestManager.getInstance().fetchMatchReport(serverMatchId).toBlocking().first().getMatch();
    }
}
