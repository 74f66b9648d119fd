/*
 * Checks the session report screen against a server started for each test, with the player signed
 * in there using PracticeTestSupport.SENSOR. finishedSession stores a closed session with two
 * swings and its stats. Background tasks the app queues for a session are run by starting
 * BgTaskService and waiting until the task's record for that type and id is gone. onServer reads
 * the player's sessions back from the server to see what reached it. Rename and remove go through
 * the report's more menu, chosen by button position in chooseMore.
 */
package com.ixbetia.tennis.feature.practice.view;

import android.app.Application;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.HandType;
import com.ixbetia.baseapp.data.SwingType;
import com.ixbetia.baseapp.data.dbentity.PlaySession;
import com.ixbetia.baseapp.data.dbentity.Swing;
import com.ixbetia.baseapp.data.remote.ReportDetail;
import com.ixbetia.baseapp.data.remote.TennisEngageSessionSummary;
import com.ixbetia.baseapp.net.request.SessionsRequest;
import com.ixbetia.bg_task_lib.BgTaskService;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import serverstandin.BackendStandIn;

import unnamed.AppNavigator;
import unnamed.BgTaskManager;
import unnamed.PlaySessionDao2;
import unnamed.PlaySessionMapper;
import unnamed.PracticeTestSupport;
import unnamed.ReportDetailParser;
import unnamed.SwingManager;
import unnamed.TaskInfoStore;
import unnamed.ZeppRequestManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: the session report. It shows a finished session, uploaded with the id the server gave it;
 * renaming it and removing it are kept locally and reach the server; a session known only from
 * the server's list gets its details from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayReportActivityTest {

    /**
     * Created with each test instance and shared by the helpers, so setup and checks read the same
     * stored sessions.
     */
    private final PlaySessionDao2 sessions = new PlaySessionDao2();

    private BackendStandIn server;

    @Before
    public void setUp() throws Exception {
        // A new server for every test, stopped in tearDown, so sessions uploaded in one test never
        // appear in another test's onServer list.
        server = BackendStandIn.start(0).proxyThisJvm();
        PracticeTestSupport.signInOnServer(server, PracticeTestSupport.SENSOR);
    }

    @After
    public void tearDown() {
        AppTestKit.closeAll();
        server.stop();
    }

    /**
     * Builds a session that began ten minutes ago and lasted 300000 ms, five minutes, with swings
     * at 1 s and 2 s after its start. The row is inserted first because the swings need its local
     * id; the swings are then saved with that id, and last the session is updated with stats from
     * them. Returns the local id.
     */
    private long finishedSession() {
        long start = System.currentTimeMillis() - 600000;
        List<Swing> swings = Arrays.asList(
                PracticeTestSupport.recordSwing(SwingType.FLAT.getValue(), HandType.FOREHAND.getValue(), 90, true, start + 1000),
                PracticeTestSupport.recordSwing(SwingType.SLICE.getValue(), HandType.BACKHAND.getValue(), 70, false, start + 2000));
        PlaySession session = new PlaySession();
        session.setFlag(2);
        session.setStartTime(start);
        session.setEndTime(start + 300000);
        // insertSession emits the stored row, whose get_id is the local id that the swings and the
        // report screen use.
        session = sessions.insertSession(session).toBlocking().first();
        for (Swing swing : swings) {
            swing.setLPlaySessionId(session.get_id());
            SwingManager.getInstance().saveSwing(swing);
        }
        // Stats are derived from the two swings in memory after they are saved, and the blocking
        // first waits for the update before the id is returned.
        sessions.updateSession(PlaySessionMapper.updateSessionStats(session, swings)).toBlocking().first();
        return session.get_id();
    }

    /**
     * Starts BgTaskService once and waits until the record for this type and id is gone, which the
     * tests take as that task having run; if the record never clears, this waits as long as
     * PracticeTestSupport.await allows.
     */
    private static void runTasks(final int type, final long id) {
        Robolectric.buildService(BgTaskService.class).create().startCommand(0, 1);
        PracticeTestSupport.await(() -> TaskInfoStore.getInstance().queryTaskInfo(type, id) == null);
    }

    /**
     * Blocking request for the first page of the player's sessions on the server; the tests create
     * at most one session there, so index 0 is theirs.
     */
    private static List<TennisEngageSessionSummary> onServer() {
        return ZeppRequestManager.getInstance().getSessions(new SessionsRequest(1)).toBlocking().first().getSessions();
    }

    /**
     * Opens the more menu and taps the button at the given position in the dialog's container; the
     * tests pass 0 to rename and 1 to remove.
     */
    private void chooseMore(PlayReportActivity activity, int button) {
        PracticeTestSupport.tap(activity.findViewById(R.id.iv_more));
        Dialog more = ShadowDialog.getLatestDialog();
        ViewGroup buttons = more.findViewById(R.id.ll_more_dialog_container);
        PracticeTestSupport.tap(buttons.getChildAt(button));
    }

    @Test
    public void theReportIsShownRenamedAndRemoved() {
        final long id = finishedSession();
        // the ended session is uploaded and keeps the id the server gave it
        BgTaskManager.getInstance().updateTask(1, id);
        // Waiting on type 1 for this id holds until the upload queued just above has run.
        runTasks(1, id);
        // The local row's sId must equal the id of the only session listed on the server.
        assertEquals(onServer().get(0).getId(), sessions.querySessionById(id).toBlocking().first().getSId());
        Application app = RuntimeEnvironment.getApplication();
        AppNavigator.openPlayReport(app, id, false, true);
        final PlayReportActivity activity = AppTestKit.open(PlayReportActivity.class, shadowOf(app).getNextStartedActivity());

        final TextView name = activity.findViewById(R.id.tv_name);
        // The name is filled in asynchronously; once set, it must equal the mapper's practice
        // title for 1.
        PracticeTestSupport.await(() -> name.getText().length() > 0);
        assertEquals(PlaySessionMapper.getPracticeTitle(app, 1), name.getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_time)).getText().length() > 0);

        // Button 0 opens the rename dialog, which is taken as the latest dialog.
        chooseMore(activity, 0);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et_content)).setText("Morning drills");
        PracticeTestSupport.tap(edit.findViewById(R.id.tv_save));
        // The label changes only after the save, so it is awaited before the stored name is read.
        PracticeTestSupport.await(() -> "Morning drills".equals(name.getText().toString()));
        assertEquals("Morning drills", sessions.querySessionById(id).toBlocking().first().getName());
        // The rename leaves a type 3 task for this session, and running it sends the new name to
        // the server.
        assertNotNull(TaskInfoStore.getInstance().queryTaskInfo(3, id));
        runTasks(3, id);
        assertEquals("Morning drills", onServer().get(0).getName());
        // the same name again leaves the dialog open and sends nothing
        chooseMore(activity, 0);
        edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et_content)).setText("Morning drills");
        PracticeTestSupport.tap(edit.findViewById(R.id.tv_save));
        // The same dialog is still the latest and still showing, and the task record stays null
        // because the earlier type 3 task already ran and no new one was queued.
        assertSame(edit, ShadowDialog.getLatestDialog());
        assertTrue(edit.isShowing());
        assertNull(TaskInfoStore.getInstance().queryTaskInfo(3, id));

        // Button 1 asks to remove the report; confirming it finishes the screen.
        chooseMore(activity, 1);
        PracticeTestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm1));
        PracticeTestSupport.await(activity::isFinishing);
        // removed from the history: the session is no longer found
        assertNull(sessions.querySessionById(id).toBlocking().first());
        // The removal leaves a type 2 task; once it runs, the server lists no sessions.
        runTasks(2, id);
        assertTrue(onServer().isEmpty());
    }

    @Test
    public void aReportOpenedBeforeItsUploadIsRemovedFromTheServer() {
        // The report opens while the session has not been uploaded yet.
        final long id = finishedSession();
        Application app = RuntimeEnvironment.getApplication();
        AppNavigator.openPlayReport(app, id, false, true);
        final PlayReportActivity activity = AppTestKit.open(PlayReportActivity.class, shadowOf(app).getNextStartedActivity());
        PracticeTestSupport.await(() -> ((TextView) activity.findViewById(R.id.tv_name)).getText().length() > 0);
        // the upload ends while the report is open
        BgTaskManager.getInstance().updateTask(1, id);
        // The upload runs only after the screen has loaded the session, yet the removal below must
        // still reach the server session created in the meantime.
        runTasks(1, id);
        assertEquals(1, onServer().size());

        chooseMore(activity, 1);
        PracticeTestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm1));
        PracticeTestSupport.await(activity::isFinishing);
        runTasks(2, id);
        assertTrue(onServer().isEmpty());
    }

    @Test
    public void aSessionListedByTheServerGetsItsDetailsFromIt() {
        long id = finishedSession();
        // Uploaded directly through the request manager, so no background task is queued for it.
        ZeppRequestManager.getInstance().uploadPlaySession(
                PlaySessionMapper.buildUploadRequest(sessions.querySessionById(id).toBlocking().first())).toBlocking().first();
        // the server's list is cached as sessions with their stroke counts only
        final long serverId = sessions.fetchSessionsPage(0).toBlocking().first().get(0).getSId();
        // Fetching the first page stores listed sessions in the background; the stored row is
        // found by its server id, and its local id is the one the report opens.
        PracticeTestSupport.await(() -> DBManager.getInstance().querySessionBySId(serverId, false) != null);
        final long listedId = DBManager.getInstance().querySessionBySId(serverId, false).get_id();
        // Before the report opens, the first detail entry's max_ball_speed is 0.
        assertEquals(0f, ReportDetailParser.parseDetails(
                sessions.querySessionById(listedId).toBlocking().first().getJsonDetails()).get(0).max_ball_speed, 0f);

        Application app = RuntimeEnvironment.getApplication();
        AppNavigator.openPlayReport(app, listedId, false, true);
        AppTestKit.open(PlayReportActivity.class, shadowOf(app).getNextStartedActivity());

        // Opening the report fetches the details; two entries, matching the two uploaded swings,
        // mark that they have been stored.
        PracticeTestSupport.await(() -> ReportDetailParser.parseDetails(
                sessions.querySessionById(listedId).toBlocking().first().getJsonDetails()).size() == 2);
        // The fastest speed over all entries must be 90, the higher of the recorded 90 and 70, a
        // value the listed row did not hold.
        float fastest = 0;
        for (ReportDetail detail : ReportDetailParser.parseDetails(sessions.querySessionById(listedId).toBlocking().first().getJsonDetails())) {
            fastest = Math.max(fastest, detail.max_ball_speed);
        }
        assertEquals(90f, fastest, 0.01f);
    }
}
