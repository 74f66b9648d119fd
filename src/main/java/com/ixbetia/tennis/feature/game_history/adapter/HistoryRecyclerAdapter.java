/*
 * Feeds a RecyclerView with a user's match history, where each entry is either an empty-state
 * placeholder or a recorded match. onCreateViewHolder picks the row layout from the view type.
 * onBindViewHolder reads the item at the position from the inherited items list and, for recorded
 * matches, casts it to MatchInfo and fills the row's image, match name, month label, score view,
 * status tag and click action. The view type used at creation and the item's itemType at bind time
 * must agree, because bind casts the holder to GameHistoryViewHolder whenever itemType is 3.
 */
package com.ixbetia.tennis.feature.game_history.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixbetia.baseapp.data.GameMatchType;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.gamehistory.data.view.GameUserAndScoreView;

import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.HistoryListItem;
import unnamed.DateUtils;
import unnamed.ImageLoader;
import unnamed.MatchInfo;
import unnamed.Navigator;
import unnamed.UserSessionManager;

public class HistoryRecyclerAdapter extends BaseListAdapter<HistoryListItem> {

    /**
     * Id of the user whose history is listed; it is read only inside the row click listener.
     */
    private final int userId;

    public HistoryRecyclerAdapter(Context context, List<HistoryListItem> items, int id) {
        super(context, items);
        this.userId = id;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // view type 4: empty-list placeholder
        if (viewType == 4) {
            holder = new NoMatchRecordViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_no_match_recorded, null)
            );
        } else {
            holder = new GameHistoryViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gamehisotry, null)
            );
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Items whose itemType is not 3, such as the placeholder, get no binding at all.
        HistoryListItem item = items.get(position);

        // item type 3: a recorded match
        if (item.itemType == 3) {
            GameHistoryViewHolder vh = ((GameHistoryViewHolder) holder);
            final MatchInfo matchInfo = (MatchInfo) item;

            String label = matchInfo.getLabel();
            if (!TextUtils.isEmpty(label)){
                ImageLoader.loadImage(context, vh.iv_gameImage,
                        label, false);
            }else {
                // Clearing the drawable stops a recycled row from showing the previous match's
                // image when this match has no label.
                vh.iv_gameImage.setImageDrawable(null);
            }

            // Match types other than the single and double values leave tv_gameName with whatever
            // text the recycled row already had.
            if (matchInfo.getMatchType() == GameMatchType.SINGLE_MATCH.getValue()) {
                vh.tv_gameName.setText(R.string.g_single);
            } else if (matchInfo.getMatchType() == GameMatchType.DOUBLE_MATCH.getValue()) {
                vh.tv_gameName.setText(R.string.g_double);
            }

            vh.tv_month.setText(DateUtils.formatMonthDay(matchInfo.getMatchId()));
            vh.view_user_score.bindMatchDataWithStatus(matchInfo.getMatchType(), matchInfo.getMatchUsers(),matchInfo.getSetScores(),matchInfo.getStatus());
            // A new listener is set on each bind, replacing the one from the row's previous use.
            // It captures this row's final MatchInfo, and a click opens the match report for its
            // score keeper id.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userId == UserSessionManager.getInstance().getCurrentUser().getSId()) {
                        Navigator.openMatchReport(context, matchInfo.getScoreKeeperId());
                    } else {
                        Navigator.openMatchReport(context, matchInfo.getScoreKeeperId());
                    }
                }
            });

            // 2: pending, 3: denied, otherwise no status tag
            if (matchInfo.getStatus() == 2) {
                vh.iv_match_status.setVisibility(View.VISIBLE);
                vh.tv_match_status.setVisibility(View.VISIBLE);
                vh.tv_match_status.setText(R.string.str_common_pending);
            } else if (matchInfo.getStatus() == 3) {
                vh.iv_match_status.setVisibility(View.VISIBLE);
                vh.tv_match_status.setVisibility(View.VISIBLE);
                vh.tv_match_status.setText(R.string.s_match_status_denied);
            }else {
                // Hiding both tag views for every other status resets a recycled row that
                // previously showed a pending or denied tag.
                vh.iv_match_status.setVisibility(View.GONE);
                vh.tv_match_status.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Row holder for a recorded match. ButterKnife fills its package-visible fields in the
     * constructor, so they are usable as soon as the holder exists.
     */
    class GameHistoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_month) TextView tv_month;
        @BindView(R.id.tv_gameName) TextView tv_gameName;
        @BindView(R.id.iv_gameImage) ImageView iv_gameImage;
        @BindView(R.id.view_user_score) GameUserAndScoreView view_user_score;
        @BindView(R.id.iv_match_status_tag) ImageView iv_match_status;
        @BindView(R.id.tv_match_status_tag) FontTextView tv_match_status;

        GameHistoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class NoMatchRecordViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_no_history_text) LinearLayout ll_no_history_text;
        @BindView(R.id.pb_progress) ProgressBar pb_progress;

        NoMatchRecordViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
