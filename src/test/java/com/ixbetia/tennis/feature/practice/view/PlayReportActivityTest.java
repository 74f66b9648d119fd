package com.ixbetia.tennis.feature.practice.view;

import android.app.Application;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbetia.baseapp.data.HandType;
import com.ixbetia.baseapp.data.SwingType;
import com.ixbetia.baseapp.data.dbentity.PlaySession;
import com.ixbetia.baseapp.data.dbentity.Swing;
import com.ixbetia.tennis.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import unnamed.AppNavigator;
import unnamed.PlaySessionDao2;
import unnamed.PlaySessionMapper;
import unnamed.PracticeTestSupport;
import unnamed.SwingManager;
import unnamed.TaskInfoStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: the session report. It shows a finished session; renaming it and removing it are kept
 * locally and queued for the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayReportActivityTest {

    private final PlaySessionDao2 sessions = new PlaySessionDao2();

    @Before
    public void setUp() {
        PracticeTestSupport.signIn();
    }

    private long finishedSession() {
        long start = System.currentTimeMillis() - 600000;
        List<Swing> swings = Arrays.asList(
                PracticeTestSupport.recordSwing(SwingType.FLAT.getValue(), HandType.FOREHAND.getValue(), 90, true, start + 1000),
                PracticeTestSupport.recordSwing(SwingType.SLICE.getValue(), HandType.BACKHAND.getValue(), 70, false, start + 2000));
        PlaySession session = new PlaySession();
        session.setFlag(2);
        session.setStartTime(start);
        session.setEndTime(start + 300000);
        session = sessions.insertSession(session).toBlocking().first();
        for (Swing swing : swings) {
            swing.setLPlaySessionId(session.get_id());
            SwingManager.getInstance().saveSwing(swing);
        }
        sessions.updateSession(PlaySessionMapper.updateSessionStats(session, swings)).toBlocking().first();
        return session.get_id();
    }

    private void chooseMore(PlayReportActivity activity, int button) {
        activity.findViewById(R.id.iv_more).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        ViewGroup buttons = more.findViewById(R.id.ll_more_dialog_container);
        buttons.getChildAt(button).performClick();
    }

    @Test
    public void theReportIsShownRenamedAndRemoved() {
        final long id = finishedSession();
        Application app = RuntimeEnvironment.getApplication();
        AppNavigator.openPlayReport(app, id, false, true);
        final PlayReportActivity activity = Robolectric.buildActivity(PlayReportActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        final TextView name = activity.findViewById(R.id.tv_name);
        PracticeTestSupport.await(() -> name.getText().length() > 0);
        assertEquals(PlaySessionMapper.getPracticeTitle(app, 1), name.getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_time)).getText().length() > 0);

        chooseMore(activity, 0);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et_content)).setText("Morning drills");
        edit.findViewById(R.id.tv_save).performClick();
        PracticeTestSupport.await(() -> "Morning drills".equals(name.getText().toString()));
        assertEquals("Morning drills", sessions.querySessionById(id).toBlocking().first().getName());
        assertNotNull(TaskInfoStore.getInstance().queryTaskInfo(3, id));

        chooseMore(activity, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm1).performClick();
        PracticeTestSupport.await(activity::isFinishing);
        assertTrue(sessions.querySessionById(id).toBlocking().first().getRemoved());
    }
}
