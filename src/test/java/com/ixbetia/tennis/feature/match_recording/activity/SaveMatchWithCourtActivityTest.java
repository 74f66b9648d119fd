/*
 * Robolectric tests of SaveMatchWithCourtActivity, the screen that saves a match's score. A live
 * match is ended and its report opens. The sensor's data-complete event writes the open rally.
 * Past matches are entered by hand, with or without a court. A finished match's score is edited
 * from its report. Each test sets up the session or backend through MatchTestSupport and opens the
 * screen from the intent that Navigator or InvitationMatchManager recorded. It then checks the
 * report's intent, the backend's copy of the match or the local database. Score edits follow one
 * order: a first iv_edit click, the inputs, then a second iv_edit click before btn_report.
 */
package com.ixbetia.tennis.feature.match_recording.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.dbentity.Rally;
import com.ixbetia.baseapp.event.SyncSwingDataType;
import com.ixbetia.baseapp.net.response.ZeppUploadMatchReportResponse;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match_report.activity.MatchReportActivity;
import com.ixbetia.zplcommon.CommonBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import sensorstandin.VirtualSensor;

import unnamed.InvitationMatchManager;
import unnamed.MatchManager;
import unnamed.MatchSessionManager;
import unnamed.MatchTestSupport;
import unnamed.Navigator;
import unnamed.SwingDataTypeHolder;
import unnamed.SwingHandlerFactory;

/**
 * Ending a match: the score is saved with the court, the match is ended at the backend and its
 * report opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveMatchWithCourtActivityTest {

    /**
     * Runs after every test so screens opened through AppTestKit don't stay open into the next
     * test.
     */
    @After
    public void closeScreens() {
        AppTestKit.closeAll();
    }

    @Test
    public void aLiveMatchIsEndedAtTheBackendAndItsReportOpens() throws Exception {
        MatchTestSupport.server();
        MatchTestSupport.signInNewPlayer("Kim");
        MatchTestSupport.startSinglesMatch(MatchTestSupport.newPlayer("Lou"), "Lou", 6, true, false);
        // The score is set straight in the session instead of being typed, giving two sets, 6:4
        // and 6:2.
        MatchSessionManager.getInstance().updateScores("6:4;6:2|0:0");
        final long serverMatchId = MatchSessionManager.getInstance().getServerMatchId();
        MatchTestSupport.saveClip(serverMatchId);

        // As the score screens open it when the match ends, without sensors.
        Navigator.startSensorMatch(AppTestKit.app(), serverMatchId, false);
        // Robolectric records activities started from the application rather than launching them,
        // so the intent is taken here and opened by hand.
        Intent opened = shadowOf(AppTestKit.app()).getNextStartedActivity();
        SaveMatchWithCourtActivity save = AppTestKit.open(SaveMatchWithCourtActivity.class, opened);

        save.findViewById(R.id.btn_report).performClick();
        // Waits for the next activity started from the save screen and returns its intent.
        Intent report = AppTestKit.awaitStarted(save);
        assertEquals(MatchReportActivity.class.getName(), report.getComponent().getClassName());
        // The report gets the backend match id under "match_id"; the default 0 would fail this
        // check.
        assertEquals(serverMatchId, report.getLongExtra("match_id", 0));

        AppTestKit.await("the match to end at the backend", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // ended_at stays 0 until the end call reaches the backend, so a positive value
                // means the match was ended there.
                return MatchTestSupport.backendMatch(serverMatchId).getEnded_at() > 0;
            }
        });
        ZeppUploadMatchReportResponse.MatchBean atBackend = MatchTestSupport.backendMatch(serverMatchId);
        assertEquals("6:4;6:2|0:0", atBackend.getScores());
        // The save screen finishes itself once the report has started.
        assertTrue(save.isFinishing());
        MatchTestSupport.awaitReport(AppTestKit.open(MatchReportActivity.class, report));
    }

    @Test
    public void onceTheSensorDataIsInTheGamesOpenRallyIsWritten() throws Exception {
        MatchTestSupport.server();
        MatchTestSupport.signInNewPlayer("Una");
        MatchTestSupport.startSinglesMatch(MatchTestSupport.newPlayer("Val"), "Val", 6, true, false);
        MatchSessionManager session = MatchSessionManager.getInstance();
        session.setCaptureMode(2);
        // A stroke opens a rally that no later stroke closes.
        long rallyStart = System.currentTimeMillis() + 1000;
        // The stroke is stamped at rallyStart, one second ahead of now; the rally written later
        // must carry that same start time.
        SwingHandlerFactory.getInstance().getOrCreateHandler("C4:BE:84:00:00:09").handleSwingData(
                VirtualSensor.tracking(1, true, 100f, 900, 10, 10, 1), rallyStart, "C4:BE:84:00:00:09", 1, false, true);
        Navigator.startSensorMatch(AppTestKit.app(), session.getServerMatchId(), false);
        // The screen is opened before the event is posted, so it is there to receive it; the rally
        // checks follow the post directly, with no idle or wait.
        AppTestKit.open(SaveMatchWithCourtActivity.class, shadowOf(AppTestKit.app()).getNextStartedActivity());

        // As MatchSyncManager reports once every sensor's data is in.
        EventBus.getDefault().post(new SwingDataTypeHolder(SyncSwingDataType.DATA_COMPLETE));

        // Exactly one rally is written for the local match, and the match is flagged as having its
        // end rally inserted.
        List<Rally> rallies = DBManager.getInstance().queryRallysByMatchId(session.getLocalMatchId());
        assertEquals(1, rallies.size());
        assertEquals(rallyStart, rallies.get(0).getStartTime());
        assertTrue(DBManager.getInstance().queryMatchByLocalId(session.getLocalMatchId()).getEndRallyInserted());
    }

    /**
     * Depth-first collection of every EditText in child order; the tests index the list in pairs,
     * one pair per set.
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
     * The click is followed by draining the main looper, so toggled edit modes and opened dialogs
     * are in place before the next step.
     */
    private static void clickAndIdle(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPastMatchIsRecordedByHandAndItsReportOpens() throws Exception {
        MatchTestSupport.server();
        MatchTestSupport.signInNewPlayer("Mia");
        long opponentId = MatchTestSupport.newPlayer("Ned");
        // Clears the session so only the match started from the map is in play.
        MatchSessionManager.getInstance().reset();

        // React Native's map: "add result" for a singles match at a court.
        WritableNativeMap result = new WritableNativeMap();
        result.putInt("mode", 2);
        // The court's id; the saved match must later report 88 as its venue id.
        result.putInt("id", 88);
        result.putString("name", "Club Court");
        WritableNativeArray coordinates = new WritableNativeArray();
        coordinates.pushString("48.1");
        coordinates.pushString("11.6");
        result.putArray("coordinates", coordinates);
        InvitationMatchManager.getInstance(AppTestKit.app()).startMatchFromMap(AppTestKit.app(), result);
        Intent opened = shadowOf(AppTestKit.app()).getNextStartedActivity();
        // The screen is told where it was opened from: 1 when opened from the map, 3 when opened
        // from a report's menu.
        assertEquals(1, opened.getIntExtra("from_where", 0));
        SaveMatchWithCourtActivity save = AppTestKit.open(SaveMatchWithCourtActivity.class, opened);

        save.onAddUserClick(3);
        // The bridge answers the add-player slot with the picked opponent, standing in for the
        // React Native player picker.
        CommonBridge.getInstance().addPlayer(MatchTestSupport.pickedUser(opponentId, "Ned"));

        // The first iv_edit click makes the score editable; the second, after typing, ends editing
        // so the score is kept.
        clickAndIdle(save.findViewById(R.id.iv_edit));
        List<EditText> inputs = new ArrayList<>();
        collectInputs(save.findViewById(R.id.edit_match_score), inputs);
        // Inputs are filled in pairs per set: 6 and 3, then 4 and 6, then 7 and 5 give
        // "6:3;4:6;7:5|0:0".
        String[] games = {"6", "3", "4", "6", "7", "5"};
        for (int i = 0; i < games.length; i++) {
            inputs.get(i).setText(games[i]);
        }
        clickAndIdle(save.findViewById(R.id.iv_edit));

        save.findViewById(R.id.btn_report).performClick();
        Intent report = AppTestKit.awaitStarted(save);
        assertEquals(MatchReportActivity.class.getName(), report.getComponent().getClassName());

        // The backend's copy is looked up by the id the report was opened with.
        ZeppUploadMatchReportResponse.MatchBean atBackend = MatchTestSupport.backendMatch(report.getLongExtra("match_id", 0));
        assertEquals("6:3;4:6;7:5|0:0", atBackend.getScores());
        // The host and the added opponent.
        assertEquals(2, atBackend.getPlayers().size());
        // A finished match: the next start opens no live match for it.
        assertEquals(88, new MatchManager().getMatchById(report.getLongExtra("match_id", 0)).getVenueId());
        assertNull(new MatchManager().getCurrentMatch());
    }

    @Test
    public void aPastMatchWithoutACourtIsRecordedToo() throws Exception {
        MatchTestSupport.server();
        MatchTestSupport.signInNewPlayer("Rae");
        long opponentId = MatchTestSupport.newPlayer("Sol");
        MatchSessionManager.getInstance().reset();
        WritableNativeMap result = new WritableNativeMap();
        result.putInt("mode", 2);
        // noLocation is set instead of a court id, name and coordinates.
        result.putBoolean("noLocation", true);
        InvitationMatchManager.getInstance(AppTestKit.app()).startMatchFromMap(AppTestKit.app(), result);
        SaveMatchWithCourtActivity save = AppTestKit.open(SaveMatchWithCourtActivity.class,
                shadowOf(AppTestKit.app()).getNextStartedActivity());
        save.onAddUserClick(3);
        CommonBridge.getInstance().addPlayer(MatchTestSupport.pickedUser(opponentId, "Sol"));

        clickAndIdle(save.findViewById(R.id.iv_edit));
        List<EditText> inputs = new ArrayList<>();
        collectInputs(save.findViewById(R.id.edit_match_score), inputs);
        // Two sets, 6:3 and 6:4, so only four inputs are filled.
        String[] games = {"6", "3", "6", "4"};
        for (int i = 0; i < games.length; i++) {
            inputs.get(i).setText(games[i]);
        }
        clickAndIdle(save.findViewById(R.id.iv_edit));
        save.findViewById(R.id.btn_report).performClick();

        Intent report = AppTestKit.awaitStarted(save);
        assertEquals(MatchReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("6:3;6:4|0:0", MatchTestSupport.backendMatch(report.getLongExtra("match_id", 0)).getScores());
    }

    @Test
    public void theScoreOfAFinishedMatchIsEditedAtTheBackend() throws Exception {
        MatchTestSupport.server();
        MatchTestSupport.signInNewPlayer("Ora");
        // Records and saves a finished match at the backend and returns its backend id.
        final long serverMatchId = MatchTestSupport.recordSinglesMatch(MatchTestSupport.newPlayer("Pat"), "Pat", "6:3;6:4|0:0");

        Navigator.openMatchReport(AppTestKit.app(), serverMatchId);
        final MatchReportActivity report = AppTestKit.open(MatchReportActivity.class,
                shadowOf(AppTestKit.app()).getNextStartedActivity());
        // The report has the backend's copy (its score tip names the scorekeeper).
        AppTestKit.await("the report's score tip",
                () -> ((TextView) report.findViewById(R.id.tv_pending_score_tip)).length() > 0);
        // "Modify match score" in the report's menu.
        clickAndIdle(report.findViewById(R.id.iv_top_bar_right_02));
        // The first entry of the report's more dialog.
        clickAndIdle(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_more_dialog_container)).getChildAt(0));
        Intent opened = shadowOf(report).getNextStartedActivity();
        // 3 marks a screen opened from a report, unlike 1 from the map.
        assertEquals(3, opened.getIntExtra("from_where", 0));
        final SaveMatchWithCourtActivity save = AppTestKit.open(SaveMatchWithCourtActivity.class, opened);

        clickAndIdle(save.findViewById(R.id.iv_edit));
        List<EditText> inputs = new ArrayList<>();
        collectInputs(save.findViewById(R.id.edit_match_score), inputs);
        // Inputs 2 and 3 are the second set's two counts, so 6:4 becomes 5:7.
        inputs.get(3).setText("7");
        inputs.get(2).setText("5");
        clickAndIdle(save.findViewById(R.id.iv_edit));
        save.findViewById(R.id.btn_report).performClick();

        AppTestKit.await("the edited score at the backend", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "6:3;5:7|0:0".equals(MatchTestSupport.backendMatch(serverMatchId).getScores());
            }
        });
        // Only after the backend holds the edited score is the screen's own finish checked.
        AppTestKit.await("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return save.isFinishing();
            }
        });
        // The report's host cells show "6" and "5", the host's games from 6:3 and 5:7, so the
        // report reflects the edited score.
        assertEquals("65", hostGames(report));
    }

    /**
     * Concatenates the text of every child of the host score row in order; each child is cast to
     * TextView.
     */
    private static String hostGames(MatchReportActivity report) {
        ViewGroup cells = report.findViewById(R.id.layout_host_score);
        StringBuilder games = new StringBuilder();
        for (int i = 0; i < cells.getChildCount(); i++) {
            games.append(((TextView) cells.getChildAt(i)).getText());
        }
        return games.toString();
    }
}
