/*
 * Tests of MatchReportActivity against the test backend through MatchTestSupport. In one test a
 * host records a match against a second player, who then signs in, sees the pending score and
 * confirms it. The others tag a saved clip from the report's video overlay, and open a match's
 * report from the player's match history. Each test opens screens from the intents Navigator
 * records, and polls with AppTestKit.await wherever the screen fills in from the backend.
 */
package com.ixbetia.tennis.feature.match_report.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.profile.view.ProfileMatchHistoryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import unnamed.MatchManager;
import unnamed.MatchTestSupport;
import unnamed.Navigator;
import unnamed.VideoRepository;

/**
 * The report of a match the opponent recorded: its score and court show, and the player confirms
 * the score at the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchReportActivityTest {

    /**
     * Runs after every test so screens opened through AppTestKit don't stay open into the next
     * test.
     */
    @After
    public void closeScreens() {
        AppTestKit.closeAll();
    }

    @Test
    public void theOpponentSeesTheRecordedScoreAndConfirmsIt() throws Exception {
        MatchTestSupport.server();
        // The opponent signs up first, so lastEmail gives the address used to sign back in as
        // them.
        User opponent = MatchTestSupport.signInNewPlayer("Pia");
        String opponentEmail = MatchTestSupport.lastEmail("Pia");
        // The second sign-in makes Quin the host who records the match.
        MatchTestSupport.signInNewPlayer("Quin");

        // The host records the match by hand.
        final long serverMatchId = MatchTestSupport.recordSinglesMatch(opponent.getSId(), "Pia", "6:2;3:6;6:4|0:0");

        // Back as the opponent, who must confirm the host's score.
        MatchTestSupport.signIn(opponentEmail);
        Navigator.openMatchReport(AppTestKit.app(), serverMatchId);
        Intent opened = shadowOf(AppTestKit.app()).getNextStartedActivity();
        final MatchReportActivity report = AppTestKit.open(MatchReportActivity.class, opened);

        AppTestKit.await("the score actions", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The pending-score actions show once the report has loaded the backend's copy.
                return report.findViewById(R.id.rl_actions_pending).getVisibility() == View.VISIBLE;
            }
        });
        // The local copy, looked up by backend id, holds the recorded score.
        Match shown = new MatchManager().getMatchById(serverMatchId);
        assertEquals("6:2;3:6;6:4|0:0", shown.getScores());

        report.findViewById(R.id.rl_btn_confirm).performClick();
        AppTestKit.await("the score confirmed at the backend", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The backend's status becomes 1 once the confirmation has arrived.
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

    @Test
    public void aVideoOfTheMatchIsTaggedFromTheReport() throws Exception {
        MatchTestSupport.server();
        User host = MatchTestSupport.signInNewPlayer("Rex");
        // A finished match recorded by the host; its local row is needed for the clip's local
        // match id.
        long serverMatchId = MatchTestSupport.recordSinglesMatch(MatchTestSupport.newPlayer("Sia"), "Sia", "6:1;6:2|0:0");
        Match match = new MatchManager().getMatchById(serverMatchId);
        Video clip = new Video();
        clip.setLMatchId(match.get_id());
        // The clip carries both the local and the backend match id.
        clip.setSMatchId(serverMatchId);
        clip.setClientCreatedTime(System.currentTimeMillis());
        clip.setLength(5);
        long clipId = new VideoRepository().saveVideo(clip);

        Navigator.openMatchReport(AppTestKit.app(), serverMatchId);
        MatchReportActivity report = AppTestKit.open(MatchReportActivity.class,
                shadowOf(AppTestKit.app()).getNextStartedActivity());
        // The tag button of the video player overlay.
        report.showVideoTag(new VideoRepository().getVideo(clipId));
        shadowOf(Looper.getMainLooper()).idle();
        // host_ace, then closing the panel, is what stores the tag.
        report.findViewById(R.id.host_ace).performClick();
        report.findViewById(R.id.iv_close_in_panel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Video tagged = new VideoRepository().getVideo(clipId);
        tagged.resetTaggedUsers();
        // host_ace is stored as event id 301, unlike 308 for host_winner.
        assertEquals(301, tagged.getTaggedEventId());
        assertEquals(1, tagged.getTaggedUsers().size());
        assertEquals(host.getSId(), tagged.getTaggedUsers().get(0).getSId());
        // Closing the panel hides the tag container.
        assertEquals(View.GONE, report.findViewById(R.id.fl_video_tag).getVisibility());
    }

    @Test
    public void aRowOfThePlayersHistoryOpensTheWholeReport() throws Exception {
        MatchTestSupport.server();
        User host = MatchTestSupport.signInNewPlayer("Tam");
        long serverMatchId = MatchTestSupport.recordSinglesMatch(MatchTestSupport.newPlayer("Ugo"), "Ugo", "6:4;7:5|0:0");
        // Gives the match a clip through MatchTestSupport before the history is opened.
        MatchTestSupport.saveClip(serverMatchId);

        Navigator.openMatchHistory(AppTestKit.app(), host.getSId());
        final ProfileMatchHistoryActivity history = AppTestKit.open(ProfileMatchHistoryActivity.class,
                shadowOf(AppTestKit.app()).getNextStartedActivity());
        TextView row = AppTestKit.await("the match row", () -> {
            TextView name = history.findViewById(R.id.tv_gameName);
            // Returns null until the row's name text is filled, which keeps the wait going.
            return name != null && name.length() > 0 ? name : null;
        });
        ((View) row.getParent().getParent()).performClick();
        Intent opened = AppTestKit.awaitStarted(history);
        // The history passes the backend match id as "match_id", which the report is opened with.
        assertEquals(serverMatchId, opened.getLongExtra("match_id", 0));
        MatchTestSupport.awaitReport(AppTestKit.open(MatchReportActivity.class, opened));
    }
}
