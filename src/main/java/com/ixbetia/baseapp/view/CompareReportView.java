/*
 * Shows a side-by-side comparison report for two teams: up to two avatars per side, and fourteen
 * CompareShotsView rows that each pair a host value with an opponent value. The constructor
 * inflates the layout once and caches every row and avatar. setPlayerDatas then fills the avatars
 * by slot number, and setTeamDatas pushes each host/opponent pair into its row. Both setters only
 * write into the cached views, so they can be called again to refresh the report.
 */
package com.ixbetia.baseapp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixbetia.baseapp.R;
import com.ixbetia.baseapp.data.dbentity.CompareTeamDatas;
import com.ixbetia.baseapp.data.dbentity.User;

import java.util.List;

import unnamed.AvatarLoader;

public class CompareReportView extends LinearLayout {
	/**
	 * Held for the AvatarLoader calls made later in setPlayerDatas.
	 */
	private final Context mContext;

	/**
	 * Slots 1 and 2 belong to the host side and slots 3 and 4 to the opponent side; setPlayerDatas
	 * maps them.
	 */
	private ImageView host1Avatar, host2Avatar, opponent1Avatar, opponent2Avatar;

	private CompareShotsView intensityScoreView, firstServeView, secondServeView, aceView,
			doubleFaultView, firstServePointWinView, secondServePointWinView,
			avgFirstServeView, avgSecondServeView, breakPointWinView, returnPointWinView,
			winnersView, forcedErrorView, unforcedErrorView;

	public CompareReportView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		// Inflated without a parent and then added below as the single child of this LinearLayout,
		// so every findViewById here searches only that inflated tree.
		View componentView = View.inflate(context, R.layout.layout_compare_report, null);

		//Team player avatar
		host1Avatar = (ImageView) componentView.findViewById(R.id.iv_host1);
		host2Avatar = (ImageView) componentView.findViewById(R.id.iv_host2);
		opponent1Avatar = (ImageView) componentView.findViewById(R.id.iv_opponent1);
		opponent2Avatar = (ImageView) componentView.findViewById(R.id.iv_opponent2);

		intensityScoreView = (CompareShotsView) componentView.findViewById(R.id.layout_intensity_score);
		firstServeView = (CompareShotsView) componentView.findViewById(R.id.layout_1st_serve);
		secondServeView = (CompareShotsView) componentView.findViewById(R.id.layout_2nd_serve);
		aceView = (CompareShotsView) componentView.findViewById(R.id.layout_ace);
		doubleFaultView = (CompareShotsView) componentView.findViewById(R.id.layout_double_fault);
		firstServePointWinView = (CompareShotsView) componentView.findViewById(R.id.layout_1st_serve_points_win);
		secondServePointWinView = (CompareShotsView) componentView.findViewById(R.id.layout_2nd_serve_points_win);
		avgFirstServeView = (CompareShotsView) componentView.findViewById(R.id.layout_avg_1st_serve);
		avgSecondServeView = (CompareShotsView) componentView.findViewById(R.id.layout_avg_2nd_serve);
		breakPointWinView = (CompareShotsView) componentView.findViewById(R.id.layout_break_point_win);
		returnPointWinView = (CompareShotsView) componentView.findViewById(R.id.layout_return_point_win);
		winnersView = (CompareShotsView) componentView.findViewById(R.id.layout_winners);
		forcedErrorView = (CompareShotsView) componentView.findViewById(R.id.layout_forced_error);
		unforcedErrorView = (CompareShotsView) componentView.findViewById(R.id.layout_unforced_error);

		// The two average-serve rows take a bar maximum of 300, so their progress values are
		// measured against that bound. Their titles are set here in code.
		avgFirstServeView.setMaxProgress(300);
		avgFirstServeView.setTitle(context.getString(R.string.ht_avg_1st_serve));

		avgSecondServeView.setMaxProgress(300);
		avgSecondServeView.setTitle(context.getString(R.string.ht_avg_2nd_serve));

		addView(componentView);
	}

	/**
	 * Each pair maps a slot number to a player: 1 fills host1, 2 fills host2, 3 fills opponent1
	 * and 4 fills opponent2, and any other number is skipped. Only slots 2 and 4 are made visible
	 * here; the other avatars keep the visibility the layout gives them. The slot is unboxed for
	 * the comparisons, so each pair's first must not be null.
	 */
	public void setPlayerDatas(List<Pair<Integer, User>> datas) {
		for (Pair<Integer, User> data : datas) {
			Integer position = data.first;
			String avatarUrl = data.second.getAvatar();
			String playerName = AvatarLoader.getUserDisplayName(data.second);
			// An empty URL is turned into null, so AvatarLoader receives a single form for a
			// missing avatar, together with the player's display name.
			avatarUrl = TextUtils.isEmpty(avatarUrl) ? null : avatarUrl;
			if (position == 1) {
				AvatarLoader.loadSmallAvatar(mContext, host1Avatar, avatarUrl, playerName);
			} else if (position == 2) {
				host2Avatar.setVisibility(View.VISIBLE);
				AvatarLoader.loadSmallAvatar(mContext, host2Avatar, avatarUrl, playerName);
			} else if (position == 3) {
				AvatarLoader.loadSmallAvatar(mContext, opponent1Avatar, avatarUrl, playerName);
			} else if (position == 4) {
				opponent2Avatar.setVisibility(View.VISIBLE);
				AvatarLoader.loadSmallAvatar(mContext, opponent2Avatar, avatarUrl, playerName);
			}
		}
	}

	/**
	 * Each getter pair supplies one row's host value and opponent value. In every pair, first is
	 * the number shown as text and second is the progress drawn by the bar, as
	 * CompareShotsView.setPairValues reads them. datas and every pair it returns must be non-null,
	 * because each one is dereferenced.
	 */
	public void setTeamDatas(CompareTeamDatas datas) {
		intensityScoreView.setPairValues(datas.getIntensityScoreHost(), datas.getIntensityScoreOpponent());
		firstServeView.setPairValues(datas.getFirstServeHost(), datas.getFirstServeOpponent());
		secondServeView.setPairValues(datas.getSecondServeHost(), datas.getSecondServeOpponent());
		aceView.setPairValues(datas.getAceHost(), datas.getAceOpponent());
		doubleFaultView.setPairValues(datas.getDoubleFaultHost(), datas.getDoubleFaultOpponent());
		firstServePointWinView.setPairValues(datas.getFirstServePointWinHost(), datas.getFirstServePointWinOpponent());
		secondServePointWinView.setPairValues(datas.getSecondServePointWinHost(), datas.getSecondServePointWinOpponent());

		// These two rows were given a maximum of 300 in initView, so their progress is scaled
		// against that bound and not against the bound of the other rows.
		avgFirstServeView.setPairValues(datas.getAvgFirstServeHost(), datas.getAvgFirstServeOpponent());
		avgSecondServeView.setPairValues(datas.getAvgSecondServeHost(), datas.getAvgSecondServeOpponent());
		breakPointWinView.setPairValues(datas.getBreakPointWinHost(), datas.getBreakPointWinOpponent());
		returnPointWinView.setPairValues(datas.getReturnPointWinHost(), datas.getReturnPointWinOpponent());
		winnersView.setPairValues(datas.getWinnerHost(), datas.getWinnerOpponent());
		forcedErrorView.setPairValues(datas.getForcedErrorHost(), datas.getForcedErrorOpponent());
		unforcedErrorView.setPairValues(datas.getUnforcedErrorHost(), datas.getUnforcedErrorOpponent());
	}
}
