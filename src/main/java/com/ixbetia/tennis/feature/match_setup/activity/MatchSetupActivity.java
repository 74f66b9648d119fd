/*
 * Builds the match setup screen, where the user fills player slots, picks a score keeper, adjusts
 * set rules and starts a match. Player slots live in the MatchSessionManager singleton, and
 * refreshPlayerViews rebuilds the court avatars from it after the first layout, on resume, on
 * EventBus sensor and player events, and when the switch is toggled. Slots 3 and 4 sit above the
 * court image on the opponent side and slots 1 and 2 sit below it on the host side; singles uses
 * only slots 3 and 1. Starting passes through sensor checks and confirm dialogs to
 * MatchStartPresenter, whose onMatchStarted or onMatchStartFailed callback ends the loading state.
 * A chain of guide dialogs runs after the first layout until the guide has been completed once.
 */
package com.ixbetia.tennis.feature.match_setup.activity;

import de.greenrobot.event.EventBus;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sevenheaven.iosswitch.ShSwitchView;
import com.ixbetia.baseapp.activity.BaseActivity;
import com.ixbetia.baseapp.data.GameMatchType;
import com.ixbetia.baseapp.data.dbentity.MatchUser;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.view.CommonTipsDialog;
import com.ixbetia.ble.data.ConnState;
import com.ixbetia.bleui.activity.SensorManagerActivity;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match.dialog.ConfirmDialog;
import com.ixbetia.tennis.feature.match.view.PlayerContainer;
import com.ixbetia.tennis.feature.match_setup.fragment.SmartPointCaptureFragment;
import com.ixbetia.tennis.feature.match_setup.view.MatchSetupSettingDialog;
import com.ixbetia.tennis.feature.match_setup.view.ScoreKeeperView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsTracker;
import unnamed.AnimatedSnackbar;
import unnamed.AppInfo;
import unnamed.AppNavigator;
import unnamed.AvatarLoader;
import unnamed.DeviceState;
import unnamed.DisplayUtil;
import unnamed.LabelTotal;
import unnamed.Logger;
import unnamed.MatchSessionManager;
import unnamed.MatchStartContract;
import unnamed.MatchStartPresenter;
import unnamed.Navigator;
import unnamed.NameCount;
import unnamed.PlayerEvent;
import unnamed.PlayerListChangedEvent;
import unnamed.PlayerState;
import unnamed.ScoreKeeperChangedEvent;
import unnamed.SensorConnectionManager;
import unnamed.SensorStateEvent;
import unnamed.SetRuleSettings;
import unnamed.SharedPrefs;
import unnamed.SnackbarUtil;
import unnamed.StoragePaths;
import unnamed.StringUtil;
import unnamed.SyncManager;
import unnamed.UserSessionManager;
import unnamed.VideoGuideDialog;

public class MatchSetupActivity extends BaseActivity implements MatchStartContract.View {
	private final String logTag = MatchSetupActivity.class.getSimpleName();

	/**
	 * Read once, when the activity object is constructed, so refreshPlayerViews lays out for the
	 * match type set at that moment; the guide methods instead query MatchSessionManager on each
	 * call.
	 */
	private int matchType = MatchSessionManager.getInstance().getMatchType();

	/**
	 * Slot index from 1 to 4 recorded by selectPlayer, so that the PlayerEvent coming back from
	 * the user picker is stored into that same slot.
	 */
	private int selectedPlayerIndex;

	/**
	 * Snackbar shown while offline sensor data syncs; created by onStartGameClick or
	 * onSensorSyncCount and dismissed when the remaining count reaches zero or the current user's
	 * sensor drops. The field is not set back to null after dismissal.
	 */
	private AnimatedSnackbar offlineSyncDialog;

	@SuppressWarnings({"UnusedDeclaration"})
	@BindView(R.id.layout_host) RelativeLayout mLayoutHost;
	@SuppressWarnings({"UnusedDeclaration"})
	@BindView(R.id.layout_opponent) RelativeLayout mLayoutOpponent;
	@SuppressWarnings({"UnusedDeclaration"})
	@BindView(R.id.iv_area) ImageView mIvArea;
	@BindView(R.id.iv_top_bar_left) ImageView mTvLeft;
	@BindView(R.id.tv_top_bar_title) TextView mTvTitle;
	@BindView(R.id.tv_setting) FontTextView mTvMatchSetting;
	@BindView(R.id.iv_start) ImageView mIvStart;
	@BindView(R.id.ll_smart_point_capture) LinearLayout mLlSmartPointCapture;
	@BindView(R.id.tv_smart_point_capture_des) FontTextView mTvSmartPointCaptureDes;
	@BindView(R.id.rl_layer) RelativeLayout mRlLayer;
	@BindView(R.id.sh_switch) ShSwitchView mShSwitchView;
	@BindView(R.id.score_keeper) ScoreKeeperView mScoreKeeperView;
	@BindView(R.id.fl_container) FrameLayout mFlContainer;
	@BindView(R.id.iv_smart_arrow) ImageView mIvSmartArrow;

	private int areaHeight = 0;

	private MatchStartPresenter gameStarter;

	private long currentUserSId = UserSessionManager.getInstance().getCurrentUser().getSId();

	/**
	 * Mirrors the smart capture switch. When true, slots other than 1 show their sensor icon, and
	 * starting asks for confirmation if getOpponentUnconnectedNames is not empty.
	 */
	private boolean smartCaptureEnabled = false;

	private final int hostOffsetDp = 80; // y offset of the host player's avatar
	private final int opponentOffsetDp = 67; // y offset of the opponent player's avatar

	private GestureDetector gestureDetector;
	/**
	 * True while the smart point capture panel is open. While it is set, clicks on the score
	 * keeper, avatars, back arrow, start and settings are ignored, and back closes the panel
	 * instead of leaving; sensor icon clicks are not gated.
	 */
	private boolean isSmartCaptureShowing = false;

	/**
	 * The presenter and gesture detector are built before any callback can use them. Registering
	 * with EventBus here pairs with the unregister in onDestroy, so the onEventMainThread handlers
	 * receive events on the main thread only while the activity exists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_matchsetup);

		ButterKnife.bind(this);
		gameStarter = new MatchStartPresenter(this);
		gestureDetector = new GestureDetector(this, gestureListener);

		EventBus.getDefault().register(this);
		initViews();

		// load score rule settings
		SetRuleSettings.getInstance().loadFromCurrentUser();
		mTvMatchSetting.setText(SetRuleSettings.getInstance().getSetDescription(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Player placement depends on mIvArea.getTop(), which is only meaningful after layout, so the
	 * first refresh and the guide wait for the first global layout pass. The listener removes
	 * itself so that this happens only once.
	 */
	private void initViews() {
		mTvLeft.setImageResource(R.drawable.topnav_back);
		mTvTitle.setText(R.string.setupgame_screentitle_setupgame);

		mIvArea.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				areaHeight = mIvArea.getHeight();
				mIvArea.getViewTreeObserver().removeOnGlobalLayoutListener(this);

				refreshPlayerViews();
				showSetupGuide();
			}
		});

		// The score keeper label starts from the session's current user when one is set, and it is
		// never marked pending at first.
		if (MatchSessionManager.getInstance().getCurrentUser() != null) {
			mScoreKeeperView.setScoreKeeperName(MatchSessionManager.getInstance().getCurrentUser().getName());
		}
		mScoreKeeperView.setIsPending(false);
	}

	/**
	 * The chooser reports its pick back as a ScoreKeeperChangedEvent, which is handled further
	 * down.
	 */
	@OnClick(R.id.score_keeper)
	public void onClickScoreKeeper() {
		if (!isSmartCaptureShowing) {
			Navigator.openScorekeeperChooser(this);
		}
	}

	/**
	 * Clears both sides and creates one PlayerContainer per slot, so repeated calls replace the
	 * views rather than add more. Each avatar click opens the user picker for its slot, and each
	 * sensor click opens the sensor manager for its slot. Vertical position is measured from the
	 * court image top: opponents sit 67dp above it and host players 80dp below it.
	 */
	private void refreshPlayerViews() {
		mLayoutOpponent.removeAllViews();
		mLayoutHost.removeAllViews();

		// Single match
		if (matchType == GameMatchType.SINGLE_MATCH.getValue()) {
			PlayerContainer topCenterPlayer = new PlayerContainer(this);
			bindPlayerContainer(3, topCenterPlayer);
			RelativeLayout.LayoutParams centerLayoutParams1 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			centerLayoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
			centerLayoutParams1.setMargins(0, mIvArea.getTop() - DisplayUtil.dpToPx(this, opponentOffsetDp), 0, 0);
			topCenterPlayer.setLayoutParams(centerLayoutParams1);

			mLayoutOpponent.addView(topCenterPlayer);
			topCenterPlayer.setOnItemClickLisenter(new PlayerContainer.OnPlayerClickListener() {
				@Override
				public void onAvatarClick() {
					selectPlayer(3);
				}

				@Override
				public void onSensorClick() {
					openSensorManager(3);
				}
			});

			PlayerContainer bottomCenterPlayer = new PlayerContainer(this);
			bindPlayerContainer(1, bottomCenterPlayer);
			bottomCenterPlayer.measure(0, 0);
			RelativeLayout.LayoutParams centerLayoutParams4 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			centerLayoutParams4.addRule(RelativeLayout.CENTER_HORIZONTAL);
			centerLayoutParams4.setMargins(0, mIvArea.getTop() + DisplayUtil.dpToPx(this, hostOffsetDp), 0, 0);
			bottomCenterPlayer.setLayoutParams(centerLayoutParams4);

			mLayoutHost.addView(bottomCenterPlayer);
			bottomCenterPlayer.setOnItemClickLisenter(new PlayerContainer.OnPlayerClickListener() {
				@Override
				public void onAvatarClick() {
					selectPlayer(1);
				}

				@Override
				public void onSensorClick() {
					openSensorManager(1);
				}
			});
		// Double match
		} else if (matchType == GameMatchType.DOUBLE_MATCH.getValue()) {
			PlayerContainer topLeftPlayer = new PlayerContainer(this);
			bindPlayerContainer(3, topLeftPlayer);
			RelativeLayout.LayoutParams leftLayoutParams2 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Doubles x positions are offsets from the screen centre. For example, with a screen
			// width of 1080 and dpToPx(this, 120f) returning 360, the top-left left margin is 540
			// - 360 = 180; the top-right avatar uses the centre plus 8dp.
			leftLayoutParams2.setMargins((DisplayUtil.getScreenWidth(this) / 2) - DisplayUtil.dpToPx(this, 120f),
					mIvArea.getTop() - DisplayUtil.dpToPx(this, opponentOffsetDp), 0, 0);
			topLeftPlayer.setLayoutParams(leftLayoutParams2);

			mLayoutOpponent.addView(topLeftPlayer);
			topLeftPlayer.setOnItemClickLisenter(new PlayerContainer.OnPlayerClickListener() {
				@Override
				public void onAvatarClick() {
					selectPlayer(3);
				}

				@Override
				public void onSensorClick() {
					openSensorManager(3);
				}
			});


			PlayerContainer topRightPlayer = new PlayerContainer(this);
			bindPlayerContainer(4, topRightPlayer);
			RelativeLayout.LayoutParams rightLayoutParams3 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			rightLayoutParams3.setMargins((DisplayUtil.getScreenWidth(this) / 2) + DisplayUtil.dpToPx(this, 8), mIvArea.getTop()
					- DisplayUtil.dpToPx(this, opponentOffsetDp), 0, 0);
			topRightPlayer.setLayoutParams(rightLayoutParams3);

			mLayoutOpponent.addView(topRightPlayer);
			topRightPlayer.setOnItemClickLisenter(new PlayerContainer.OnPlayerClickListener() {
				@Override
				public void onAvatarClick() {
					selectPlayer(4);
				}

				@Override
				public void onSensorClick() {
					openSensorManager(4);
				}
			});

			PlayerContainer bottomLeftPlayer = new PlayerContainer(this);
			bindPlayerContainer(1, bottomLeftPlayer);
			bottomLeftPlayer.measure(0, 0);
			RelativeLayout.LayoutParams leftLayoutParams4 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// The host row is staggered differently from the opponent row: its left avatar sits at
			// the centre minus 150dp and its right avatar at the centre plus 26dp.
			leftLayoutParams4.setMargins((DisplayUtil.getScreenWidth(this) / 2) - DisplayUtil.dpToPx(this, 150f),
					mIvArea.getTop() + DisplayUtil.dpToPx(this, hostOffsetDp), 0, 0);
			bottomLeftPlayer.setLayoutParams(leftLayoutParams4);

			mLayoutHost.addView(bottomLeftPlayer);
			bottomLeftPlayer.setOnItemClickLisenter(new PlayerContainer.OnPlayerClickListener() {
				@Override
				public void onAvatarClick() {
					selectPlayer(1);
				}

				@Override
				public void onSensorClick() {
					openSensorManager(1);
				}
			});

			PlayerContainer bottomRightPlayer = new PlayerContainer(this, null);
			bindPlayerContainer(2, bottomRightPlayer);
			bottomRightPlayer.measure(0, 0);
			RelativeLayout.LayoutParams rightLayoutParams5 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			rightLayoutParams5.setMargins((DisplayUtil.getScreenWidth(this) / 2) + DisplayUtil.dpToPx(this, 26f),
					mIvArea.getTop() + DisplayUtil.dpToPx(this, hostOffsetDp), 0, 0);
			bottomRightPlayer.setLayoutParams(rightLayoutParams5);

			mLayoutHost.addView(bottomRightPlayer);
			bottomRightPlayer.setOnItemClickLisenter(new PlayerContainer.OnPlayerClickListener() {
				@Override
				public void onAvatarClick() {
					selectPlayer(2);
				}

				@Override
				public void onSensorClick() {
					openSensorManager(2);
				}
			});
		}
	}

	/**
	 * Does nothing for an empty slot or one without a matchUser. It passes the slot's sensor
	 * address together with the addresses held by the other players, and uses request code 20,
	 * which onActivityResult checks. mRlLayer stays visible as an overlay until onActivityResult
	 * hides it.
	 */
	private void openSensorManager(int playerIndex) {
		PlayerState player = MatchSessionManager.getInstance().getPlayer(playerIndex);
		if (player == null || player.matchUser == null) {
			return;
		}

		Intent intent = new Intent(this, SensorManagerActivity.class);
		ArrayList<String> adds = MatchSessionManager.getInstance().getOtherSensorAddresses(
				player.matchUser.getUserId());
		intent.putExtra("device_address", player.matchUser.getSensorAddress());
		intent.putExtra("user_id", player.matchUser.getUserId());
		intent.putExtra("user_name", player.displayName);
		intent.putExtra("device_address_list", adds);
		intent.putExtra("from_where", SensorManagerActivity.FROM_ONBOARDING);
		startActivityForResult(intent, 20);

		mRlLayer.setVisibility(View.VISIBLE);
	}

	/**
	 * Ignored while the smart capture panel is open; otherwise it remembers the slot before
	 * opening the picker.
	 */
	private void selectPlayer(int playerIndex) {
		if (!isSmartCaptureShowing) {
			selectedPlayerIndex = playerIndex;
			Navigator.openUserPicker(this);
		}
	}

	/**
	 * An empty slot shows the add-player icon with a label. In singles, slots 3 and 4 get the
	 * capitalised opponent title and the other slots the host title; in doubles every slot gets
	 * the same player label. A filled slot shows its avatar, display name and joined first and
	 * last name, then its sensor state. Slot 1's sensor icon visibility is never changed here,
	 * while other slots follow smartCaptureEnabled.
	 */
	private void bindPlayerContainer(int index, PlayerContainer container) {
		PlayerState playerSlot = MatchSessionManager.getInstance().getPlayer(index);
		if (playerSlot == null) {
			container.setAvatarAndNameWithFlag(R.drawable.defaultplayer_withaddicon,
                    (matchType == GameMatchType.SINGLE_MATCH.getValue()) ?
                            ((index == 3 || index == 4) ? StringUtil.capitalizeWords(getString(R.string.addplayer_sidetitle_opponent)) : StringUtil.capitalizeWords(getString(R.string.addplayer_sidetitle_host))) :
                            (index == 3 ? getString(R.string.setupgame_player) : (index == 4 ? getString(R.string.setupgame_player) : (index == 1 ? getString(R.string.setupgame_player) : getString(R.string.setupgame_player)))),
                    true);
		} else {
			container.setPlayerInfo(playerSlot.avatarUrl,
					playerSlot.displayName,
					AvatarLoader.joinName(playerSlot.firstName, playerSlot.lastName));

			Logger.logDebug(logTag, "gamesetup set" + playerSlot.firstName + playerSlot.connState);
			container.onSensorStateChanged(playerSlot);
			if (index != 1) {
				container.setSensorIconShow(smartCaptureEnabled);
			}
		}
	}

	@OnClick(R.id.iv_top_bar_left)
	public void onTopLeftClick() {
		if (!isSmartCaptureShowing) {
			onBackPressed();
		}
	}

	/**
	 * The checks run in this order. If UserSessionManager.isSensorAddressEmpty is true for the
	 * current user, the game starts directly. Otherwise a disconnected current-user sensor leads
	 * to the not-connected dialog. A connected sensor that has a controller while SyncManager is
	 * syncing shows the sync snackbar and does not start. Failing both, smart capture with any
	 * opponent listed as unconnected asks for confirmation; in every other case the game starts.
	 */
	@OnClick(R.id.iv_start)
	public void onStartGameClick() {
		if (!isSmartCaptureShowing) {
			boolean hasSensorAddress = UserSessionManager.isSensorAddressEmpty(
					UserSessionManager.getInstance().getCurrentUser());
			if (hasSensorAddress) {
				startGame();
			} else {
				if (isCurrentSensorConnected()) {
					String address = UserSessionManager.getInstance().getCurrentUser().getSensorAddress();
					if (SensorConnectionManager.getInstance().findControllerByAddress(address) != null
							&& SyncManager.getInstance().isSyncing()) {
						offlineSyncDialog = SnackbarUtil.createSnackbar(this, getString(R.string.sync_offline_data));
					} else {
						if (smartCaptureEnabled && !isSensorAddressEmpty()) {
							// some players' sensors are not connected
							showCannotStartDialog();
						} else {
							startGame();
						}
					}

				} else {
					showSensorNotConnectedDialog();
				}
			}
		}
	}

	/**
	 * The unconnected opponents' names are formatted into the message. Confirming starts the game
	 * anyway, and the second button does nothing.
	 */
	private void showCannotStartDialog() {
		String title = getString(R.string.end_popup_title);
		String message = String.format(
				getString(R.string.selectplayer_cannot_start),
				MatchSessionManager.getInstance().getOpponentUnconnectedNames());
		String buttonText = getResources().getString(R.string.selectplayer_start_anyway);

		final ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.showConfirmDialog(title, message, buttonText, new ConfirmDialog.ButtonListener() {
			@Override
			public void onConfirm() {
				startGame();
				dialog.dismiss();
			}

			@Override
			public void onSecondButton() {

			}

			@Override
			public void onCancel() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Returns true when getOpponentUnconnectedNames gives null or an empty string, meaning no
	 * opponent is listed as unconnected.
	 */
	private boolean isSensorAddressEmpty() {
		String senosorNames = MatchSessionManager.getInstance().getOpponentUnconnectedNames();
		return TextUtils.isEmpty(senosorNames);
	}

	/**
	 * Loading is shown first and is hidden by onMatchStarted or onMatchStartFailed. Every start
	 * path enables manual capture before the presenter runs.
	 */
	private void startGame() {
		showLoading();
		MatchSessionManager.getInstance().setManualCaptureEnabled(true);
		gameStarter.startMatch();
	}

	/**
	 * Confirming first disconnects and clears the current user's sensor, so the match then starts
	 * without it.
	 */
	private void showSensorNotConnectedDialog() {
		String title = getResources().getString(R.string.s_sensor_not_connected);
		String message = getResources().getString(R.string.zt_your_sensor_isnot_connect);
		String buttonText = getResources().getString(R.string.selectplayer_start_anyway);

		final ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.showConfirmDialog(title, message, buttonText, new ConfirmDialog.ButtonListener() {
			@Override
			public void onConfirm() {
				unbindCurrentUserSensor();
				startGame();
				dialog.dismiss();
			}

			@Override
			public void onSecondButton() {

			}

			@Override
			public void onCancel() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Finds the current user's slots by id; each matching slot has its sensor disconnected and its
	 * address set to the empty string. matchUser is read for every listed slot without a null
	 * check, so the list must hold only slots that have one.
	 */
	private void unbindCurrentUserSensor() {
		for (PlayerState playerSlot : MatchSessionManager.getInstance().getPlayerList()) {
			if (playerSlot.matchUser.getUserId() == UserSessionManager.getInstance().getCurrentUser().getSId()) {
				SensorConnectionManager.getInstance().disconnectSensor(playerSlot.matchUser.getSensorAddress());
				playerSlot.matchUser.setSensorAddress("");
			}
		}
	}

	/**
	 * Returns whether the first slot owned by the current user is CONNECTED. When the current user
	 * holds no slot it returns true, so the start flow treats that case as connected.
	 */
	private boolean isCurrentSensorConnected() {
		for (PlayerState playerSlot : MatchSessionManager.getInstance().getPlayerList()) {
			if (playerSlot.matchUser.getUserId() == UserSessionManager.getInstance().getCurrentUser().getSId()) {
				return playerSlot.connState == ConnState.CONNECTED;
			}
		}
		return true;
	}

	/**
	 * Only request 20 with RESULT_OK and non-null data is inspected, for the connect-fail flag
	 * that triggers a long snackbar. The overlay shown by openSensorManager is hidden for every
	 * result, including other request codes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 20 && resultCode == RESULT_OK && data != null) {
			boolean ret = data.getBooleanExtra("is_show_connect_fail_toast", false);
			if (ret) {
				SnackbarUtil.showSnackbarWithDuration(SnackbarUtil.LONG_DURATION,
						this, getString(R.string.str_sensor_unable_connect_tip));
			}
		}

		mRlLayer.setVisibility(View.GONE);
	}

	/**
	 * Stores the new state on the slot that owns the address, if any. handleSensorStateChange then
	 * repeats the lookup, redraws the slots and may dismiss the sync snackbar.
	 */
	public void onEventMainThread(DeviceState state) {
		String sensorAddress = state.address;
		PlayerState current = MatchSessionManager.getInstance().findPlayerBySensorAddress(sensorAddress);
		if (current != null) {
			current.connState = state.state;
		}

		Logger.logDebug(logTag, "game setup " +
				"setupbase " + state.address + " ,state " + state.state + " " +
				"" + (current != null ? current.matchUser.getUserId() : "null"));
		handleSensorStateChange(state);
	}

	public void onEventMainThread(NameCount count) {
		if (count != null) {
			onSensorSyncCount(count.name, count.count);
		}
	}

	/**
	 * A snackbar is created only when the address belongs to the current user's connected slot, no
	 * snackbar exists yet and the count is positive. For example, a count of 5 for that sensor
	 * with offlineSyncDialog null creates it, and a later count of 3 creates nothing.
	 */
	private void onSensorSyncCount(String address, int count) {
		Logger.logDebug(logTag, "sync main user adress = " + address + " , count = " + count);

		MatchUser currentMatchUser = getCurrentMatchUser();

		if (currentMatchUser != null && address.equals(currentMatchUser.getSensorAddress())) {
			if (offlineSyncDialog == null && count > 0) {
				offlineSyncDialog = SnackbarUtil.createSnackbar(this, getString(R.string.sync_offline_data));
			}
		}
	}

	/**
	 * Restarts the reconnect service each time the screen returns, which pairs with onStop
	 * stopping it, and redraws the slots from the current session state.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		AppNavigator.startReconnectService(this, true);
		refreshPlayerViews();
	}

	/**
	 * The guide runs only while the preference is false, which is also its default. Each step's
	 * dismissal opens the next one: video, first-tap tip, sensor tip, final-tap tip. The
	 * preference is written only when the last tip is dismissed, so leaving partway through shows
	 * the guide again next time.
	 */
	private void showSetupGuide() {
		boolean isShow = SharedPrefs.getInstance().getBoolean(
				R.string.pref_is_show_match_setup_guide, false);

		if (!isShow) {
			final VideoGuideDialog dialog = new VideoGuideDialog(this);
			// set video path
			dialog.playVideo(StoragePaths.MATCH_SETUP_VIDEO);
			dialog.setTitleText(getString(R.string.zt_setup_your_match));
			dialog.setDescriptionText(getString(R.string.zt_walk_through_final_steps));
			dialog.setTopButtonText(getString(R.string.s_lets_go));
			dialog.hideBottomButton();
			dialog.show();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					showGuideFirstTap();
				}
			});
		}
	}

	/**
	 * Anchors a top-arrow tip under the first opponent avatar. The arrow x is the screen centre
	 * minus 30dp in singles or 96dp in doubles, and y is that avatar's screen top plus 48dp. It
	 * needs mLayoutOpponent to have a child, which refreshPlayerViews adds for both singles and
	 * doubles.
	 */
	private void showGuideFirstTap() {
		int[] location = new int[2];
		mLayoutOpponent.getChildAt(0).getLocationOnScreen(location);
		int offset = 0;
		if (MatchSessionManager.getInstance().getMatchType() == GameMatchType.SINGLE_MATCH.getValue()) {
			offset = DisplayUtil.getSystemWidth() / 2 - DisplayUtil.dpToPx(this, 30);
		} else if (MatchSessionManager.getInstance().getMatchType() == GameMatchType.DOUBLE_MATCH.getValue()) {
			offset = DisplayUtil.getSystemWidth() / 2 - DisplayUtil.dpToPx(this, 96);
		}
		final CommonTipsDialog dialog = new CommonTipsDialog(this, Gravity.TOP);
		dialog.setDescription(getString(R.string.zt_first_tap));
		dialog.setButtonText(getString(R.string.zt_continue));
		dialog.showTopTriangle(offset, location[1] + DisplayUtil.dpToPx(this, 48));
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				showGuideSensorTip();
			}
		});
	}

	/**
	 * Uses the same placement for the first host avatar, with y offset by 90dp. The description
	 * embeds an inline image whose img source is parsed as an integer and loaded as a drawable
	 * resource drawn 21dp square.
	 */
	private void showGuideSensorTip() {
		int[] location = new int[2];
		mLayoutHost.getChildAt(0).getLocationOnScreen(location);
		int offset = 0;
		if (MatchSessionManager.getInstance().getMatchType() == GameMatchType.SINGLE_MATCH.getValue()) {
			offset = DisplayUtil.getSystemWidth() / 2 - DisplayUtil.dpToPx(this, 30);
		} else if (MatchSessionManager.getInstance().getMatchType() == GameMatchType.DOUBLE_MATCH.getValue()) {
			offset = DisplayUtil.getSystemWidth() / 2 - DisplayUtil.dpToPx(this, 30 + 86);
		}
		final CommonTipsDialog dialog = new CommonTipsDialog(this, Gravity.TOP);
		dialog.setDescription(Html.fromHtml(String.format(getString(R.string.zt_var_if_have_sensor),
				"<img src='2130838634'/>" ), new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable d = getResources().getDrawable(Integer.parseInt(source));
                d.setBounds(0, 0, DisplayUtil.dpToPx( MatchSetupActivity.this, 21 ),
                        DisplayUtil.dpToPx( MatchSetupActivity.this, 21 ));
                return d;
            }
        }, null));
		dialog.setButtonText(getString(R.string.zt_continue));
		dialog.showTopTriangle(offset, location[1] + DisplayUtil.dpToPx(this, 90));
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				showGuideFinalTap();
			}
		});
	}

	/**
	 * Points a bottom arrow at the start button; the second argument is the distance from the
	 * button's top to the bottom of the screen. The inline image is drawn 31dp square, and
	 * dismissing this last tip records the guide as shown.
	 */
	private void showGuideFinalTap() {
		int[] location = new int[2];
		mIvStart.getLocationOnScreen(location);
		final CommonTipsDialog dialog = new CommonTipsDialog(this, Gravity.BOTTOM);
		dialog.setDescription(Html.fromHtml(String.format(getString(R.string.zt_var_finally_tap),
				"<img src='2130838483'/>" ), new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable d = getResources().getDrawable(Integer.parseInt(source));
                d.setBounds(0, 0, DisplayUtil.dpToPx( MatchSetupActivity.this, 31 ),
                        DisplayUtil.dpToPx( MatchSetupActivity.this, 31 ));
                return d;
            }
        }, null));
		dialog.setButtonText(getString(R.string.str_common_got_it));
		dialog.showBottomTriangle(DisplayUtil.getSystemWidth() / 2 - DisplayUtil.dpToPx(this, 30),
				DisplayUtil.getSystemHeight() - location[1]);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				SharedPrefs.getInstance().putBoolean(R.string.pref_is_show_match_setup_guide, true);
			}
		});
	}

	public void onEventMainThread(final LabelTotal total) {
		if (total != null) {
			onOfflineSyncProgress(total.label, total.total);
		}
	}

	/**
	 * Dismisses the sync snackbar only when the remaining count is zero; other counts leave it as
	 * it is.
	 */
	public void onOfflineSyncProgress(String label, int leftCount) {
		if (leftCount == 0) {
			if (offlineSyncDialog != null) {
				offlineSyncDialog.dismiss();
			}
		}
	}

	/**
	 * Redraws every slot for any address, even one that no slot owns. If the address is the
	 * current user's connected sensor and it moved to DISCONNECTED or ERROR, the sync snackbar is
	 * dismissed.
	 */
	protected void handleSensorStateChange(DeviceState state) {
		Logger.logDebug(logTag, "gamesetup sensor.. setup " + state.address + " , " + state.state);

		PlayerState player = MatchSessionManager.getInstance().findPlayerBySensorAddress(state.address);
		if (player != null) {
			updateSensorState(player, state);

			Logger.logDebug(logTag, "gamesetup update" + player.firstName + player.connState);
		}

		refreshPlayerViews();

		MatchUser currentMatchUser = getCurrentMatchUser();
		if (currentMatchUser != null
				&& state.address.equals(currentMatchUser.getSensorAddress())
				&& (state.state == ConnState.DISCONNECTED
				|| state.state == ConnState.ERROR)) {
			if (offlineSyncDialog != null) {
				offlineSyncDialog.dismiss();
			}
		}
	}

	/**
	 * Returns the current user's match entry among the connected players.
	 */
	public MatchUser getCurrentMatchUser() {
		// Searches connected players only and returns null when the current user holds none of
		// them; both callers check for null before reading the address.
		for (PlayerState player : MatchSessionManager.getInstance().getConnectedPlayers()) {
			if (player.matchUser.getUserId() == UserSessionManager.getInstance().getCurrentUser().getSId()) {
				return player.matchUser;
			}
		}
		return null;
	}

	/**
	 * Only the state assignment changes anything; the DISCONNECTED branch just logs.
	 */
	private void updateSensorState(PlayerState player, DeviceState state) {
		User current = UserSessionManager.getInstance().getCurrentUser();
		Logger.logDebug(logTag, "game setup " +
				"current sensor " + current.getSensorAddress() + " state " + state.state);

		player.connState = state.state;
		if (state.state == ConnState.DISCONNECTED) {
			Logger.logDebug(logTag, "game setup " +
					"resetUserDefaultSensor " + state.address);
		}
	}

	/**
	 * Collects the sensor addresses of every non-null slot that the current user does not own and
	 * passes them to clearAndNotify. It then resets the whole match session and stops the
	 * reconnect service; in this class it is called only when leaving by back.
	 */
	protected void releaseOtherSensors() {
		List<PlayerState> players = MatchSessionManager.getInstance().getPlayerList();

		ArrayList<String> adds = new ArrayList<>();

		for (int i = 0; i < players.size(); i++) {
			PlayerState cp = players.get(i);
			if (cp != null
					&& cp.matchUser.getUserId() != UserSessionManager.getInstance().getCurrentUser().getSId()) {
				adds.add(cp.matchUser.getSensorAddress());
			}
		}

		MatchSessionManager.getInstance().clearAndNotify(adds);
		MatchSessionManager.getInstance().reset();
		AppNavigator.stopReconnectService(this);
	}

	/**
	 * With the panel open, back only closes it. Otherwise super.onBackPressed runs first and the
	 * session cleanup follows.
	 */
	@Override
	public void onBackPressed() {
		if (isSmartCaptureShowing) {
			hideSmartPointFragment();
		} else {
			super.onBackPressed();
			releaseOtherSensors();
		}
	}


	/**
	 * The reconnect service is stopped only when AppInfo reports that the app is no longer in the
	 * foreground; onResume starts it again.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (!AppInfo.isAppInForeground(this)) {
			refreshPlayerViews();
			AppNavigator.stopReconnectService(this);
		}
	}

	public void onEventMainThread(PlayerListChangedEvent event) {
		refreshPlayerViews();
	}


	/**
	 * The picked user fills the slot recorded by selectPlayer with the AVAILABLE state. The smart
	 * capture row is then shown, and its switch listener is set again.
	 */
	public void onEventMainThread(PlayerEvent event) {
		MatchSessionManager.getInstance().setPlayer(selectedPlayerIndex, event.user, ConnState.AVAILABLE);
		refreshPlayerViews();
		configureSmartCaptureSwitch();
	}

	/**
	 * The keeper is marked pending when it is not the signed-in user; this handler never clears
	 * that flag if the signed-in user is picked later. The chosen user becomes the session's
	 * current user, which the start analytics compare with the signed-in user.
	 */
	public void onEventMainThread(ScoreKeeperChangedEvent event) {
		mScoreKeeperView.setScoreKeeperName(event.user.getName());
		if (event.user.getSId() != UserSessionManager.getInstance().getCurrentUser().getSId()) {
			mScoreKeeperView.setIsPending(true);
		}
		MatchSessionManager.getInstance().setCurrentUser(event.user);
	}


	/**
	 * Opens the recording info screen with the local match id, reports analytics and then finishes
	 * this screen. The analytics flags are: capture mode other than 1, a score keeper different
	 * from the signed-in user, and a location whose venue id is positive.
	 */
	@Override
	public void onMatchStarted() {
		hideLoadingDialog();
		AppNavigator.openMatchRecordingSensorInfo(this, 1, MatchSessionManager.getInstance().getLocalMatchId());
		AnalyticsTracker.trackMatchStarted(
				MatchSessionManager.getInstance().getMatchType(),
				SetRuleSettings.getInstance().getSetType(),
				MatchSessionManager.getInstance().getPlayerList().size(),
				MatchSessionManager.getInstance().getCaptureMode() != 1,
				!(MatchSessionManager.getInstance().getCurrentUser().getSId() == UserSessionManager.getInstance().getCurrentUser().getSId()),
				MatchSessionManager.getInstance().getConnectedPlayers().size(),
				MatchSessionManager.getInstance().getLocation() != null && MatchSessionManager.getInstance().getLocation().getVenueId() > 0);
		finish();
	}

	@Override
	public void onMatchStartFailed() {
		hideLoadingDialog();
	}

	/**
	 * The presenter is held from onCreate, and this callback stores nothing.
	 */
	@Override
	public void bindPresenter(MatchStartContract.Presenter presenter) {

	}

	/**
	 * Passes the event's timestamp, address and state to assignSensor, then redraws the slots.
	 */
	public void onEventMainThread(SensorStateEvent event) {
		MatchSessionManager.getInstance().assignSensor(event.timestamp, event.address, event.state);
		refreshPlayerViews();
	}

	/**
	 * After the settings dialog closes, the set rules are reloaded from the current user and the
	 * summary text is updated, in the same way as onCreate.
	 */
	@OnClick(R.id.ll_match_setting)
	public void onMatchSettingLayoutClick(View view) {
		if (!isSmartCaptureShowing) {
			MatchSetupSettingDialog dialog = new MatchSetupSettingDialog(this);
			dialog.show();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					SetRuleSettings.getInstance().loadFromCurrentUser();
					mTvMatchSetting.setText(SetRuleSettings.getInstance().getSetDescription(MatchSetupActivity.this));
				}
			});
		}
	}

	/**
	 * Places the start icon 35dp down when DisplayUtil reports full screen and 12dp otherwise,
	 * then reveals the row with singles or doubles wording. Turning the switch on releases
	 * disconnected sensors and turning it off unassigns all but the first; both redraw so the
	 * sensor icons follow the new flag. Each call replaces the previous listener.
	 */
	private void configureSmartCaptureSwitch() {
		RelativeLayout.LayoutParams startIconParams = (RelativeLayout.LayoutParams) mIvStart.getLayoutParams();
		if (DisplayUtil.isFullScreen(this)) {
			startIconParams.setMargins(0, DisplayUtil.dpToPx(this, 35), 0, 0);
		} else {
			startIconParams.setMargins(0, DisplayUtil.dpToPx(this, 12), 0, 0);
		}
		mIvStart.setLayoutParams(startIconParams);
		mLlSmartPointCapture.setVisibility(View.VISIBLE);
		if (MatchSessionManager.getInstance().getMatchType() == GameMatchType.SINGLE_MATCH.getValue()) {
			mTvSmartPointCaptureDes.setText(R.string.zt_single_connect_multiple_sensors);
		} else {
			mTvSmartPointCaptureDes.setText(R.string.zt_double_connect_multiple_sensors);
		}
		mShSwitchView.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
			@Override
			public void onSwitchStateChange(boolean state) {
				smartCaptureEnabled = state;
				if (smartCaptureEnabled) {
					MatchSessionManager.getInstance().releaseDisconnectedSensors();
				} else {
					MatchSessionManager.getInstance().unassignNonFirstSensors();
				}
				refreshPlayerViews();
			}
		});
	}

	/**
	 * Works as a toggle, reached from the tv_gesture click and from an upward fling. Opening
	 * replaces the container's fragment each time and slides it in, and the arrow hint is hidden
	 * while the panel is open.
	 */
	@OnClick(R.id.tv_gesture)
	public void showSmartPointFragment() {
		if (isSmartCaptureShowing) {
			hideSmartPointFragment();
		} else {
			isSmartCaptureShowing = true;
			replaceFragment(R.id.fl_container, SmartPointCaptureFragment.newInstance());
			mFlContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fragment_slide_bottom_enter));
			mFlContainer.setVisibility(View.VISIBLE);
			mIvSmartArrow.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Slides the panel out and shows the arrow hint again; the fragment stays in the container
	 * until the next replace.
	 */
	public void hideSmartPointFragment() {
		isSmartCaptureShowing = false;
		mFlContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fragment_slide_bottom_exit));
		mFlContainer.setVisibility(View.GONE);
		mIvSmartArrow.setVisibility(View.VISIBLE);
	}

	/**
	 * Only touches that no child view consumed reach this method. While the smart capture row is
	 * visible they go to the gesture detector, where only the fling handling can consume them.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mLlSmartPointCapture.getVisibility() == View.VISIBLE) {
			return gestureDetector.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		// Null events are ignored. An upward fling of more than 20 px toggles the panel: for
		// example, down at y 900 and up at y 860 gives 900 - 860 = 40, so it opens, or closes if
		// already open.
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			boolean result = false;
			if (e1 == null || e2 == null) {
				return result;
			}

			if (e1.getY() - e2.getY() > 20) {
				result = true;
				showSmartPointFragment();
			}

			return result;
		}
	};
}
