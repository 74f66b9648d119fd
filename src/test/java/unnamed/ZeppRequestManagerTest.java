/*
 * Drives the app's network layer, through ZeppRequestManager, ApiClient, UserSessionManager and
 * PlaySessionDao2, against a BackendStandIn that is started before each test and stopped after it.
 * Each test seeds users or workouts directly on the backend, signs in through NetworkTestSupport,
 * then blocks on every returned Observable with toBlocking().first(), so the calls run strictly in
 * order and a failed call throws instead of being asserted on. The client singletons keep the
 * signed-in session between calls, so the order of sign-ins and logouts inside a test decides
 * which user each request acts as.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.ixbetia.baseapp.data.dbentity.PlaySession;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.data.remote.TennisEngagePlaySessionToUpload;
import com.ixbetia.baseapp.data.remote.TennisEngageSessionReport;
import com.ixbetia.baseapp.net.request.PlayerBean;
import com.ixbetia.baseapp.net.request.UploadPlaySessionRequest;
import com.ixbetia.baseapp.net.request.UserMatchRequest;
import com.ixbetia.baseapp.net.request.ZeppStartMatchRequest;
import com.ixbetia.baseapp.net.response.AcceptScoreKeeperResponse;
import com.ixbetia.baseapp.net.response.CommonResponse;
import com.ixbetia.baseapp.net.response.ZeppStartMatchResponse;
import com.ixbetia.baseapp.net.response.ZeppUploadMatchReportResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.HttpException;
import serverstandin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The sports API clients (TennisApi and SportSummaryApi, built by ZeppApplication through
 * ApiClient) against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ZeppRequestManagerTest {

    /**
     * Set in setUp before every test and stopped in tearDown, so each test seeds the users and
     * data it needs through its own instance.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendStandIn.start(0).proxyThisJvm();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Builds one player entry for a start-match request; the only test using it gives Ann position
     * 0 and Bob position 1.
     */
    private static PlayerBean player(long userId, int position) {
        PlayerBean player = new PlayerBean();
        player.setUser_id(userId);
        player.setPosition(position);
        return player;
    }

    /**
     * Linear scan by id, so an empty or missing list entry gives false and the enclosing
     * assertTrue fails.
     */
    private static boolean contains(List<ZeppUploadMatchReportResponse.MatchBean> matches, long id) {
        for (ZeppUploadMatchReportResponse.MatchBean match : matches) {
            if (match.getId() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * The stored cookie goes out with every call (CommonHeaderInterceptor), so each call acts as
     * the user signed in at that moment: Ann starts a match handing scoring to Bob, Bob finds it
     * among his pending matches and takes scoring over.
     */
    @Test
    public void matchCallsActAsTheSignedInUser() {
        // Bob's id is kept because the start request names him as scorekeeper; Ann's id comes back
        // from her sign-in as getSId.
        long bobId = backend.addUser("bob@example.com", "pw", "bob", "Bob", "Ray");
        backend.addUser("ann@example.com", "pw", "ann", "Ann", "Lee");
        // Signing in stores Ann's session, so the start call and the first listing below both go
        // out as Ann.
        User ann = NetworkTestSupport.signIn("ann@example.com", "pw");

        ZeppStartMatchRequest start = new ZeppStartMatchRequest();
        start.setStarted_at(System.currentTimeMillis());
        start.setMatch_type(1);
        start.setGames_in_set(6);
        start.setScorekeeper_id(bobId);
        start.setPlayers(Arrays.asList(player(ann.getSId(), 0), player(bobId, 1)));
        // first() waits for the single reply; a network error would be thrown here rather than
        // reaching the status assert.
        ZeppStartMatchResponse started = ZeppRequestManager.getInstance().startMatch(start).toBlocking().first();
        assertEquals(200, started.getStatus());
        long matchId = started.getMatch().getId();
        UserMatchRequest mine = new UserMatchRequest();
        mine.setMatchType(1);
        // The listing asks for the same match type, 1, that the match was started with.
        assertTrue(contains(ZeppRequestManager.getInstance().getUserMatches(mine).toBlocking().first().getMatches(), matchId));

        // Signing in again replaces the stored session, so the pending-matches call and the
        // acceptance act as Bob, the named scorekeeper.
        NetworkTestSupport.signIn("bob@example.com", "pw");
        assertTrue(contains(ZeppRequestManager.getInstance().getActionRequired().toBlocking().first().getMatches(), matchId));
        AcceptScoreKeeperResponse accepted = ZeppRequestManager.getInstance().acceptScoreKeeper(matchId).toBlocking().first();
        assertTrue(ResponseHandler.isSuccess(accepted));
        // The test expects event sequence 0 for a match that has had no scoring events yet.
        assertEquals(0, accepted.getEvent_seq());
    }

    /**
     * A refused call is a reply whose body status is not 200 (with its reason); a call without a
     * session is an HTTP 401, which reaches the caller as an error and the unauthorized listener.
     */
    @Test
    public void refusedAndUnauthorizedCalls() {
        backend.addUser("cy@example.com", "pw", "cy", "Cy", "Fox");
        NetworkTestSupport.signIn("cy@example.com", "pw");
        // No match was started in this test, so the backend answers in the body (status not 200
        // with a reason) rather than with an HTTP error.
        CommonResponse join = ZeppRequestManager.getInstance().joinMatch(424242L, "AA:BB").toBlocking().first();
        assertFalse(ResponseHandler.isSuccess(join));
        assertEquals("match_not_found", join.getReason());

        // After logout no session goes out with the next call, which is what makes the backend
        // answer 401.
        UserSessionManager.getInstance().logout();
        final AtomicInteger unauthorized = new AtomicInteger();
        // Registered before the call so the 401 can be counted; the counter must end at exactly 1.
        ApiClient.getInstance().setUnauthorizedListener(new ApiClient.UnauthorizedListener() {
            @Override
            public void onUnauthorized() {
                unauthorized.incrementAndGet();
            }
        });
        try {
            ZeppRequestManager.getInstance().getUserMatches(new UserMatchRequest()).toBlocking().first();
            fail("expected HTTP 401");
        } catch (HttpException e) {
            assertEquals(401, e.code());
        } finally {
            // Cleared in finally because ApiClient is a singleton; a listener left behind would
            // keep counting 401s in later tests.
            ApiClient.getInstance().setUnauthorizedListener(null);
        }
        assertEquals(1, unauthorized.get());
    }

    /**
     * The summary service lists the workouts the player's watch synced, not the practice sessions
     * uploaded through the sports API; the history keeps each workout as a watch session.
     */
    @Test
    public void sportSummariesListTheWatchsWorkouts() {
        long eve = backend.addUser("eve@example.com", "pw", "eve", "Eve", "Moe");
        NetworkTestSupport.signIn("eve@example.com", "pw");
        // A practice session uploaded through the sports API; the listing below must not include
        // it, only the watch workout.
        TennisEngagePlaySessionToUpload session = new TennisEngagePlaySessionToUpload();
        long now = System.currentTimeMillis();
        session.setName("Rally drill");
        // Starts 1800000 ms (half an hour) before now, the same span as the workout's sportTime of
        // 1800 s.
        session.setStarted_at(now - 1800000);
        session.setEnded_at(now);
        session.setStrokes(240);
        session.setReport(new TennisEngageSessionReport());
        UploadPlaySessionRequest upload = new UploadPlaySessionRequest();
        upload.setSession(session);
        assertEquals(200, ZeppRequestManager.getInstance().uploadPlaySession(upload).toBlocking().first().getStatus());
        JsonObject workout = new JsonObject();
        workout.addProperty("trackId", 77);
        // The workout takes times in seconds, so the same instants are divided by 1000.
        workout.addProperty("startTime", (now - 1800000) / 1000);
        workout.addProperty("endTime", now / 1000);
        workout.addProperty("sportTime", 1800);
        workout.addProperty("calories", 250);
        workout.addProperty("averageHeartRate", 130);
        workout.addProperty("type", "tennis");
        workout.addProperty("strokeCount", 120);
        backend.addWatchWorkout(eve, workout);

        // Formatted from the start instant in the default time zone, so the workout falls inside
        // the one-day range even when now has just passed midnight; Locale.US keeps the digits
        // ASCII.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(now - 1800000));
        List<PlaySession> listed = new PlaySessionDao2().fetchSessionsByDateRange(today, today).toBlocking().first();
        assertEquals(1, listed.size());
        // trackId 77 is the workout's own, showing the single entry came from the watch data and
        // not from the upload.
        assertEquals(77, listed.get(0).getTrackId());
        // The test expects flag 4 on a session listed from a watch workout.
        assertEquals(4, listed.get(0).getFlag());
    }
}
