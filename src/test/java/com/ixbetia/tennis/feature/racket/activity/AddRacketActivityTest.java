/*
 * Walks the add-racket flow under Robolectric, from the racket bag, against a server started per
 * test with a signed-in player. The bag's menu starts AddRacketActivity for a result. pick then
 * chooses a brand, a series and a model, each by the name on its row once the list shows it.
 * Choosing the model ends the screen with a reply that the test checks and that the server's bag
 * confirms.
 */
package com.ixbetia.tennis.feature.racket.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbetia.baseapp.data.dbentity.UserRacket;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.R;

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
import unnamed.ZeppRequestManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: add a racket to the bag by brand, series and model from the server's catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class AddRacketActivityTest {

    private BackendStandIn server;

    @Before
    public void setUp() throws Exception {
        server = BackendStandIn.start(0).proxyThisJvm();
        PracticeTestSupport.signInOnServer(server, null);
    }

    @After
    public void tearDown() {
        AppTestKit.closeAll();
        server.stop();
    }

    /**
     * Polls the list in the given container until a child row's tv_name matches, then taps that
     * row; only rows laid out as children are searched, so an entry that is never laid out is
     * never found.
     */
    private static void pick(AddRacketActivity activity, int container, final String name) {
        final RecyclerView list = activity.findViewById(container).findViewById(R.id.recycler_view);
        // A one-slot array lets the lambda hand the found row out, since a captured local must be
        // effectively final.
        final View[] row = new View[1];
        PracticeTestSupport.await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = list.getChildAt(i).findViewById(R.id.tv_name);
                if (name.equals(text.getText().toString())) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        PracticeTestSupport.tap(row[0]);
    }

    @Test
    public void aModelPickedFromTheCatalogueIsAdded() {
        Application app = RuntimeEnvironment.getApplication();
        Navigator.openUserRackets(app, 0);
        UserRacketActivity bag = AppTestKit.open(UserRacketActivity.class, shadowOf(app).getNextStartedActivity());
        PracticeTestSupport.tap(bag.findViewById(R.id.iv_top_bar_right));
        // Menu button 0 starts the add screen; its intent is taken from the for-result record
        // because the bag expects a reply.
        PracticeTestSupport.tap(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_more_dialog_container)).getChildAt(0));
        Intent intent = shadowOf(bag).getNextStartedActivityForResult().intent;

        AddRacketActivity add = AppTestKit.open(AddRacketActivity.class, intent);
        pick(add, R.id.fl_brand_container, "Wilson");
        pick(add, R.id.fl_coli_container, "Blade");
        pick(add, R.id.fl_model_container, "Blade 98");
        // Picking the model is the last step, and the screen finishes by itself.
        PracticeTestSupport.await(add::isFinishing);

        assertEquals(100021, shadowOf(add).getResultCode());
        // The reply carries racket_id 3, and a racket with that id must also be found in the
        // server's bag.
        assertEquals(3, shadowOf(add).getResultIntent().getLongExtra("racket_id", 0));
        // OR-ing over every racket passes if any one has id 3, wherever it sits in the list.
        boolean inBag = false;
        for (UserRacket racket : ZeppRequestManager.getInstance().getUserRacketList().toBlocking().first().getUser_rackets()) {
            inBag |= racket.getRacket_id() == 3;
        }
        assertTrue(inBag);
    }
}
