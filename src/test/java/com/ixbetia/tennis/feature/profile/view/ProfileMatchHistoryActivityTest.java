/*
 * Opens a player's match history under Robolectric and inspects the two pager pages, singles at
 * position 0 and doubles at 1. Pages are found by the fragment tags that the pager's adapter gives
 * them, and waits poll until both exist. The second test first records one match of each type on
 * the server, so each page should list exactly one.
 */
package com.ixbetia.tennis.feature.profile.view;

import android.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.ixbetia.baseapp.data.GameMatchType;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.bleui.SensorTestSupport;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.BaseListAdapter;
import unnamed.HistoryFragment;
import unnamed.LoginSession;
import unnamed.Navigator;
import unnamed.RecyclerItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A player's match history, singles and doubles pages through the pager. */
@RunWith(RobolectricTestRunner.class)
public class ProfileMatchHistoryActivityTest {

    @After
    public void closeScreens() {
        AppTestKit.closeAll();
    }

    /**
     * The tag has the form "android:switcher:" + pager id + ":" + position that a fragment pager
     * adapter uses; the lookup returns null until that page's fragment is added.
     */
    static Fragment page(ProfileMatchHistoryActivity history, ViewPager pager, int position) {
        return history.getFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
    }

    @Test
    public void singlesAndDoublesPagesShowTheUsersMatches() throws Exception {
        User user = AppTestKit.signedInUser("history@example.com");
        Navigator.openMatchHistory(AppTestKit.app(), user.getSId());
        ProfileMatchHistoryActivity history = AppTestKit.open(ProfileMatchHistoryActivity.class,
                shadowOf(AppTestKit.app()).getNextStartedActivity());
        ViewPager pager = (ViewPager) history.findViewById(R.id.vp_match);
        // A ViewPager also adds the page next to the current one, so once position 1 exists both
        // pages do.
        AppTestKit.await("both pages", () -> page(history, pager, 1) != null);

        Fragment singles = page(history, pager, 0);
        Fragment doubles = page(history, pager, 1);
        assertTrue(singles instanceof HistoryFragment && doubles instanceof HistoryFragment);
        assertEquals(GameMatchType.SINGLE_MATCH.getValue(), singles.getArguments().getInt("recycler_match_type"));
        assertEquals(GameMatchType.DOUBLE_MATCH.getValue(), doubles.getArguments().getInt("recycler_match_type"));
        // The user id argument is an int, so the long sId is cast before the comparison.
        assertEquals((int) user.getSId(), doubles.getArguments().getInt("recycler_user_id"));
        assertEquals(0, pager.getCurrentItem());
        // The visible hint shows which page the pager is on; it is checked before and after the
        // switch.
        assertTrue(singles.getUserVisibleHint());

        history.findViewById(R.id.tv_double).performClick();
        // The condition is already true, so this ends at its first check, and the pager is read
        // only after the click.
        AppTestKit.await("a quiet looper", () -> true);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(doubles.getUserVisibleHint());
        assertTrue(!singles.getUserVisibleHint());
    }

    /**
     * Counts only rows of type GAME_HISTORY in the page's list adapter, so rows of other types
     * never add to it; the page's view must already be created.
     */
    static int shownMatches(Fragment page) {
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.xrecyclerview);
        int shown = 0;
        for (Object item : ((BaseListAdapter<?>) list.getAdapter()).getItems()) {
            shown += ((RecyclerItem) item).itemType == RecyclerItem.GAME_HISTORY ? 1 : 0;
        }
        return shown;
    }

    @Test
    public void bothPagesFillWhenAPlayerIsOnBoth() throws Exception {
        User user = AppTestKit.signedInUser("both@example.com");
        // A second user is created on the server so the recorded matches have an opponent.
        long rival = AppTestKit.server().addUser("rival@example.com", "pw", "rival", "Rival", "Player");
        // Posts one match with match_type 1 and one with 2, signed with the player's access token;
        // the input stream is opened only to send each request and is closed at once.
        for (int type = 1; type <= 2; type++) {
            SensorTestSupport.post("tennis/matches/record_match", "{\"match_type\":" + type + ",\"scores\":\"6:4|0:0\","
                    + "\"players\":[{\"user_id\":" + rival + ",\"position\":3}]}",
                    LoginSession.getInstance().getAccessToken()).getInputStream().close();
        }
        Navigator.openMatchHistory(AppTestKit.app(), user.getSId());
        ProfileMatchHistoryActivity history = AppTestKit.open(ProfileMatchHistoryActivity.class,
                shadowOf(AppTestKit.app()).getNextStartedActivity());
        ViewPager pager = (ViewPager) history.findViewById(R.id.vp_match);
        // The lists fill after loading, so the wait lasts until both pages exist and each shows
        // exactly one match.
        AppTestKit.await("both pages filled", () -> page(history, pager, 1) != null
                && shownMatches(page(history, pager, 0)) == 1 && shownMatches(page(history, pager, 1)) == 1);
    }
}
