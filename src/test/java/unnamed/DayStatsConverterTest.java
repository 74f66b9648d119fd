/*
 * Tests DayStatsConverter: combineDayStats sums a day's rows into one DayStats, and
 * toUploadRequestBody builds that day's report upload. Rows come from
 * DayStatsHelper.createNewDayStats with only forehand topspin filled in, and a user is signed in
 * before each case.
 */
package unnamed;

import com.ixbetia.baseapp.data.HandType;
import com.ixbetia.baseapp.data.SwingType;
import com.ixbetia.baseapp.data.dbentity.DailySwingTypeStats;
import com.ixbetia.baseapp.data.dbentity.DayStats;
import com.ixbetia.baseapp.data.helper.DayStatsHelper;
import com.ixbetia.baseapp.net.request.UploadDailyReportRequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Day stats: several rows of a day combine into one, and the day's upload holds the stroke types
 * played, with the totals over them.
 */
@RunWith(RobolectricTestRunner.class)
public class DayStatsConverterTest {

    @Before
    public void setUp() {
        PracticeTestSupport.signIn();
    }

    /**
     * Builds a row for the fixed day with only the forehand topspin entry set; calories are a
     * tenth of the active time, so 300 gives 30.
     */
    private static DayStats day(long activeTime, long topspins, long sweetSpots, float avgSpeed) {
        DayStats stats = DayStatsHelper.createNewDayStats(20240311, false);
        stats.setActiveTime(activeTime);
        stats.setCalorie(activeTime / 10);
        for (DailySwingTypeStats typeStats : stats.getSwingTypeStatses()) {
            if (typeStats.getSwingType() == SwingType.TOPSPIN.getValue() && typeStats.getHandType() == HandType.FOREHAND.getValue()) {
                typeStats.setTotalSwingCnt(topspins);
                typeStats.setRegionSwingCnt(sweetSpots);
                typeStats.setAvgBallSpeed(avgSpeed);
                typeStats.setMaxBallSpeed(avgSpeed);
            }
        }
        return stats;
    }

    @Test
    public void rowsOfADayCombineIntoOne() {
        // Worked numbers: active 300 + 450 = 750, calories 30 + 45 = 75, topspins 2 + 3 = 5.
        DayStats combined = DayStatsConverter.combineDayStats(Arrays.asList(day(300, 2, 1, 100), day(450, 3, 3, 120)));
        assertEquals(750, combined.getActiveTime());
        assertEquals(75, combined.getCalorie());
        assertEquals(5, DayStatsHelper.getSwingsCnt(combined));
        // An empty list combines to null, not to an empty day.
        assertNull(DayStatsConverter.combineDayStats(Collections.<DayStats>emptyList()));
    }

    @Test
    public void theUploadHoldsThePlayedStrokeTypes() {
        UploadDailyReportRequestBody body = DayStatsConverter.toUploadRequestBody(day(300, 4, 3, 110));
        assertEquals(20240311, body.date_int);
        // Only forehand topspin had swings, so it is the only detail; stroke types with no swings
        // are left out.
        assertEquals(1, body.report.details.size());
        assertEquals("topspin", body.report.details.get(0).type);
        assertEquals("forehand", body.report.details.get(0).hand);
        // The totals come from that one entry: 4 strokes, 3 of them in the sweet spot.
        assertEquals(4, body.report.total_strokes);
        assertEquals(3, body.report.sweet_spot_strokes);
        assertEquals(300, body.report.active_time);
    }
}
