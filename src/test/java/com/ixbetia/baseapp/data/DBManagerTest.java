/*
 * Checks DBManager, and the managers and DAOs built on it, against a database held for user 42,
 * who logs in before each test. Each test stores rows through the calls the app uses and reads
 * them back through the queries that depend on them. For the RxJava queries, toBlocking().first()
 * waits for the result.
 */
package com.ixbetia.baseapp.data;

import com.ixbetia.baseapp.data.dbentity.DailySwingTypeStats;
import com.ixbetia.baseapp.data.dbentity.DayStats;
import com.ixbetia.baseapp.data.dbentity.JoinVideoWithUser;
import com.ixbetia.baseapp.data.dbentity.Location;
import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.MatchUser;
import com.ixbetia.baseapp.data.dbentity.OriginalData;
import com.ixbetia.baseapp.data.dbentity.PlaySession;
import com.ixbetia.baseapp.data.dbentity.Swing;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.tennis.AppTestKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import unnamed.DailyReportManager;
import unnamed.DbMatchHistorySource;
import unnamed.EmptyMatchHistorySource;
import unnamed.MatchHistoryRepository;
import unnamed.MatchQueryManager;
import unnamed.PlaySessionDao2;
import unnamed.UserSessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The stores and queries of DBManager that other areas' jobs rest on, on a logged-in user's database. */
@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {
    private final DBManager db = DBManager.getInstance();

    @After
    public void closeScreens() {
        AppTestKit.closeAll();
    }

    @Before
    public void login() throws Exception {
        // The daily stats job uploads what it stores; the upload goes to the backend stand-in.
        AppTestKit.server();
        // Logs in user 42 with weight 70 and age 30; the stored-user test expects these values to
        // survive a later partial update.
        User user = DBSelectorTest.user(42, "alice");
        user.setWeight(70f);
        user.setAge(30);
        UserSessionManager.getInstance().login(user, "cookie");
    }

    @Test
    public void storingAUserAgainKeepsStoredValuesThatTheNewOneLacks() {
        User update = DBSelectorTest.user(42, "");
        update.setEmail("a@b.c");
        update.setTieBreakEnabled(true);
        // The update has an empty name and no setAge call, yet the stored row keeps alice and 30
        // while taking the new email and the tie-break flag.
        db.insertOrReplaceUser(update);

        User stored = db.queryUserById(42);
        assertEquals("alice", stored.getUserName());
        assertEquals(30, stored.getAge());
        assertEquals("a@b.c", stored.getEmail());
        assertTrue(stored.getTieBreakEnabled());
    }

    @Test
    public void matchesKeepTheirPlayersAndVenue() {
        Location venue = new Location();
        venue.setVenueId(9);
        venue.setName("Center court");
        db.insertLocation(venue);
        // The same venue is stored twice and must still be readable by venue id 9.
        db.insertLocation(venue);

        long played = db.insertMatch(match(100, 9));
        // A second insert with the same sId returns the first match's row id instead of creating a
        // new row.
        assertEquals(played, db.insertMatch(match(100, 9)));
        db.insertMatch(match(101, 9));
        MatchUser player = new MatchUser(null, 42, "AA", 1, 0, 0, played, 100, 0);
        db.insertMatchUser(player);
        player.set_id(null);
        // Clearing _id and changing the sensor makes a second insert for the same user and match.
        // That insert replaces the first, so one player with sensor BB remains.
        player.setSensorAddress("BB");
        db.insertMatchUser(player);

        Match stored = db.queryMatchBySId(100);
        assertEquals(1, stored.getMatchUsers().size());
        assertEquals("BB", stored.getMatchUsers().get(0).getSensorAddress());
        assertEquals("Center court", stored.getVenue().getName());
        // The history lists two distinct matches, 100 and 101, because the duplicate insert added
        // no row.
        assertEquals(2, new MatchHistoryRepository(DbMatchHistorySource.getInstance(),
                EmptyMatchHistorySource.getInstance()).getMatches(0, false).toBlocking().first().size());

        // Only match 100 has a player row for user 42, and only that match comes back.
        List<Match> mine = new MatchQueryManager().queryMatchesFiltered(42, 10, 0, true, 1).toBlocking().first();
        assertEquals(1, mine.size());
        assertEquals(100, mine.get(0).getSId());
    }

    @Test
    public void videosListTheirTaggedUsers() {
        db.insertOrReplaceUser(DBSelectorTest.user(43, "bob"));
        Video video = new Video();
        db.insertVideo(video);
        for (long userId : new long[]{42, 43}) {
            JoinVideoWithUser tag = new JoinVideoWithUser();
            // insertVideo has filled in the video's _id, which the tag rows point to.
            tag.setVideoId(video.get_id());
            tag.setUserId(userId);
            db.insertJoinVideoWithUser(tag);
        }

        assertEquals(2, db.queryVideoById(video.get_id()).getTaggedUsers().size());
        // Removing by video id drops both tag rows, while the video itself still loads.
        db.removeTagUsersByVideoId(video.get_id());
        assertEquals(0, db.queryVideoById(video.get_id()).getTaggedUsers().size());
    }

    @Test
    public void playSessionsHoldTheirSwingsAndRemovedOnesAreHidden() {
        PlaySessionDao2 sessions = new PlaySessionDao2();
        PlaySession first = sessions.insertSession(session(1000)).toBlocking().first();
        sessions.insertSession(session(2000)).toBlocking().first();
        Swing swing = new Swing();
        swing.setLPlaySessionId(first.get_id());
        db.insertSwing(swing);

        assertEquals(1, sessions.querySessionById(first.get_id()).toBlocking().first().getSwingList().size());
        // Marking the session removed hides it from the listing, leaving only the session that
        // starts at 2000.
        sessions.markSessionRemoved(first.get_id()).toBlocking().first();
        List<PlaySession> shown = sessions.querySessionsFirst(10, true).toBlocking().first();
        assertEquals(1, shown.size());
        assertEquals(2000, shown.get(0).getStartTime());
    }

    @Test
    public void latestSensorSampleOfAPlayerIsFound() {
        for (long time : new long[]{10, 20}) {
            OriginalData sample = new OriginalData();
            sample.setSensorAddress("AA");
            sample.setLMatchId(5);
            sample.setUserId(42);
            sample.setHappenedTime(time);
            db.insertOriginalData(sample);
        }

        assertEquals(20, db.queryLastedOriginData("AA", 5L, 42, 0).getHappenedTime());
        // The last argument bounds the time: from 0, the sample at 20 is the latest found, while
        // 30 lies beyond both samples and gives null.
        assertNull(db.queryLastedOriginData("AA", 5L, 42, 30));
    }

    @Test
    public void matchSwingsAddUpInOneDayStatsRowWithSpots() {
        Swing forehand = flatForehand();
        forehand.setBallSpeed(80f);
        forehand.setPositionX(3f);
        forehand.setPositionY(4f);
        db.insertSwing(forehand);
        // Each call passes 60 and 10 with a single swing. The day's active time later totals 60 +
        // 60 = 120, so the 60 adds up across calls into one row.
        DailyReportManager.getInstance().handleNonPracticeSwings(Arrays.asList(forehand), 60, 10);
        Swing second = flatForehand();
        second.setBallSpeed(100f);
        db.insertSwing(second);
        DailyReportManager.getInstance().handleNonPracticeSwings(Arrays.asList(second), 60, 10);

        List<DayStats> days = db.queryDayStatsListByDate(20240101, false);
        assertEquals(1, days.size());
        assertEquals(120, days.get(0).getActiveTime());
        // The day row holds 10 swing-type stats, not just the one type that was played.
        assertEquals(10, days.get(0).getSwingTypeStatses().size());
        DailySwingTypeStats flat = null;
        for (DailySwingTypeStats stats : days.get(0).getSwingTypeStatses()) {
            if (stats.getSwingType() == SwingType.FLAT.getValue() && stats.getHandType() == HandType.FOREHAND.getValue()) {
                flat = stats;
            }
        }
        assertEquals(2, flat.getTotalSwingCnt());
        // The average of 80 and 100 is 90, over a count of 2.
        assertEquals(90f, flat.getAvgBallSpeed(), 0.01f);
        // There is one spot per swing, including the second swing, which set no position.
        assertEquals(2, flat.getSpotList().size());

        // Clearing the returned rows empties the day.
        DailyReportManager.getInstance().clearDayStats(days);
        assertEquals(0, db.queryDayStatsListByDate(20240101, false).size());
    }

    private static Swing flatForehand() {
        Swing swing = new Swing();
        // Both swings share this date, which is why they meet in one day row.
        swing.setDate(20240101);
        swing.setSwingType(SwingType.FLAT.getValue());
        swing.setHandType(HandType.FOREHAND.getValue());
        return swing;
    }

    private static Match match(long sId, long venueId) {
        Match match = new Match();
        match.setSId(sId);
        match.setVenueId(venueId);
        return match;
    }

    private static PlaySession session(long startTime) {
        PlaySession session = new PlaySession();
        session.setStartTime(startTime);
        session.setEndTime(startTime + 500);
        return session;
    }
}
