/*
 * Checks the order of the focus metrics kept per preference key. The practice key's default is
 * four metrics, other keys default to five, and moving a metric to the front swaps it with the
 * current first one. The second test's calls build on each other, since the stored order carries
 * from one call to the next.
 */
package unnamed;

import com.ixbetia.tennis.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * The order of the focus metrics: the practice screens' default fills their four tiles, and a
 * chosen metric changes places with the first one.
 */
@RunWith(RobolectricTestRunner.class)
public class SwingMetricUtilTest {

    @Test
    public void practiceTilesDefaultToFourMetricsAndOthersToFive() {
        assertEquals(Arrays.asList(1, 2, 3, 4), SwingMetricUtil.loadArrangement(R.string.pref_play_arrange).getItems());
        assertEquals(5, SwingMetricUtil.loadArrangement(R.string.app_name).getItems().size());
        // A metric number outside the known ones gives an empty title.
        assertEquals("", SwingMetricUtil.upperTitle(99));
    }

    @Test
    public void aChosenMetricSwapsWithTheFirst() {
        // Metric 4 sits at index 3, so it swaps with 1: [1,2,3,4] becomes [4,2,3,1].
        SwingMetricUtil.moveToFront(R.string.pref_play_arrange, 4);
        assertEquals(Arrays.asList(4, 2, 3, 1), SwingMetricUtil.loadArrangement(R.string.pref_play_arrange).getItems());
        // Metric 2 sits at index 1, so it swaps with 4: [4,2,3,1] becomes [2,4,3,1]. This shows a
        // swap, not a move with shifting.
        SwingMetricUtil.moveToFront(R.string.pref_play_arrange, 2);
        assertEquals(Arrays.asList(2, 4, 3, 1), SwingMetricUtil.loadArrangement(R.string.pref_play_arrange).getItems());
    }
}
