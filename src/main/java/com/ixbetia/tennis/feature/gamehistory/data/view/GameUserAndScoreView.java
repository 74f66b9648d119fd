/*
 * Shows one match row: the avatars and names of the host and opponent sides, plus one score cell
 * per game for each side. bindMatchDataWithStatus resets the score rows and sets avatar visibility
 * and name size by match type. It then asks MatchSideFactory to split the users into two sides and
 * builds the score cells through addScoreView. Because the view can be rebound, each bind clears
 * what the previous one added. setScoreAlpha dims both score rows as a whole, on top of each
 * cell's own alpha.
 */
package com.ixbetia.tennis.feature.gamehistory.data.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixbetia.baseapp.data.GameMatchType;
import com.ixbetia.baseapp.data.dbentity.MatchUser;
import com.ixbetia.tennis.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AvatarLoader;
import unnamed.DisplayUtil;
import unnamed.FontLoader;
import unnamed.MatchSideFactory;
import unnamed.MatchSideInfo;
import unnamed.SetScores;

public class GameUserAndScoreView extends RelativeLayout {
    @BindView(R.id.iv_host_play1)
    ImageView iv_host_play1;
    @BindView(R.id.iv_host_play2)
    ImageView iv_host_play2;
    @BindView(R.id.iv_opponent_play1)
    ImageView iv_opponent_play1;
    @BindView(R.id.iv_opponent_play2)
    ImageView iv_opponent_play2;
    @BindView(R.id.tv_host_name)
    TextView tv_host_name;
    @BindView(R.id.tv_opponent_name)
    TextView tv_opponent_name;
    @BindView(R.id.layout_host_score)
    LinearLayout layout_host_score;
    @BindView(R.id.layout_opponent_score)
    LinearLayout layout_opponent_score;

    /**
     * Kept for inflating score cells, loading avatars and converting dp to pixels after
     * construction.
     */
    private Context context;

    public GameUserAndScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        // Inflated without a parent and then added as the only child, so the bound views live
        // inside this RelativeLayout.
        View view = View.inflate(context, R.layout.item_game_history_user_and_score, null);
        ButterKnife.bind(this, view);
        addView(view);
    }

    public void bindMatchData(int matchType, List<MatchUser> matchUsers, SetScores setScores) {
        // -1 means no status, which keeps the score cells at full alpha.
        bindMatchDataWithStatus(matchType,matchUsers,setScores, -1);
    }

    public void bindMatchDataWithStatus(int matchType, List<MatchUser> matchUsers, SetScores setScores, int status) {
        // False only for status 2 or 3, which draws every score cell at 0.6 alpha. Any other
        // status, such as -1 or 1, gives full alpha.
        boolean isFullAlpha = !(status != -1 && (status == 2 || status == 3));

        // Needed because the view may be rebound; without it each bind would append another set of
        // score cells.
        layout_host_score.removeAllViews();
        layout_opponent_score.removeAllViews();

        // A match type that is neither single nor double leaves visibility and text size as the
        // last bind set them.
        if (matchType == GameMatchType.SINGLE_MATCH.getValue()) {
            iv_host_play2.setVisibility(View.GONE);
            iv_opponent_play2.setVisibility(View.GONE);
            tv_host_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            tv_opponent_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        } else if (matchType == GameMatchType.DOUBLE_MATCH.getValue()) {
            iv_host_play2.setVisibility(View.VISIBLE);
            iv_opponent_play2.setVisibility(View.VISIBLE);
            tv_host_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tv_opponent_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        }

        Pair<MatchSideInfo, MatchSideInfo> matchSidePair = MatchSideFactory.buildMatchSides(matchUsers, matchType, false);

        if (matchType == GameMatchType.SINGLE_MATCH.getValue()) {
            //单打比赛，没有搭档
            AvatarLoader.loadAvatar(context, iv_host_play1, matchSidePair.first.getPlayer1Avatar(), matchSidePair.first.getPlayer1Info());
            AvatarLoader.loadAvatar(context, iv_opponent_play1, matchSidePair.second.getPlayer1Avatar(), matchSidePair.second.getPlayer1Info());
        } else {
            AvatarLoader.loadAvatar(context, iv_host_play1, matchSidePair.first.getPlayer1Avatar(), matchSidePair.first.getPlayer1Info());
            AvatarLoader.loadAvatar(context, iv_opponent_play1, matchSidePair.second.getPlayer1Avatar(), matchSidePair.second.getPlayer1Info());
            AvatarLoader.loadAvatar(context, iv_host_play2, matchSidePair.first.getPlayer2Avatar(), matchSidePair.first.getPlayer2Info());
            AvatarLoader.loadAvatar(context, iv_opponent_play2, matchSidePair.second.getPlayer2Avatar(), matchSidePair.second.getPlayer2Info());
        }

        tv_host_name.setText(matchSidePair.first.getDisplayName());
        tv_opponent_name.setText(matchSidePair.second.getDisplayName());

        // A null score object shows one "-" cell per side. A non-null one with no games shows no
        // cells at all.
        if (setScores != null) {
            SetScores.GameScore[] gameScores = setScores.getGames();
            if (gameScores != null && gameScores.length > 0) {
                Map<Integer, Boolean> hostWinScore = new HashMap<>();
                Map<Integer, Boolean> opponentWinScore = new HashMap<>();
                for (SetScores.GameScore gameScore : gameScores) {
                    // Null entries are skipped for both sides, so the two rows keep the same
                    // number of cells.
                    if (gameScore != null) {
                        int hostScore = gameScore.getFirst();
                        int opponentScore = gameScore.getSecond();

                        boolean isHostHigher;

                        // A tie counts as the host not being higher, so 6–6 gives the opponent
                        // cell the winning typeface.
                        if (hostScore > opponentScore) {
                            isHostHigher = true;
                        } else {
                            isHostHigher = false;
                        }
                        hostWinScore.put(hostScore, isHostHigher);
                        opponentWinScore.put(opponentScore, !isHostHigher);

                        // Cells are appended in game order, so the first game is the leftmost cell
                        // in each row.
                        addScoreView(layout_host_score, String.valueOf(hostScore), isHostHigher, isFullAlpha);
                        addScoreView(layout_opponent_score, String.valueOf(opponentScore), !isHostHigher, isFullAlpha);
                    }
                }
            }
        } else {
            addScoreView(layout_host_score, "-", false, isFullAlpha);
            addScoreView(layout_opponent_score, "-", false, isFullAlpha);
        }
    }

    private void addScoreView(LinearLayout layout, String text, boolean isWin, boolean isFullAlpha) {
        // Inflated with no parent, so its layout params are set explicitly below.
        TextView layout_score = (TextView) View.inflate(context, R.layout.item_score_textview, null);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each cell is 24dp wide with a 14dp left margin, converted to pixels for the current
        // screen density.
        layoutParams.width = DisplayUtil.dpToPx(context, 24);
        layoutParams.setMargins(DisplayUtil.dpToPx(context, 14), 0, 0, 0);
        layout_score.setLayoutParams(layoutParams);

        layout_score.setTextColor(context.getResources().getColor(R.color.white));

        layout_score.setText(text);
        // Typeface index 8 marks the winning game score and 15 the other; both are passed to
        // FontLoader as they are.
        if (isWin) {
            layout_score.setTypeface(FontLoader.getInstance().getTypeface(context, 8));
        } else {
            layout_score.setTypeface(FontLoader.getInstance().getTypeface(context, 15));
        }
        if (isFullAlpha) {
            layout_score.setAlpha(1);
        } else {
            layout_score.setAlpha(0.6f);
        }

        layout.addView(layout_score);
    }

    /**
     * Applies to the row containers, so it multiplies with each cell's own alpha: 0.5 here on a
     * 0.6 cell shows at 0.3.
     */
    public void setScoreAlpha(float alpha){
        layout_host_score.setAlpha(alpha);
        layout_opponent_score.setAlpha(alpha);
    }
}
