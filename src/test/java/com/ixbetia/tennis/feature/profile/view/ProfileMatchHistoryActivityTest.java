package com.ixbetia.tennis.feature.profile.view;

import android.app.Fragment;
import android.support.v4.view.ViewPager;

import com.ixbetia.baseapp.data.GameMatchType;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.HistoryFragment;
import unnamed.Navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6 job 5: a player's match history, singles and doubles pages through the pager. */
@RunWith(RobolectricTestRunner.class)
public class ProfileMatchHistoryActivityTest {

    @After
    public void closeScreens() {
        AppTestKit.closeAll();
    }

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
        AppTestKit.await("both pages", () -> page(history, pager, 1) != null);

        Fragment singles = page(history, pager, 0);
        Fragment doubles = page(history, pager, 1);
        assertTrue(singles instanceof HistoryFragment && doubles instanceof HistoryFragment);
        assertEquals(GameMatchType.SINGLE_MATCH.getValue(), singles.getArguments().getInt("recycler_match_type"));
        assertEquals(GameMatchType.DOUBLE_MATCH.getValue(), doubles.getArguments().getInt("recycler_match_type"));
        assertEquals((int) user.getSId(), doubles.getArguments().getInt("recycler_user_id"));
        assertEquals(0, pager.getCurrentItem());
        assertTrue(singles.getUserVisibleHint());

        history.findViewById(R.id.tv_double).performClick();
        AppTestKit.await("a quiet looper", () -> true);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(doubles.getUserVisibleHint());
        assertTrue(!singles.getUserVisibleHint());
    }
}
