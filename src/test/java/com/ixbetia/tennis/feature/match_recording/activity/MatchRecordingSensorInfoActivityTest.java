/*
 * Exercises the live match hub, MatchRecordingSensorInfoActivity, against the test backend.
 * openHub() is the shared entry. It starts a signed-in singles match, marks the recording guide as
 * seen and opens the hub from the intent AppNavigator started, so the hub works on the match the
 * session holds. The tests drive the end-match dialog, either ending or discarding and confirming.
 * They also resume a stored match through the React Native bridge after a session reset, and check
 * tap targets at phone size on the hub and the save screen.
 */
package com.ixbetia.tennis.feature.match_recording.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.facebook.react.bridge.WritableNativeMap;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.R;

import com.ixbetia.zplcommon.ReactTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import unnamed.AppNavigator;
import unnamed.MatchManager;
import unnamed.MatchSessionManager;
import unnamed.MatchTestSupport;
import unnamed.Navigator;
import unnamed.SharedPrefs;
import unnamed.SyncRequest;
import unnamed.ZeppRequestManager;

/**
 * The live match hub: the players by side, then ending or discarding the match.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchRecordingSensorInfoActivityTest {

    @After
    public void closeScreens() {
        AppTestKit.closeAll();
    }

    private MatchRecordingSensorInfoActivity openHub() throws Exception {
        MatchTestSupport.server();
        MatchTestSupport.signInNewPlayer("Tia");
        MatchTestSupport.startSinglesMatch(MatchTestSupport.newPlayer("Ugo"), "Ugo", 6, true, false);
        // A returning user: the recording guide was seen before.
        SharedPrefs.getInstance().putBoolean(R.string.pref_is_show_match_recording_guide, true);
        // The hub is opened with the session's local match id, and it is built from the intent the
        // navigator started.
        AppNavigator.openMatchRecordingSensorInfo(AppTestKit.app(), 1, MatchSessionManager.getInstance().getLocalMatchId());
        Intent opened = shadowOf(AppTestKit.app()).getNextStartedActivity();
        return AppTestKit.open(MatchRecordingSensorInfoActivity.class, opened);
    }

    private static void clickAndIdle(View view) {
        view.performClick();
        // Runs the work the click posted, so the dialog or the started activity is in place when
        // the next line looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theCreatorEndsTheMatchAndTheSaveScreenOpens() throws Exception {
        MatchRecordingSensorInfoActivity hub = openHub();
        assertTrue(AppTestKit.showsText(hub, "Ugo"));
        assertTrue(AppTestKit.showsText(hub, "VS"));

        // The scorekeeper cannot end on a tied set.
        clickAndIdle(hub.findViewById(R.id.iv_end_match));
        // At 0:0 the confirm starts no activity, and that null is the sign the end was refused.
        clickAndIdle(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm1));
        assertNull(shadowOf(hub).getNextStartedActivity());

        // 6:3 is a finished set, so the same two clicks now go through.
        MatchSessionManager.getInstance().updateScores("6:3|0:0");
        clickAndIdle(hub.findViewById(R.id.iv_end_match));
        clickAndIdle(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm1));
        Intent save = shadowOf(hub).getNextStartedActivity();
        assertEquals(SaveMatchWithCourtActivity.class.getName(), save.getComponent().getClassName());
        // The save screen gets from_where 2, the same value the resumed hub gets below, and the
        // server match id rather than the local one.
        assertEquals(2, save.getIntExtra("from_where", 0));
        assertEquals(MatchSessionManager.getInstance().getServerMatchId(), save.getLongExtra("match_id", 0));
        assertTrue(hub.isFinishing());
    }

    @Test
    public void theCreatorDiscardsTheMatchAtTheBackendAndLocally() throws Exception {
        final MatchRecordingSensorInfoActivity hub = openHub();
        final long serverMatchId = MatchSessionManager.getInstance().getServerMatchId();

        clickAndIdle(hub.findViewById(R.id.iv_end_match));
        // btn_confirm2 picks discarding, which brings up a second dialog; its btn_confirm1
        // confirms the discard.
        clickAndIdle(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm2));
        clickAndIdle(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm1));

        // The hub closes only once the discard is done, so the test waits on isFinishing before
        // checking the results.
        AppTestKit.await("the hub to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hub.isFinishing();
            }
        });
        // After the discard, the match is gone from local storage, the session's local id is back
        // to -1, and the backend reports match_not_found.
        assertNull(new MatchManager().getMatchById(serverMatchId));
        assertEquals(-1, MatchSessionManager.getInstance().getLocalMatchId());
        assertEquals("match_not_found",
                ZeppRequestManager.getInstance().fetchMatchReport(serverMatchId).toBlocking().first().getReason());
    }

    @Test
    public void anOpenMatchIsResumedFromTheHomeScreen() throws Exception {
        openHub();
        long localId = MatchSessionManager.getInstance().getLocalMatchId();
        long serverMatchId = MatchSessionManager.getInstance().getServerMatchId();
        // The app was closed: the session is gone, the match is stored.
        MatchSessionManager.getInstance().reset();
        // -1 is the local id while no match is in the session.
        assertEquals(-1, MatchSessionManager.getInstance().getLocalMatchId());

        // React Native's home screen: "continue" on the open match.
        WritableNativeMap open = new WritableNativeMap();
        // The bridge call takes the server id as an int, so it is narrowed here.
        open.putInt("id", (int) serverMatchId);
        // Calls CommonBridge.continueMatch as the React Native home screen would, and that call
        // starts the hub.
        ReactTestSupport.bridge().callNativeMethod("CommonBridge", "continueMatch", open);
        Intent resumed = shadowOf(AppTestKit.app()).getNextStartedActivity();
        assertEquals(2, resumed.getIntExtra("from_where", 0));
        MatchRecordingSensorInfoActivity hub = AppTestKit.open(MatchRecordingSensorInfoActivity.class, resumed);
        // After the resume, the session holds the same local and server ids it had before the
        // reset.
        assertEquals(localId, MatchSessionManager.getInstance().getLocalMatchId());
        assertEquals(serverMatchId, MatchSessionManager.getInstance().getServerMatchId());
        assertTrue(AppTestKit.showsText(hub, "Ugo"));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xhdpi")
    public void onAPhoneTheHubsAndSaveScreensControlsCanBeTapped() throws Exception {
        MatchRecordingSensorInfoActivity hub = openHub();
        // Each of the hub's four controls must be tappable at the phone-sized configuration set by
        // @Config.
        for (int id : new int[]{R.id.iv_capture, R.id.iv_scores, R.id.iv_end_match, R.id.iv_close}) {
            AppTestKit.assertTappable(hub.findViewById(id));
        }

        // Saving with a sensor: the sync shows, the failure panel only once a sync fails.
        Navigator.startSensorMatch(AppTestKit.app(), MatchSessionManager.getInstance().getServerMatchId(), true);
        SaveMatchWithCourtActivity save = AppTestKit.open(SaveMatchWithCourtActivity.class,
                shadowOf(AppTestKit.app()).getNextStartedActivity());
        AppTestKit.assertTappable(save.findViewById(R.id.pb_sync));
        // No sync has failed yet, so the failure panel stays hidden.
        assertEquals(View.GONE, save.findViewById(R.id.ll_sync_failed).getVisibility());
        // A failing SyncRequest posted on the default EventBus makes the screen show its failure
        // panel, whose retry and discard buttons must then be tappable.
        EventBus.getDefault().post(new SyncRequest(false).withItems(Collections.singletonList("C4:BE:84:00:00:01")));
        AppTestKit.assertTappable(save.findViewById(R.id.tv_retry));
        AppTestKit.assertTappable(save.findViewById(R.id.tv_discard));
    }
}
