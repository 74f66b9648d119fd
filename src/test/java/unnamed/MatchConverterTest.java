/*
 * Checks two MatchConverter functions on hand-built entities. dayStatsToList folds a day's
 * per-swing-type counts into five histogram bars. flattenSessions turns a month-keyed map of play
 * sessions into one list, with a month item followed by that month's sessions. The map is built
 * with a descending comparator, so the order of months comes from the map and the order within a
 * month from flattenSessions.
 */
package unnamed;

import com.ixbetia.baseapp.data.HandType;
import com.ixbetia.baseapp.data.SwingType;
import com.ixbetia.baseapp.data.dbentity.DailySwingTypeStats;
import com.ixbetia.baseapp.data.dbentity.DayStats;
import com.ixbetia.baseapp.data.dbentity.PlaySession;
import com.ixbetia.baseapp.data.remote.ReportDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Grouping rules of the history lists and the day's stroke categories.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchConverterTest {

    /**
     * Stores the enum values, as the entity keeps them, with one total per swing type and hand.
     */
    private static DailySwingTypeStats stats(SwingType type, HandType hand, long count) {
        DailySwingTypeStats stats = new DailySwingTypeStats();
        stats.setSwingType(type.getValue());
        stats.setHandType(hand.getValue());
        stats.setTotalSwingCnt(count);
        return stats;
    }

    @Test
    public void dayStatsCountStrokesPerHistogramBar() {
        // Forehand is topspin 3 plus flat 1 = 4, and backhand is the slice's 2. Smash, serve and
        // volley each get their own bar whatever the hand, so the backhand volley counts only
        // under volley.
        DayStats day = new DayStats();
        day.tempSetSwingTypeStatses(Arrays.asList(
                stats(SwingType.TOPSPIN, HandType.FOREHAND, 3),
                stats(SwingType.FLAT, HandType.FOREHAND, 1),
                stats(SwingType.SLICE, HandType.BACKHAND, 2),
                stats(SwingType.SMASH, HandType.FOREHAND, 5),
                stats(SwingType.SERVE, HandType.FOREHAND, 4),
                stats(SwingType.VOLLEY, HandType.BACKHAND, 1)));

        // forehand, backhand, smash, serve, volley
        assertEquals(Arrays.asList(4L, 2L, 5L, 4L, 1L), MatchConverter.dayStatsToList(day));
        // A null day still gives five bars, all zero.
        assertEquals(Arrays.asList(0L, 0L, 0L, 0L, 0L), MatchConverter.dayStatsToList(null));
    }

    /**
     * A one-minute session whose details JSON holds one ReportDetail with the given stroke count;
     * the flag is stored as given.
     */
    private static PlaySession session(long id, long start, int strokes, int flag) {
        PlaySession session = new PlaySession();
        session.set_id(id);
        session.setStartTime(start);
        session.setEndTime(start + 60000);
        session.setFlag(flag);
        ReportDetail detail = new ReportDetail();
        detail.strokes = strokes;
        session.setJsonDetails(ReportDetailParser.toJson(Collections.singletonList(detail)));
        return session;
    }

    @Test
    public void practiceHistoryIsGroupedByMonthNewestFirst() {
        // as PlaySessionHistoryPresenter keeps it: months by yyyyMM, newest month first
        Map<Integer, List<PlaySession>> byMonth = new ConcurrentSkipListMap<>(new Comparator<Integer>() {
            @Override
            public int compare(Integer lhs, Integer rhs) {
                // Sorts in descending order, so 202405 comes before 202403. The subtraction cannot
                // overflow for yyyyMM keys.
                return rhs - lhs;
            }
        });
        // Parsed in the default time zone; only the month and the order within a month matter
        // here.
        long march = DateUtils.parseDate("20240310", "yyyyMMdd").getTime();
        long march20 = DateUtils.parseDate("20240320", "yyyyMMdd").getTime();
        long may = DateUtils.parseDate("20240502", "yyyyMMdd").getTime();
        byMonth.put(202403, new ArrayList<>(Arrays.asList(session(1, march, 12, 2), session(2, march20, 30, 2))));
        byMonth.put(202405, new ArrayList<>(Collections.singletonList(session(3, may, 7, 4))));

        // Expected order: the May item, session 3, the March item, then sessions 2 and 1. So
        // within a month the later session (20 March) comes first. Month items have type 13 and id
        // 0, and session items have type 3 and their own id.
        List<UserInfo> items = MatchConverter.flattenSessions(byMonth);

        assertEquals(5, items.size());
        int[] types = {13, 3, 13, 3, 3};
        long[] ids = {0, 3, 0, 2, 1};
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], items.get(i).itemType);
            assertEquals(ids[i], items.get(i).getUserId());
        }
        // The first month item is checked as selected, and its name is the formatted month and
        // year of its sessions.
        assertTrue(items.get(0).isSelected());
        assertEquals(DateUtils.formatMonthYearOfMillis(may), items.get(0).getName());
        // Session items carry the stroke count in gender and the flag in age: session 3 has 7
        // strokes and flag 4, and session 2 has 30 strokes.
        assertEquals(7, items.get(1).getGender());
        assertEquals(4, items.get(1).getAge());
        assertEquals(30, items.get(3).getGender());

        // An empty map still yields one item, of type NO_HISTORY.
        List<UserInfo> empty = MatchConverter.flattenSessions(new ConcurrentSkipListMap<Integer, List<PlaySession>>());
        assertEquals(1, empty.size());
        assertEquals(RecyclerItem.NO_HISTORY, empty.get(0).itemType);
    }
}
