/*
 * Runs the live-session screen under Robolectric for a signed-in player and follows one session
 * from opening to its end. The screen creates the session itself, so each test waits for latest()
 * to return it before acting. Swings are then recorded, the end button and its confirm dialog are
 * tapped, and the test checks what was stored and which screen was started.
 */
package com.ixbetia.tennis.feature.practice.view;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.HandType;
import com.ixbetia.baseapp.data.SwingType;
import com.ixbetia.baseapp.data.dbentity.DayStats;
import com.ixbetia.baseapp.data.dbentity.PlaySession;
import com.ixbetia.baseapp.data.helper.DailySwingTypeStatsHelper;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import unnamed.AppNavigator;
import unnamed.DateUtils;
import unnamed.PlaySessionDao2;
import unnamed.PracticeTestSupport;
import unnamed.ReportDetailParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: follow a live session. Each swing joins the session as it comes; ending the session saves
 * its report and the day's stats and opens the report.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTrackActivityTest {

    /**
     * Reads sessions straight from storage, so the checks see what the screen saved rather than
     * what it shows.
     */
    private final PlaySessionDao2 sessions = new PlaySessionDao2();

    @Before
    public void setUp() {
        PracticeTestSupport.signIn();
    }

    /**
     * Blocking; null until the screen has created a session, and null again once the session is
     * dropped.
     */
    private PlaySession latest() {
        return sessions.queryLatestSession().toBlocking().first();
    }

    @After
    public void tearDown() {
        AppTestKit.closeAll();
    }

    @Test
    public void swingsJoinTheSessionAndEndingItSavesTheReport() {
        Application app = RuntimeEnvironment.getApplication();
        AppNavigator.openPlayTrack(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        final PlayTrackActivity activity = AppTestKit.open(PlayTrackActivity.class, intent);
        PracticeTestSupport.await(() -> latest() != null);
        // The id is read once and used for every later lookup and for checking the report intent's
        // extra.
        final long sessionId = latest().get_id();

        long now = System.currentTimeMillis();
        // Stamped one second apart, both before now.
        PracticeTestSupport.recordSwing(SwingType.TOPSPIN.getValue(), HandType.FOREHAND.getValue(), 100, true, now - 2000);
        PracticeTestSupport.recordSwing(SwingType.SERVE.getValue(), HandType.FOREHAND.getValue(), 150, false, now - 1000);
        PracticeTestSupport.await(() -> {
            PlaySession session = sessions.querySessionById(sessionId).toBlocking().first();
            // Each poll reads a fresh row and resets its swing list before counting, so the wait
            // ends only once both recorded swings belong to this session.
            session.resetSwingList();
            return session.getSwingList().size() == 2;
        });

        PracticeTestSupport.tap(activity.findViewById(R.id.iv_end_match));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming the end dialog finishes the screen, and the started report is read only after
        // isFinishing holds.
        PracticeTestSupport.tap(dialog.findViewById(R.id.btn_confirm1));
        PracticeTestSupport.await(activity::isFinishing);

        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayReportActivity.class.getName(), report.getComponent().getClassName());
        // The report intent must carry the same session id as the tracked session.
        assertEquals(sessionId, report.getLongExtra("param_session_id", 0));

        // The end time is written asynchronously, so a positive value marks the saved report; its
        // details must then hold two entries, one per swing.
        PracticeTestSupport.await(() -> sessions.querySessionById(sessionId).toBlocking().first().getEndTime() > 0);
        PlaySession saved = sessions.querySessionById(sessionId).toBlocking().first();
        assertEquals(2, ReportDetailParser.parseDetails(saved.getJsonDetails()).size());

        // The day's report is written after the session's row, on another thread.
        PracticeTestSupport.await(() -> !DBManager.getInstance().queryDayStatsListByDate(DateUtils.getTodayAsInt(), false).isEmpty());
        List<DayStats> today = DBManager.getInstance().queryDayStatsListByDate(DateUtils.getTodayAsInt(), false);
        // Today has exactly one day stats row, and its swing type stats add up to the two swings.
        assertEquals(1, today.size());
        assertEquals(2, DailySwingTypeStatsHelper.countTotalSwingCount(today.get(0).getSwingTypeStatses()));
        // Active time is only checked for not being negative.
        assertTrue(saved.getActiveTime() >= 0);
    }

    @Test
    public void endingWithoutSwingsDropsTheSession() {
        Application app = RuntimeEnvironment.getApplication();
        AppNavigator.openPlayTrack(app);
        final PlayTrackActivity activity = AppTestKit.open(PlayTrackActivity.class, shadowOf(app).getNextStartedActivity());
        PracticeTestSupport.await(() -> latest() != null);

        // Even with no swings, ending asks for confirmation; the check is then that no report is
        // started and that the session is dropped in the background, so latest() becomes null
        // again.
        PracticeTestSupport.tap(activity.findViewById(R.id.iv_end_match));
        PracticeTestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm1));
        PracticeTestSupport.await(activity::isFinishing);

        assertNull(shadowOf(activity).getNextStartedActivity());
        PracticeTestSupport.await(() -> latest() == null);
    }
}
