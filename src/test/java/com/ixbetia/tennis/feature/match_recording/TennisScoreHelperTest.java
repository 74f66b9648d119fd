/*
 * Checks TennisScoreHelper's scoring queries against the rules it reads from the
 * MatchSessionManager singleton: games per set, whether a tie-break is played, and no-advantage.
 * Those rules are shared process state, so @Before and @After both reset them to six-game sets
 * with a tie-break and advantage. Tests that need other rules call rules() before they query.
 * Points go in as raw counts per side, host first. The helper turns them into display strings,
 * game ends, set ends, break points and match wins.
 */
package com.ixbetia.tennis.feature.match_recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import unnamed.MatchSessionManager;
import unnamed.SetScore;

/**
 * The scoring rules the live score keeping rests on, with the rules read from the match session.
 */
@RunWith(RobolectricTestRunner.class)
public class TennisScoreHelperTest {

    /**
     * A singleton whose answers follow whatever rules() last set on the session, as the no-ad test
     * shows by changing the rules partway through.
     */
    private final TennisScoreHelper helper = TennisScoreHelper.getInstance();

    @Before
    public void traditionalRules() {
        rules(6, true, false);
    }

    @After
    public void restore() {
        // Reset again afterwards, so a test that changed the rules leaves nothing behind for any
        // test that later shares the session singleton.
        rules(6, true, false);
    }

    /**
     * Sets the games needed for a set, whether a tie-break is played, and whether deuce is settled
     * by a single point.
     */
    private void rules(int winSet, boolean tieBreak, boolean noAd) {
        MatchSessionManager.getInstance().setWinSet(winSet);
        MatchSessionManager.getInstance().setTieBreakEnabled(tieBreak);
        MatchSessionManager.getInstance().setNoAdvantage(noAd);
    }

    private static void assertPoints(String host, String guest, Pair<String, String> shown) {
        assertEquals(host, shown.first);
        assertEquals(guest, shown.second);
    }

    @Test
    public void pointsCountFifteenThirtyFortyThenDeuceAndAdvantage() {
        // Counts 0, 1, 2, 3 show as 0, 15, 30, 40. From 3:3 on, equal counts show 40:40 and a
        // one-point lead shows AD, so 5:6 is advantage guest.
        assertPoints("15", "0", helper.getDisplayPoints(1, 0));
        assertPoints("30", "40", helper.getDisplayPoints(2, 3));
        assertPoints("40", "40", helper.getDisplayPoints(3, 3));
        assertPoints("AD", "40", helper.getDisplayPoints(4, 3));
        assertPoints("40", "40", helper.getDisplayPoints(4, 4));
        assertPoints("40", "AD", helper.getDisplayPoints(5, 6));
        // A game won shows a fresh 0:0.
        assertPoints("0", "0", helper.getDisplayPoints(4, 2));
        // 6:4 is a two-point lead after deuce, so the game is over and the display resets, as it
        // does at 4:2.
        assertPoints("0", "0", helper.getDisplayPoints(6, 4));

        // The first argument is the no-ad flag. Without it, 4:3 and 5:5 play on, while a two-point
        // lead once a side has at least four points (4:2, 5:7) ends the game.
        assertFalse(helper.isGameOver(false, 4, 3));
        assertFalse(helper.isGameOver(false, 5, 5));
        assertTrue(helper.isGameOver(false, 4, 2));
        assertTrue(helper.isGameOver(false, 5, 7));
    }

    @Test
    public void noAdDecidesDeuceWithOnePoint() {
        rules(6, true, true);
        assertPoints("40", "40", helper.getDisplayPoints(3, 3));
        // Under no-ad, 4:3 after deuce already ends the game, so the display is back to 0:0.
        assertPoints("0", "0", helper.getDisplayPoints(4, 3));
        assertTrue(helper.isGameOver(true, 4, 3));
        // At 3:3, side 1 takes the game with its next point only when no-ad is on. Side 2 at 4:5
        // already leads by one past deuce, so its next point wins even with advantage.
        assertTrue(helper.winsGame(1, 3, 3));

        rules(6, true, false);
        assertFalse(helper.winsGame(1, 3, 3));
        assertTrue(helper.winsGame(2, 4, 5));
    }

    @Test
    public void setGoesToWinSetWithTwoGamesOrTheTieBreak() {
        // The games before the deciding game, and who wins it.
        assertTrue(helper.isSetOverAfterGame(5, 4, true));   // 6:4
        assertFalse(helper.isSetOverAfterGame(5, 5, true));  // 6:5
        assertTrue(helper.isSetOverAfterGame(6, 5, true));   // 7:5
        assertFalse(helper.isSetOverAfterGame(5, 6, true));  // 6:6, tie-break next
        assertTrue(helper.isSetOverAfterGame(6, 6, false));  // 6:7 after the tie-break
        // Under six-game sets with the tie-break on, 6:6 is a tie-break, while 6:5 still needs
        // another game.
        assertTrue(helper.isTieBreak(6, 6));
        assertFalse(helper.isTieBreak(6, 5));

        // The tie-break is played to 7 by two.
        assertFalse(helper.isTieBreakOver("6", "5"));
        // Tie-break points come in as strings. A side must reach at least 7 and lead by two, so
        // 7:6 plays on and 6:8 ends it.
        assertTrue(helper.isTieBreakOver("7", "5"));
        assertFalse(helper.isTieBreakOver("7", "6"));
        assertTrue(helper.isTieBreakOver("6", "8"));
    }

    @Test
    public void setsWithoutTieBreakNeedTwoGames() {
        // Ten-game sets without a tie-break: the set needs a two-game lead however long it runs,
        // and 10:10 is no tie-break.
        rules(10, false, false);
        assertFalse(helper.isSetOverAfterGame(9, 9, true));  // 10:9
        assertTrue(helper.isSetOverAfterGame(10, 9, true));  // 11:9
        assertFalse(helper.isTieBreak(10, 10));
        // isSetOver takes the final games directly, while isSetOverAfterGame takes the games
        // before the deciding one and who won it. Here 12:10 ends the set and 11:10 does not.
        assertTrue(helper.isSetOver(12, 10));
        assertFalse(helper.isSetOver(11, 10));
    }

    @Test
    public void breakPointsBelongToTheReceiver() {
        // Host serving at 30:40: the guest is one point from breaking.
        assertTrue(helper.isBreakPoint(1, 2, 3));
        assertFalse(helper.isBreakPoint(1, 3, 2));
        // Guest serving at AD host.
        assertTrue(helper.isBreakPoint(2, 4, 3));

        // The no-ad flag comes first. The host serving and losing 2:4 is a converted break point,
        // while winning 4:2 holds serve. Under no-ad, the guest serving at 4:3 loses the game,
        // which is a break.
        assertTrue(helper.isBreakPointWon(false, 1, 2, 4));
        assertFalse(helper.isBreakPointWon(false, 1, 4, 2));
        assertTrue(helper.isBreakPointWon(true, 2, 4, 3));
    }

    @Test
    public void matchIsWonWithMostOfTheSets() {
        // The second argument is the best-of count, and a side needs more than half of it: two of
        // three, or three of five. One set each is not enough.
        assertFalse(helper.isMatchWon(Arrays.asList(new SetScore(6, 4), new SetScore(3, 6)), 3));
        assertTrue(helper.isMatchWon(Arrays.asList(new SetScore(6, 4), new SetScore(7, 6)), 3));
        // A set not over yet does not count.
        assertFalse(helper.isMatchWon(Arrays.asList(new SetScore(6, 4), new SetScore(5, 4)), 3));
        // Two sets in a best of five is one short.
        assertFalse(helper.isMatchWon(Arrays.asList(new SetScore(6, 4), new SetScore(6, 2)), 5));
        // The guest has three sets of five, which is enough.
        assertTrue(helper.isMatchWon(Arrays.asList(new SetScore(4, 6), new SetScore(2, 6), new SetScore(3, 6)), 5));
    }
}
