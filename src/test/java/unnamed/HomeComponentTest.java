/*
 * Tests the home tab of MainActivity against the match test server: a second player starts a
 * singles match with the first, the invited player then opens the app, and the test waits until JS
 * gets a NotifyMatches event listing that match first. It then calls CommonBridge as JS would with
 * the HandleGameInvitation action and steps through the guide dialogs that follow, checking each
 * tip's text and that the court guide is marked as shown.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.MainActivity;
import com.ixbetia.zplcommon.ReactTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * The home tab: on resume it fetches the user's invitations and hands them to JS; when JS reports
 * the current action, the first-run guide chain leads to the guide for that action.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeComponentTest {

    @Before
    public void setUp() throws Exception {
        ReactTestSupport.resetBridgeSingletons();
    }

    @After
    public void tearDown() {
        AppTestKit.closeAll();
    }

    @Test
    public void invitationsReachJsAndTheGuideChainEndsAtTheInvitationGuide() throws Exception {
        MatchTestSupport.server();
        User invited = MatchTestSupport.signInNewPlayer("Ava");
        // The invitee's email is kept so the test can sign back in as that player after the other
        // one starts the match.
        String invitedEmail = MatchTestSupport.lastEmail("Ava");
        MatchTestSupport.signInNewPlayer("Ben");
        MatchTestSupport.startSinglesMatch(invited.getSId(), "Ava", 6, true, false);
        final long matchId = MatchSessionManager.getInstance().getServerMatchId();
        MatchTestSupport.signIn(invitedEmail);
        SharedPrefs.getInstance().putBoolean(R.string.pref_accept_gdpr, true);
        Activity host = AppTestKit.open(Activity.class, null);
        AppNavigator.openMainActivity(host, 1);
        // MainActivity is started from the intent AppNavigator recorded on the plain host
        // activity.
        final MainActivity main = AppTestKit.open(MainActivity.class, shadowOf(host).getNextStartedActivity());

        // Looks through the NotifyMatches events for one whose first match is the new one,
        // returning null while none is.
        ReadableMap invitation = AppTestKit.await("the invitations sent to JS", new Callable<ReadableMap>() {
            @Override
            public ReadableMap call() {
                for (Object sent : ReactTestSupport.emitted("NotifyMatches")) {
                    ReadableMap first = ((ReadableMap) sent).getArray("matches").getMap(0);
                    if (first.getInt("id") == matchId) {
                        return first;
                    }
                }
                return null;
            }
        });
        // The invited player sees the match with the relationship "invited".
        assertEquals("invited", invitation.getString("relationship"));

        WritableNativeMap action = new WritableNativeMap();
        action.putString("action", "HandleGameInvitation");
        // Reported as JS would report the current action; idling then lets the resulting dialogs
        // show.
        ReactTestSupport.bridge().callNativeMethod("CommonBridge", "updateFocusedVenueInfo", action);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog welcome = ShadowDialog.getLatestDialog();
        // The chain opens with the video guide dialog, and its top button moves on to the first
        // tip.
        assertTrue(welcome instanceof VideoGuideDialog);
        welcome.findViewById(com.ixbetia.baseapp.R.id.btn_top).performClick();
        assertEquals(main.getString(R.string.zt_welcome_location), nextTip(true));
        // The second tip's text is not checked.
        nextTip(true);
        assertEquals(main.getString(R.string.s_sensor_guide), nextTip(true));
        // The last tip is left open, and its text must contain the str_intro_accept string.
        assertTrue(nextTip(false).contains(main.getString(R.string.str_intro_accept)));
        // Going through the chain marks the court guide as shown.
        assertTrue(SharedPrefs.getInstance().getBoolean(R.string.pref_is_show_court_guide, false));
    }

    /**
     * The text of the guide tip on screen, which is then closed with its button when asked.
     */
    private static String nextTip(boolean close) {
        // Idling first lets the next tip show after the previous one was closed.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        String text = ((TextView) tip.findViewById(com.ixbetia.baseapp.R.id.tv_desc)).getText().toString();
        // Closing with the continue button is what makes the next call's idle show the following
        // tip.
        if (close) {
            tip.findViewById(com.ixbetia.baseapp.R.id.btn_continue).performClick();
        }
        return text;
    }
}
