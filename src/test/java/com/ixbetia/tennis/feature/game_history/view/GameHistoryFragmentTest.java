/*
 * Drives the history tab of the main screen for a signed-in local user. Test data goes straight
 * into the database and managers: swings, finished practice sessions, a singles match with two
 * players, and videos tied to a match. The tab is opened from a launched main screen by tapping
 * its bottom button. Each test then waits for the lists to fill, finds a row by its visible text
 * and checks the intent a tap starts.
 */
package com.ixbetia.tennis.feature.game_history.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.GameMatchType;
import com.ixbetia.baseapp.data.HandType;
import com.ixbetia.baseapp.data.SwingType;
import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.MatchUser;
import com.ixbetia.baseapp.data.dbentity.PlaySession;
import com.ixbetia.baseapp.data.dbentity.Swing;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.baseapp.view.HistogramView;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.MainActivity;
import com.ixbetia.tennis.feature.match_report.activity.MatchReportActivity;
import com.ixbetia.tennis.feature.practice.view.PlayReportActivity;
import com.ixbetia.video_list.VideoItemDatas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import unnamed.AppNavigator;
import unnamed.DateUtils;
import unnamed.PlaySessionDao2;
import unnamed.PlaySessionMapper;
import unnamed.PracticeTestSupport;
import unnamed.SwingManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs: the history tab. Its header counts today's practice swings and takes each new one; the
 * practice list groups the sessions by month and opens a session's report; the singles list
 * shows the player's matches and opens a match's report; the album groups the videos by match and
 * opens them in the video list.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHistoryFragmentTest {

    @Before
    public void setUp() {
        PracticeTestSupport.signIn();
    }

    /**
     * Builds one finished practice session lasting ten minutes. One swing is recorded a second
     * after start, linked to the session and marked as daily-reported. The session's stats are
     * then recomputed from that single swing. Returns the session's local id.
     */
    private static long session(long start, String name) {
        PlaySessionDao2 sessions = new PlaySessionDao2();
        Swing swing = PracticeTestSupport.recordSwing(SwingType.FLAT.getValue(), HandType.FOREHAND.getValue(), 90, true, start + 1000);
        PlaySession session = new PlaySession();
        session.setFlag(2);
        session.setName(name);
        session.setStartTime(start);
        session.setEndTime(start + 600000);
        // The DAO returns RxJava observables; toBlocking().first() waits for the insert, so the
        // session has its id before the swing refers to it.
        session = sessions.insertSession(session).toBlocking().first();
        swing.setLPlaySessionId(session.get_id());
        swing.setIsDailyReported(true);
        SwingManager.getInstance().saveSwing(swing);
        // Stats come only from the list passed here, so the session reflects exactly this one
        // swing.
        sessions.updateSession(PlaySessionMapper.updateSessionStats(session, Collections.singletonList(swing))).toBlocking().first();
        return session.get_id();
    }

    private static MainActivity openHistoryTab() {
        Activity screen = AppTestKit.open(Activity.class, null);
        // Opens main with 0, then taps rl_bottom_2 to reach the history page, as a user would.
        AppNavigator.openMainActivity(screen, 0);
        MainActivity main = AppTestKit.open(MainActivity.class, shadowOf(screen).getNextStartedActivity());
        PracticeTestSupport.tap(main.findViewById(R.id.rl_bottom_2));
        return main;
    }

    /**
     * Sums the histogram's bars; for example, bars 1, 0 and 2 give 3.
     */
    private static int total(HistogramView histogram) {
        int total = 0;
        for (long bar : histogram.getDataMap()) {
            total += bar;
        }
        return total;
    }

    /**
     * Scans only the rows the RecyclerView has laid out, so callers await until the wanted row is
     * bound. Returns null if no title matches.
     */
    private static TextView row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView text = child.findViewById(R.id.tv_title);
            if (text != null && title.equals(text.getText().toString())) {
                return text;
            }
        }
        return null;
    }

    @After
    public void tearDown() {
        AppTestKit.closeAll();
    }

    @Test
    public void theHeaderCountsTodaysSwingsAndThePracticeListOpensAReport() {
        long now = System.currentTimeMillis();
        // Two swings today feed the header. The two sessions below fall in different earlier
        // months, so each should sit under its own month heading.
        PracticeTestSupport.recordSwing(SwingType.TOPSPIN.getValue(), HandType.FOREHAND.getValue(), 100, true, now - 3000);
        PracticeTestSupport.recordSwing(SwingType.SERVE.getValue(), HandType.FOREHAND.getValue(), 150, true, now - 2000);
        long march = DateUtils.parseDate("20240305", "yyyyMMdd").getTime();
        final long marchSession = session(march, "Baseline work");
        session(DateUtils.parseDate("20240412", "yyyyMMdd").getTime(), "Serves");

        MainActivity main = openHistoryTab();
        final TextView count = main.findViewById(R.id.tv_swingCnt);
        // The header count loads asynchronously, hence the await for 2.
        PracticeTestSupport.await(() -> "2".equals(count.getText().toString()));
        final HistogramView histogram = main.findViewById(R.id.hv_history);
        // A third swing recorded while the tab is open must reach the histogram without reopening
        // it.
        PracticeTestSupport.recordSwing(SwingType.SLICE.getValue(), HandType.BACKHAND.getValue(), 70, false, System.currentTimeMillis());
        PracticeTestSupport.await(() -> total(histogram) == 3);

        final RecyclerView practice = main.findViewById(R.id.xrecyclerview);
        PracticeTestSupport.await(() -> row(practice, "Baseline work") != null);
        // The month heading is computed with the same DateUtils formatter from the session's
        // start.
        assertTrue(row(practice, DateUtils.formatMonthYearOfMillis(march)) != null);
        // The tap goes to the whole list item, two levels above the title text.
        PracticeTestSupport.tap((View) row(practice, "Baseline work").getParent().getParent());
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayReportActivity.class.getName(), report.getComponent().getClassName());
        // The report must carry the local session id and the from-history flag.
        assertEquals(marchSession, report.getLongExtra("param_session_id", 0));
        assertTrue(report.getBooleanExtra("param_from_history", false));
    }

    @Test
    public void theSinglesListShowsAMatchAndOpensItsReport() {
        User opponent = new User();
        opponent.setSId(777);
        opponent.setName("Sam Rival");
        DBManager.getInstance().insertOrReplaceUser(opponent);
        long start = DateUtils.parseDate("20240602", "yyyyMMdd").getTime();
        Match match = new Match();
        match.setSId(9001);
        match.setMatchType(GameMatchType.SINGLE_MATCH.getValue());
        match.setCreatorId(PracticeTestSupport.USER_ID);
        match.setStartTime(start);
        match.setEndTime(start + 3600000);
        match.setScores("6:4;6:3");
        // insertMatch returns the local id that the MatchUser rows link to. The server id 9001 is
        // what the report receives.
        final long matchId = DBManager.getInstance().insertMatch(match);
        long[] players = {PracticeTestSupport.USER_ID, 777};
        int[] positions = {1, 3};
        for (int i = 0; i < players.length; i++) {
            MatchUser player = new MatchUser();
            player.setUserId(players[i]);
            player.setPosition(positions[i]);
            player.setLMatchId(matchId);
            player.setSMatchId(9001);
            DBManager.getInstance().insertMatchUser(player);
        }

        MainActivity main = openHistoryTab();
        ((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(1);
        final View[] row = new View[1];
        // Searches every touchable view under the pager for a bound match row with a non-empty
        // game name. The row is that name's grandparent, and it is kept in the array so the lambda
        // can hand it out.
        PracticeTestSupport.await(() -> {
            for (View list : main.findViewById(R.id.vp).getTouchables()) {
                TextView name = list.findViewById(R.id.tv_gameName);
                if (name != null && name.getText().length() > 0) {
                    row[0] = (View) name.getParent().getParent();
                }
            }
            return row[0] != null;
        });
        // The row shows the singles label and the match start's month and day.
        assertEquals(main.getString(R.string.g_single), ((TextView) row[0].findViewById(R.id.tv_gameName)).getText().toString());
        assertEquals(DateUtils.formatMonthDay(start), ((TextView) row[0].findViewById(R.id.tv_month)).getText().toString());
        PracticeTestSupport.tap(row[0]);
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(MatchReportActivity.class.getName(), report.getComponent().getClassName());
        // The report is opened with the match's server id, not the local one.
        assertEquals(9001, report.getLongExtra("match_id", 0));
    }

    @Test
    public void theAlbumGroupsVideosByMatchAndOpensThem() {
        Match match = new Match();
        match.setMatchType(GameMatchType.SINGLE_MATCH.getValue());
        match.setCreatorId(PracticeTestSupport.USER_ID);
        match.setCourtName("Center Court");
        long matchId = DBManager.getInstance().insertMatch(match);
        long taken = DateUtils.parseDate("20240602", "yyyyMMdd").getTime();
        // Two videos a minute apart on the same match should form one album group, labelled with
        // the court name.
        for (int i = 0; i < 2; i++) {
            Video video = new Video();
            video.setLMatchId(matchId);
            video.setClientCreatedTime(taken + i * 60000);
            video.setLength(12);
            DBManager.getInstance().insertVideo(video);
        }

        MainActivity main = openHistoryTab();
        ((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(3);
        final View decor = main.getWindow().getDecorView();
        PracticeTestSupport.await(() -> AppTestKit.findText(decor, "Center Court") != null);
        // The group's clickable view is the parent of the court-name text.
        PracticeTestSupport.tap((View) AppTestKit.findText(decor, "Center Court").getParent());

        Intent videos = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), videos.getComponent().getClassName());
        VideoItemDatas items = (VideoItemDatas) videos.getSerializableExtra("video_item_datas");
        // Both videos of the group are handed to VideoListActivity, which starts playing at the
        // first.
        assertEquals(2, items.getVideoItemDataList().size());
        assertEquals(0, items.getInitialPlayIndex());
    }
}
