/*
 * Shows the header of a match report: the match time, the court, the players with their set
 * scores, and one status banner chosen from five states. onViewCreated binds the views, builds the
 * presenter and asks it for the match named by the "match_id" argument. The match comes back
 * through showMatch, which fills the views and calls updateUiState. updateUiState works out uiType
 * from the finished flag, the related-players JSON, the confirmation JSON and each player's court
 * position, then updateScoreViews shows the matching banner. The confirm and deny buttons act
 * through the presenter and the host MatchReportActivity, and EventBus events reload the match so
 * the header recomputes.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ixbetia.baseapp.data.GameMatchType;
import com.ixbetia.baseapp.data.dbentity.Location;
import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.MatchUser;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.dialog.CommonMoreDialog;
import com.ixbetia.baseapp.net.response.ZeppUploadMatchReportResponse;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.gamehistory.data.view.GameUserAndScoreView;
import com.ixbetia.tennis.feature.match_report.activity.MatchReportActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.BaseFragment2;
import unnamed.DateUtils;
import unnamed.GsonUtils;
import unnamed.Navigator;
import unnamed.ScoreEditEvent;
import unnamed.MatchUpdateEvent;
import unnamed.ScoreParser;
import unnamed.MatchSummaryContract;
import unnamed.MatchSummaryPresenterImpl;
import unnamed.Logger;
import unnamed.UserSessionManager;

public class ReportHeaderFragment extends BaseFragment2 implements MatchSummaryContract
        .MatchSummaryView {
    /**
     * Host activity, cast in onAttach, so any other host type throws ClassCastException. It
     * receives the match and shows dialogs and loading, and it is told when the menu or editing
     * state must change.
     */
    private MatchReportActivity matchReportActivity;
    @BindView(R.id.tv_actions_score_tip) FontTextView mTvActionsScoreTip;
    @BindView(R.id.iv_location_icon) ImageView mIvLocationIcon;
    @BindView(R.id.iv_enter_arrow) ImageView mIvEnterArrow;
    @BindView(R.id.ll_location) LinearLayout mLlLoction;
    /**
     * Built in onViewCreated. bindPresenter ignores its argument, so this field keeps that
     * instance.
     */
    private MatchSummaryContract.MatchSummaryPresenter presenter;

    @BindView(R.id.view_user_score) GameUserAndScoreView mViewUserScore;
    @BindView(R.id.rl_pending) RelativeLayout mRlPending;
    @BindView(R.id.tv_pending) FontTextView mTvPending;
    @BindView(R.id.tv_pending_score_tip) FontTextView mTvPendingScoreTip;

    @BindView(R.id.rl_confirmed) RelativeLayout mRlConfirmed;
    @BindView(R.id.tv_court_name) FontTextView mTvCourtName;
    @BindView(R.id.tv_match_time) FontTextView mTvMatchTime;

    @BindView(R.id.rl_actions_pending) RelativeLayout mRlActionsPending;

    /**
     * Read from the "match_id" argument and passed to every presenter request.
     */
    private long matchId;

    /**
     * Null until showMatch receives a non-null match. updateScoreViews and isCurrentUserInMatch
     * check for null, but the click handlers and hasCurrentUserRelation use it directly.
     */
    private Match match;

    /**
     * Banner state. It starts at MATCH_ONGOING, is recomputed by updateUiState, is forced to
     * SCORE_PENDING by ScoreEditEvent, and the host can read it through getUiType.
     */
    private HeaderUiType uiType = HeaderUiType.MATCH_ONGOING;

    public static ReportHeaderFragment newInstance() {
        return new ReportHeaderFragment();
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root's layout params are not resolved against the container; the
        // fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_report_header, null);
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        matchReportActivity = (MatchReportActivity) activity;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first, because showMatch and updateScoreViews write into these
        // views.
        ButterKnife.bind(this, view);
        presenter = new MatchSummaryPresenterImpl(this);
        // Bundle.getLong returns 0 when the key is absent, and a fragment created with no
        // arguments has a null bundle here.
        matchId = getArguments().getLong("match_id");
        // Both requests use the same id; their results come back through the MatchSummaryView
        // callbacks below.
        presenter.loadMatch(matchId);
        presenter.fetchMatchDetail(matchId);
        // If match is still null at this point, no edit user or time is looked up, and only the
        // layouts for the current uiType are switched.
        updateScoreViews();
        // Registered after views and presenter exist, so the onEventMainThread handlers, which
        // greenrobot EventBus finds by name and runs on the main thread, can touch both; the
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Empty; the presenter built in onViewCreated stays in use.
     */
    @Override public void bindPresenter(MatchSummaryContract.MatchSummaryPresenter presenter) {
    }

    @OnClick(R.id.ll_location) public void onClickGotoCourt() {
        // Only a positive venue id navigates; showMatch already hides this row when the venue is
        // missing or its id is not positive.
        if (match.getVenueId() > 0) {
            Navigator.openCourt(match.getVenueId());
        }
    }

    @OnClick(R.id.rl_btn_deny) public void onClickDeny() {
        // When initViewPager returns false the click does nothing; onClickConfirm uses the same
        // check.
        if (!matchReportActivity.initViewPager()) {
            return;
        }
        // A user whose related-player entry has relationship 2 gets only the modify-score button.
        // Everyone else also gets a red second button that shows loading and asks the presenter to
        // delete the match. The constructor's second argument equals the number of buttons set up
        // in each branch.
        if (hasCurrentUserRelation()) {
            final CommonMoreDialog dialog = new CommonMoreDialog(getActivity(), 1);
            dialog.setButtonText(0, getString(R.string.zt_modify_match_score));
            dialog.setButtonClickListener(0, new View.OnClickListener() {
                @Override public void onClick(View v) {
                    matchReportActivity.modifyScore();
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            final CommonMoreDialog dialog = new CommonMoreDialog(getActivity(), 2);
            dialog.setButtonText(0, getString(R.string.zt_modify_match_score));
            dialog.setButtonClickListener(0, new View.OnClickListener() {
                @Override public void onClick(View v) {
                    matchReportActivity.modifyScore();
                    dialog.dismiss();
                }
            });
            dialog.setButtonText(1, getString(R.string.zt_i_wasnot_in_match));
            dialog.setButtonClickListener(1, new View.OnClickListener() {
                @Override public void onClick(View v) {
                    matchReportActivity.showLoading();
                    presenter.deleteMatch(matchId);
                    dialog.dismiss();
                }
            });
            dialog.setButtonTextColor(1, R.color.common_red);
            dialog.show();
        }
    }

    /**
     * Parses allRelatedPlayers into a list and returns true only if an entry with the current
     * user's id has relationship 2. Example: [{user_id 7, relationship 2}] with current user 7
     * gives true, while relationship 1 or user 8 gives false. An empty string, a null parse result
     * or an empty list also give false.
     */
    private boolean hasCurrentUserRelation() {
        if (!TextUtils.isEmpty(match.getAllRelatedPlayers())) {
            // The anonymous TypeToken subclass keeps the generic element type, which List.class
            // alone would lose, so Gson builds MatchPlayersBean objects.
            Type type = new TypeToken<List<ZeppUploadMatchReportResponse
                    .MatchPlayersBean>>() {
            }.getType();
            List<ZeppUploadMatchReportResponse.MatchPlayersBean> list = GsonUtils
                    .fromJsonType(match.getAllRelatedPlayers(), type);

            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getUser_id() == UserSessionManager.getInstance()
                            .getCurrentUser().getSId()) {
                        if (list.get(i).getRelationship() == 2) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * After a successful collect, onCollectionSuccess dismisses the loading dialog and fetches the
     * details again, so the banner can switch to confirmed.
     */
    @OnClick(R.id.rl_btn_confirm) public void onClickConfirm() {
        if (matchReportActivity.initViewPager()) {
            matchReportActivity.showLoading();
            presenter.collectMatch(matchId);
            matchReportActivity.setTrackingSource("Confirmed");
        }
    }

    @Override public void showMatch(Match match) {
        // A null match is ignored, and the previous header stays on screen.
        if (match != null) {
            this.match = match;
            // The host gets the same match instance used for the header.
            matchReportActivity.setMatch(match);

            String matchTime = DateUtils.formatTimeRange(match.getStartTime(), match.getEndTime());
            mTvMatchTime.setText(matchTime);

            // The raw scores string is turned into sets before the score view draws it.
            mViewUserScore.bindMatchData(match.getMatchType(), match.getMatchUsers(), ScoreParser
                    .parseSets(match.getScores()));

            Location location = match.getVenue();
            // The court row is shown only for a venue with a positive id. Otherwise a fallback
            // name is set and the row is hidden, which also keeps onClickGotoCourt from firing.
            if (location != null && location.getVenueId() > 0) {
                mTvCourtName.setText(location.getName());
                mLlLoction.setVisibility(View.VISIBLE);
            } else {
                mTvCourtName.setText(R.string.zt_location_not_available);
                mLlLoction.setVisibility(View.GONE);
            }

            // Runs last so the state is derived from the match just stored.
            updateUiState(match);
        }
    }

    /**
     * True when the current user is the creator, the score keeper or any match user; false when
     * match is null. Example: creator 5, keeper 9, users [9, 12] and current user 12 gives true.
     */
    private boolean isCurrentUserInMatch() {
        boolean inMatch = false;
        if (this.match != null) {
            long currentUserId = UserSessionManager.getInstance().getCurrentUser().getSId();

            if (match.getCreatorId() == currentUserId) {
                inMatch = true;
            }

            if (match.getScoreKeeper() == currentUserId) {
                inMatch = true;
            }

            List<MatchUser> matchUsers = this.match.getMatchUsers();
            if (matchUsers != null && matchUsers.size() > 0) {
                for (int i = 0; i < matchUsers.size(); i++) {
                    if (matchUsers.get(i).getUserId() == currentUserId) {
                        inMatch = true;
                    }
                }
            }
        }
        return inMatch;
    }

    private void updateUiState(Match match) {
        // Holds the id of the last score editor, falling back to the score keeper when
        // score_update_by is 0; it is not the session user.
        long currentUserId = match.getScore_update_by();
        if (currentUserId == 0) {
            currentUserId = match.getScoreKeeper();    // 当前score edit user
        }
        // For a finished match the checks run in order: denial first, then a full confirmation,
        // then a confirmation by self or a teammate (pending). After that, a score edited by self
        // or a teammate is also pending, and anything else gives SCORE_ACTIONS, which shows the
        // confirm and deny buttons.
        if (match.getIsServerEnd()) {    // 已经完场
            if (isScoreDenied(match.getAllRelatedPlayers())) {    // 是否被拒绝
                // 显示denied状态信息
                uiType = HeaderUiType.SCORE_DENIED;
            } else {
                if (isScoreConfirmed(currentUserId, match)) {
                    // 已被确认
                    uiType = HeaderUiType.SCORE_CONFIRMED;
                } else if (isConfirmedByOthers(match)) {
                    uiType = HeaderUiType.SCORE_PENDING;
                } else {
                    // 确认是自己,同一队队员
                    if (isSelfOrTeammate(currentUserId, match.getMatchUsers())) {

                        uiType = HeaderUiType.SCORE_PENDING;
                    } else {
                        // 其它队队员
                        uiType = HeaderUiType.SCORE_ACTIONS;
                    }
                }
            }
        } else {
            // For a match not yet ended, context 2 shows pending and any other context shows
            // ongoing.
            if (match.getContext() == 2) {

                uiType = HeaderUiType.SCORE_PENDING;
            } else {
                uiType = HeaderUiType.MATCH_ONGOING;
            }
        }

        //  如果不是比赛参与者
        if (!isCurrentUserInMatch()) {
            if (uiType != HeaderUiType.SCORE_CONFIRMED) {
                uiType = HeaderUiType.SCORE_PENDING;
            }
        }

        // Status 1 is applied after every other rule, so it always wins.
        if (match.getStatus() == 1) {
            uiType = HeaderUiType.SCORE_CONFIRMED;
        }

        // The banner is drawn before the host refreshes its menu, which can read the final uiType
        // through getUiType; editing is then allowed only for participants.
        updateScoreViews();
        matchReportActivity.updateTopBarMenu();
        matchReportActivity.setEditing(this.isCurrentUserInMatch());
    }

    // 看自己是否是Confirmed，看队友是否是confirmed
    private boolean isConfirmedByOthers(Match match) {
        // 自己是否confirmed
        boolean selfConfirmed = hasConfirmedUser(UserSessionManager.getInstance().getCurrentUser()
                .getSId(), match.getConfirmation_info());
        if (selfConfirmed) {
            return true;
        } else {
            for (MatchUser mu : match.getMatchUsers()) {
                // 该用户是否和自己同队
                boolean isTeamMate = isSameTeam(UserSessionManager.getInstance().getCurrentUser()
                        .getSId(), mu.getUserId(), match.getMatchUsers());

                if (isTeamMate) {
                    // 队友是否confirmed
                    boolean teammateConfirmed = hasConfirmedUser(mu.getUserId(), match
                            .getConfirmation_info());
                    if (teammateConfirmed) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // 比赛是否被拒绝了
    private boolean isScoreDenied(String allRelatedPlayers) {
        // Any related player with relationship 3 marks the whole match denied, whoever that player
        // is.
        if (!TextUtils.isEmpty(allRelatedPlayers)) {
            Type type = new TypeToken<List<ZeppUploadMatchReportResponse
                    .MatchPlayersBean>>() {
            }.getType();
            List<ZeppUploadMatchReportResponse.MatchPlayersBean> list = GsonUtils
                    .fromJsonType(allRelatedPlayers, type);

            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getRelationship() == 3) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 位置1、2为一队，位置3、4为另一队
     */
    private boolean isScoreConfirmed(long currentUserId, Match match) {
        // The given user is the score editor passed in by updateUiState. As a participant, the
        // editor needs an opponent confirmation newer than the last score update, except when
        // alone or when both players share a side. Without the editor in the list, both sides need
        // a confirmation. A list of 0 or more than 4 users gives false.
        List<MatchUser> list = match.getMatchUsers();
        if (containsUser(currentUserId, list)) {
            if (list.size() == 1) { // 独户比赛
                return true;
            } else if (list.size() == 2) { // 几种情况 （1 单打，只有 homeTeam以及awayTeam） （2 双打 homeTeam2人，awayTeam）
                if (match.getMatchType() == GameMatchType.SINGLE_MATCH.getValue()) { // 单打，对方在比分更新后确认就算确认
                    return isConfirmedAfterUpdate(currentUserId, match.getConfirmation_info(), list);
                } else {
                    // 如果是在同一个队
                    if (isSameTeam(list.get(0).getUserId(), list.get(1).getUserId(), list)) {
                        return true;
                    } else { // 双打且不同队情况
                        return isConfirmedAfterUpdate(currentUserId, match
                                .getConfirmation_info(), list);
                    }
                }
            } else if (list.size() == 3 || list.size() == 4) { // 三双， 四双情况
                return isConfirmedAfterUpdate(currentUserId, match.getConfirmation_info(), list);
            }
        } else { // 在别人的比赛里面的情况

            if (list.size() == 1) { // 单户比赛,确认该用户是否接受
                return hasConfirmedUser(list.get(0).getUserId(), match.getConfirmation_info());
            } else if (list.size() == 2) { // 几种情况 （1 单打，只有 homeTeam以及awayTeam） （2 双打 homeTeam2人，awayTeam）
                if (match.getMatchType() == GameMatchType.SINGLE_MATCH.getValue()) { // 单打，只要双方分别有一个确认就算确认
                    return isConfirmedAcrossTeams(list, match.getConfirmation_info());
                } else {
                    // 如果是在同一个队
                    if (isSameTeam(list.get(0).getUserId(), list.get(1).getUserId(), list)) {
                        // Two players on one side form a single team, so one confirmation from
                        // either is enough.
                        return hasConfirmedUser(list.get(0).getUserId(), match
                                .getConfirmation_info()) || hasConfirmedUser(list.get(1)
                                .getUserId(), match.getConfirmation_info());
                    } else { // 双打且不同队情况
                        return isConfirmedAcrossTeams(list, match.getConfirmation_info());
                    }
                }
            } else if (list.size() == 3 || list.size() == 4) { // 三双， 四双情况
                return isConfirmedAcrossTeams(list, match.getConfirmation_info());
            }
        }

        return false;
    }

    // 双方是否都有人确认
    private boolean isConfirmedAcrossTeams(List<MatchUser> list, String confirmation_info) {
        // An empty string or "[]" gives false before any parsing is done.
        if (!TextUtils.isEmpty(confirmation_info) && !"[]".equals(confirmation_info)) {
            Type type = new TypeToken<List<ZeppUploadMatchReportResponse.ConfirmInfo>>() {
            }.getType();
            List<ZeppUploadMatchReportResponse.ConfirmInfo> confirm_info = GsonUtils
                    .fromJsonType(confirmation_info, type);

            if (confirm_info != null && confirm_info.size() != 0) {
                boolean team1 = false;
                boolean team2 = false;
                // Players are grouped by position: 1 and 2 form one side, 3 and 4 the other, and
                // any other position is ignored.
                List<Long> team1UserId = new ArrayList<>();
                List<Long> team2UserId = new ArrayList<>();

                for (MatchUser user : list) {
                    if (user.getPosition() == 1 || user.getPosition() == 2) {
                        team1UserId.add(user.getUserId());
                    } else if (user.getPosition() == 3 || user.getPosition() == 4) {
                        team2UserId.add(user.getUserId());
                    }
                }

                // Example: ids 10 at position 1 and 20 at position 3. Confirmations [10] give
                // false, while [10, 20] give true, since both flags must be set.
                for (int i = 0; i < confirm_info.size(); i++) {
                    for (int j = 0; j < team1UserId.size(); j++) {
                        if (confirm_info.get(i).getUser_id() == team1UserId.get(j)) {
                            team1 = true;
                        }
                    }

                    for (int j = 0; j < team2UserId.size(); j++) {
                        if (confirm_info.get(i).getUser_id() == team2UserId.get(j)) {
                            team2 = true;
                        }
                    }
                }

                if (team1 && team2) {
                    return true;
                }
            }
        }
        return false;
    }

    // 该用户是否已确认
    private boolean hasConfirmedUser(long currentUserId, String confirmInfo) {
        if (!TextUtils.isEmpty(confirmInfo) && !"[]".equals(confirmInfo)) {
            Type type = new TypeToken<List<ZeppUploadMatchReportResponse.ConfirmInfo>>() {
            }.getType();
            List<ZeppUploadMatchReportResponse.ConfirmInfo> confirm_info = GsonUtils
                    .fromJsonType(confirmInfo, type);

            if (confirm_info != null && confirm_info.size() != 0) {
                for (int i = 0; i < confirm_info.size(); i++) {
                    if (confirm_info.get(i).getUser_id() == currentUserId) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    // 对方队员是否在比分更新之后确认
    private boolean isConfirmedAfterUpdate(long currentUserId, String confirmInfo, List<MatchUser>
            list) {
        if (!TextUtils.isEmpty(confirmInfo) && !"[]".equals(confirmInfo)) {
            Type type = new TypeToken<List<ZeppUploadMatchReportResponse.ConfirmInfo>>() {
            }.getType();
            List<ZeppUploadMatchReportResponse.ConfirmInfo> confirm_info = GsonUtils
                    .fromJsonType(confirmInfo, type);

            if (confirm_info != null && confirm_info.size() != 0) {
                // The given user's position, left at 0 if the user is absent; position 0 collects
                // no opponents, so the method returns false.
                int index = 0;
                for (MatchUser user : list) {
                    if (user.getUserId() == currentUserId) {
                        // If the same id appears twice, the last position found wins.
                        index = user.getPosition();
                    }
                }

                // Holds the ids on the side opposite the given user, based on the 1-2 and 3-4
                // split.
                List<Long> opponents = new ArrayList<>();
                // 逐个遍历相关联用户，获取对方队员有哪些
                for (MatchUser user : list) {
                    if (index == 1 || index == 2) {
                        if (user.getPosition() == 3 || user.getPosition() == 4) {    // 另一队
                            opponents.add(user.getUserId());
                        }
                    } else if (index == 3 || index == 4) {
                        if (user.getPosition() == 1 || user.getPosition() == 2) {    // 另一队
                            opponents.add(user.getUserId());
                        }
                    }
                }

                // 是否有对方队员在比分更新之后确认
                for (int i = 0; i < confirm_info.size(); i++) {
                    for (int j = 0; j < opponents.size(); j++) {
                        // Compared with score_update_at of the match held by the fragment, and
                        // only strictly later times count. Example: update at 1000 and opponent 20
                        // confirming at 1000 gives false; confirming at 1001 gives true.
                        if (confirm_info.get(i).getAction_at() > match.getScore_update_at()) {
                            if (confirm_info.get(i).getUser_id() == opponents.get(j)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * An empty list gives false.
     */
    private boolean containsUser(long currentUserId, List<MatchUser> list) {
        for (MatchUser user : list) {
            if (user.getUserId() == currentUserId) {
                return true;
            }
        }

        return false;
    }

    private int getUserPosition(long userId, List<MatchUser> list) {
        for (MatchUser user : list) {
            if (user.getUserId() == userId) {
                return user.getPosition();
            }
        }

        // Position 0 belongs to neither side, so isSameTeam returns false for an absent user
        // unless both ids are equal.
        return 0;// 未找到
    }

    private boolean isSameTeam(long userId1, long userId2, List<MatchUser> list) {
        // Equal ids count as the same team even when neither is in the list.
        if (userId1 == userId2) {
            return true;
        } else {
            int pos1 = getUserPosition(userId1, list);
            int pos2 = getUserPosition(userId2, list);

            Set<Integer> leftTeam = new HashSet<>();
            Set<Integer> rightTeam = new HashSet<>();
            leftTeam.add(1);
            leftTeam.add(2);
            rightTeam.add(3);
            rightTeam.add(4);
            // Example: positions 2 and 1 give true, positions 2 and 3 give false, and position 0
            // with anything gives false.
            if ((leftTeam.contains(pos1) && leftTeam.contains(pos2)) || (rightTeam.contains(pos1)
                    && rightTeam.contains(pos2))) {
                return true;
            }
        }

        return false;
    }

    private boolean isSelfOrTeammate(long currentUserId, List<MatchUser> list) {
        // The editor counts as a teammate only when the editor is the session user or shares a
        // side with the session user in the list.
        if (currentUserId == UserSessionManager.getInstance().getCurrentUser().getSId()) {    // 比分由自己更新
            return true;
        } else {
            if (containsUser(currentUserId, list)) {
                if (isSameTeam(currentUserId, UserSessionManager.getInstance().getCurrentUser()
                        .getSId(), list)) {
                    return true;
                } else {
                    return false;
                }
            } else { // 不在比赛里， 肯定是不同队
                return false;
            }
        }
    }

    @Override public void onCollectionSuccess() {
        matchReportActivity.dismissLoadingDialog();
        // Fetching again lets showMatch and updateUiState reflect the new confirmation.
        presenter.fetchMatchDetail(matchId);
    }

    @Override public void onCollectionFailed() {
        matchReportActivity.dismissLoadingDialog();
    }

    @Override public void onUpdateSuccess() {
        matchReportActivity.dismissLoadingDialog();
        // A successful update closes the whole report screen.
        matchReportActivity.finish();
    }

    @Override public void onUpdateFailed() {
        matchReportActivity.dismissLoadingDialog();
    }

    @Override public void onMatchNotFound() {
        matchReportActivity.showDiscardDialog();
    }

    private void updateScoreViews() {
        User lastScoreEditUser = null;
        long editTime = 0;
        if (match != null) {
            // The editor is score_update_by, or the score keeper when that is 0. presenter.getUser
            // can return null, in which case the tip text is left unchanged and a debug line is
            // logged.
            if (match.getScore_update_by() != 0) {
                lastScoreEditUser = presenter.getUser(match.getScore_update_by());
            } else {
                lastScoreEditUser = presenter.getUser(match.getScoreKeeper());
            }
            // 获取计分时间

            if (match.getContext() == 2) {
                editTime = match.getEndTime();
            } else {
                if (match.getScore_update_at() == 0) {
                    editTime = match.getEndTime();
                } else {
                    editTime = match.getScore_update_at();
                }
            }
        }

        // Pending, denied and ongoing all use the pending layout with different text and color;
        // confirmed and actions each have their own layout.
        if (uiType == HeaderUiType.SCORE_PENDING) {
            mRlPending.setVisibility(View.VISIBLE);
            mRlConfirmed.setVisibility(View.GONE);
            mRlActionsPending.setVisibility(View.GONE);
            mTvPending.setText(R.string.zt_confirmation_pending);
            mTvPending.setTextColor(getResources().getColor(R.color.white));
            mTvPending.setAlpha(0.6f);
            // Pending dims both the label and the scores to 60 percent.
            mViewUserScore.setScoreAlpha(0.6f);
            if (lastScoreEditUser != null) {

                mTvPendingScoreTip.setText(String.format(getString(R.string.zt_var_score_logged),
                        lastScoreEditUser.getName(), DateUtils.formatTimeOfDay(getActivity(),
                                editTime)));
            } else {
                Logger.logDebug(className, "lastScoreEditUser not exist in local db");
            }
        } else if (uiType == HeaderUiType.SCORE_CONFIRMED) {
            mRlPending.setVisibility(View.GONE);
            mRlConfirmed.setVisibility(View.VISIBLE);
            mRlActionsPending.setVisibility(View.GONE);
        } else if (uiType == HeaderUiType.SCORE_ACTIONS) {
            mRlPending.setVisibility(View.GONE);
            mRlConfirmed.setVisibility(View.GONE);
            mRlActionsPending.setVisibility(View.VISIBLE);
            // Shows who last modified the score and when, above the confirm and deny buttons.
            mTvActionsScoreTip.setVisibility(View.VISIBLE);
            if (lastScoreEditUser != null) {
                mTvActionsScoreTip.setText(String.format(getString(R.string.zt_var_score_modified),
                        lastScoreEditUser.getName(), DateUtils.formatTimeOfDay(getActivity(),
                                editTime)));
            } else {
                Logger.logDebug(className, "lastScoreEditUser not exist in local db");
            }
        } else if (uiType == HeaderUiType.SCORE_DENIED) {
            mRlPending.setVisibility(View.VISIBLE);
            mRlConfirmed.setVisibility(View.GONE);
            mRlActionsPending.setVisibility(View.GONE);
            mTvPending.setText(R.string.zt_match_denied);
            mTvPending.setTextColor(getResources().getColor(R.color.white));
            mTvPending.setAlpha(0.6f);
        } else if (uiType == HeaderUiType.MATCH_ONGOING) {
            mRlPending.setVisibility(View.VISIBLE);
            mRlConfirmed.setVisibility(View.GONE);
            mRlActionsPending.setVisibility(View.GONE);
            mTvPending.setText(R.string.zt_match_ongoing);
            // Ongoing uses a green label instead of white.
            mTvPending.setTextColor(getResources().getColor(R.color.zepp_green_light));
            if (lastScoreEditUser != null) {
                mTvPendingScoreTip.setText(String.format(getString(R.string.zt_var_score_logged),
                        lastScoreEditUser.getName(), DateUtils.formatTimeOfDay(getActivity(),
                                editTime)));
            } else {
                Logger.logDebug(className, "lastScoreEditUser not exist in local db");
            }
        }
    }

    public HeaderUiType getUiType() {
        return uiType;
    }

    public MatchSummaryContract.MatchSummaryPresenter getPresenter() {
        return presenter;
    }

    public void onEventMainThread(ScoreEditEvent event) {
        // The reload is requested, and the banner is switched to pending right away; a later
        // showMatch call runs updateUiState and replaces this value.
        presenter.loadMatch(matchId);
        uiType = HeaderUiType.SCORE_PENDING;
        updateScoreViews();
    }

    public void onEventMainThread(MatchUpdateEvent event) {
        // Only reloads; uiType changes once showMatch recomputes it.
        presenter.loadMatch(matchId);
    }

    /**
     * Banner states; updateScoreViews has one branch for each.
     */
    public enum HeaderUiType {
        SCORE_PENDING, SCORE_CONFIRMED, SCORE_ACTIONS, SCORE_DENIED, MATCH_ONGOING
    }
}
