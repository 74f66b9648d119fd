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
import com.ixbetia.baseapp.data.dbentity.MatchUser;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.MainActivity;
import com.ixbetia.tennis.feature.gamehistory.data.view.LastSwingDetailDialog;
import com.ixbetia.tennis.feature.match_report.activity.MatchReportActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppNavigator;
import unnamed.DailyReportManager;
import unnamed.PracticeTestSupport;

/**
 * Job: the legacy home list in the main screen. GameHistoryPresenter fills it with today's swing
 * chart and the matches, a new swing shows its detail, and a match row opens its report.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @After
    public void tearDown() {
        AppTestKit.closeAll();
    }

    @Test
    public void todaysSwingsAndTheMatchesAreListedAndAMatchOpensItsReport() {
        PracticeTestSupport.signIn();
        long now = System.currentTimeMillis();
        PracticeTestSupport.recordSwing(SwingType.TOPSPIN.getValue(), HandType.FOREHAND.getValue(), 100, true, now - 3000);
        PracticeTestSupport.recordSwing(SwingType.SERVE.getValue(), HandType.FOREHAND.getValue(), 150, true, now - 2000);
        // The day's stats, as each live swing makes them.
        DailyReportManager.getInstance().handleUngeneratePracticeSwings();
        Match match = new Match();
        match.setSId(9101);
        match.setMatchType(GameMatchType.SINGLE_MATCH.getValue());
        match.setCreatorId(PracticeTestSupport.USER_ID);
        match.setStartTime(now - 7200000);
        match.setEndTime(now - 3600000);
        match.setScores("6:2;6:1");
        final long matchId = DBManager.getInstance().insertMatch(match);
        MatchUser player = new MatchUser();
        player.setUserId(PracticeTestSupport.USER_ID);
        player.setPosition(1);
        player.setLMatchId(matchId);
        player.setSMatchId(9101);
        DBManager.getInstance().insertMatchUser(player);

        Activity screen = AppTestKit.open(Activity.class, null);
        AppNavigator.openMainActivity(screen, 0);
        final MainActivity main = AppTestKit.open(MainActivity.class, shadowOf(screen).getNextStartedActivity());
        HomeFragment home = new HomeFragment();
        main.getFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        final View list = home.getView().findViewById(R.id.xrecyclerview);

        PracticeTestSupport.await(() -> {
            TextView count = list.findViewById(R.id.tv_swingCnt);
            return count != null && "2".equals(count.getText().toString()) && list.findViewById(R.id.tv_gameName) != null;
        });
        TextView name = list.findViewById(R.id.tv_gameName);
        assertEquals(main.getString(R.string.g_single), name.getText().toString());

        // A live swing of today shows its detail.
        PracticeTestSupport.recordSwing(SwingType.SLICE.getValue(), HandType.BACKHAND.getValue(), 70, false, System.currentTimeMillis());
        PracticeTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof LastSwingDetailDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        PracticeTestSupport.tap((View) name.getParent().getParent());
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(MatchReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(matchId, report.getLongExtra("match_id", 0));
    }
}
