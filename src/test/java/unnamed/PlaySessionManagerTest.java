/*
 * Starts BackendStandIn and signs a player with a sensor in on it. Each test announces an offline
 * sync with SyncManager, records swings stored as offline, and waits until a report screen is
 * started. The session id carried in that intent is then used to read the session back. The first
 * test also runs BgTaskService so the queued upload task reaches the server, and reads the
 * server's session list back. The second test checks that swings from two sensors join a single
 * session.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.HandType;
import com.ixbetia.baseapp.data.SwingType;
import com.ixbetia.baseapp.data.dbentity.PlaySession;
import com.ixbetia.baseapp.data.dbentity.Swing;
import com.ixbetia.baseapp.net.request.SessionsRequest;
import com.ixbetia.baseapp.net.response.SessionsResponse;
import com.ixbetia.bg_task_lib.BgTaskService;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.feature.practice.view.PlayReportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import rx.Observable;
import rx.Scheduler;
import serverstandin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: offline sessions. Swings the sensor stored, synced as practice, are gathered into one
 * session timed by its swings; finishing it opens its report and its upload, a background task,
 * reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaySessionManagerTest {

    private BackendStandIn server;

    @Before
    public void setUp() throws Exception {
        // Port 0 is passed to start; signInOnServer later asks the server for the port it actually
        // uses.
        server = BackendStandIn.start(0).proxyThisJvm();
        PracticeTestSupport.signInOnServer(server, PracticeTestSupport.SENSOR);
    }

    @After
    public void tearDown() {
        AppTestKit.closeAll();
        server.stop();
    }

    /**
     * Stores an offline swing for the signed-in user's server id and returns the row id that
     * recordSwing expects.
     */
    private static long storeOfflineSwing(int type, long happenedTime) {
        Swing swing = new Swing();
        swing.setUserId(UserSessionManager.getInstance().getCurrentUser().getSId());
        swing.setSwingType(type);
        swing.setHandType(HandType.FOREHAND.getValue());
        swing.setBallSpeed(90);
        swing.setIsRegion(true);
        swing.setIsOnline(false);
        swing.setHappenedTime(happenedTime);
        // The day column is derived from the same timestamp, so it always matches happenedTime.
        swing.setDate(DateUtils.dateToInt(happenedTime));
        return DBManager.getInstance().insertSwing(swing);
    }

    @Test
    public void syncedSwingsMakeAnUploadedSession() {
        Activity screen = AppTestKit.open(Activity.class, null);
        // 9 * 3600000 is nine hours and 90500 ms is 1 min 30.5 s, so the first swing falls at
        // 09:01:30.5 on that day.
        long first = DateUtils.parseDate("20240310", "yyyyMMdd").getTime() + 9 * 3600000L + 90500;

        // Two offline swings are announced for the sensor, and exactly two are recorded below
        // before the report is awaited.
        SyncManager.getInstance().syncOfflineData(PracticeTestSupport.SENSOR, 2);
        SyncManager.getInstance().recordSwing(storeOfflineSwing(SwingType.FLAT.getValue(), first), PracticeTestSupport.SENSOR);
        SyncManager.getInstance().recordSwing(storeOfflineSwing(SwingType.SERVE.getValue(), first + 600000), PracticeTestSupport.SENSOR);

        // Only peeks, so the intent stays queued for getNextStartedActivity below.
        PracticeTestSupport.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent report = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayReportActivity.class.getName(), report.getComponent().getClassName());
        final long id = report.getLongExtra("param_session_id", 0);
        PlaySession session = new PlaySessionDao2().querySessionById(id).toBlocking().first();
        // start and end are the swings' minutes, the end rounded up
        assertEquals(first - 30500, session.getStartTime());
        // The second swing is at 09:11:30.5, and rounding up adds 29.5 s to give 09:12:00. The
        // start drops 30.5 s, to 09:01:00.
        assertEquals(first + 600000 + 29500, session.getEndTime());
        session.resetSwingList();
        assertEquals(2, session.getSwingList().size());
        // A task of type 1 keyed by the session id must exist now and be gone after the service
        // runs, which shows the upload task was taken.
        assertNotNull(TaskInfoStore.getInstance().queryTaskInfo(1, id));

        // Creates the service and delivers a start command to it, as the system would, so the
        // queued task runs.
        Robolectric.buildService(BgTaskService.class).create().startCommand(0, 1);
        PracticeTestSupport.await(() -> TaskInfoStore.getInstance().queryTaskInfo(1, id) == null);
        // Reads the sessions back through the app's request client; strokes of 2 match the two
        // uploaded swings.
        SessionsResponse sessions = ZeppRequestManager.getInstance().getSessions(new SessionsRequest(1)).toBlocking().first();
        assertEquals(1, sessions.getSessions().size());
        assertEquals(2, sessions.getSessions().get(0).getStrokes());
    }

    /** Runs the manager's queued work and the main looper until both have nothing left. */
    private static void settle() {
        // Reads the manager's private scheduler by reflection; the blocking no-op subscribed on it
        // returns only after the scheduler has run it.
        Scheduler scheduler = ReflectionHelpers.getField(PlaySessionManager.getInstance(), "scheduler");
        // Three rounds give work that passes between the scheduler and the main looper a few turns
        // to finish.
        for (int i = 0; i < 3; i++) {
            Observable.just(0).subscribeOn(scheduler).toBlocking().first();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void swingsOfTwoSyncedSensorsShareOneSession() {
        Activity screen = AppTestKit.open(Activity.class, null);
        long first = DateUtils.parseDate("20240310", "yyyyMMdd").getTime() + 9 * 3600000L;
        // A second sensor address, each announced with one swing.
        String other = "C4:BE:84:00:00:02";

        SyncManager.getInstance().syncOfflineData(PracticeTestSupport.SENSOR, 1);
        SyncManager.getInstance().syncOfflineData(other, 1);
        SyncManager.getInstance().recordSwing(storeOfflineSwing(SwingType.FLAT.getValue(), first), PracticeTestSupport.SENSOR);
        // The first sensor's swing is fully handled before the other sensor's arrives, yet both
        // must end up in the same session.
        settle();
        // This swing comes 60000 ms, one minute, after the first.
        SyncManager.getInstance().recordSwing(storeOfflineSwing(SwingType.SERVE.getValue(), first + 60000), other);

        PracticeTestSupport.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent report = shadowOf(screen).getNextStartedActivity();
        PlaySession session = new PlaySessionDao2().querySessionById(report.getLongExtra("param_session_id", 0)).toBlocking().first();
        session.resetSwingList();
        assertEquals(2, session.getSwingList().size());
    }
}
