/*
 * Feeds a RecyclerView with practice history, mixing empty-state placeholders, group headers and
 * practice entries in one list. onCreateViewHolder chooses a layout and holder class from the view
 * type. onBindViewHolder reads the item at the position from the inherited items list, casts it to
 * UserInfo and fills the holder according to the item's itemType. Entries get text from the item's
 * getters, a title position that depends on whether the description is empty, a click that opens
 * the play report, and flag images chosen by getAge.
 */
package com.ixbetia.tennis.feature.game_history.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

import java.util.List;

import unnamed.AppNavigator;
import unnamed.BaseListAdapter;
import unnamed.HistoryListItem;
import unnamed.UserInfo;

public class PracticeRecyclerAdapter extends BaseListAdapter<HistoryListItem> {
    public PracticeRecyclerAdapter(Context context, List<HistoryListItem> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // view types: 4 empty placeholder, 13 date group header, otherwise a history entry
        if (viewType == 4) {
            holder = new NoHistoryVH(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_no_practice_recorded, null));
        } else if (viewType == 13) {
            holder = new GroupVH(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_date_without_bg, null));
        } else {
            holder = new HistoryVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_play_history, null));
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HistoryListItem item = items.get(position);
        // The cast runs before any type check, so every item in the list must be a UserInfo,
        // including headers and placeholders.
        final UserInfo userInfo = (UserInfo) item;
        if (((UserInfo) item).itemType == 4) {
            // Placeholder rows keep the text from their layout; nothing is set on them.
            NoHistoryVH vh = (NoHistoryVH) holder;
        } else if (item.itemType == 13) {
            GroupVH vh = (GroupVH) holder;
            vh.mTvTitle.setText(userInfo.getName());
            // Header text comes from the name getter, and its color is set on every bind rather
            // than left to the layout.
            vh.mTvTitle.setTextColor(context.getResources().getColor(R.color.grey_black_6_alpha_60));
        } else if (item.itemType == 3) {
            final HistoryVH vh = (HistoryVH) holder;
            vh.mTvTitle.setText(userInfo.getName());
            vh.mTvDesc.setText(userInfo.getAvatarUrl());
            // If getGender returns an int, passing it straight to setText would be read as a
            // string resource id; String.valueOf turns it into text first.
            vh.mTvValue.setText(String.valueOf(userInfo.getGender()));
            vh.mTvValueUnit.setText(userInfo.getNickname());

            // With no description text, the title is centered vertically in its RelativeLayout.
            // Otherwise the rule is removed, since addRule with 0 clears it and a recycled row may
            // still carry it from an earlier bind.
            if (TextUtils.isEmpty(userInfo.getAvatarUrl())) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.mTvTitle.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                vh.mTvTitle.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.mTvTitle.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                vh.mTvTitle.setLayoutParams(params);
            }

            // Each bind replaces the click listener. The new listener captures this row's final
            // UserInfo and opens its play report by user id, with the two fixed flags false and
            // true.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppNavigator.openPlayReport(context, userInfo.getUserId(), false, true);
                }
            });

            // types 1 and 3 show the watch flag; type 4 shows the Huami flag instead
            if (userInfo.getAge() == 1 || userInfo.getAge() == 3) {
                vh.mIvWatchFlag.setVisibility(View.VISIBLE);
                vh.setHuamiFlagVisible(false);
            } else if (userInfo.getAge() == 2) {
                vh.mIvWatchFlag.setVisibility(View.GONE);
                vh.setHuamiFlagVisible(false);
            } else if (userInfo.getAge() == 4) {
                vh.mIvWatchFlag.setVisibility(View.GONE);
                vh.setHuamiFlagVisible(true);
            }
        }
    }

    class GroupVH extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView mTvTitle;

        GroupVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class NoHistoryVH extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_desc)
        TextView mTvDesc;

        public NoHistoryVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row holder for a practice entry. ButterKnife fills its fields in the constructor from the
     * item_play_history layout that onCreateViewHolder passes in.
     */
    class HistoryVH extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_value)
        FontTextView mTvValue;
        @BindView(R.id.tv_value_unit)
        FontTextView mTvValueUnit;
        @BindView(R.id.rl_left)
        RelativeLayout mRlLeft;
        @BindView(R.id.tv_title)
        FontTextView mTvTitle;
        @BindView(R.id.tv_desc)
        FontTextView mTvDesc;
        @BindView(R.id.rl_middle)
        RelativeLayout mRlMiddle;
        @BindView(R.id.iv_enter)
        ImageView mIvEnter;
        @BindView(R.id.iv_watch_flag)
        ImageView mIvWatchFlag;
        @BindView(R.id.iv_huami_watch_flag)
        ImageView mIvHuamiFlag;
        @BindView(R.id.iv_huami_watch_flag_bg)
        ImageView mIvHuamiFlagBg;

        HistoryVH(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Shows or hides the flag image and its background as a pair, using GONE so the hidden
         * pair takes no layout space.
         */
        public void setHuamiFlagVisible(boolean isVisible) {
            if (isVisible) {
                mIvHuamiFlag.setVisibility(View.VISIBLE);
                mIvHuamiFlagBg.setVisibility(View.VISIBLE);
            } else {
                mIvHuamiFlag.setVisibility(View.GONE);
                mIvHuamiFlagBg.setVisibility(View.GONE);
            }
        }
    }
}
