/*
 * Static helpers shared by the practice and history tests. They sign a player in, either locally
 * with a fixed cookie or through a new BackendStandIn account whose cookie the app then keeps.
 * They also store a live swing and post its sample, tap a view, and wait by polling. recordSwing
 * always uses USER_ID, so its swings belong to the player signIn creates, not to the one
 * signInOnServer creates.
 */
package unnamed;

import android.os.Looper;

import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.dbentity.Swing;
import com.ixbetia.baseapp.data.dbentity.User;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import serverstandin.BackendStandIn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the practice and history tests: a signed-in player, swings stored the way the
 * sensor's data handler stores them, and waiting for work the app does off the main thread.
 */
public final class PracticeTestSupport {

    /**
     * The id signIn gives the player; signInOnServer uses the id the server returns instead.
     */
    public static final long USER_ID = 4242;
    public static final String SENSOR = "C4:BE:84:00:00:01";

    private PracticeTestSupport() {
    }

    public static User signIn() {
        User user = new User();
        user.setSId(USER_ID);
        user.setName("Pat Player");
        user.setWeight(70);
        user.setSensorAddress(SENSOR);
        // Logs in with a fixed cookie string, so no server is contacted.
        UserSessionManager.getInstance().login(user, "zepp=test");
        // Returns the manager's current user rather than the object built here, so callers see
        // what login stored.
        return UserSessionManager.getInstance().getCurrentUser();
    }

    /**
     * Signs a new account of the backend stand-in in, and the app with it: the app keeps the
     * session cookie the server set. A null sensor address is a player without a sensor.
     */
    public static User signInOnServer(BackendStandIn server, String sensorAddress) throws IOException {
        long id = server.addUser("pat@example.com", "secret1", "pat", "Pat", "Player");
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
                + "/api/2/account/sign_in").openConnection(Proxy.NO_PROXY);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write("{\"email\":\"pat@example.com\",\"password\":\"secret1\"}".getBytes(StandardCharsets.UTF_8));
        }
        // Keeps only the name=value part of the cookie, before the first semicolon. A reply
        // without Set-Cookie throws a NullPointerException here.
        String cookie = connection.getHeaderField("Set-Cookie").split(";")[0];
        connection.getInputStream().close();

        User user = new User();
        user.setSId(id);
        user.setName("Pat Player");
        user.setWeight(70);
        user.setSensorAddress(sensorAddress);
        UserSessionManager.getInstance().login(user, cookie);
        return UserSessionManager.getInstance().getCurrentUser();
    }

    /**
     * Stores a live practice swing and posts its sample, as SwingDataHandler does.
     */
    public static Swing recordSwing(int swingType, int handType, float speed, boolean sweetSpot, long happenedTime) {
        Swing swing = new Swing();
        swing.setUserId(USER_ID);
        swing.setSwingType(swingType);
        swing.setHandType(handType);
        swing.setBallSpeed(speed);
        // Spin and heaviness are derived from speed: a speed of 80 gives spin 20 and heaviness 8.
        swing.setSpin(speed / 4);
        swing.setHeaviness(speed / 10);
        swing.setPositionX(10);
        swing.setPositionY(11);
        swing.setIsRegion(sweetSpot);
        swing.setIsPractice(true);
        swing.setIsOnline(true);
        swing.setHappenedTime(happenedTime);
        swing.setDate(DateUtils.dateToInt(happenedTime));
        long id = DBManager.getInstance().insertSwing(swing);
        // Posted only after insertSwing, so the row exists when subscribers react. The sample
        // carries both the returned id and the entity's own id.
        EventBus.getDefault().post(new TimedSample(id, swing.get_id(), false, swing.getIsOnline()));
        return swing;
    }

    /**
     * A tap: pending main-thread work runs first, as between two real taps (click handlers that
     * ignore repeated taps re-arm there).
     */
    public static void tap(android.view.View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        // Idling again runs what the click posted, so its effects are visible when tap returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, frame by frame, until the condition holds, while background work goes
     * on.
     */
    public static void await(Callable<Boolean> condition) {
        // A ten-second limit. Each round advances the looper 20 ms, checks the condition, then
        // sleeps 20 ms of real time so background threads can progress.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition, or an interrupted sleep, fails the test with the
            // cause attached.
            throw new AssertionError(e);
        }
        fail("condition not reached");
    }
}
