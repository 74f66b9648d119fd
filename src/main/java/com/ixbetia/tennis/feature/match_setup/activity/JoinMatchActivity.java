/*
 * Shows the screen where the current user joins a loaded match, in one of two modes read from the
 * launching Intent: mode 1 checks the user's sensor and calls presenter.joinMatch, and mode 2
 * calls presenter.acceptScoreKeeper. onCreate fills the header and the user's own PlayerContainer,
 * sets up the sensor tip and asks the presenter for the current match. The presenter answers
 * through showMatch, which waits for the court image to be laid out and then places the other
 * players' cards around it. Sensor connection changes arrive on the EventBus and update the flags
 * that the Continue button checks. Continue sets the capture mode, saves the match, then calls the
 * presenter, and showSuccess opens the recording screen and finishes.
 */
package com.ixbetia.tennis.feature.match_setup.activity;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbetia.baseapp.activity.BaseActivity;
import com.ixbetia.baseapp.data.GameMatchType;
import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.MatchUser;
import com.ixbetia.ble.data.ConnState;
import com.ixbetia.bleui.activity.SensorManagerActivity;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match.dialog.ConfirmDialog;
import com.ixbetia.tennis.feature.match.view.PlayerContainer;
import com.ixbetia.tennis.feature.match_recording.activity.MatchRecordingSensorInfoActivity;

import unnamed.AppNavigator;
import unnamed.AvatarLoader;
import unnamed.DeviceState;
import unnamed.DisplayUtil;
import unnamed.MatchPresenter;
import unnamed.JoinMatchContract;
import unnamed.MatchSessionManager;
import unnamed.SensorConnectionManager;
import unnamed.SharedPrefs;
import unnamed.SnackbarUtil;
import unnamed.TimelineEventRecorder;
import unnamed.UserSessionManager;

/**
 * Serves as the view half of JoinMatchContract: the presenter built in onCreate reports back
 * through showMatch, showSuccess and showError.
 */
public class JoinMatchActivity extends BaseActivity implements JoinMatchContract.MatchView {

    @BindView(R.id.iv_top_bar_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_top_bar_title)
    FontTextView mTvTitle;
    @BindView(R.id.iv_area)
    ImageView mIvArea;
    @BindView(R.id.layout_opponent)
    RelativeLayout mLayoutOpponent;
    @BindView(R.id.layout_host)
    RelativeLayout mLayoutHost;
    @BindView(R.id.rl_layer)
    RelativeLayout mRlLayer;
    @BindView(R.id.iv_join_icon)
    ImageView mIvJoinIcon;
    @BindView(R.id.join_player)
    PlayerContainer mJoinPlayer;
    @BindView(R.id.tv_sensor_tip)
    FontTextView mTvSensorTip;

    // from which activity click join button
    private int fromWhere;
    private int areaHeight;
    /**
     * This is only a starting value. showMatch overwrites it before any player view is placed,
     * and buildLayoutParams reads it.
     */
    private int matchType = MatchSessionManager.getInstance().getMatchType();

    /**
     * Intent extra match_id, 0 when absent; it is passed to joinMatch or acceptScoreKeeper, while
     * the recording screen gets match.get_id() from the saved match instead.
     */
    private long matchId;

    private long scoreKeeperId;

    private Match match;

    /**
     * Vertical offsets in dp from the top of mIvArea: the opponent row sits lowerOffsetDp above
     * that top and the host row sits upperOffsetDp below it.
     */
    private final int upperOffsetDp = 75;
    private final int lowerOffsetDp = 30;

    /**
     * Set in onCreate when the Intent carries a non-empty sensor_name; it lets Continue go ahead
     * without a connected sensor and hides the user's own sensor icon.
     */
    private boolean hasAssignedSensor = false;
    /**
     * Set to true in onCreate when the stored sensor is already connected, or when a CONNECTED
     * DeviceState arrives; for a singles match it selects capture mode 2, and it is passed to the
     * recording screen.
     */
    private boolean sensorConnected = false;

    /**
     * Address handed to joinMatch and to the recording screen; it is reset to an empty string when
     * the sensor disconnects or the user chooses to start without it.
     */
    private String sensorAddress = "";
    private String sensorName = "";
    private String userName = "";
    private String scoreKeeperName = "";

    private JoinMatchContract.MatchPresenter presenter;

    /**
     * Read only in mode 1 and passed unchanged to the recording screen.
     */
    private boolean isAssignedAsScoreKeeper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_match);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (null != intent) {
            // Missing extras default to 0, so a launch without from_where matches neither mode
            // below and skips both the header setup and the sensor section.
            fromWhere = intent.getIntExtra("from_where", 0);
            matchId = intent.getLongExtra("match_id", 0);
            scoreKeeperId = intent.getLongExtra("score_keeper_id", 0);
            if (fromWhere == 1) {
                // getStringExtra gives null for an absent key; TextUtils.isEmpty treats null as
                // empty, so hasAssignedSensor stays false in that case.
                isAssignedAsScoreKeeper = intent.getBooleanExtra("is_assign_as_score_keeper", false);
                sensorName = intent.getStringExtra("sensor_name");
                if (!TextUtils.isEmpty(sensorName)) {
                    hasAssignedSensor = true;
                }
                userName = intent.getStringExtra("user_name");
                scoreKeeperName = intent.getStringExtra("score_keeper_name");
            }
        }
        mIvLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.topnav_back);

        // bindPresenter ignores its argument, so this field is the only presenter the activity
        // uses.
        presenter = new MatchPresenter(this);
        // match stays null until showMatch arrives, and both player layout and saving read it.
        presenter.loadCurrentMatch();

        //initialize text and image
        if (fromWhere == 1) {
            mTvTitle.setText(R.string.zt_join_match);
            mIvJoinIcon.setImageResource(R.drawable.joinmatcharrow);
        } else if (fromWhere == 2) {
            mTvTitle.setText(R.string.zt_join_as_scorekeeper);
            mIvJoinIcon.setImageResource(R.drawable.compete_scorekeeper);
        }
        // The current user's own card is filled once here from the session user; the other players
        // are added later by refreshPlayerLayouts into separate layouts.
        mJoinPlayer.setPlayerInfo(UserSessionManager.getInstance().getCurrentUser().getAvatar(), UserSessionManager.getInstance().getCurrentUser().getName(), AvatarLoader.getUserDisplayName(UserSessionManager.getInstance().getCurrentUser()));
        if (fromWhere == 1) {
            // With no assigned sensor the user's own sensor is used: the card shows its icon, and
            // the stored address decides whether it counts as connected now or a reconnect is
            // started.
            if (!hasAssignedSensor) {
                mJoinPlayer.setSensorIconShow(true);
                sensorAddress = UserSessionManager.getInstance().getCurrentUser().getSensorAddress();
                //如果地址不为空，并且存在ble连接池中，说明正常连接，否则要进行重连
                if (!TextUtils.isEmpty(sensorAddress) && SensorConnectionManager.getInstance().containsAddress(sensorAddress)) {
                    mTvSensorTip.setVisibility(View.GONE);
                    mJoinPlayer.updateSensorState(ConnState.CONNECTED, sensorAddress);
                    sensorConnected = true;
                } else {
                    mTvSensorTip.setText(R.string.zt_connecting_sensor);
                    mJoinPlayer.updateSensorState(ConnState.DISCONNECTED, sensorAddress);
                    //调用重连服务
                    AppNavigator.startReconnectService(this, true);
                }
            } else {
                // With an assigned sensor the own sensor icon is hidden, and the tip shows
                // user_name and sensor_name from the Intent instead of the own sensor state.
                mJoinPlayer.setSensorIconShow(false);
                mTvSensorTip.setText(String.format(getString(R.string.zt_var_assign_sensor), userName, sensorName));
            }
        } else if (fromWhere == 2) {
            mTvSensorTip.setText(R.string.zt_tip_use_advanced);
        }

        mJoinPlayer.setOnItemClickLisenter(new PlayerContainer.OnPlayerClickListener() {
            @Override
            public void onAvatarClick() {
                //DO NOTHING

            }

            @Override
            public void onSensorClick() {
                //点击sensor按钮，跳转到传感器管理界面
                Intent intent = new Intent(JoinMatchActivity.this, SensorManagerActivity.class);
                intent.putExtra("device_address", UserSessionManager.getInstance().getCurrentUser().getSensorAddress());
                intent.putExtra("user_id", UserSessionManager.getInstance().getCurrentUser().getSId());
                intent.putExtra("user_name", UserSessionManager.getInstance().getCurrentUser().getName());
                intent.putExtra("from_where", SensorManagerActivity.FROM_ONBOARDING);
                // Request code 20 is the one onActivityResult checks; mRlLayer stays visible while
                // the sensor screen is open, and onActivityResult hides it again for any result.
                startActivityForResult(intent, 20);
                mRlLayer.setVisibility(View.VISIBLE);
            }
        });

        // Paired with EventBus.getDefault().unregister(this) in onDestroy; add or remove both together.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.iv_top_bar_left)
    public void onClickBack() {
        finish();
    }

    /**
     * search user object by user position which is not current user
     *
     * @param position player's position
     * @return MatchUser object
     */
    private MatchUser findOtherUserByPosition(int position) {
        // Returns the first match user at this position whose id differs from the current user's,
        // or null when the slot is empty or held by the current user; createPlayerView turns null
        // into a placeholder card.
        for (MatchUser u : match.getMatchUsers()) {
            if (u.getUserId() != UserSessionManager.getInstance().getCurrentUser().getSId() && u.getPosition() == position) {
                return u;
            }
        }
        return null;
    }

    /**
     * get the position of current user
     *
     * @return current user position
     */
    private int getSelfPosition() {
        // Returns -1 when the current user is not in the match, and arrangeByPosition then places
        // nobody.
        for (MatchUser u : match.getMatchUsers()) {
            if (u.getUserId() == UserSessionManager.getInstance().getCurrentUser().getSId()) {
                return u.getPosition();
            }
        }
        return -1;
    }

    /**
     * will remove all player views
     * then arrange the views to different position
     * who has already join is fixed
     */
    private void refreshPlayerLayouts() {
        // Both layouts are emptied first so that a repeated call does not stack duplicate cards.
        mLayoutOpponent.removeAllViews();
        mLayoutHost.removeAllViews();
        // Any fromWhere other than 1 or 2 leaves both layouts empty.
        if (fromWhere == 2) {
            arrangeAllPlayers();
        } else if (fromWhere == 1) {
            arrangeByPosition();
        }
    }

    /**
     * arrange current layout, keep players who join to the same position, make other position empty
     */
    private void arrangeByPosition() {
        int position = getSelfPosition();
        // In singles only the single opponent is placed: self at 1 shows player 3 and self at 3
        // shows player 1, while any other position places nothing.
        if (matchType == GameMatchType.SINGLE_MATCH.getValue()) {
            if (position == 1) {
                PlayerContainer player3 = createPlayerView(findOtherUserByPosition(3));
                placeSingleOpponent(player3);
                mLayoutOpponent.addView(player3);
            } else if (position == 3) {
                PlayerContainer player1 = createPlayerView(findOtherUserByPosition(1));
                placeSingleOpponent(player1);
                mLayoutOpponent.addView(player1);
            }
        } else {
            // Doubles treats 1 and 2 as one side and 3 and 4 as the other. For example, a user at
            // position 3 gets players 1 and 2 in the opponent row and only partner 4 in the right
            // host slot; the left host slot is not filled here. Any other position, including -1,
            // places nothing.
            if (position == 1) {
                placeOpponentPairHigh();
                PlayerContainer player2 = createPlayerView(findOtherUserByPosition(2));
                placeHostRight(player2);
                mLayoutHost.addView(player2);
            } else if (position == 2) {
                placeOpponentPairHigh();
                PlayerContainer player1 = createPlayerView(findOtherUserByPosition(1));
                placeHostRight(player1);
                mLayoutHost.addView(player1);
            } else if (position == 3) {
                placeOpponentPairLow();
                PlayerContainer player4 = createPlayerView(findOtherUserByPosition(4));
                placeHostRight(player4);
                mLayoutHost.addView(player4);
            } else if (position == 4) {
                placeOpponentPairLow();
                PlayerContainer player3 = createPlayerView(findOtherUserByPosition(3));
                placeHostRight(player3);
                mLayoutHost.addView(player3);
            }
        }
    }

    /**
     * Fills the opponent row with positions 3 and 4, for a current user at position 1 or 2.
     */
    private void placeOpponentPairHigh() {
        PlayerContainer player3 = createPlayerView(findOtherUserByPosition(3));
        placeOpponentLeft(player3);
        mLayoutOpponent.addView(player3);
        PlayerContainer player4 = createPlayerView(findOtherUserByPosition(4));
        placeOpponentRight(player4);
        mLayoutOpponent.addView(player4);
    }

    /**
     * Fills the opponent row with positions 1 and 2, for a current user at position 3 or 4.
     */
    private void placeOpponentPairLow() {
        PlayerContainer player1 = createPlayerView(findOtherUserByPosition(1));
        placeOpponentLeft(player1);
        mLayoutOpponent.addView(player1);
        PlayerContainer player2 = createPlayerView(findOtherUserByPosition(2));
        placeOpponentRight(player2);
        mLayoutOpponent.addView(player2);
    }

    /**
     * using for scorekeeper(observer) view
     */
    private void arrangeAllPlayers() {
        // Places every position whatever the current user's seat. A slot held by the current user
        // still shows the placeholder, because findOtherUserByPosition skips that user. Match
        // types other than singles and doubles add nothing.
        if (matchType == GameMatchType.SINGLE_MATCH.getValue()) {
            PlayerContainer player3 = createPlayerView(findOtherUserByPosition(3));
            placeSingleOpponent(player3);
            mLayoutOpponent.addView(player3);
            PlayerContainer player1 = createPlayerView(findOtherUserByPosition(1));
            placeSingleHost(player1);
            mLayoutHost.addView(player1);
        } else if (matchType == GameMatchType.DOUBLE_MATCH.getValue()) {
            PlayerContainer player3 = createPlayerView(findOtherUserByPosition(3));
            placeOpponentLeft(player3);
            mLayoutOpponent.addView(player3);
            PlayerContainer player4 = createPlayerView(findOtherUserByPosition(4));
            placeOpponentRight(player4);
            mLayoutOpponent.addView(player4);
            PlayerContainer player1 = createPlayerView(findOtherUserByPosition(1));
            placeHostLeft(player1);
            mLayoutHost.addView(player1);
            PlayerContainer player2 = createPlayerView(findOtherUserByPosition(2));
            placeHostRight(player2);
            mLayoutHost.addView(player2);
        }
    }

    /**
     * create the player view
     *
     * @param user player info
     * @return the view which represents the player
     */
    private PlayerContainer createPlayerView(MatchUser user) {
        // These cards never show a sensor icon, unlike mJoinPlayer.
        PlayerContainer container = new PlayerContainer(this);
        if (null != user) {
            container.setPlayerInfo(user.getUser().getAvatar(), user.getUser().getName(), AvatarLoader.getUserDisplayName(user.getUser()));
        } else {
            // A null user, meaning an empty slot, gets the default portrait and the generic player
            // label.
            container.setAvatarAndName(R.drawable.portrait_default, getString(R.string.setupgame_player));
        }
        container.setSensorIconShow(false);
        return container;
    }

    private void placeSingleOpponent(PlayerContainer container) {
        // The left margin is 0 because buildLayoutParams centres singles cards; the top is
        // mIvArea's top minus 30dp, for example 600 - 90 = 510 px at 3x density.
        container.setLayoutParams(buildLayoutParams(0, mIvArea.getTop() - DisplayUtil.dpToPx(this, lowerOffsetDp), 0, 0));
    }

    private void placeSingleHost(PlayerContainer container) {
        container.setLayoutParams(buildLayoutParams(0, mIvArea.getTop() + DisplayUtil.dpToPx(this, upperOffsetDp), 0, 0));
    }

    /**
     * Horizontal margins are measured from the screen centre: at 1080 px wide and 3x density, the
     * left opponent sits at 540 - 360 = 180 px and the right opponent at 540 - 15 = 525 px.
     */
    private void placeOpponentLeft(PlayerContainer container) {
        container.setLayoutParams(buildLayoutParams(DisplayUtil.getScreenWidth(this) / 2 - DisplayUtil.dpToPx(this, 120),
                mIvArea.getTop() - DisplayUtil.dpToPx(this, lowerOffsetDp), 0, 0));
    }

    private void placeOpponentRight(PlayerContainer container) {
        container.setLayoutParams(buildLayoutParams(DisplayUtil.getScreenWidth(this) / 2 - DisplayUtil.dpToPx(this, 5),
                mIvArea.getTop() - DisplayUtil.dpToPx(this, lowerOffsetDp), 0, 0));
    }

    /**
     * Host slots use the same centre: in the 1080 px, 3x example the left one sits at 540 - 420 =
     * 120 px and the right at 540 + 45 = 585 px, with the top at mIvArea's top plus 75dp (225 px).
     */
    private void placeHostLeft(PlayerContainer container) {
        container.setLayoutParams(buildLayoutParams(DisplayUtil.getScreenWidth(this) / 2 - DisplayUtil.dpToPx(this, 140),
                mIvArea.getTop() + DisplayUtil.dpToPx(this, upperOffsetDp), 0, 0));
    }

    private void placeHostRight(PlayerContainer container) {
        container.setLayoutParams(buildLayoutParams(DisplayUtil.getScreenWidth(this) / 2 + DisplayUtil.dpToPx(this, 15),
                mIvArea.getTop() + DisplayUtil.dpToPx(this, upperOffsetDp), 0, 0));
    }

    /**
     * In singles CENTER_HORIZONTAL centres the card, which is why the singles placements pass a
     * left margin of 0; other match types are positioned by the left margin alone.
     */
    private RelativeLayout.LayoutParams buildLayoutParams(int left, int top, int right, int bottom) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (matchType == GameMatchType.SINGLE_MATCH.getValue()) {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        params.setMargins(left, top, right, bottom);
        return params;
    }


    /**
     * EventBus delivers to this method on the main thread because of its name, once onCreate has
     * registered the activity. Every event updates the icon on the user's own card. Only CONNECTED
     * and DISCONNECTED change the tip, sensorConnected and sensorAddress; other states leave them
     * as they were.
     */
    public void onEventMainThread(DeviceState deviceState) {
        mJoinPlayer.updateSensorState(deviceState.state, deviceState.address);
        if (deviceState.state == ConnState.CONNECTED) {
            mTvSensorTip.setVisibility(View.GONE);
            sensorConnected = true;
            sensorAddress = deviceState.address;
        } else if (deviceState.state == ConnState.DISCONNECTED) {
            mTvSensorTip.setVisibility(View.VISIBLE);
            sensorConnected = false;
            sensorAddress = "";
        }
    }

    /**
     * click join or continue button
     */
    @OnClick(R.id.btn_continue)
    public void onClickContinue() {
        if (fromWhere == 1) {
            // In mode 1, Continue needs either an assigned sensor or a connected own sensor;
            // without one, the dialog asks first. Mode 2 with automatic capture is chosen only for
            // a singles match with sensorConnected true. For example, a doubles match with a
            // connected sensor, or an assigned sensor that is not connected, gets mode 1 with
            // pref_manual_capture set to true.
            if (hasAssignedSensor || mJoinPlayer.getConnState() == ConnState.CONNECTED) {
                if (match.getMatchType() == GameMatchType.SINGLE_MATCH.getValue() && sensorConnected) {
                    MatchSessionManager.getInstance().setCaptureMode(2);
                    SharedPrefs.getInstance().putBoolean(R.string.pref_manual_capture, false);
                } else {
                    MatchSessionManager.getInstance().setCaptureMode(1);
                    SharedPrefs.getInstance().putBoolean(R.string.pref_manual_capture, true);
                }
                saveAndStartMatch();
            } else {
                // show dialog to start match if sensor is not connected currently
                showSensorNotConnectedDialog();
            }
        } else {
            // Any fromWhere other than 1 saves without checking a sensor.
            saveAndStartMatch();
        }
    }

    private void showSensorNotConnectedDialog() {
        String title = getResources().getString(R.string.s_sensor_not_connected);
        String content = getResources().getString(R.string.zt_your_sensor_isnot_connect);
        String button = getResources().getString(R.string.selectplayer_start_anyway);
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.showConfirmDialog(title, content, button, new ConfirmDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                // switch to manual capture
                MatchSessionManager.getInstance().setCaptureMode(1);
                SharedPrefs.getInstance().putBoolean(R.string.pref_manual_capture, true);
                // disconnect the sensor
                SensorConnectionManager.getInstance().disconnectSensor(sensorAddress);
                // Cleared so that joinMatch and the recording screen receive an empty address.
                sensorAddress = "";
                saveAndStartMatch();
                dialog.dismiss();
            }

            @Override
            public void onSecondButton() {
                // DO NOTHING
            }

            @Override
            public void onCancel() {
                // Cancel only closes the dialog; nothing is saved and the user stays on this
                // screen.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void saveAndStartMatch() {

        // Hidden again only by showSuccess or showError.
        showLoading();
        // save match info
        match.set_id(presenter.saveMatch(match));
        if (fromWhere == 1) {
            //save user sensor address
            presenter.joinMatch(matchId, sensorAddress);
        } else if (fromWhere == 2) {
            // save score keeper
            presenter.acceptScoreKeeper(matchId);
        }

    }


    @Override
    public int getTransitionType() {
        return 10001;
    }

    /**
     * Ignores its argument; the presenter is built directly in onCreate.
     */
    @Override
    public void bindPresenter(JoinMatchContract.MatchPresenter presenter) {
        // DO NOTHING
    }

    @Override
    public void showSuccess() {
        hideLoadingDialog();
        // Mode 1 opens MatchRecordingSensorInfoActivity directly with the sensor and scorekeeper
        // extras gathered on this screen, while mode 2 goes through AppNavigator with mode 3 and
        // only the match id.
        if (fromWhere == 1) {
            //start match
            Intent intent = new Intent(JoinMatchActivity.this, MatchRecordingSensorInfoActivity.class);
            intent.putExtra("from_where", 4);
            intent.putExtra("match_id", match.get_id());
            intent.putExtra("param_is_connect_sensor", sensorConnected);
            intent.putExtra("is_assign_as_score_keeper", isAssignedAsScoreKeeper);
            intent.putExtra("score_keeper_name", scoreKeeperName);
            intent.putExtra("user_name", userName);
            intent.putExtra("device_address", sensorAddress);
            startActivity(intent);
        } else if (fromWhere == 2) {
            AppNavigator.openMatchRecordingSensorInfo(this, 3, match.get_id());
        }
        // Clears the recorded timeline events and finishes, so Back from the recording screen does
        // not return here.
        TimelineEventRecorder.clearAllEvents();
        finish();
    }

    @Override
    public void showError(String msg) {
        hideLoadingDialog();
        // A null or empty message only hides the loading dialog and shows no snackbar.
        if (!TextUtils.isEmpty(msg)) {
            SnackbarUtil.showSnackbar(this, msg, getWindow().getDecorView());
        }
    }

    @Override
    public void showMatch(Match match) {
        this.match = match;
        // matchType is updated before the listener is registered, so the arrange and placement
        // methods see the loaded match's type.
        this.matchType = match.getMatchType();
        // arrange the players once the court area has been laid out
        mIvArea.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                areaHeight = mIvArea.getHeight();
                // Removed on its first call, so players are placed once per showMatch even though
                // global layout passes repeat.
                mIvArea.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Runs only after layout, when mIvArea.getTop() holds the real value that every
                // placement method offsets from.
                refreshPlayerLayouts();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // hide layer layout
        mRlLayer.setVisibility(View.GONE);
        // The layer is hidden for any result; the failure tip appears only when request 20 returns
        // RESULT_OK with data whose is_show_connect_fail_toast is true.
        if (requestCode == 20 && resultCode == RESULT_OK && data != null) {
            boolean isShowFailToast = data.getBooleanExtra("is_show_connect_fail_toast", false);
            if (isShowFailToast) {
                SnackbarUtil.showSnackbarWithDuration(SnackbarUtil.LONG_DURATION,
                        this, getString(R.string.str_sensor_unable_connect_tip));
            }
        }
    }
}
