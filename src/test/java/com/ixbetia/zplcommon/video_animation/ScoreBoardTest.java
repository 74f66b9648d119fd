/*
 * Checks that a ScoreBoard fed two successive score maps ends up with as many rows in its ll_score
 * container as the latest map has sets. Each map holds two set arrays, so two rows after both
 * updates means the second update replaced the first one's rows instead of adding to them.
 */
package com.ixbetia.zplcommon.video_animation;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.ixbetia.zplcommon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The board shows one row per set of the latest score. */
@RunWith(RobolectricTestRunner.class)
public class ScoreBoardTest {

    @Test
    public void aNewScoreReplacesTheSetRows() {
        ScoreBoard board = new ScoreBoard(RuntimeEnvironment.getApplication());
        board.updateScores(score("6", "4"));
        board.updateScores(score("3", "2"));
        // Had the second update appended to the first, the container would hold 4 children;
        // exactly 2 shows it was cleared before the new sets were added.
        assertEquals(2, ((ViewGroup) board.findViewById(R.id.ll_score)).getChildCount());
    }

    /** A score of a finished set 6-3 and a running set. */
    private static WritableNativeMap score(String host, String guest) {
        WritableNativeArray first = new WritableNativeArray();
        first.pushString("6");
        first.pushString("3");
        WritableNativeArray running = new WritableNativeArray();
        running.pushString(host);
        running.pushString(guest);
        // setScores is an array of arrays, with each inner array holding the host's games and then
        // the guest's games as strings.
        WritableNativeArray sets = new WritableNativeArray();
        sets.pushArray(first);
        sets.pushArray(running);
        WritableNativeMap board = new WritableNativeMap();
        board.putArray("setScores", sets);
        return board;
    }
}
