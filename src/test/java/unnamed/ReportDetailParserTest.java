/*
 * Checks that a session's swings are grouped into one detail per stroke type and hand, with
 * counts, speed figures and impact spots, and that the details survive a trip through JSON. Each
 * swing comes from a small builder whose fixed impact position puts every swing on the same spot.
 */
package unnamed;

import com.ixbetia.baseapp.data.HandType;
import com.ixbetia.baseapp.data.SwingType;
import com.ixbetia.baseapp.data.dbentity.Swing;
import com.ixbetia.baseapp.data.remote.ReportDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A session's details: one per stroke type and hand, with counts, averages, maxima and spots.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportDetailParserTest {

    /**
     * Builds a stored swing from enum values, storing their numeric values as the entity does.
     * Spin is one tenth of the speed, so each swing's spin follows from its speed alone.
     */
    private static Swing swing(SwingType type, HandType hand, float speed, boolean sweetSpot) {
        Swing swing = new Swing();
        swing.setSwingType(type.getValue());
        swing.setHandType(hand.getValue());
        swing.setBallSpeed(speed);
        swing.setSpin(speed / 10);
        swing.setIsRegion(sweetSpot);
        // Every swing gets the same position, so all swings in one group land on a single spot and
        // the spot list counts them together.
        swing.setPositionX(10);
        swing.setPositionY(12);
        return swing;
    }

    @Test
    public void detailsAreBuiltPerStrokeTypeAndHand() {
        // Four swings that make three groups: forehand topspin (two swings), backhand topspin
        // (one) and serve (one). The serve is made with a backhand but is still expected in a
        // group of its own.
        List<ReportDetail> details = ReportDetailParser.buildDetails(Arrays.asList(
                swing(SwingType.TOPSPIN, HandType.FOREHAND, 100, true),
                swing(SwingType.TOPSPIN, HandType.FOREHAND, 120, false),
                swing(SwingType.TOPSPIN, HandType.BACKHAND, 80, false),
                swing(SwingType.SERVE, HandType.BACKHAND, 150, true)));

        // The asserts expect the groups in the order their first swing appears in the input.
        assertEquals(3, details.size());
        ReportDetail forehand = details.get(0);
        assertEquals("topspin", forehand.type);
        assertEquals("forehand", forehand.hand);
        assertEquals(2, forehand.strokes);
        // Only the 100 swing is marked as a sweet spot, so one of the two strokes counts.
        assertEquals(1, forehand.sweet_spot_strokes);
        // The average is (100 + 120) / 2 = 110 and the maximum is 120.
        assertEquals(110f, forehand.avg_ball_speed, 0.01f);
        assertEquals(120f, forehand.max_ball_speed, 0.01f);
        // both impacts at the same spot: one spot counted twice
        assertEquals(Arrays.asList(Arrays.asList(10, 12, 2)), forehand.spots);
        assertEquals("backhand", details.get(1).hand);
        // a serve is not told apart by hand
        assertEquals("serve", details.get(2).type);
        // The serve group carries no hand, even though its swing was built with a backhand.
        assertNull(details.get(2).hand);

        // Writes the details to JSON and reads them back, so the stroke count must survive the
        // round trip.
        List<ReportDetail> parsed = ReportDetailParser.parseDetails(ReportDetailParser.detailsToJson(details));
        assertEquals(3, parsed.size());
        assertEquals(2, parsed.get(0).strokes);
        // A null JSON string gives an empty list rather than null or an exception.
        assertTrue(ReportDetailParser.parseDetails(null).isEmpty());
    }
}
