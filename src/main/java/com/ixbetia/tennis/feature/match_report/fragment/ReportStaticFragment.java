/*
 * Shows a match report's statistics: a host-versus-guest comparison, a per-player statistics panel
 * and a ranking summary. onResume reads the match id from the fragment arguments and asks the
 * presenter to load the match, and a MatchUpdateEvent from EventBus repeats that load. The loaded
 * match reaches showMatch, which picks what to show from the match's report data state, decodes
 * the head-to-head and player-report JSON, and fills the expandable selector, whose first entry
 * switches back to the comparison. showMatch then rebuilds the ranking, using the host activity's
 * header state.
 */
package com.ixbetia.tennis.feature.match_report.fragment;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.MatchUser;
import com.ixbetia.baseapp.net.response.ZeppUploadMatchReportResponse;
import com.ixbetia.baseapp.view.CompareShotsView;
import com.ixbetia.baseapp.view.ExpandableButton;
import com.ixbetia.baseapp.view.ReportStaticsView;
import com.ixbetia.baseapp.view.model.ReportStaticsViewModel;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match_report.activity.MatchReportActivity;
import com.ixbetia.tennis.feature.match_report.view.ReportRankingView;
import com.ixbetia.toolbox.util.UnitUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.GsonUtils;
import unnamed.BaseFragment2;
import unnamed.DayStatsConverter;
import unnamed.ScoreParser;
import unnamed.SetScore;
import unnamed.MatchInfoContract;
import unnamed.MatchConfig;
import unnamed.MatchUpdateEvent;
import unnamed.MatchInfoPresenterImpl;
import unnamed.StoragePaths;
import unnamed.Navigator;

public class ReportStaticFragment extends BaseFragment2 implements MatchInfoContract.MatchInfoView {
	/**
	 * Set only through bindPresenter; every load goes through it, so it must be bound before
	 * onResume or an update event calls loadMatch.
	 */
	private MatchInfoContract.MatchInfoPresenter presenter;

	@BindView(R.id.view_bg) View mBackground;
	@BindView(R.id.btn_expandable) ExpandableButton mBtnExpandable;
	@BindView(R.id.sensor_top_serve_speed) CompareShotsView mSenorTopServeSpeed;
	@BindView(R.id.sensor_average_1st) CompareShotsView mSenorAverage1st;
	@BindView(R.id.sensor_average_2nd) CompareShotsView mSenorAverage2nd;
	@BindView(R.id.event_1st_serve) CompareShotsView mEvent1stServe;
	@BindView(R.id.event_2nd_serve) CompareShotsView mEvent2ndServe;
	@BindView(R.id.event_1st_serve_win) CompareShotsView mEvent1stServeWin;
	@BindView(R.id.event_2nd_serve_win) CompareShotsView mEvent2ndServeWin;
	@BindView(R.id.event_breakpoint_win) CompareShotsView mEventBreakPointWin;
	@BindView(R.id.event_returnpoint_win) CompareShotsView mEventReturnPointWin;
	@BindView(R.id.event_ace) CompareShotsView mEventAce;
	@BindView(R.id.event_double_fault) CompareShotsView mEventDoubleFault;
	@BindView(R.id.event_winner) CompareShotsView mEventWinder;
	@BindView(R.id.event_forced_error) CompareShotsView mEventForcedError;
	@BindView(R.id.event_unforced_error) CompareShotsView mEventUnforcedError;
	@BindView(R.id.layout_report_statistics) ReportStaticsView mReportStaticsView;
	@BindView(R.id.tv_no_statistics_tip) TextView mTvNoStatisticsTip;
	@BindView(R.id.ll_compare) LinearLayout mLlCompare;
	@BindView(R.id.tv_attention) TextView mTvAttention;
	@BindView(R.id.iv_attention) ImageView mIvAttention;
	@BindView(R.id.ranking_view) ReportRankingView mRankingView;
	@BindView(R.id.layout_root) RelativeLayout mRootView;
	@BindView(R.id.fl_have_head_2_head) FrameLayout mFlHaveHead2Head;
	@BindView(R.id.rl_player) RelativeLayout mRlPlayer;

	private MatchReportActivity reportActivity;
	/**
	 * Zero until loadMatchId reads the arguments, and zero also means no match to load.
	 */
	private long matchId;

	public static ReportStaticFragment newInstance() {
		return new ReportStaticFragment();
	}

	@Override public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MatchReportActivity or this cast throws; the reference is later used
		// for the tracking flag and the header UI type.
		reportActivity = (MatchReportActivity) activity;
	}

	@Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_report_static, null);
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Created before the views are bound, and before onResume runs, so a presenter is in place
		// when loadMatchId calls it.
		new MatchInfoPresenterImpl(this);

		ButterKnife.bind(this, view);

		// Paired with EventBus.getDefault().unregister(this) in onDestroy; keep the two calls matched across the same
		// lifecycle span.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Reloads with the id last read in onResume, so an event that arrives before the first
	 * onResume asks for match 0.
	 */
	public void onEventMainThread(MatchUpdateEvent event) {
		presenter.loadMatch(matchId);
	}

	@Override public void onResume() {
		super.onResume();
		// Runs on every resume, so returning to the screen always reloads the match from the
		// arguments.
		loadMatchId();
	}

	private void loadMatchId() {
		Bundle bundle = getArguments();
		if (null != bundle) {
			matchId = bundle.getLong("match_id");
			// An absent key reads as 0, so a bundle without "match_id" triggers no load.
			if (matchId != 0) {
				presenter.loadMatch(matchId);
			}
		}
	}

	@Override public void onPause() {
		super.onPause();
	}

	@Override
	public void bindPresenter(MatchInfoContract.MatchInfoPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void showMatch(final Match match) {

		// States 1 and 4 dim the comparison rows, 3 shows the attention icon, 2 hides the optional
		// views, 5 and 6 hide only the serve-speed rows, and any other value leaves visibility as
		// it was.
		int reportStatisticsDataState = match.getReportStatisticsDataState();
		if (reportStatisticsDataState == 1) {
			showNoDataState();
		} else if (reportStatisticsDataState == 2) {
			showEmptyState();
		} else if (reportStatisticsDataState == 3) {
			showAttentionState();
		} else if (reportStatisticsDataState == 5) {
			showStatisticsOnly();
		} else if (reportStatisticsDataState == 4) {
			showNoStatisticsState();
		} else if (reportStatisticsDataState == 6) {
			showStatisticsOnly();
		}

		// The head-to-head block is filled for states 2, 3 and 5 and for unknown states; for 1, 4
		// and 6 the player area is shown instead and the comparison bars keep their previous
		// values.
		if (match.getReportStatisticsDataState() != 1 &&
				match.getReportStatisticsDataState() != 4 &&
				match.getReportStatisticsDataState() != 6) {
			mFlHaveHead2Head.setVisibility(View.VISIBLE);
			mRlPlayer.setVisibility(View.GONE);
			bindHead2Head(GsonUtils.fromJson(match.getHead2HeadReport(), ZeppUploadMatchReportResponse.Head2HeadReportBean.class));
		} else {
			mFlHaveHead2Head.setVisibility(View.GONE);
			mRlPlayer.setVisibility(View.VISIBLE);
		}

		final List<ZeppUploadMatchReportResponse.PlayerReportsBean> playerReports =
				GsonUtils.fromJsonType(match.getPlayerReports(), new TypeToken<List<ZeppUploadMatchReportResponse.PlayerReportsBean>>(){}.getType());
		List<String> playerNames = getPlayerNames(playerReports);
		// The same label is put at index 0 of both lists so names and ids stay aligned, with the
		// players from index 1 onward; the listener relies on that label to tell the comparison
		// entry from a user id.
		playerNames.add(0, getResources().getString(R.string.ht_matchreport_gamestats).toUpperCase());

		final List<String> playerIds = getPlayerIds(playerReports);
		playerIds.add(0, getResources().getString(R.string.ht_matchreport_gamestats).toUpperCase());

		mBtnExpandable.setItems(playerNames, playerIds);
		mBtnExpandable.setOnItemSelectListener(new ExpandableButton.OnItemSelectListener() {
			@Override public void onItemSelect(String item) {
				// Any item other than the label must be a numeric user id, because Long.parseLong
				// runs on it in the else branch.
				if (!TextUtils.isEmpty(item) && item.equals(getResources().getString(R.string.ht_matchreport_gamestats).toUpperCase())) {
					mLlCompare.setVisibility(View.VISIBLE);
					mReportStaticsView.setVisibility(View.GONE);
					mBtnExpandable.filterButton.setText(item);
				} else {
					mLlCompare.setVisibility(View.GONE);
					mReportStaticsView.setVisibility(View.VISIBLE);
					String userName = getUserName(Long.parseLong(item), match);
					mBtnExpandable.filterButton.setText(userName);

					// Let's find the player stat.
					if (item != null) {
						showPlayerStatistics(String.valueOf(item), playerReports);
					}
				}

				// Set after every selection, whether the comparison or a player was picked.
				reportActivity.setTrackingFlag(true);
			}
		});

		// With at least one player report, the first player (index 1) is preselected and its
		// statistics shown, and the selector list is marked at index 1 to match; with none, index
		// 0, the comparison, stays selected.
		if (playerIds.size() > 1) {
			mLlCompare.setVisibility(View.GONE);
			mReportStaticsView.setVisibility(View.VISIBLE);
			String userName = getUserName(Long.parseLong(playerIds.get(1)), match);
			mBtnExpandable.filterButton.setText(userName);
			showPlayerStatistics(String.valueOf(playerIds.get(1)), playerReports);
		}

		mBtnExpandable.setupExpandTrigger(mRootView, mBackground);
		mBtnExpandable.setSelectListView(playerIds.size() > 1 ? 1 : 0);

		updateRanking(match);
	}

	@OnClick(R.id.timeline_button)
	public void onClickPlay() {
		Navigator.playVideo(getActivity(), StoragePaths.VIDEO_PATH);
	}

	private String getUserName(Long userId, Match match) {
		String name = "";
		List<MatchUser> matchUsers = match.getMatchUsers();
		for (int i = 0; i < matchUsers.size(); i++) {
			// Scans every user and keeps the last matching name, so it returns an empty string
			// when no user has this id.
			name = matchUsers.get(i).getUserId() == userId.longValue() ? matchUsers.get(i).getUser().getName() : name;
		}
		return name;
	}

	private List<String> getPlayerNames(List<ZeppUploadMatchReportResponse.PlayerReportsBean> playerReports) {
		List<String> playerNames = new ArrayList<>();
		if (playerReports != null && playerReports.size() > 0) {
			for (int i = 0; i < playerReports.size(); i++) {
				// One presenter lookup per report, in report order, so name i and id i from
				// getPlayerIds describe the same player.
				playerNames.add(presenter.getUser(playerReports.get(i).getUser_id()).getName());
			}
		}
		return playerNames;
	}

	/**
	 * A null or empty report list gives an empty list, leaving only the comparison label after
	 * showMatch inserts it.
	 */
	private List<String> getPlayerIds(List<ZeppUploadMatchReportResponse.PlayerReportsBean> playerReports) {
		List<String> playerIds = new ArrayList<>();

		if (playerReports != null && playerReports.size() > 0) {
			for (int i = 0; i < playerReports.size(); i++) {
				String userIdStr = String.valueOf(playerReports.get(i).getUser_id());
				playerIds.add(userIdStr);
			}
		}

		return playerIds;
	}

	private void updateRanking(Match match) {
		MatchConfig config = new MatchConfig();
		config.matchType = match.getMatchType();
		config.players = match.getMatchUsers();

		if (TextUtils.isEmpty(match.getReportPointsInfo())) {
			config.latitude = 0f;
			config.longitude = 0f;
		} else {
			config.latitude = Float.parseFloat(match.getReportPointsInfo());
			config.longitude = Float.parseFloat(match.getReportPointsInfo());
		}

		int firstCount = 0;
		int secondCount = 0;
		// Counts sets won by each side and skips level sets; for set scores (6,4), (3,6) and
		// (6,2), firstCount is 2 and secondCount is 1.
		List<SetScore> setScores = ScoreParser.parseGames(match.getScores());
		for (SetScore setScore : setScores) {
			if (setScore.getFirstScore() > setScore.getSecondScore()) {
				firstCount++;
			} else if (setScore.getFirstScore() < setScore.getSecondScore()) {
				secondCount++;
			}
		}

		// Equal counts, including no sets at all, set both flags true; otherwise isTeamMatch is
		// true only when the first side leads and isRecorded only when the second side leads, so 2
		// to 1 gives true and false.
		if (firstCount == secondCount) {
			config.isTeamMatch = true;
			config.isRecorded = true;
		} else {
			config.isTeamMatch = firstCount > secondCount;
			config.isRecorded = secondCount > firstCount;
		}

		// A denied score or an ongoing match overrides the result with mode 3, whatever the set
		// counts.
		if (reportActivity.getHeaderUiType() == ReportHeaderFragment.HeaderUiType.SCORE_DENIED || reportActivity.getHeaderUiType() == ReportHeaderFragment.HeaderUiType.MATCH_ONGOING) {
			mRankingView.bindReport(config, 3);
		} else {
			// a level set count is shown as a draw
			mRankingView.bindReport(config, firstCount == secondCount ? 2 : 1);
		}
	}

	private void bindHead2Head(ZeppUploadMatchReportResponse.Head2HeadReportBean bean) {

		if (bean != null) {
			ZeppUploadMatchReportResponse.Head2HeadReportItemBean guestSummary = bean.getGuest();
			ZeppUploadMatchReportResponse.Head2HeadReportItemBean hostSummary = bean.getHost();

			// All three speed bars use the same converted ceiling, and each value passes through
			// the same conversion and is truncated to int so it is on the bar's scale.
			mSenorTopServeSpeed.setMaxProgress((int) UnitUtil.convertSpeed(270f));
			mSenorTopServeSpeed.setValues((int) UnitUtil.convertSpeed(hostSummary.getMax_serve_speed()), (int) UnitUtil.convertSpeed(guestSummary.getMax_serve_speed()));

			mSenorAverage1st.setMaxProgress((int) UnitUtil.convertSpeed(270f));
			mSenorAverage1st.setValues((int) UnitUtil.convertSpeed(hostSummary.getAvg_first_serve_speed()), (int) UnitUtil.convertSpeed(guestSummary.getAvg_first_serve_speed()));

			mSenorAverage2nd.setMaxProgress((int) UnitUtil.convertSpeed(270f));
			mSenorAverage2nd.setValues((int) UnitUtil.convertSpeed(hostSummary.getAvg_second_serve_speed()), (int) UnitUtil.convertSpeed(guestSummary.getAvg_second_serve_speed()));

			mEvent1stServe.setMaxProgress(100);
			// Percentage of successful first serves, truncated: 30 succeeded of 40 serves gives 30
			// / 40f * 100 = 75.
			mEvent1stServe.setValues((int) (hostSummary.getFirst_serves_succeeded() / nonZero(hostSummary.getFirst_serves()) * 100f), (int) (guestSummary.getFirst_serves_succeeded() / nonZero(guestSummary.getFirst_serves()) * 100f));

			mEvent2ndServe.setMaxProgress(100);
			mEvent2ndServe.setValues((int) (hostSummary.getSecond_serves_succeeded() / nonZero(hostSummary.getSecond_serves()) * 100f), (int) (guestSummary.getSecond_serves_succeeded() / nonZero(guestSummary.getSecond_serves()) * 100f));

			mEvent1stServeWin.setMaxProgress(100);
			// Measured against serves that went in, not all serves: 20 won of 30 succeeded gives
			// 66 after truncating 66.67.
			mEvent1stServeWin.setValues((int) (hostSummary.getFirst_serves_won() / nonZero(hostSummary.getFirst_serves_succeeded()) * 100f), (int) (guestSummary.getFirst_serves_won() / nonZero(guestSummary.getFirst_serves_succeeded()) * 100f));

			mEvent2ndServeWin.setMaxProgress(100);
			mEvent2ndServeWin.setValues((int) (hostSummary.getSecond_serves_won() / nonZero(hostSummary.getSecond_serves_succeeded()) * 100f), (int) (guestSummary.getSecond_serves_won() / nonZero(guestSummary.getSecond_serves_succeeded()) * 100f));

			mEventBreakPointWin.setMaxProgress(100);
			mEventBreakPointWin.setValues((int) (hostSummary.getBreak_points_won() / nonZero(hostSummary.getBreak_points()) * 100f), (int) (guestSummary.getBreak_points_won() / nonZero(guestSummary.getBreak_points()) * 100f));
			// Shows the raw counts next to the bar, so 3 of 7 break points displays "3/7" beside a
			// bar at 42.
			mEventBreakPointWin.setTextValues(hostSummary.getBreak_points_won() + "/" + hostSummary.getBreak_points(), guestSummary.getBreak_points_won() + "/" + guestSummary.getBreak_points());

			mEventReturnPointWin.setMaxProgress(100);
			// Each side's return points are divided by the other side's serves that went in: a
			// host with 12 return points against a guest with 25 + 15 successful serves gets 12 /
			// 40 * 100 = 30.
			mEventReturnPointWin.setValues((int) (hostSummary.getReturn_points_won() / nonZero(guestSummary.getFirst_serves_succeeded() + guestSummary.getSecond_serves_succeeded()) * 100f), (int) (guestSummary.getReturn_points_won() / nonZero(hostSummary.getFirst_serves_succeeded() + hostSummary.getSecond_serves_succeeded()) * 100f));

			// The count rows use both sides' total as the maximum, so each bar shows that side's
			// share; both sides at zero give a maximum of 0.
			mEventAce.setMaxProgress(guestSummary.getAces() + hostSummary.getAces());
			mEventAce.setValues(hostSummary.getAces(), guestSummary.getAces());

			mEventDoubleFault.setMaxProgress(guestSummary.getDouble_faults() + hostSummary.getDouble_faults());
			mEventDoubleFault.setValues(hostSummary.getDouble_faults(), guestSummary.getDouble_faults());

			mEventWinder.setMaxProgress(guestSummary.getWinners() + hostSummary.getWinners());
			mEventWinder.setValues(hostSummary.getWinners(), guestSummary.getWinners());

			mEventForcedError.setMaxProgress(guestSummary.getForced_errors() + hostSummary.getForced_errors());
			mEventForcedError.setValues(hostSummary.getForced_errors(), guestSummary.getForced_errors());

			mEventUnforcedError.setMaxProgress(guestSummary.getUnforced_errors() + hostSummary.getUnforced_errors());
			mEventUnforcedError.setValues(hostSummary.getUnforced_errors(), guestSummary.getUnforced_errors());
		}
	}

	// divisor that never is zero, so empty counts give 0%
	private float nonZero(int value) {
		// Any nonzero count is returned unchanged as a float, which also makes the division in
		// bindHead2Head a float division.
		return value == 0 ? 1 : value;
	}

	/**
	 * State 4: the selector and the no-statistics tip stay visible beside the dimmed comparison
	 * rows.
	 */
	private void showNoStatisticsState() {
		mBtnExpandable.setVisibility(View.VISIBLE);
		mTvNoStatisticsTip.setVisibility(View.VISIBLE);
		mIvAttention.setVisibility(View.GONE);
		mSenorAverage1st.setVisibility(View.VISIBLE);
		mSenorAverage2nd.setVisibility(View.VISIBLE);
		mSenorTopServeSpeed.setVisibility(View.VISIBLE);
		dimCompareViews();
	}

	/**
	 * Shared by states 5 and 6; besides hiding the optional views it changes no alpha and no
	 * head-to-head values.
	 */
	private void showStatisticsOnly() {
		mBtnExpandable.setVisibility(View.VISIBLE);
		mTvNoStatisticsTip.setVisibility(View.GONE);
		mIvAttention.setVisibility(View.GONE);
		mSenorAverage1st.setVisibility(View.GONE);
		mSenorAverage2nd.setVisibility(View.GONE);
		mSenorTopServeSpeed.setVisibility(View.GONE);
	}

	private void showAttentionState() {
		mBtnExpandable.setVisibility(View.GONE);
		mTvNoStatisticsTip.setVisibility(View.GONE);
		mIvAttention.setVisibility(View.VISIBLE);
		mSenorAverage1st.setVisibility(View.GONE);
		mSenorAverage2nd.setVisibility(View.GONE);
		mSenorTopServeSpeed.setVisibility(View.GONE);
		// The listener is replaced on each call; the tap toggles only between VISIBLE and GONE, so
		// an INVISIBLE text is left unchanged.
		mIvAttention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mTvAttention.getVisibility() == View.VISIBLE) {
					mTvAttention.setVisibility(View.GONE);
				} else if (mTvAttention.getVisibility() == View.GONE) {
					mTvAttention.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void showEmptyState() {
		mBtnExpandable.setVisibility(View.GONE);
		mTvNoStatisticsTip.setVisibility(View.GONE);
		mIvAttention.setVisibility(View.GONE);
		mSenorAverage1st.setVisibility(View.GONE);
		mSenorAverage2nd.setVisibility(View.GONE);
		mSenorTopServeSpeed.setVisibility(View.GONE);
	}

	/**
	 * State 1: the tip is shown without the selector, and the comparison rows are dimmed.
	 */
	private void showNoDataState() {
		mBtnExpandable.setVisibility(View.GONE);
		mTvNoStatisticsTip.setVisibility(View.VISIBLE);
		mIvAttention.setVisibility(View.GONE);
		mSenorAverage1st.setVisibility(View.GONE);
		mSenorAverage2nd.setVisibility(View.GONE);
		mSenorTopServeSpeed.setVisibility(View.GONE);
		dimCompareViews();
	}

	/**
	 * Each comparison row except the three serve-speed rows is dimmed.
	 */
	private void dimCompareViews() {
		mEvent1stServe.setAlpha(0.5f);
		mEvent2ndServe.setAlpha(0.5f);
		mEvent1stServeWin.setAlpha(0.5f);
		mEvent2ndServeWin.setAlpha(0.5f);
		mEventReturnPointWin.setAlpha(0.5f);
		mEventBreakPointWin.setAlpha(0.5f);
		mEventAce.setAlpha(0.5f);
		mEventDoubleFault.setAlpha(0.5f);
		mEventWinder.setAlpha(0.5f);
		mEventForcedError.setAlpha(0.5f);
		mEventUnforcedError.setAlpha(0.5f);
	}

	private void showPlayerStatistics(String userIdStr, List<ZeppUploadMatchReportResponse.PlayerReportsBean> playerReports) {
		if (!TextUtils.isEmpty(userIdStr)) {
			// Matches by the id's string form and stops at the first match; when no report
			// matches, the panel keeps its previous data.
			for (ZeppUploadMatchReportResponse.PlayerReportsBean stat : playerReports) {
				if (userIdStr.equals(String.valueOf(stat.getUser_id()))) {
					mReportStaticsView.setData(DayStatsConverter.reportStaticsFromResponse(stat));
					break;
				}
			}
		} else {
			// An empty id shows a model with an empty swing-type list.
			ReportStaticsViewModel model = new ReportStaticsViewModel();
			model.setSwingTypeStatses(new ArrayList<>());
			mReportStaticsView.setData(model);
		}
	}
}
