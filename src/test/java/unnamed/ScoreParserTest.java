/*
 * Reads and writes the match score text, where sets are split by ';' and hold host and guest games
 * as "host:guest", and the current game's points follow '|'. Parsing and formatting are checked
 * against each other on one sample string, plus the empty and no-points cases.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The match's score text: sets split by ';', the current game's points after '|'.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreParserTest {

    @Test
    public void setsAndPointsReadAndWriteTheScoreText() {
        // Two sets, 6:4 and 3:2; the part after '|' is points, not a third set.
        List<SetScore> sets = ScoreParser.parseGames("6:4;3:2|30:15");
        assertEquals(2, sets.size());
        assertEquals(6, sets.get(0).getHostGames());
        assertEquals(2, sets.get(1).getGuestGames());
        assertEquals(Pair.create(30, 15), ScoreParser.parseScore("6:4;3:2|30:15"));
        // Formatting keeps the sets and writes the given points, 2:1, in place of the parsed
        // 30:15. Without points it writes 0:0.
        assertEquals("6:4;3:2|2:1", ScoreParser.formatSets(sets, 2, 1));
        assertEquals("7:6|0:0", ScoreParser.formatSets(Arrays.asList(new SetScore(7, 6))));

        // No score yet is one set at 0:0 and no points.
        assertEquals(1, ScoreParser.parseGames("").size());
        // With no '|' in the text, the points default to 0:0.
        assertEquals(Pair.create(0, 0), ScoreParser.parseScore("6:4"));
        assertEquals(6, ScoreParser.parseSets("6:4;3:6").getGames()[0].getFirst());
    }
}
