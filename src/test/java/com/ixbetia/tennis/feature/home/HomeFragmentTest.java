/*
 * Drives the legacy home list under Robolectric. Each test signs in and seeds data: two recorded
 * swings, or 21 stored matches. It then reaches MainActivity the way the app starts it and
 * attaches a new HomeFragment with commitNow. Before acting, it polls until the list holds the
 * expected content. Sign-in, DBManager, HistoryDataManager and DailyReportManager are process-wide
 * singletons, so tearDown closes every screen AppTestKit opened before the next test runs.
 */
package com.ixbetia.tennis.feature.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.GameMatchType;
import com.ixbetia.baseapp.data.HandType;
import com.ixbetia.baseapp.data.SwingType;
import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.MainActivity;
import com.ixbetia.tennis.feature.gamehistory.data.view.LastSwingDetailDialog;
import com.ixbetia.tennis.feature.match_setup.activity.MatchSetupActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppNavigator;
import unnamed.DailyReportManager;
import unnamed.HistoryDataManager;
import unnamed.PracticeTestSupport;

/**
 * Job: the legacy home list in the main screen. GameHistoryPresenter fills it with today's swing
 * chart, a new swing shows its detail, and the "start a match" card opens the match set-up.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @After
    public void tearDown() {
        // Closes every screen opened through AppTestKit, so the next test does not start with this
        // test's MainActivity still open.
        AppTestKit.closeAll();
    }

    @Test
    public void todaysSwingsAreChartedAndANewOneShowsItsDetail() {
        PracticeTestSupport.signIn();
        // now is read once, so the two seeded swings sit 3000 ms and 2000 ms before the same
        // instant and keep that order.
        long now = System.currentTimeMillis();
        PracticeTestSupport.recordSwing(SwingType.TOPSPIN.getValue(), HandType.FOREHAND.getValue(), 100, true, now - 3000);
        PracticeTestSupport.recordSwing(SwingType.SERVE.getValue(), HandType.FOREHAND.getValue(), 150, true, now - 2000);
        // The day's stats, as each live swing makes them.
        DailyReportManager.getInstance().handleUngeneratePracticeSwings();

        // A bare Activity asks AppNavigator to open MainActivity. The intent it started is then
        // read back from its shadow and used to build the real MainActivity.
        Activity screen = AppTestKit.open(Activity.class, null);
        AppNavigator.openMainActivity(screen, 0);
        final MainActivity main = AppTestKit.open(MainActivity.class, shadowOf(screen).getNextStartedActivity());
        HomeFragment home = new HomeFragment();
        // commitNow runs the transaction before it returns, so home.getView() on the next line
        // already has the fragment's views.
        main.getFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        final View list = home.getView().findViewById(R.id.xrecyclerview);
        // Waits until the swing count reads 2, the two seeded swings. The null check covers the
        // time before the list has bound the row that holds tv_swingCnt.
        PracticeTestSupport.await(() -> {
            TextView count = list.findViewById(R.id.tv_swingCnt);
            return count != null && "2".equals(count.getText().toString());
        });

        // A live swing of today shows its detail.
        PracticeTestSupport.recordSwing(SwingType.SLICE.getValue(), HandType.BACKHAND.getValue(), 70, false, System.currentTimeMillis());
        // The third swing is recorded after the screen is up, and that is what must bring up a
        // LastSwingDetailDialog. The wait checks the latest dialog's type instead of sleeping for
        // a fixed time.
        PracticeTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof LastSwingDetailDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // The set-up card's tap has to start MatchSetupActivity from main, so the next started
        // activity is read from main's shadow, not from the bare Activity's.
        PracticeTestSupport.tap(list.findViewById(R.id.tv_setup_game));
        Intent setup = shadowOf(main).getNextStartedActivity();
        assertEquals(MatchSetupActivity.class.getName(), setup.getComponent().getClassName());
    }

    @Test
    public void loadingMoreShowsTheNextMatches() {
        PracticeTestSupport.signIn();
        // 21 matches is one more than the first page's 20, so exactly one is left for onLoadMore.
        // Each match gets a distinct sId from 5000 and starts an hour (3600000 ms) after the
        // previous one; for example, i = 20 starts at 1700000000000 + 72000000.
        for (int i = 0; i < 21; i++) {
            Match match = new Match();
            match.setSId(5000 + i);
            match.setMatchType(GameMatchType.SINGLE_MATCH.getValue());
            // The creator is the signed-in test user, the same user signIn set up.
            match.setCreatorId(PracticeTestSupport.USER_ID);
            match.setStartTime(1700000000000L + i * 3600000L);
            match.setScores("6:4");
            DBManager.getInstance().insertMatch(match);
        }

        Activity screen = AppTestKit.open(Activity.class, null);
        AppNavigator.openMainActivity(screen, 0);
        final MainActivity main = AppTestKit.open(MainActivity.class, shadowOf(screen).getNextStartedActivity());
        final HomeFragment home = new HomeFragment();
        main.getFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // The first page holds 20 of them; the list takes what the presenter builds for it.
        PracticeTestSupport.await(() -> HistoryDataManager.getInstance().getMatchCount() == 20);

        // onLoadMore is called directly instead of scrolling the list. The count must then grow
        // from 20 to 21, taking in the one remaining match.
        home.onLoadMore();
        PracticeTestSupport.await(() -> HistoryDataManager.getInstance().getMatchCount() == 21);
    }
}
