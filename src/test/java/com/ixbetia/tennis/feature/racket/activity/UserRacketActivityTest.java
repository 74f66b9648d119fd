/*
 * Drives the racket bag screen against a BackendStandIn of its own, started for each test and set
 * as the JVM's proxy, with a player signed in on it. After each tap the test reads the server's
 * racket list back through ZeppRequestManager, so each step checks what reached the server and not
 * only the screen. One test adds two rackets and walks set-current, a mount change through
 * SelectMountActivity and removal; the other adds none and changes the mount of the Generic racket
 * the screen shows.
 */
package com.ixbetia.tennis.feature.racket.activity;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbetia.baseapp.data.dbentity.UserRacket;
import com.ixbetia.baseapp.net.request.UserRacketListResponse;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.onboarding.view.SelectMountActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import serverstandin.BackendStandIn;

import unnamed.Navigator;
import unnamed.PracticeTestSupport;
import unnamed.UserSessionManager;
import unnamed.ZeppRequestManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: the racket bag. The player's rackets come from the server with their mount types; setting
 * one current, changing its mount and removing one reach the server.
 */
@RunWith(RobolectricTestRunner.class)
public class UserRacketActivityTest {

    private BackendStandIn server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port.
        server = BackendStandIn.start(0).proxyThisJvm();
        PracticeTestSupport.signInOnServer(server, PracticeTestSupport.SENSOR);
    }

    @After
    public void tearDown() {
        AppTestKit.closeAll();
        server.stop();
    }

    /**
     * Fetches the list, blocking, on each call, so it always reflects the server's current state;
     * null when no racket has that model name, as after removal.
     */
    private static UserRacket serverRacket(String model) {
        UserRacketListResponse list = ZeppRequestManager.getInstance().getUserRacketList().toBlocking().first();
        for (UserRacket racket : list.getUser_rackets()) {
            if (model.equals(racket.getModel_name())) {
                return racket;
            }
        }
        return null;
    }

    @Test
    public void aRacketIsSetCurrentAndRemoved() {
        // Both rackets go in with mount type 2 before the screen opens, so its first load has
        // them.
        ZeppRequestManager.getInstance().addUserRacket(1, 2).toBlocking().first();
        ZeppRequestManager.getInstance().addUserRacket(2, 2).toBlocking().first();
        Application app = RuntimeEnvironment.getApplication();
        // as the settings screen opens the signed-in player's bag
        Navigator.openUserRackets(app, UserSessionManager.getInstance().getCurrentUser().getSId());
        UserRacketActivity activity = AppTestKit.open(UserRacketActivity.class, shadowOf(app).getNextStartedActivity());
        final ViewPager pager = activity.findViewById(R.id.vp_user_rackets);
        PracticeTestSupport.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() >= 2);

        TextView model = activity.findViewById(R.id.tv_model);
        // The pager's order isn't assumed: pages are turned until the model label reads "Radical
        // Pro" or the pages run out, and the assertion after fails if it never showed.
        for (int i = 0; i < pager.getAdapter().getCount() && !"Radical Pro".equals(model.getText().toString()); i++) {
            pager.setCurrentItem(i);
        }
        assertEquals("Radical Pro", model.getText().toString());
        // added with mount type 2, a pro mount
        assertEquals(activity.getString(R.string.s_pro_mount),
                ((TextView) activity.findViewById(R.id.tv_mount_type)).getText().toString());
        final TextView setCurrent = activity.findViewById(R.id.tv_set_current);
        assertTrue(setCurrent.isEnabled());

        PracticeTestSupport.tap(setCurrent);
        // Set-current turning disabled marks the request as done; then exactly Radical Pro must be
        // current on the server and the user's current racket id must match it.
        PracticeTestSupport.await(() -> !setCurrent.isEnabled());
        UserRacket radical = serverRacket("Radical Pro");
        assertTrue(radical.getCurrent());
        assertFalse(serverRacket("Speed MP").getCurrent());
        assertEquals(radical.getUser_racket_id(), UserSessionManager.getInstance().getCurrentUser().getCurrent_racket());

        // its mount changes to flex on the server's racket, and no racket is added
        PracticeTestSupport.tap(activity.findViewById(R.id.ll_mount_type));
        // The mount screen is started for a result; the test opens it from the recorded intent.
        final SelectMountActivity mount = AppTestKit.open(SelectMountActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent);
        final RecyclerView mounts = mount.findViewById(R.id.rv_mount);
        // The mount list has three rows; choosing the first must set mount type 1 on the server.
        PracticeTestSupport.await(() -> mounts.getChildCount() == 3);
        PracticeTestSupport.tap(mounts.getChildAt(0));
        // Waiting on the server before Done shows the change is sent when a row is chosen, not on
        // Done.
        PracticeTestSupport.await(() -> serverRacket("Radical Pro").getMount_type() == 1);
        PracticeTestSupport.tap(mount.findViewById(R.id.btn_done));
        PracticeTestSupport.await(mount::isFinishing);

        PracticeTestSupport.tap(activity.findViewById(R.id.iv_top_bar_right));
        // Child 1 of the more dialog's container removes the shown racket.
        PracticeTestSupport.tap(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_more_dialog_container)).getChildAt(1));
        PracticeTestSupport.await(() -> serverRacket("Radical Pro") == null);
        // Exactly one racket left: the removal took one and the mount change added none.
        assertEquals(1, ZeppRequestManager.getInstance().getUserRacketList().toBlocking().first().getUser_rackets().size());
    }

    @Test
    public void theGenericRacketsMountIsChanged() {
        Application app = RuntimeEnvironment.getApplication();
        Navigator.openUserRackets(app, UserSessionManager.getInstance().getCurrentUser().getSId());
        UserRacketActivity activity = AppTestKit.open(UserRacketActivity.class, shadowOf(app).getNextStartedActivity());
        final TextView model = activity.findViewById(R.id.tv_model);
        // No racket was added, yet the bag shows one named "Generic".
        PracticeTestSupport.await(() -> "Generic".equals(model.getText().toString()));

        // the bag's default racket is added from the catalogue, then its mount is set there
        PracticeTestSupport.tap(activity.findViewById(R.id.ll_mount_type));
        final SelectMountActivity mount = AppTestKit.open(SelectMountActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent);
        final TextView name = mount.findViewById(R.id.tv_racket_name);
        final RecyclerView mounts = mount.findViewById(R.id.rv_mount);
        // Waits for both the racket name and the three mount rows before choosing one.
        PracticeTestSupport.await(() -> "Generic Generic".equals(name.getText().toString()) && mounts.getChildCount() == 3);
        PracticeTestSupport.tap(mounts.getChildAt(0));
        // The null check comes first because the server has no "Generic" racket until the mount
        // change adds it; serverRacket fetches twice.
        PracticeTestSupport.await(() -> serverRacket("Generic") != null && serverRacket("Generic").getMount_type() == 1);
        // The chosen row's radio is selected only once the screen has caught up with the change.
        PracticeTestSupport.await(() -> mounts.getChildAt(0).findViewById(R.id.iv_mount_radio).isSelected());
        PracticeTestSupport.tap(mount.findViewById(R.id.btn_done));
        PracticeTestSupport.await(mount::isFinishing);
    }
}
