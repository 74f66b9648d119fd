/*
 * Shows a two-sided match ranking panel, host against opponent, in one of three states held as an
 * int. One state shows an updating panel with only avatars and names; the other two show a ranking
 * panel with arrows and scores, at full opacity or dimmed. The constructor inflates the layout as
 * a child and binds its views into the annotated fields. bindReport stores the state, switches
 * panel visibility, then fills both panels with the same side data from MatchSideFactory and picks
 * arrow images that depend on the stored state. setState later changes only panel visibility and
 * score opacity.
 */
package com.ixbetia.tennis.feature.match_report.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixbetia.baseapp.data.GameMatchType;
import com.ixbetia.baseapp.view.CompareShotsView;
import com.ixbetia.baseapp.view.TeamUsersView;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

import unnamed.MatchConfig;
import unnamed.MatchSideFactory;
import unnamed.MatchSideInfo;

public class ReportRankingView extends LinearLayout {

    /**
     * Filled by ButterKnife.bind in the constructor through the generated binding. These fields
     * are null before that and after unbind.
     */
    @BindView(R.id.ll_no_ranking)
    LinearLayout mLlNoRanking;
    @BindView(R.id.team_user_no_ranking_host)
    TeamUsersView mTeamUsersNoRankingHost;
    @BindView(R.id.tv_names_no_ranking_host)
    FontTextView mTvNamesNoRankingHost;
    @BindView(R.id.team_user_no_ranking_opponent)
    TeamUsersView mTeamUsersNoRankingOpponent;
    @BindView(R.id.tv_names_no_ranking_opponent)
    FontTextView mTvNamesNoRankingOpponent;
    @BindView(R.id.ll_have_ranking)
    LinearLayout mLlHavaRanking;
    @BindView(R.id.team_user_ranking_host)
    TeamUsersView mTeamUsersRankingHost;
    @BindView(R.id.team_user_ranking_opponent)
    TeamUsersView mTeamUsersRankingOpponent;
    @BindView(R.id.iv_arrow_host)
    ImageView mIvArrowHost;
    @BindView(R.id.iv_arrow_opponent)
    ImageView mIvArrowOpponent;
    @BindView(R.id.tv_score_host)
    FontTextView mTvScoreHost;
    @BindView(R.id.tv_score_opponent)
    FontTextView mTvScoreOpponent;
    @BindView(R.id.tv_host_names)
    FontTextView mTvHostNames;
    @BindView(R.id.tv_opponent_names)
    FontTextView mTvOpponentNames;
    @BindView(R.id.compare_history_records)
    CompareShotsView mCompareHistory;

    public static final int RANKING_GOOD = 1;
    public static final int RANKING_POOR = 2;

    /**
     * Initial value of rankingState. The constructor does not apply it, so panel visibility stays
     * as the layout defines until bindReport or setState runs.
     */
    public static final int RANKING_UPDATING = 3;

    private int rankingState = RANKING_UPDATING;

    public ReportRankingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with a null root and adding the result afterwards nests the layout's root
        // inside this LinearLayout. Binding against that inflated view fills the fields before it
        // is added.
        View view = View.inflate(context, R.layout.layout_report_ranking_view, null);
        ButterKnife.bind(this, view);
        addView(view);
    }

    public ReportRankingView(Context context) {
        this(context, null);
    }

    public ReportRankingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void bindReport(MatchConfig matchConfig, int rankingState){
        // The state must be stored before setArrowImage below, which reads rankingState rather
        // than taking it as an argument.
        this.rankingState = rankingState;
        updateRankingVisibility();

        Pair<MatchSideInfo, MatchSideInfo> matchSides =
                MatchSideFactory.buildMatchSides(matchConfig.players, matchConfig.matchType, false);

        // The updating panel and the ranking panel receive the same avatars, so switching state
        // later shows matching content. A match type that is neither single nor double leaves the
        // avatar views untouched, while names, arrows and scores are still set.
        if (matchConfig.matchType == GameMatchType.SINGLE_MATCH.getValue()) {
            mTeamUsersNoRankingHost.setSingleUserId(matchSides.first.getPlayer1Avatar());
            mTeamUsersNoRankingHost.setSingleImageUrl(matchSides.first.getPlayer1Info());

            mTeamUsersRankingHost.setSingleUserId(matchSides.first.getPlayer1Avatar());
            mTeamUsersRankingHost.setSingleImageUrl(matchSides.first.getPlayer1Info());

            mTeamUsersNoRankingOpponent.setSingleUserId(matchSides.second.getPlayer1Avatar());
            mTeamUsersNoRankingOpponent.setSingleImageUrl(matchSides.second.getPlayer1Info());

            mTeamUsersRankingOpponent.setSingleUserId(matchSides.second.getPlayer1Avatar());
            mTeamUsersRankingOpponent.setSingleImageUrl(matchSides.second.getPlayer1Info());
        } else if (matchConfig.matchType == GameMatchType.DOUBLE_MATCH.getValue()) {
            mTeamUsersNoRankingHost.setUserIds(matchSides.first.getPlayer1Avatar(), matchSides.first.getPlayer2Avatar());
            mTeamUsersNoRankingHost.setImageUrls(matchSides.first.getPlayer1Info(), matchSides.first.getPlayer2Info());

            mTeamUsersRankingHost.setUserIds(matchSides.first.getPlayer1Avatar(), matchSides.first.getPlayer2Avatar());
            mTeamUsersRankingHost.setImageUrls(matchSides.first.getPlayer1Info(), matchSides.first.getPlayer2Info());

            mTeamUsersNoRankingOpponent.setUserIds(matchSides.second.getPlayer1Avatar(), matchSides.second.getPlayer2Avatar());
            mTeamUsersNoRankingOpponent.setImageUrls(matchSides.second.getPlayer1Info(), matchSides.second.getPlayer2Info());

            mTeamUsersRankingOpponent.setUserIds(matchSides.second.getPlayer1Avatar(), matchSides.second.getPlayer2Avatar());
            mTeamUsersRankingOpponent.setImageUrls(matchSides.second.getPlayer1Info(), matchSides.second.getPlayer2Info());
        }

        mTvHostNames.setText(matchSides.first.getDisplayName());
        mTvNamesNoRankingHost.setText(matchSides.first.getDisplayName());
        mTvOpponentNames.setText(matchSides.second.getDisplayName());
        mTvNamesNoRankingOpponent.setText(matchSides.second.getDisplayName());

        // The host arrow follows isTeamMatch and the opponent arrow follows isRecorded. In the
        // updating state neither arrow image is changed.
        setArrowImage(matchConfig.isTeamMatch, mIvArrowHost);
        setArrowImage(matchConfig.isRecorded, mIvArrowOpponent);

        // The score texts are the config's latitude and longitude values, converted with
        // String.valueOf.
        mTvScoreHost.setText(String.valueOf(matchConfig.latitude));
        mTvScoreOpponent.setText(String.valueOf(matchConfig.longitude));

        mCompareHistory.setVisibility(GONE);
    }


    /**
     * Any state other than the three constants leaves visibility and opacity unchanged. For
     * example, RANKING_POOR hides the updating panel, shows the ranking panel and sets both score
     * texts to alpha 0.6.
     */
    private void updateRankingVisibility(){
        if(rankingState == RANKING_UPDATING){
            mLlNoRanking.setVisibility(VISIBLE);
            mLlHavaRanking.setVisibility(GONE);
        }else if(rankingState == RANKING_GOOD){
            mLlNoRanking.setVisibility(GONE);
            mLlHavaRanking.setVisibility(VISIBLE);
            mTvScoreHost.setAlpha(1.0f);
            mTvScoreOpponent.setAlpha(1.0f);
        }else if(rankingState == RANKING_POOR){
            mLlNoRanking.setVisibility(GONE);
            mLlHavaRanking.setVisibility(VISIBLE);
            mTvScoreHost.setAlpha(0.6f);
            mTvScoreOpponent.setAlpha(0.6f);
        }
    }


    /**
     * A true flag picks an up-arrow and false a down-arrow. RANKING_GOOD uses the active drawable,
     * RANKING_POOR the inactive one, and any other state keeps the current image.
     */
    private void setArrowImage(boolean isTeamMatch, ImageView imageView){
        if(isTeamMatch){
            if(rankingState == RANKING_GOOD){
                imageView.setImageResource(R.drawable.points_uparrow);
            }else if(rankingState == RANKING_POOR){
                imageView.setImageResource(R.drawable.points_uparrow_inactive);
            }
        }else {
            if(rankingState == RANKING_GOOD){
                imageView.setImageResource(R.drawable.points_downarrow);
            }else if(rankingState == RANKING_POOR){
                imageView.setImageResource(R.drawable.points_downarrow_inactive);
            }
        }
    }

    /**
     * Arrows are not redrawn here, so they keep the images chosen by the last bindReport even when
     * the state changes.
     */
    public void setState(int state) {
        this.rankingState = state;
        updateRankingVisibility();
    }
}
