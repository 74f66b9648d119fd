package com.ixbetia.tennis.feature.match_report.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import unnamed.MatchManager;
import unnamed.MatchTestSupport;
import unnamed.Navigator;

/**
 * The report of a match the opponent recorded: its score and court show, and the player confirms
 * the score at the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchReportActivityTest {

    @Test
    public void theOpponentSeesTheRecordedScoreAndConfirmsIt() throws Exception {
        MatchTestSupport.server();
        User opponent = MatchTestSupport.signInNewPlayer("Pia");
        String opponentEmail = MatchTestSupport.lastEmail("Pia");
        MatchTestSupport.signInNewPlayer("Quin");

        // The host records the match by hand.
        final long serverMatchId = MatchTestSupport.recordSinglesMatch(opponent.getSId(), "Pia", "6:2;3:6;6:4|0:0");

        MatchTestSupport.signIn(opponentEmail);
        Navigator.openMatchReport(AppTestKit.app(), serverMatchId);
        Intent opened = shadowOf(AppTestKit.app()).getNextStartedActivity();
        final MatchReportActivity report = Robolectric.buildActivity(MatchReportActivity.class, opened).setup().get();

        AppTestKit.await("the score actions", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return report.findViewById(R.id.rl_actions_pending).getVisibility() == View.VISIBLE;
            }
        });
        Match shown = new MatchManager().getMatchById(serverMatchId);
        assertEquals("6:2;3:6;6:4|0:0", shown.getScores());

        report.findViewById(R.id.rl_btn_confirm).performClick();
        AppTestKit.await("the score confirmed at the backend", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MatchTestSupport.backendMatch(serverMatchId).getStatus() == 1;
            }
        });
        AppTestKit.await("the confirmed header", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return report.findViewById(R.id.rl_confirmed).getVisibility() == View.VISIBLE;
            }
        });
    }
}
