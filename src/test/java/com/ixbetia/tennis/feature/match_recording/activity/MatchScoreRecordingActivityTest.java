/*
 * Robolectric tests of the live score board, run against the test backend from MatchTestSupport.
 * Each test signs a player in, starts a singles match and opens MatchScoreRecordingActivity. One
 * test types games into the board's EditTexts or clicks add and delete. Each time it checks the
 * session's score string at once, then polls until the backend holds the same string. The other
 * test answers the scorekeeper handover through the bridge and waits for the backend's pending
 * scorekeeper.
 */
package com.ixbetia.tennis.feature.match_recording.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixbetia.baseapp.net.response.ZeppUploadMatchReportResponse;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match_recording.view.ScoreBoardView;
import com.ixbetia.zplcommon.CommonBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.MatchSessionManager;
import unnamed.MatchTestSupport;

/**
 * The scorekeeper's simple board: games typed per set, sets added and deleted, and each change
 * sent to the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchScoreRecordingActivityTest {

    /**
     * Runs after every test so screens opened through AppTestKit don't stay open into the next
     * test.
     */
    @After
    public void closeScreens() {
        AppTestKit.closeAll();
    }

    /**
     * Walks the view tree depth-first and collects every EditText in child order, so list
     * positions follow the board's layout: index 0 and index 1 are the first set's two counts ("6"
     * gives "6:0", then "4" gives "6:4"). Views that are neither EditText nor ViewGroup are
     * skipped.
     */
    private static void collectInputs(View view, List<EditText> into) {
        if (view instanceof EditText) {
            into.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectInputs(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /**
     * Draining the main looper after the click runs whatever the click posted, such as a dialog or
     * a rebuilt row, before the test asserts on it.
     */
    private static void clickAndIdle(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The session's local score string, which the board updates as soon as an input changes; the
     * tests assert it right after setText, with no wait.
     */
    private static String scores() {
        return MatchSessionManager.getInstance().getScores();
    }

    /**
     * Polls through AppTestKit.await until the backend's copy of the match has exactly the
     * expected score string; the message names what is being awaited.
     */
    private static void awaitBackendScores(final long serverMatchId, final String expected) throws Exception {
        AppTestKit.await("the backend to hold " + expected, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(MatchTestSupport.backendMatch(serverMatchId).getScores());
            }
        });
    }

    @Test
    public void gamesTypedPerSetAndSetsAddedOrDeletedReachTheBackend() throws Exception {
        MatchTestSupport.server();
        MatchTestSupport.signInNewPlayer("Rae");
        MatchTestSupport.startSinglesMatch(MatchTestSupport.newPlayer("Sol"), "Sol", 6, true, false);
        // The backend match id, used by every later backend lookup in this test.
        long serverMatchId = MatchSessionManager.getInstance().getServerMatchId();

        MatchScoreRecordingActivity board = AppTestKit.open(MatchScoreRecordingActivity.class, new Intent(AppTestKit.app(), MatchScoreRecordingActivity.class));
        // The keyboard observer reports the soft keyboard while the scorekeeper types.
        ((ScoreBoardView) board.findViewById(R.id.score_board_view)).setOnKeyboardChange(true);
        // The set rows of the board; child 1 becomes the second set's row once a set is added.
        View scoreView = board.findViewById(R.id.score_view);
        List<EditText> inputs = new ArrayList<>();
        collectInputs(scoreView, inputs);
        // Each digit sends the whole score on its own thread: like a scorekeeper, type the second
        // once the backend holds the first.
        inputs.get(0).setText("6");
        // Only the first count is typed so far, so the second count of the set is still 0.
        assertEquals("6:0|0:0", scores());
        awaitBackendScores(serverMatchId, "6:0|0:0");
        inputs.get(1).setText("4");
        assertEquals("6:4|0:0", scores());
        awaitBackendScores(serverMatchId, "6:4|0:0");

        // With the first set decided 6:4, a new "0:0" set is appended after a ";".
        clickAndIdle(board.findViewById(R.id.iv_add_set));
        assertEquals("6:4;0:0|0:0", scores());
        awaitBackendScores(serverMatchId, "6:4;0:0|0:0");
        // A tied set is refused another set.
        clickAndIdle(board.findViewById(R.id.iv_add_set));
        // Nothing changed, so there is no backend state to wait for here.
        assertEquals("6:4;0:0|0:0", scores());

        // The empty last set is deleted again; the backend gets the score without it.
        View lastRow = ((ViewGroup) scoreView).getChildAt(1);
        // Deleting a row only opens a confirmation dialog; the set goes only after btn_confirm1 in
        // that dialog is clicked.
        clickAndIdle(lastRow.findViewById(R.id.iv_delete));
        clickAndIdle(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm1));
        assertEquals("6:4|0:0", scores());
        awaitBackendScores(serverMatchId, "6:4|0:0");
    }

    @Test
    public void theScorekeeperHandsTheScoreToTheOpponent() throws Exception {
        MatchTestSupport.server();
        MatchTestSupport.signInNewPlayer("Uma");
        long opponentId = MatchTestSupport.newPlayer("Vik");
        MatchTestSupport.startSinglesMatch(opponentId, "Vik", 6, true, false);
        final long serverMatchId = MatchSessionManager.getInstance().getServerMatchId();
        AppTestKit.open(MatchScoreRecordingActivity.class, new Intent(AppTestKit.app(), MatchScoreRecordingActivity.class));

        // React Native's chooseScorekeeper scene answers through the bridge.
        CommonBridge.getInstance().chooseScorekeeper(MatchTestSupport.pickedUser(opponentId, "Vik"));
        // Runs the work the bridge call posted to the main thread before the session is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The session's current user is now the opponent, so the local side has already handed
        // over.
        assertEquals(opponentId, MatchSessionManager.getInstance().getCurrentUser().getSId());
        AppTestKit.await("the handover at the backend", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Stays null until the handover reaches the backend, so the null check keeps the
                // poll going.
                ZeppUploadMatchReportResponse.UserBean pending = MatchTestSupport.backendMatch(serverMatchId).getPending_scorekeeper();
                return pending != null && pending.getId() == opponentId;
            }
        });
    }
}
