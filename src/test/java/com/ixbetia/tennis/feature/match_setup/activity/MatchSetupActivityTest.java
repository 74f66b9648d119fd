/*
 * Exercises the match set-up screen that the React Native home map opens through
 * MatchActionBridge.handleMatchAction with action 1. Each test signs a new player in against the
 * test server and opens MatchSetupActivity from the intent the bridge started. It then drives host
 * and opponent tiles, the rules dialog or the smart-capture switch. Picking an opponent takes two
 * steps in order: a click on the opponent slot, then CommonBridge.addPlayer answering as React
 * Native's picker would. Results are read from MatchSessionManager, the local Match store, the
 * backend copy, emitted React events or the next started intent.
 */
package com.ixbetia.tennis.feature.match_setup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.MatchUser;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.net.response.ZeppUploadMatchReportResponse;
import com.ixbetia.bleui.activity.SensorManagerActivity;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match.view.PlayerContainer;
import com.ixbetia.tennis.feature.match_recording.activity.MatchRecordingSensorInfoActivity;
import com.ixbetia.zplcommon.CommonBridge;
import com.ixbetia.zplcommon.ReactTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import unnamed.MatchManager;
import unnamed.MatchSessionManager;
import unnamed.MatchTestSupport;

@RunWith(RobolectricTestRunner.class)
public class MatchSetupActivityTest {

    @After
    public void closeScreens() {
        AppTestKit.closeAll();
    }

    /**
     * Follows the whole path: court on the map, set-up screen, opponent, start, then the stored
     * local match and its backend copy.
     */
    @Test
    public void aSinglesMatchPickedOnTheHomeMapStartsAtTheBackendAndIsStored() throws Exception {
        MatchTestSupport.server();
        User host = MatchTestSupport.signInNewPlayer("Hana");
        long opponentId = MatchTestSupport.newPlayer("Otto");

        // React Native's home map: a singles match at a court.
        WritableNativeMap court = new WritableNativeMap();
        // The court id 77 reappears as the stored match's venue id, which links the map's choice
        // to the saved record.
        court.putInt("id", 77);
        court.putString("name", "Centre Court");
        WritableNativeArray coordinates = new WritableNativeArray();
        coordinates.pushString("31.2");
        coordinates.pushString("121.5");
        court.putArray("coordinates", coordinates);
        // The bridge starts the set-up screen rather than returning it, so the started intent is
        // taken from the shadow application below.
        ReactTestSupport.bridge().callNativeMethod("MatchActionBridge", "handleMatchAction", 1, court);

        Intent opened = shadowOf(AppTestKit.app()).getNextStartedActivity();
        assertEquals(MatchSetupActivity.class.getName(), opened.getComponent().getClassName());
        final MatchSetupActivity setup = AppTestKit.open(MatchSetupActivity.class, opened);
        // The user's own tile shows the name the sign-in reply gave.
        ViewGroup hostTile = (ViewGroup) ((ViewGroup) setup.findViewById(R.id.layout_host)).getChildAt(0);
        assertEquals("Hana Test", ((TextView) hostTile.findViewById(R.id.ftv_name)).getText().toString());

        // The opponent's slot, then the user picker's answer.
        ViewGroup opponents = (ViewGroup) setup.findViewById(R.id.layout_opponent);
        ((PlayerContainer) opponents.getChildAt(0)).findViewById(R.id.civ_avatar).performClick();
        // React Native's user picker answers through the bridge.
        CommonBridge.getInstance().addPlayer(MatchTestSupport.pickedUser(opponentId, "Otto"));
        // The picked user is stored in the session's player slot 3, so the bridge answer reached
        // the slot that was clicked.
        assertEquals(opponentId, MatchSessionManager.getInstance().getPlayer(3).matchUser.getUserId());

        setup.findViewById(R.id.iv_start).performClick();
        // Starting involves the backend, so the next screen is awaited.
        Intent hub = AppTestKit.awaitStarted(setup);
        assertEquals(MatchRecordingSensorInfoActivity.class.getName(), hub.getComponent().getClassName());

        // -1 is returned when the extra is absent.
        long localId = hub.getLongExtra("match_id", -1);
        Match match = new MatchManager().getMatch(localId);
        assertNotNull(match);
        assertEquals("0:0|0:0", match.getScores());
        assertEquals(77, match.getVenueId());
        assertEquals(2, match.getMatchUsers().size());
        // Every match user carries the backend's match id, so the local rows were linked after the
        // server answered.
        for (MatchUser user : match.getMatchUsers()) {
            assertEquals(match.getSId(), user.getSMatchId());
        }

        ZeppUploadMatchReportResponse.MatchBean atBackend = MatchTestSupport.backendMatch(match.getSId());
        assertEquals(1, atBackend.getMatch_type());
        // A new account plays the traditional set: 6 games, tie-break.
        assertEquals(6, atBackend.getGames_in_set());
        assertEquals(1, atBackend.getTiebreak());
        // No one else was chosen to keep the score, so the host keeps it.
        assertEquals(host.getSId(), atBackend.getScorekeeper().getId());
        assertEquals(2, atBackend.getPlayers().size());
    }

    /** The home map's singles action without a court, as the set-up screen opens from it. */
    private static MatchSetupActivity openSinglesSetup() {
        // noLocation replaces the court map, and the action stays 1, the same one the first test
        // uses.
        WritableNativeMap noCourt = new WritableNativeMap();
        noCourt.putBoolean("noLocation", true);
        ReactTestSupport.bridge().callNativeMethod("MatchActionBridge", "handleMatchAction", 1, noCourt);
        return AppTestKit.open(MatchSetupActivity.class, shadowOf(AppTestKit.app()).getNextStartedActivity());
    }

    /**
     * Only this test uses AppTestKit.tap, and the fixed screen size and density give that tap a
     * defined layout to land in.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xhdpi")
    public void aFingerOnTheOpponentsSlotOpensThePlayerPicker() throws Exception {
        MatchTestSupport.server();
        MatchTestSupport.signInNewPlayer("Uma");
        MatchSetupActivity setup = openSinglesSetup();
        ViewGroup opponents = (ViewGroup) setup.findViewById(R.id.layout_opponent);

        AppTestKit.tap(opponents.getChildAt(0).findViewById(R.id.civ_avatar));
        // Exactly one OpenScene emission shows that a single tap asks React Native for the picker
        // once, naming the userPicker scene.
        List<Object> scenes = ReactTestSupport.emitted("OpenScene");
        assertEquals(1, scenes.size());
        assertEquals("userPicker", ((ReadableMap) scenes.get(0)).getString("sceneName"));
    }

    @Test
    public void theRulesDialogSetsAProSet() throws Exception {
        MatchTestSupport.server();
        MatchTestSupport.signInNewPlayer("Ivo");
        MatchSetupActivity setup = openSinglesSetup();

        // Opens the rules dialog; choosing pro and then done should set a win set of 10 with
        // tie-break off and relabel the setting row.
        setup.findViewById(R.id.rl_match_setting).performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        rules.findViewById(R.id.trb_pro).findViewById(R.id.rl_item_container).performClick();
        // Butterknife takes one click a frame.
        shadowOf(Looper.getMainLooper()).idle();
        rules.findViewById(R.id.tv_setting_done).performClick();
        // Lets the done handler finish before the session is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(10, MatchSessionManager.getInstance().getWinSet());
        assertFalse(MatchSessionManager.getInstance().isTieBreakEnabled());
        assertEquals(setup.getString(R.string.s_pro_set), ((TextView) setup.findViewById(R.id.tv_setting)).getText().toString());
    }

    @Test
    public void plusOnAClearedGamesFieldStartsFromTheMinimum() throws Exception {
        MatchTestSupport.server();
        MatchTestSupport.signInNewPlayer("Ines");
        MatchSetupActivity setup = openSinglesSetup();

        setup.findViewById(R.id.rl_match_setting).performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        rules.findViewById(R.id.trb_custom).findViewById(R.id.rl_item_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView games = (TextView) rules.findViewById(R.id.et_score);
        // A cleared field holds no number, and plus must then produce "0" rather than fail to
        // parse.
        games.setText("");
        rules.findViewById(R.id.iv_plus).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("0", games.getText().toString());
    }

    @Test
    public void withSmartCaptureOnASensorIsChosenForTheOpponent() throws Exception {
        MatchTestSupport.server();
        MatchTestSupport.signInNewPlayer("Jo");
        long opponentId = MatchTestSupport.newPlayer("Kai");
        MatchSetupActivity setup = openSinglesSetup();
        ViewGroup opponents = (ViewGroup) setup.findViewById(R.id.layout_opponent);
        opponents.getChildAt(0).findViewById(R.id.civ_avatar).performClick();
        CommonBridge.getInstance().addPlayer(MatchTestSupport.pickedUser(opponentId, "Kai"));
        View opponentSensor = opponents.getChildAt(0).findViewById(R.id.iv_sensor);
        // With smart capture off, the opponent's tile shows no sensor icon.
        assertEquals(View.GONE, opponentSensor.getVisibility());

        // Turning smart capture on makes the icon visible, and clicking it chooses a sensor for
        // that player.
        setup.findViewById(R.id.sh_switch).performClick();
        opponentSensor = opponents.getChildAt(0).findViewById(R.id.iv_sensor);
        assertEquals(View.VISIBLE, opponentSensor.getVisibility());
        opponentSensor.performClick();
        // Started for a result, so the chosen sensor comes back to the set-up screen. The user_id
        // extra ties it to the picked opponent.
        Intent sensors = shadowOf(setup).getNextStartedActivityForResult().intent;
        assertEquals(SensorManagerActivity.class.getName(), sensors.getComponent().getClassName());
        assertEquals(opponentId, sensors.getLongExtra("user_id", 0));
    }
}
