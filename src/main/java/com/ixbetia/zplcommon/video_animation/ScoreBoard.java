/*
 * Shows a match score board. The constructor inflates a fixed layout and keeps references to the
 * host and guest name views, the serve markers and the set-score container. updateScores then
 * fills them from one React Native map with "host", "guest" and "setScores" parts. Each call sets
 * every marker and name again and rebuilds all set rows, so the view keeps no score state beyond
 * its child views.
 */
package com.ixbetia.zplcommon.video_animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.zplcommon.R;

import unnamed.ReadableMapUtil;

public class ScoreBoard extends RelativeLayout {

    private final String tag = getClass().getSimpleName();

    private View hostServeView, guestServeView;
    private FontTextView hostNameView, guestNameView;

    private LinearLayout scoreLayout;

    /**
     * The child views are looked up once, right after inflation, and the other two constructors
     * both end here, so updateScores can rely on them after construction.
     */
    public ScoreBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_score_board, this);

        hostServeView = findViewById(R.id.rl_host_serve);
        guestServeView = findViewById(R.id.rl_guest_serve);
        hostNameView = (FontTextView) findViewById(R.id.tv_host_name);
        guestNameView = (FontTextView) findViewById(R.id.tv_guest_name);
        scoreLayout = (LinearLayout) findViewById(R.id.ll_score);
    }

    public ScoreBoard(Context context) {
        this(context, null);
    }

    public ScoreBoard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Expects "host" and "guest" maps, each holding an "isServingSide" flag and a "players" string
     * array, plus a "setScores" array of pairs.
     */
    public void updateScores(ReadableMap scoreBoaddMap) {
        // host
        ReadableMap hostMap = ReadableMapUtil.getMap(scoreBoaddMap, "host");
        boolean isHostServing = ReadableMapUtil.getBooleanOrFalse(hostMap, "isServingSide");
        // INVISIBLE rather than GONE keeps the marker's space in the layout, so changing the
        // serving side does not shift the names.
        hostServeView.setVisibility(isHostServing ? VISIBLE : INVISIBLE);
        ReadableArray hostPlayerArray = ReadableMapUtil.getArrayOrNull(hostMap, "players");
        String hostDetail = "";
        // The null check sits in the loop condition, so a missing players array leaves the name
        // empty. Player names are joined with nothing between them, e.g. ["A", "B"] gives "AB".
        for (int i = 0; hostPlayerArray != null && i < hostPlayerArray.size(); i++) {
            hostDetail += hostPlayerArray.getString(i);
        }
        hostNameView.setText(hostDetail);

        // guest
        ReadableMap guestMap = ReadableMapUtil.getMap(scoreBoaddMap, "guest");
        boolean isGuestServing = ReadableMapUtil.getBooleanOrFalse(guestMap, "isServingSide");
        guestServeView.setVisibility(isGuestServing ? VISIBLE : INVISIBLE);
        ReadableArray guestPlayerArray = ReadableMapUtil.getArrayOrNull(guestMap, "players");
        String guestDetail = "";
        for (int i = 0; guestPlayerArray != null && i < guestPlayerArray.size(); i++) {
            guestDetail += guestPlayerArray.getString(i);
        }
        guestNameView.setText(guestDetail);

        // set score
        ReadableArray setScoreArray = ReadableMapUtil.getArrayOrNull(scoreBoaddMap, "setScores");
        // Each entry is a two-element array, with index 0 for host and index 1 for guest, both
        // read as strings. The rows of an earlier call are replaced.
        scoreLayout.removeAllViews();
        for (int i = 0; i < setScoreArray.size(); i++) {
            ReadableArray scoreArray = setScoreArray.getArray(i);
            String hostScore = scoreArray.getString(0);
            String guestScore = scoreArray.getString(1);
            LinearLayout layout = createSetScoreView(hostScore, guestScore);
            scoreLayout.addView(layout);
        }
    }

    /**
     * Inflates one row with no parent, so the width and height on the root of layout_set_score are
     * not applied and addView gives the row the container's default params. A new row is built for
     * each set on every update.
     */
    private LinearLayout createSetScoreView(String hostScore, String guestScore) {
        LinearLayout layout = (LinearLayout) View.inflate(getContext(), R.layout.layout_set_score, null);
        FontTextView hostScoreView = (FontTextView) layout.findViewById(R.id.tv_host_score);
        FontTextView guestScoreView = (FontTextView) layout.findViewById(R.id.tv_guest_score);

        hostScoreView.setText(hostScore);
        guestScoreView.setText(guestScore);

        return layout;
    }
}
