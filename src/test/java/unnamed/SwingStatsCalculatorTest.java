/*
 * Checks the practice statistics worked out from a weight, a time and a list of swings. Calories
 * come from weight and seconds, or from weight and swing count. Session time is estimated from the
 * swing count and average speed, and the swings are counted by sweet spot, sorted into spin
 * classes and searched for the fastest serve. It runs as plain JUnit without Robolectric.
 */
package unnamed;

import com.ixbetia.baseapp.data.SwingType;
import com.ixbetia.baseapp.data.dbentity.Swing;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The practice statistics: calories from weight and time or from swings, the time estimated from
 * the swings, and the sweet spot and spin counts.
 */
public class SwingStatsCalculatorTest {

    /**
     * Builds a swing that has only the fields the statistics read.
     */
    private static Swing swing(int type, float speed, float spin, boolean sweetSpot) {
        Swing swing = new Swing();
        swing.setSwingType(type);
        swing.setBallSpeed(speed);
        swing.setSpin(spin);
        swing.setIsRegion(sweetSpot);
        return swing;
    }

    @Test
    public void caloriesFollowWeightTimeAndSwings() {
        // 70 kg for 3600 seconds gives 448, and zero seconds gives zero.
        assertEquals(448, SwingStatsCalculator.calculateCalories(70, 3600));
        assertEquals(0, SwingStatsCalculator.calculateCalories(70, 0));
        assertEquals(82, SwingStatsCalculator.calculateSwingCalories(70, 100));
    }

    @Test
    public void swingsGiveTheTimeTheSweetSpotsAndTheSpinClasses() {
        // Speeds 50, 150 and 120 average 106.67, so 900 / 106.67 is about 8.44, which must come
        // out as 8.
        List<Swing> swings = Arrays.asList(
                swing(SwingType.FLAT.getValue(), 50, 1500, true),
                swing(SwingType.SERVE.getValue(), 150, 2500, false),
                swing(SwingType.SERVE.getValue(), 120, 2000, true));
        // three swings at an average of 106.67 take 3 * 300 / 106.67 seconds
        assertEquals(8, SwingStatsCalculator.estimateSessionDuration(swings));
        assertEquals(0, SwingStatsCalculator.estimateSessionDuration(Collections.<Swing>emptyList()));
        assertEquals(2, SwingStatsCalculator.countRegionSwings(swings));
        // Spins 1500, 2500 and 2000: one counts as low and two as high, so the boundary lies
        // between 1500 and 2000.
        assertEquals(1, SwingStatsCalculator.filterLowSpinSwings(swings).size());
        assertEquals(2, SwingStatsCalculator.filterHighSpinSwings(swings).size());
        // Only serves count, so the flat swing does not take part; the faster serve gives 150.
        assertEquals(150f, SwingStatsCalculator.maxServeBallSpeed(swings), 0f);
    }
}
