/*
 * Binds the home list. The histogram row totals the chart values for the swing count, posts the
 * clicked bar index on the default EventBus and opens the daily report when the row is clicked.
 * The start row loads the current user into the session and then opens match setup. Match rows
 * show the location image, a single or double label, the date and the players and scores, and a
 * click opens MatchReportActivity for that match. pendingPosition carries a one-time bar highlight
 * into the next histogram bind.
 */
package com.ixbetia.tennis.feature.game_history.adapter;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixbetia.baseapp.data.GameMatchType;
import com.ixbetia.baseapp.view.HistogramView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.gamehistory.data.view.GameUserAndScoreView;
import com.ixbetia.tennis.feature.match_report.activity.MatchReportActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.AppNavigator;
import unnamed.BaseListAdapter;
import unnamed.HistoryListItem;
import unnamed.ConstIntHolder;
import unnamed.DateUtils;
import unnamed.HomeChartItemData;
import unnamed.ImageLoader;
import unnamed.MatchItem;
import unnamed.MatchSessionManager;

/**
 * Home list rows: type 1 is the swing histogram, 2 is the start-a-match card, 4 is the no-match
 * placeholder, and any other type is a MatchItem row.
 */
public class GameHistoryAdapter extends BaseListAdapter<HistoryListItem> {

    /**
     * Set to the histogram holder each time that row is bound.
     */
    private HomeCharViewHolder homeCharHolder;

    /**
     * -1 means no bar highlight is waiting.
     */
    private int pendingPosition = -1;

    public GameHistoryAdapter(Context context, List<HistoryListItem> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // view types: 1 histogram, 2 start a match, 4 no match recorded, others a match
        if (viewType == 1) {
            // All four layouts are inflated with a null parent, so their roots' XML layout_
            // attributes are ignored.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homechar, null);
            viewHolder = new HomeCharViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homeview, null);
            viewHolder = new HomeViewViewHolder(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_no_match_recorded, null);
            viewHolder = new NoMatchRecordViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gamehisotry, null);
            viewHolder = new GameHistoryViewHolder(view);
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HistoryListItem item = items.get(position);
        if (item.itemType == 1) {
            homeCharHolder = (HomeCharViewHolder) holder;
            // The total and the bars both come from the same getValues list.
            int totalSwingCount = computeSwingTotal((HomeChartItemData) item);
            List<Long> datas = ((HomeChartItemData) item).getValues();
            homeCharHolder.histogramView.setDataMap(datas);
            homeCharHolder.histogramView.setAnimationDurtion(2000);
            homeCharHolder.mTvSwingCnt.setText(String.valueOf(totalSwingCount));
            homeCharHolder.histogramView.setOnHistogramClickListener(new HistogramView.OnHistogramClickListener() {
                @Override
                public void onBarClick(int index, HashMap<String, Float> map) {
                    // The bar index is wrapped in a ConstIntHolder and posted on the default
                    // EventBus for whatever subscriber handles it.
                    EventBus.getDefault().post(new ConstIntHolder(index));
                }
            });
            homeCharHolder.mHomeCharLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppNavigator.openDailyReport(v.getContext());
                }
            });
            // The highlight is used once. After setPendingPosition(3), the next bind of this row
            // highlights bar 3 and resets the field to -1, so later rebinds do not repeat it.
            // Nothing happens until the row is bound again.
            if (pendingPosition >= 0) {
                homeCharHolder.histogramView.highlightBar(pendingPosition);
                pendingPosition = -1;
            }
        } else if (item.itemType == 2) {
            ((HomeViewViewHolder) holder).tv_setup_game.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current user is loaded into the session before match setup opens.
                    MatchSessionManager.getInstance().loadCurrentUser();
                    AppNavigator.openMatchSetup(context);
                }
            });
        } else if (item.itemType != 4) {
            // Type 4 rows fall past every branch and get no binding.
            GameHistoryViewHolder gameHolder = (GameHistoryViewHolder) holder;

            final MatchItem matchInfo = (MatchItem) item;
            String imageUrl = matchInfo.getLocation();
            // TextUtils.isEmpty covers both null and "". Clearing the drawable stops a recycled
            // holder from showing the previous match's image.
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoader.loadImage(context, gameHolder.iv_gameImage, imageUrl, false);
            } else {
                gameHolder.iv_gameImage.setImageDrawable(null);
            }

            // A maxSets value that matches neither type leaves the label as it was.
            if (matchInfo.getMaxSets() == GameMatchType.SINGLE_MATCH.getValue()) {
                gameHolder.tv_gameName.setText(R.string.g_single);
            } else if (matchInfo.getMaxSets() == GameMatchType.DOUBLE_MATCH.getValue()) {
                gameHolder.tv_gameName.setText(R.string.g_double);
            }
            gameHolder.tv_month.setText(DateUtils.formatMonthDay(matchInfo.getTimestamp()));
            gameHolder.view_user_score.bindMatchData(matchInfo.getMaxSets(), matchInfo.getPlayers(), matchInfo.getScores());
            // matchInfo is final, so each listener opens the match bound when it was set, and it
            // is replaced on every bind.
            gameHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, MatchReportActivity.class);
                    // MatchReportActivity gets the match id under "match_id" and the title under
                    // "game_s_id".
                    intent.putExtra("match_id", matchInfo.getMatchId());
                    intent.putExtra("game_s_id", matchInfo.getTitle());
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * A null list gives 0, and values 120, 30 and 0 give 150. Each long is added through int
     * compound assignment, which narrows the running sum, so a total above Integer.MAX_VALUE
     * wraps.
     */
    private int computeSwingTotal(HomeChartItemData data) {
        int count = 0;
        if (data.getValues() != null) {
            Iterator<Long> iterator = data.getValues().iterator();
            while (iterator.hasNext()) {
                count += iterator.next();
            }
        }
        return count;
    }

    class HomeCharViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.hv_history)
        HistogramView histogramView;
        @BindView(R.id.tv_swingCnt)
        TextView mTvSwingCnt;
        @BindView(R.id.iv_next)
        ImageView mIvNext;
        @BindView(R.id.tv_swingType)
        TextView tv_swingType;
        @BindView(R.id.layout_homechar)
        RelativeLayout mHomeCharLayout;

        public HomeCharViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class HomeViewViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_setup_game)
        View tv_setup_game;
        @BindView(R.id.tv_warm_up)
        TextView tv_warm_up;

        public HomeViewViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class GameHistoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_month)
        TextView tv_month;
        @BindView(R.id.tv_gameName)
        TextView tv_gameName;
        @BindView(R.id.iv_gameImage)
        ImageView iv_gameImage;
        @BindView(R.id.view_user_score)
        GameUserAndScoreView view_user_score;

        public GameHistoryViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class NoMatchRecordViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.pb_progress)
        ProgressBar pb_progress;

        @BindView(R.id.ll_no_history_text)
        LinearLayout ll_no_history_text;


        public NoMatchRecordViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Has no visible effect by itself. The highlight appears only when the histogram row is next
     * bound, for example after a notify call.
     */
    public void setPendingPosition(int pendingPosition) {
        this.pendingPosition = pendingPosition;
    }
}
