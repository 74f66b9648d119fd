package com.ixbetia.tennis.feature.daily;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.HandType;
import com.ixbetia.baseapp.data.SwingType;
import com.ixbetia.baseapp.data.dbentity.DayStats;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import serverstandin.BackendStandIn;

import unnamed.AppNavigator;
import unnamed.DailyReportManager;
import unnamed.DateUtils;
import unnamed.PracticeTestSupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: the daily, monthly and yearly report. Today's practice swings make the day's report, which
 * is uploaded; the month holds it too, and the previous month is empty.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyReportActivityTest {

    private BackendStandIn server;

    @Before
    public void setUp() throws Exception {
        server = BackendStandIn.start(0).proxyThisJvm();
        PracticeTestSupport.signInOnServer(server, PracticeTestSupport.SENSOR);
    }

    @After
    public void tearDown() {
        AppTestKit.closeAll();
        server.stop();
    }

    /**
     * Returns the id of today's single server-flagged row, or -1 when there are none or several. A
     * changed id therefore means the row was replaced, not duplicated.
     */
    private static long serverCopy(int day) {
        List<DayStats> rows = DBManager.getInstance().queryDayStatsListByDate(day, true);
        return rows.size() == 1 ? rows.get(0).getId() : -1;
    }

    @Test
    public void todaysSwingsMakeTheDayAndMonthReports() {
        long now = System.currentTimeMillis();
        PracticeTestSupport.recordSwing(SwingType.TOPSPIN.getValue(), HandType.FOREHAND.getValue(), 100, true, now - 3000);
        PracticeTestSupport.recordSwing(SwingType.SLICE.getValue(), HandType.BACKHAND.getValue(), 80, false, now - 2000);
        PracticeTestSupport.recordSwing(SwingType.SERVE.getValue(), HandType.FOREHAND.getValue(), 150, true, now - 1000);
        // Turns the recorded swings into today's stats. The upload happens in the background,
        // hence the await below.
        DailyReportManager.getInstance().handleUngeneratePracticeSwings();
        final int today = DateUtils.getTodayAsInt();
        // the day's stats reached the server and are its copy now
        PracticeTestSupport.await(() -> DBManager.getInstance().queryDayStatsListByDate(today, true).size() == 1);
        // The uploaded row's id is kept, so the download that follows can be recognised as a
        // different row.
        final long uploaded = serverCopy(today);

        // opened from a screen, as the history tab's header opens it
        Activity screen = AppTestKit.open(Activity.class, null);
        AppNavigator.openDailyReport(screen);
        DailyReportActivity activity = AppTestKit.open(DailyReportActivity.class, shadowOf(screen).getNextStartedActivity());
        final TextView total = activity.findViewById(R.id.tv_num_total_strokes);
        // The total fills in asynchronously; three swings must show 3.
        PracticeTestSupport.await(() -> "3".equals(total.getText().toString()));
        // a refreshed report replaces the server's copy with the downloaded one
        PracticeTestSupport.await(() -> serverCopy(today) != -1 && serverCopy(today) != uploaded);
        final long daily = serverCopy(today);

        // The title opens a dialog, and its second entry (index 1) switches to the month view. The
        // month view fetches again, so the row is replaced once more while the total stays 3.
        PracticeTestSupport.tap(activity.findViewById(R.id.tv_top_bar_title));
        Dialog picker = ShadowDialog.getLatestDialog();
        PracticeTestSupport.tap(((ViewGroup) picker.findViewById(R.id.ll_more_dialog_container)).getChildAt(1));
        final TextView title = activity.findViewById(R.id.tv_title);
        assertEquals("THIS MONTH", title.getText().toString());
        PracticeTestSupport.await(() -> serverCopy(today) != -1 && serverCopy(today) != daily);
        assertEquals("3", total.getText().toString());

        // iv_left steps to the previous month. That month has no swings, so the total shows "-".
        PracticeTestSupport.tap(activity.findViewById(R.id.iv_left));
        PracticeTestSupport.await(() -> "-".equals(total.getText().toString()));
    }
}
