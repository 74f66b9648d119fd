/*
 * Stores 25 finished practice sessions for a locally signed-in player, then drives
 * PlaySessionHistoryPresenter through a view that records each list it shows and each has-more
 * flag. The first load must reach 20 session rows and report more once. loadMore must then bring
 * the count to 25. Other rows are mixed into the list, so progress is measured by counting rows of
 * the session item type.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.PlaySession;
import com.ixbetia.baseapp.data.remote.ReportDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Practice history is paged by 20 sessions: a full page means more may follow, and the next page
 * adds to the months already listed.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaySessionHistoryPresenterTest {

    /**
     * Holds only the latest list shown, because showItems replaces it instead of appending.
     */
    private final List<UserInfo> shown = new ArrayList<>();
    /**
     * Gets one entry per setHasMore call, so the test can check both how often it was called and
     * with what value.
     */
    private final List<Boolean> hasMore = new ArrayList<>();

    @Before
    public void setUp() {
        PracticeTestSupport.signIn();
        PlaySessionDao2 sessions = new PlaySessionDao2();
        long start = DateUtils.parseDate("20240101", "yyyyMMdd").getTime();
        for (int i = 0; i < 25; i++) {
            PlaySession session = new PlaySession();
            session.setFlag(2);
            // Sessions start three days apart (86400000 ms per day), so the last one starts 72
            // days after the first. Each lasts 600000 ms, which is ten minutes.
            session.setStartTime(start + i * 86400000L * 3);
            session.setEndTime(session.getStartTime() + 600000);
            ReportDetail detail = new ReportDetail();
            // Strokes run from 1 for the oldest session to 25 for the newest, so the first and
            // last rows identify which end of the history is shown.
            detail.strokes = i + 1;
            session.setJsonDetails(ReportDetailParser.toJson(Collections.singletonList(detail)));
            sessions.insertSession(session).toBlocking().first();
        }
    }

    private int sessionRows() {
        int rows = 0;
        for (UserInfo item : shown) {
            // Only GAME_HISTORY rows count; the other rows in the list are not sessions.
            rows += item.itemType == RecyclerItem.GAME_HISTORY ? 1 : 0;
        }
        return rows;
    }

    @Test
    public void historyIsPagedByTwenty() {
        PlaySessionHistoryPresenter presenter = new PlaySessionHistoryPresenter(new PagedHistoryContract.View<UserInfo>() {
            @Override
            public void setPresenter(PagedHistoryContract.Presenter presenter) {
            }

            @Override
            public void showItems(List<UserInfo> items) {
                shown.clear();
                shown.addAll(items);
            }

            @Override
            public void setHasMore(boolean more) {
                hasMore.add(more);
            }
        });
        presenter.start();

        presenter.loadHistory(true, false);
        // Waits, with the main looper running, until exactly 20 session rows are listed, or fails
        // after ten seconds.
        PracticeTestSupport.await(() -> sessionRows() == 20);
        assertEquals(Collections.singletonList(true), hasMore);
        // newest first: the first month listed is the last session's
        assertTrue(shown.get(0).isSelected());
        assertEquals(25, shown.get(1).getGender());

        // The next page adds the remaining five sessions, and the last row is then the oldest
        // session.
        presenter.loadMore(true);
        PracticeTestSupport.await(() -> sessionRows() == 25);
        assertEquals(1, shown.get(shown.size() - 1).getGender());
    }
}
