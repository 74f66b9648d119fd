/*
 * Tests DayStatsRepository against a local BackendStandIn server that this JVM is routed to, with
 * a player and sensor signed in on it before each case. Rows are stored through DailyReportManager
 * either as the server's copy or as not yet uploaded. getDayStats reads a day range, also
 * downloading the server's report when called with false, and upload sends the day. The cases
 * cover the upload result, a writer racing a reader, a read held back while a download replaces
 * the day, and an upload to a stopped server.
 */
package unnamed;

import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.HandType;
import com.ixbetia.baseapp.data.SwingType;
import com.ixbetia.baseapp.data.dbentity.DailySwingTypeStats;
import com.ixbetia.baseapp.data.dbentity.DayStats;
import com.ixbetia.baseapp.data.dbentity.Swing;
import com.ixbetia.baseapp.data.helper.DayStatsHelper;
import com.ixbetia.baseapp.net.request.DownloadDailyReportRequestBody;
import com.ixbetia.baseapp.net.response.DailyReportResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.observers.TestSubscriber;
import serverstandin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A day's stats are the server's copy plus what is not uploaded yet; an upload sends the whole day
 * and keeps it as the server's copy, and a failed one keeps it for the next upload. A day being
 * written is read either before or after, never half-written, and a day read stays whole.
 */
@RunWith(RobolectricTestRunner.class)
public class DayStatsRepositoryTest {

    private BackendStandIn server;
    private final int day = 20240311;

    @Before
    public void setUp() throws Exception {
        server = BackendStandIn.start(0).proxyThisJvm();
        PracticeTestSupport.signInOnServer(server, PracticeTestSupport.SENSOR);
    }

    @After
    public void tearDown() {
        // Null when a test has already stopped the server itself.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Stores one row for the test day with only forehand topspins set; fromServer marks it as the
     * server's copy instead of not yet uploaded.
     */
    private void store(boolean fromServer, long forehandTopspins) {
        DayStats stats = DayStatsHelper.createNewDayStats(day, fromServer);
        for (DailySwingTypeStats typeStats : stats.getSwingTypeStatses()) {
            if (typeStats.getSwingType() == SwingType.TOPSPIN.getValue() && typeStats.getHandType() == HandType.FOREHAND.getValue()) {
                typeStats.setTotalSwingCnt(forehandTopspins);
            }
        }
        DailyReportManager.getInstance().saveDayStats(Collections.singletonList(stats));
    }

    /**
     * Total swings after combining the rows into one day.
     */
    private static int strokes(List<DayStats> stats) {
        return DayStatsHelper.getSwingsCnt(DayStatsConverter.combineDayStats(stats));
    }

    @Test
    public void theUploadSendsTheWholeDay() {
        // The server's copy of 2 plus 1 not yet uploaded reads as 3 strokes.
        store(true, 2);
        store(false, 1);
        DayStatsRepository repository = new DayStatsRepository();
        assertEquals(3, strokes(repository.getDayStats(day, day, true).toBlocking().first()));

        // Blocks until the upload completes.
        repository.upload(true).toBlocking().subscribe();

        DailyReportResponse onServer = ZeppRequestManager.getInstance()
                .downloadDailyReport(new DownloadDailyReportRequestBody(day, day)).toBlocking().first();
        assertEquals(3, onServer.getReports().get(0).getReport().total_strokes);
        // After the upload no row for the day is left as not yet uploaded.
        assertTrue(DBManager.getInstance().queryDayStatsListByDate(day, false).isEmpty());
        // downloading replaces the server's copy with the server's report
        assertEquals(3, strokes(repository.getDayStats(day, day, false).toBlocking().first()));
    }

    @Test
    public void aDayIsNeverReadHalfWritten() throws Exception {
        final List<Swing> swings = Collections.singletonList(PracticeTestSupport.recordSwing(
                SwingType.SERVE.getValue(), HandType.FOREHAND.getValue(), 150, true, System.currentTimeMillis()));
        final int today = DateUtils.getTodayAsInt();
        // One write first, so the day exists before the race starts.
        DailyReportManager.getInstance().handleNonPracticeSwings(swings, 60, 10);
        // Twenty more writes of the same swing on another thread while the main thread keeps
        // reading the day.
        Thread sessionEnds = new Thread(() -> {
            for (int i = 0; i < 20; i++) {
                DailyReportManager.getInstance().handleNonPracticeSwings(swings, 60, 10);
            }
        });
        sessionEnds.start();
        DayStatsRepository repository = new DayStatsRepository();
        // Every read combines the day, and combining one that is missing or partly written fails,
        // which is how a torn read would show.
        while (sessionEnds.isAlive()) {
            // a day missing or missing some of its swing-type rows cannot be combined
            strokes(repository.getDayStats(today, today, true).toBlocking().first());
        }
        // After the writer ends, the test waits for the uploads the writes started and uploads
        // once more, so none carry into the next test.
        sessionEnds.join();
        // the uploads the writes started are over before the next test
        PracticeTestSupport.await(() -> DBManager.getInstance().queryDayStatsListByDate(today, false).isEmpty());
        repository.upload(true).toBlocking().subscribe();
    }

    @Test
    public void aDayReadBeforeADownloadReplacesItStaysWhole() {
        store(true, 2);
        DayStatsRepository repository = new DayStatsRepository();
        // An initial request of 0 holds the read's result back until requestMore, so the download
        // below runs in between.
        TestSubscriber<List<DayStats>> report = TestSubscriber.create(0);
        repository.getDayStats(day, day, true).subscribe(report);
        // the download drops the server's copy, which the server does not have, before the report
        // takes the day it read
        repository.getDayStats(day, day, false).toBlocking().first();
        // Releasing one item: the day it delivers must still show the 2 stored strokes.
        report.requestMore(1);
        report.awaitValueCount(1, 10, TimeUnit.SECONDS);
        assertEquals(2, strokes(report.getOnNextEvents().get(0)));
    }

    @Test
    public void aFailedUploadKeepsTheDayForTheNextOne() {
        store(false, 1);
        // Stopping the server makes the upload fail; the field is nulled so tearDown does not stop
        // it again.
        server.stop();
        server = null;
        Throwable failure = null;
        try {
            // The blocking subscribe rethrows the upload error as a RuntimeException.
            new DayStatsRepository().upload(true).toBlocking().subscribe();
        } catch (RuntimeException e) {
            failure = e;
        }
        assertTrue(failure != null);
        // The one row not yet uploaded is still there for the next upload.
        assertEquals(1, DBManager.getInstance().queryDayStatsListByDate(day, false).size());
        // the error reaches the caller just before the upload clears its flag
        PracticeTestSupport.await(() -> !UploadTaskManager.isRunning());
    }
}
