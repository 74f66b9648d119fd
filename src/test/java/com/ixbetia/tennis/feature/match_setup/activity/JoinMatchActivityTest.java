/*
 * Drives the invitation flow against the test backend: a host signs in and starts a singles match
 * that names an invitee, then the invitee signs back in, fetches invitations and either opens
 * JoinMatchActivity or rejects through the React Native bridge. The InvitationMatchManager and
 * MatchSessionManager singletons carry the fetched invitation and the server match id between
 * steps. A fetch must therefore come before openJoinMatch or any bridge reject. Each outcome is
 * checked in the next started intent and in the backend's fresh copy of the match, which
 * MatchTestSupport.backendMatch returns.
 */
package com.ixbetia.tennis.feature.match_setup.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.net.response.ZeppUploadMatchReportResponse;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match_recording.activity.MatchRecordingSensorInfoActivity;

import com.ixbetia.zplcommon.ReactTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import unnamed.InvitationMatchManager;
import unnamed.MatchSessionManager;
import unnamed.MatchTestSupport;

/**
 * Invitations: the invited player or scorekeeper fetches them, opens the join screen from React
 * Native and joins at the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinMatchActivityTest {

    @After
    public void closeScreens() {
        AppTestKit.closeAll();
    }

    /**
     * performClick runs the listener at once, but whatever it posts, such as a dialog or a network
     * callback, waits on the paused main looper. Idling here runs that work before the next lookup
     * or assertion.
     */
    private static void clickAndIdle(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fetching is asynchronous, so this polls until the manager holds a match with this server id.
     * A match that is merely non-null is not enough, because an earlier invitation would still
     * satisfy that. In the last test, the second fetch must wait until the first match is
     * replaced.
     */
    private static void fetchInvitation(final long serverMatchId) throws Exception {
        InvitationMatchManager.getInstance(AppTestKit.app()).fetchInvitations();
        AppTestKit.await("the invitation", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return InvitationMatchManager.getInstance().getMatch() != null
                        && InvitationMatchManager.getInstance().getMatch().getSId() == serverMatchId;
            }
        });
    }

    /**
     * openJoinMatch starts an activity on the application instead of returning one. The intent is
     * therefore taken from the shadow application's queue of started activities and then launched.
     * The empty map passes no options, so the invitation the fetch stored decides what opens.
     */
    private static JoinMatchActivity openInvitation(final long serverMatchId) throws Exception {
        fetchInvitation(serverMatchId);
        InvitationMatchManager.getInstance().openJoinMatch(AppTestKit.app(), new WritableNativeMap());
        Intent opened = shadowOf(AppTestKit.app()).getNextStartedActivity();
        return AppTestKit.open(JoinMatchActivity.class, opened);
    }

    /**
     * Reads the backend copy on every call, so it reflects joins and rejections made after the
     * match started. It returns null when no player has that user id, and callers that chain
     * getRelationship would then throw a NullPointerException.
     */
    private static ZeppUploadMatchReportResponse.MatchPlayersBean player(long serverMatchId, long userId) {
        for (ZeppUploadMatchReportResponse.MatchPlayersBean player : MatchTestSupport.backendMatch(serverMatchId).getPlayers()) {
            if (player.getUser_id() == userId) {
                return player;
            }
        }
        return null;
    }

    @Test
    public void theInvitedPlayerJoinsWithoutASensor() throws Exception {
        MatchTestSupport.server();
        User invited = MatchTestSupport.signInNewPlayer("Val");
        // The address is kept because the next sign-in makes Wes the host, and Val must later sign
        // back in as the invitee.
        String invitedEmail = MatchTestSupport.lastEmail("Val");
        MatchTestSupport.signInNewPlayer("Wes");
        MatchTestSupport.startSinglesMatch(invited.getSId(), "Val", 6, true, false);
        // Read while the host's session is current, before the sign-in switches to the invitee.
        long serverMatchId = MatchSessionManager.getInstance().getServerMatchId();

        MatchTestSupport.signIn(invitedEmail);
        JoinMatchActivity join = openInvitation(serverMatchId);
        // Checked before joining, so the later value of 1 shows that the join itself changed the
        // relationship.
        assertEquals(0, player(serverMatchId, invited.getSId()).getRelationship());

        clickAndIdle(join.findViewById(R.id.btn_continue));
        // No sensor connected: start anyway.
        clickAndIdle(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm1));
        // Joining goes through the backend first, so the next screen is awaited rather than read
        // straight away.
        Intent hub = AppTestKit.awaitStarted(join);
        assertEquals(MatchRecordingSensorInfoActivity.class.getName(), hub.getComponent().getClassName());
        // The invited-player path sends 4, while the scorekeeper path in the next test sends 3, so
        // this extra tells the two entries apart.
        assertEquals(4, hub.getIntExtra("from_where", 0));
        assertEquals(1, player(serverMatchId, invited.getSId()).getRelationship());
    }

    @Test
    public void theInvitedScorekeeperTakesOverTheScore() throws Exception {
        MatchTestSupport.server();
        User keeper = MatchTestSupport.signInNewPlayer("Xan");
        String keeperEmail = MatchTestSupport.lastEmail("Xan");
        MatchTestSupport.signInNewPlayer("Yul");
        // Zed is the opponent, and keeper, passed last, is invited to keep the score instead of
        // the host.
        long opponentId = MatchTestSupport.newPlayer("Zed");
        // The host chose someone else to keep the score.
        MatchTestSupport.startSinglesMatch(opponentId, "Zed", 6, true, false, keeper);
        long serverMatchId = MatchSessionManager.getInstance().getServerMatchId();

        MatchTestSupport.signIn(keeperEmail);
        JoinMatchActivity join = openInvitation(serverMatchId);
        // Unlike the invited player, no no-sensor dialog is confirmed here: continue alone leads
        // to the next screen.
        clickAndIdle(join.findViewById(R.id.btn_continue));
        Intent hub = AppTestKit.awaitStarted(join);
        assertEquals(3, hub.getIntExtra("from_where", 0));
        // Before acceptance the keeper is only the pending scorekeeper (see the next test), so
        // this shows that joining promoted them.
        assertEquals(keeper.getSId(), MatchTestSupport.backendMatch(serverMatchId).getScorekeeper().getId());
    }

    @Test
    public void theInvitedScorekeeperRejectsFromTheHomeScreen() throws Exception {
        MatchTestSupport.server();
        User keeper = MatchTestSupport.signInNewPlayer("Ada");
        String keeperEmail = MatchTestSupport.lastEmail("Ada");
        MatchTestSupport.signInNewPlayer("Bo");
        MatchTestSupport.startSinglesMatch(MatchTestSupport.newPlayer("Cy"), "Cy", 6, true, false, keeper);
        final long serverMatchId = MatchSessionManager.getInstance().getServerMatchId();
        // Establishes the pending state, so that the await below proves it was the rejection that
        // cleared it.
        assertEquals(keeper.getSId(), MatchTestSupport.backendMatch(serverMatchId).getPending_scorekeeper().getId());

        MatchTestSupport.signIn(keeperEmail);
        // The bridge call passes an empty map, so the invitation fetched here is the one the
        // rejection acts on.
        fetchInvitation(serverMatchId);
        // React Native's home screen: "reject" on the invitation.
        ReactTestSupport.bridge().callNativeMethod("CommonBridge", "reject", new WritableNativeMap());
        // The rejection reaches the backend asynchronously, so the test polls until the pending
        // scorekeeper is gone.
        AppTestKit.await("the rejection at the backend", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MatchTestSupport.backendMatch(serverMatchId).getPending_scorekeeper() == null;
            }
        });
    }

    @Test
    public void theInvitedPlayerRejectsFromTheHomeScreenAndFromANotification() throws Exception {
        MatchTestSupport.server();
        final User invited = MatchTestSupport.signInNewPlayer("Dee");
        String invitedEmail = MatchTestSupport.lastEmail("Dee");
        MatchTestSupport.signInNewPlayer("Eli");
        // Kept so the test can switch back to the host and start a second match for the
        // notification path.
        String hostEmail = MatchTestSupport.lastEmail("Eli");
        MatchTestSupport.startSinglesMatch(invited.getSId(), "Dee", 6, true, false);
        final long first = MatchSessionManager.getInstance().getServerMatchId();

        MatchTestSupport.signIn(invitedEmail);
        fetchInvitation(first);
        // React Native's home screen: "reject" on the invitation.
        ReactTestSupport.bridge().callNativeMethod("CommonBridge", "reject", new WritableNativeMap());
        // Every NotifyMatches emission is recorded, and earlier ones still list the invitation.
        // Only the last one shows whether the list is now empty.
        AppTestKit.await("the invitation gone from React Native's list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<Object> sent = ReactTestSupport.emitted("NotifyMatches");
                return ((ReadableMap) sent.get(sent.size() - 1)).getArray("matches").size() == 0;
            }
        });
        // The home-screen path leaves relationship 4, and the notification path below must reach
        // the same value.
        assertEquals(4, player(first, invited.getSId()).getRelationship());

        // A second match gives the notification reject a fresh invitation, because the first one
        // has already been rejected.
        MatchTestSupport.signIn(hostEmail);
        MatchTestSupport.startSinglesMatch(invited.getSId(), "Dee", 6, true, false);
        final long second = MatchSessionManager.getInstance().getServerMatchId();
        MatchTestSupport.signIn(invitedEmail);
        // Waiting on the second id ensures the manager no longer holds the first, already-rejected
        // match.
        fetchInvitation(second);
        // The invitation's notification: "reject".
        ReactTestSupport.bridge().callNativeMethod("CommonBridge", "rejectGameInvitedInNotification", new WritableNativeMap());
        // Polled because the notification reject, like the home-screen one, finishes at the
        // backend after the bridge call returns.
        AppTestKit.await("the second rejection at the backend", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return player(second, invited.getSId()).getRelationship() == 4;
            }
        });
    }
}
