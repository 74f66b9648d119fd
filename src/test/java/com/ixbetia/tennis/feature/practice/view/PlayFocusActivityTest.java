/*
 * Drives the live-session screen under Robolectric into its metric detail screens, for a signed-in
 * player with swings recorded into the session. The track screen opens first, and the test waits
 * for its latest session before reading the id. Swings are recorded next, and only once the
 * track's stroke label shows their count are tiles tapped. Each tap's started intent is then
 * opened as a PlayFocusActivity, so every detail reads the session the track created.
 */
package com.ixbetia.tennis.feature.practice.view;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbetia.baseapp.data.HandType;
import com.ixbetia.baseapp.data.SwingType;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppNavigator;
import unnamed.PlaySessionDao2;
import unnamed.PlaySessionMapper;
import unnamed.PracticeTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: a metric's detail for the live session. The impact tile opens the sweet spot detail: the
 * share of swings in the sweet spot and their heat map; the arrows step through the swings and
 * the info icon explains the metric. The speed tile opens the swings' speed bars.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayFocusActivityTest {

    @Before
    public void setUp() {
        // Runs before each test so every screen opens for a signed-in player.
        PracticeTestSupport.signIn();
    }

    @After
    public void tearDown() {
        // Closes the screens opened through AppTestKit so the next test starts without them.
        AppTestKit.closeAll();
    }

    @Test
    public void theImpactTileOpensTheSweetSpotDetail() {
        Application app = RuntimeEnvironment.getApplication();
        AppNavigator.openPlayTrack(app);
        // The navigator's start is only recorded by Robolectric, so the activity is built from
        // that recorded intent through AppTestKit.open.
        PlayTrackActivity track = AppTestKit.open(PlayTrackActivity.class, shadowOf(app).getNextStartedActivity());
        final PlaySessionDao2 sessions = new PlaySessionDao2();
        // The track screen creates its session asynchronously, so the id is read only after the
        // latest session exists.
        PracticeTestSupport.await(() -> sessions.queryLatestSession().toBlocking().first() != null);
        final long sessionId = sessions.queryLatestSession().toBlocking().first().get_id();
        // The swings are stamped 3, 2 and 1 seconds before now, one second apart, so they keep
        // this order.
        long now = System.currentTimeMillis();
        PracticeTestSupport.recordSwing(SwingType.FLAT.getValue(), HandType.FOREHAND.getValue(), 90, true, now - 3000);
        PracticeTestSupport.recordSwing(SwingType.FLAT.getValue(), HandType.FOREHAND.getValue(), 95, false, now - 2000);
        PracticeTestSupport.recordSwing(SwingType.SERVE.getValue(), HandType.FOREHAND.getValue(), 160, true, now - 1000);
        final TextView strokeName = track.findViewById(R.id.swing_select_view).findViewById(R.id.tv_name);
        // The label reads the count text for 3 only once all three swings reached the track, so
        // the tiles are not tapped while the session has fewer swings.
        PracticeTestSupport.await(() -> PlaySessionMapper.getStrokeCountText(app, 3).equals(strokeName.getText().toString()));

        PracticeTestSupport.tap(track.findViewById(R.id.stats_item_focus));
        // The tap's intent must carry this session's id and focus value 1, the same value the info
        // screen is checked for below.
        Intent intent = shadowOf(track).getNextStartedActivity();
        assertEquals(sessionId, intent.getLongExtra("param_session_id", 0));
        assertEquals(1, intent.getIntExtra("param_focus", 0));
        final PlayFocusActivity focus = AppTestKit.open(PlayFocusActivity.class, intent);

        final TextView value = focus.findViewById(R.id.stats_item).findViewById(R.id.tv_value);
        // Two of the three swings were recorded with true, and 2 of 3 as a rounded percent is 67;
        // the value is filled in asynchronously, hence the wait.
        PracticeTestSupport.await(() -> "67".equals(value.getText().toString()));
        final ImageView heatLayer = focus.heatMapView.findViewById(R.id.iv_play_focus_heatmap);
        // The heat map image is set asynchronously, so a null drawable only means it has not been
        // drawn yet.
        PracticeTestSupport.await(() -> heatLayer.getDrawable() != null);

        final TextView focusStroke = focus.findViewById(R.id.swing_select_view).findViewById(R.id.tv_name);
        // The detail starts on the third swing, so one tap on the previous arrow must leave the
        // label on the count text for 2.
        PracticeTestSupport.tap(focus.findViewById(R.id.swing_select_view).findViewById(R.id.iv_prev));
        assertEquals(PlaySessionMapper.getStrokeCountText(focus, 2), focusStroke.getText().toString());

        // The info icon must start MetricInfoActivity with extras that pass on the same focus
        // value, 1.
        PracticeTestSupport.tap(focus.findViewById(R.id.iv_top_bar_right_second));
        Intent info = shadowOf(focus).getNextStartedActivity();
        assertEquals(MetricInfoActivity.class.getName(), info.getComponent().getClassName());
        assertNotNull(info.getExtras());
        assertEquals(1, info.getIntExtra("param_focus", 0));

        // the speed tile opens the speed detail: one bar per swing
        PracticeTestSupport.tap(track.findViewById(R.id.stats_item_1));
        // The track screen is still open under the impact detail, so its speed tile can be tapped
        // and its intent opened as a second detail.
        final PlayFocusActivity speed = AppTestKit.open(PlayFocusActivity.class, shadowOf(track).getNextStartedActivity());
        // A non-null view_bar shows at least one bar was inflated; the number of bars is not
        // checked.
        PracticeTestSupport.await(() -> speed.findViewById(R.id.view_bar) != null);
    }
}
