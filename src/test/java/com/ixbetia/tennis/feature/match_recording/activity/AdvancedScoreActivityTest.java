/*
 * Runs AdvancedScoreActivity against a test backend. Each test starts a signed-in singles match
 * through MatchTestSupport, sometimes seeds the score, opens the screen, picks the server and taps
 * point tiles. The session's score string holds games, then after | the points of the current
 * game, with finished sets before it separated by ; so 7:6;0:0|0:0 is one set done and a new one
 * at love. After every tap, the main looper runs past the tile's blink so the next tap registers.
 * End-of-set and end-of-match dialogs are answered through ShadowDialog.
 */
package com.ixbetia.tennis.feature.match_recording.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ixbetia.baseapp.data.dbentity.Event;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match_recording.view.PointScoreView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import unnamed.MatchSessionManager;
import unnamed.MatchTestSupport;
import unnamed.TimelineEventRecorder;

/**
 * Point-by-point score keeping: the scorekeeper picks the server, then taps the side that won each
 * point. Every point is stored as a timeline event and the score reaches the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvancedScoreActivityTest {

    @After
    public void closeScreens() {
        AppTestKit.closeAll();
    }

    /**
     * Set by open() and read by point() and shown(), so every test has to call open() first.
     */
    private AdvancedScoreActivity screen;

    private AdvancedScoreActivity open(boolean hostServes) {
        screen = AppTestKit.open(AdvancedScoreActivity.class, new Intent(AppTestKit.app(), AdvancedScoreActivity.class));
        // The server must be chosen and confirmed before any point is tapped. idle() then runs
        // what the confirm posted to the main looper.
        screen.findViewById(hostServes ? R.id.cb_host_serve : R.id.cb_opponent_serve).performClick();
        screen.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private void point(boolean host, int times) {
        for (int i = 0; i < times; i++) {
            // Each tap gives that side one whole point. 1100 ms of looper time then passes so that
            // tile's blink is over before the next tap.
            screen.findViewById(host ? R.id.point_host : R.id.point_opponent).performClick();
            // A tapped tile takes taps again once its blink is over.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        }
    }

    private static String scores() {
        // Read from the session, not from the views, so it is the score the screen recorded after
        // each point.
        return MatchSessionManager.getInstance().getScores();
    }

    private static boolean hostServes() {
        // True while the host serves.
        return MatchSessionManager.getInstance().getServeFirst();
    }

    private String shown(int id) {
        // The text a point tile shows, such as 40 or AD.
        return ((PointScoreView) screen.findViewById(id)).getScore();
    }

    private static void tap(Dialog dialog, int buttonId) {
        dialog.findViewById(buttonId).performClick();
        // Runs what the button posted before the test looks at the score or at started activities.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void awaitBackendScores(final long serverMatchId, final String expected) throws Exception {
        AppTestKit.await("the backend to hold " + expected, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls the backend's copy of the match until its scores match, since the upload
                // is not done when the tap returns.
                return expected.equals(MatchTestSupport.backendMatch(serverMatchId).getScores());
            }
        });
    }

    @Test
    public void deuceAndAdvantageDecideTheGameAndEachPointIsLogged() throws Exception {
        MatchTestSupport.server();
        MatchTestSupport.signInNewPlayer("Ada");
        MatchTestSupport.startSinglesMatch(MatchTestSupport.newPlayer("Bo"), "Bo", 6, true, false);
        open(true);

        // Three points each reach 3:3, shown as 40:40, so from here the game needs a two-point
        // lead.
        point(true, 3);
        point(false, 3);
        assertEquals("0:0|3:3", scores());
        assertEquals("40", shown(R.id.point_host));
        assertEquals("40", shown(R.id.point_opponent));
        point(true, 1);
        assertEquals("AD", shown(R.id.point_host));
        point(false, 1);
        // The guest's point brings it back to deuce at 4:4, still inside the first game.
        assertEquals("0:0|4:4", scores());
        point(true, 2);
        // Two host points from 4:4 win the game: games 1:0, points reset.
        assertEquals("1:0|0:0", scores());
        // The serve goes to the other side for the next game.
        assertTrue(!hostServes());
        // The eleventh point (3 + 3 + 1 + 1 + 2 + 1 = 11), and the first of the second game, makes
        // the points 1:0.
        point(true, 1);

        // The eleven points, numbered one after the other across the games.
        Set<Integer> seqs = new HashSet<>();
        for (Event event : TimelineEventRecorder.getAllEvents()) {
            seqs.add(event.getSeq());
        }
        assertEquals(11, seqs.size());
        assertEquals(Integer.valueOf(11), Collections.max(seqs));
        // The backend must hold 1:0|1:0, the score before the undo below.
        awaitBackendScores(MatchSessionManager.getInstance().getServerMatchId(), "1:0|1:0");

        // Undo takes the last point back, with its score.
        screen.findViewById(R.id.iv_top_bar_right_02).performClick();
        // ButterKnife takes clicks again once the looper ran.
        shadowOf(Looper.getMainLooper()).idle();
        // The undone point was the only one of game two, so the points go back to 0:0 while the
        // finished game stays.
        assertEquals("1:0|0:0", scores());
    }

    @Test
    public void noAdDecidesDeuceWithOnePoint() throws Exception {
        MatchTestSupport.server();
        MatchTestSupport.signInNewPlayer("Cy");
        MatchTestSupport.startSinglesMatch(MatchTestSupport.newPlayer("Di"), "Di", 6, true, true);
        // The guest serves here, and the no-ad rule set in startSinglesMatch settles deuce.
        open(false);

        point(true, 3);
        point(false, 3);
        // At 3:3 under no-ad, the guest's single point takes the game, giving games 0:1.
        point(false, 1);
        assertEquals("0:1|0:0", scores());
    }

    @Test
    public void theTieBreakRotatesTheServeAndTheSetWinnerStartsTheNextSet() throws Exception {
        MatchTestSupport.server();
        MatchTestSupport.signInNewPlayer("Eli");
        MatchTestSupport.startSinglesMatch(MatchTestSupport.newPlayer("Fay"), "Fay", 6, true, false);
        // Seeding 6:6 in games makes the first tapped point a tie-break point.
        MatchSessionManager.getInstance().updateScores("6:6|0:0");
        open(true);

        // The first server serves one point, then each side two.
        boolean[] expected = {false, false, true, true, false, false, true};
        // Points alternate host, guest, host and so on, and expected[i] is who serves after point
        // i + 1. The serve passes after point 1 and then after every second point (3, 5, 7).
        for (int i = 0; i < expected.length; i++) {
            point(i % 2 == 0, 1);
            assertEquals("after point " + (i + 1), expected[i], hostServes());
        }
        // The seven alternating points give the host 4 and the guest 3 tie-break points.
        assertEquals("6:6|4:3", scores());
        // Three more host points make 7:3, at least 7 with a lead of two, so the set ends 7:6.
        point(true, 3);

        // 7:3, ten points: the end-of-set dialog offers the next set.
        Dialog endOfSet = ShadowDialog.getLatestDialog();
        // btn_confirm1 goes on to the next set. The finished 7:6 moves before the ; and the new
        // set starts at 0:0.
        tap(endOfSet, R.id.btn_confirm1);
        assertEquals("7:6;0:0|0:0", scores());
        // The guest received first in the tie-break, so the guest serves first now.
        assertTrue(!hostServes());
    }

    @Test
    public void winningTheDecidingSetEndsTheMatchWithItsLastGameStored() throws Exception {
        MatchTestSupport.server();
        MatchTestSupport.signInNewPlayer("Gus");
        MatchTestSupport.startSinglesMatch(MatchTestSupport.newPlayer("Hal"), "Hal", 6, true, false);
        // Two sets won and 5:4 in the third, with the host serving: four host points win the game
        // and, with it, three sets.
        MatchSessionManager.getInstance().updateScores("6:4;6:3;5:4|0:0");
        open(true);

        point(true, 4);
        // Three sets of five won: the match is over, not just the set.
        Dialog endOfMatch = ShadowDialog.getLatestDialog();
        // With the match over, the dialog hides btn_confirm2 and leaves only btn_confirm1.
        assertEquals(View.GONE, endOfMatch.findViewById(R.id.btn_confirm2).getVisibility());
        tap(endOfMatch, R.id.btn_confirm1);

        // The deciding game is kept, so 5:4 became 6:4 in the stored score.
        assertEquals("6:4;6:3;6:4|0:0", scores());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SaveMatchWithCourtActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void endingTheMatchAfterASetKeepsTheDecidingGame() throws Exception {
        MatchTestSupport.server();
        MatchTestSupport.signInNewPlayer("Ivy");
        MatchTestSupport.startSinglesMatch(MatchTestSupport.newPlayer("Jo"), "Jo", 6, true, false);
        // At 5:3 with the guest serving, four host points break serve and close the set at 6:3.
        MatchSessionManager.getInstance().updateScores("5:3|0:0");
        open(false);

        point(true, 4);
        // "End match" in the end-of-set dialog instead of the next set.
        tap(ShadowDialog.getLatestDialog(), R.id.btn_confirm2);

        // Ending after the set still keeps the winning game, recorded as 6:3.
        assertEquals("6:3|0:0", scores());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SaveMatchWithCourtActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aLatestEventWithoutServerStillAsksForTheServer() throws Exception {
        MatchTestSupport.server();
        MatchTestSupport.signInNewPlayer("Mo");
        MatchTestSupport.startSinglesMatch(MatchTestSupport.newPlayer("Nia"), "Nia", 6, true, false);
        // A new set started while no server was known, as recordNewSetEvent stores it.
        Event newSet = new Event();
        newSet.setSetNum(1);
        newSet.setScores(scores());
        // Only the set number, scores, type and time are set, so the event carries no server.
        newSet.setType(3);
        // Timed one second ahead so it is the latest event when the screen opens.
        newSet.setHappenedAt(System.currentTimeMillis() + 1000);
        TimelineEventRecorder.recordEvent(false, newSet);
        open(true);

        point(true, 4);
        assertEquals("1:0|0:0", scores());
        // The host won the game served by the side picked in open(), and the serve has passed to
        // the guest. So the server was taken from the picker, not from the serverless event.
        assertTrue(!hostServes());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xhdpi")
    public void onAPhoneEachSidesPointAndTagsCanBeTapped() throws Exception {
        MatchTestSupport.server();
        MatchTestSupport.signInNewPlayer("Kai");
        MatchTestSupport.startSinglesMatch(MatchTestSupport.newPlayer("Lu"), "Lu", 6, true, false);
        open(true);

        // Every point tile and each side's five tag buttons must be tappable at the phone-sized
        // configuration set by @Config.
        for (int id : new int[]{R.id.point_host, R.id.host_ace, R.id.host_double_fault, R.id.host_winner,
                R.id.host_forced_error, R.id.host_unforced_error, R.id.point_opponent, R.id.opponent_ace,
                R.id.opponent_double_fault, R.id.opponent_winner, R.id.opponent_forced_error,
                R.id.opponent_unforced_error}) {
            AppTestKit.assertTappable(screen.findViewById(id));
        }
    }
}
