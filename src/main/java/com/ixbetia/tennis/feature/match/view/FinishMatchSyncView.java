/*
 * Shows the end-of-match sync screen as one of three states: syncing, complete, or failed with a
 * row of player avatars and two action buttons. The constructor inflates the layout, binds the
 * fields and starts in the syncing state. setProgress moves the bar, and once the value reaches
 * 100 it switches to the complete state after a short delay on the main thread. The failed state
 * reads the click listeners and failed-user list at the moment it is entered, so callers must set
 * those before calling setViewType(3). Progress-bar callbacks come back into this view and are
 * passed on to an optional outside listener.
 */
package com.ixbetia.tennis.feature.match.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixbetia.baseapp.view.BaseRoundCornerProgressBar;
import com.ixbetia.baseapp.view.RoundCornerProgressBar;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import unnamed.AvatarLoader;
import unnamed.DisplayUtil;
import unnamed.Logger;
import unnamed.PlayerState;
import unnamed.MatchSessionManager;

/**
 * Implements the bar's listener so the progress bar can report to this view, which relays each
 * report to progressChangedListener.
 */
public class FinishMatchSyncView extends RelativeLayout implements BaseRoundCornerProgressBar.OnProgressChangedListener
{
	@BindView(R.id.rl_sync)
	RelativeLayout mRlSync;
	@BindView(R.id.iv_icon_phone)
	ImageView mIvIconPhone;
	@BindView(R.id.iv_icon_state)
	ImageView mIvIconState;
	@BindView(R.id.pb_sync_data)
	RoundCornerProgressBar mSyncProgressBar;
	@BindView(R.id.tv_des)
	FontTextView mTvDes;
	@BindView(R.id.rl_failed)
	RelativeLayout mRlFailed;
	@BindView(R.id.layout_users)
	LinearLayout mLlNoConnectUsers;
	@BindView(R.id.tv_discard)
	FontTextView mTvDiscard;
	@BindView(R.id.tv_retry)
	FontTextView mTvRetry;
	@BindView(R.id.tv_title)
	FontTextView mTvTitle;

	private final Context context;

	/**
	 * Optional relay target for bar callbacks; it may stay null.
	 */
	private BaseRoundCornerProgressBar.OnProgressChangedListener progressChangedListener;
	/**
	 * Read only when the failed state is entered, so a listener set afterwards has no effect until
	 * the next setViewType(3).
	 */
	private View.OnClickListener discardListener;
	private View.OnClickListener retryListener;
	private Animation syncAnimation;
	/**
	 * Sensor addresses; each one is resolved to a player through MatchSessionManager when the
	 * failed state is shown.
	 */
	private List<String> failedUsers;

	public FinishMatchSyncView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		View rootView = View.inflate(getContext(), R.layout.layout_finish_match_sync, null);

		// Binding must happen before setViewType(1), which uses the bound fields right away.
		ButterKnife.bind(this, rootView);

		addView(rootView);

		setViewType(1);
	}

	/**
	 * Set view state
	 *
	 * @param type 1 in syncing state
	 *             2 sync complete state
	 *             3 sync failed state
	 */
	public void setViewType(int type)
	{
		// Values other than 1, 2 and 3 reach the default branch and leave the view unchanged.
		switch (type)
		{
			default:
				break;
			case 1:
				mRlSync.setVisibility(VISIBLE);
				mRlFailed.setVisibility(GONE);

				mIvIconPhone.setImageResource(R.drawable.bringsensorclose);
				mIvIconState.setImageResource(R.drawable.match_bringsensorclose_syncing);

				mTvDes.setText(R.string.finishmatch_syncdata_text);
				mTvTitle.setText(R.string.finishmatch_syncdata_title);

				// A new rotation is loaded each time the syncing state is entered. The linear
				// interpolator keeps the spin at a constant speed.
				syncAnimation = AnimationUtils.loadAnimation(context, R.anim.roating_anim);
				LinearInterpolator lin = new LinearInterpolator();
				syncAnimation.setInterpolator(lin);

				mIvIconState.startAnimation(syncAnimation);

				// Without this registration, bar updates would never reach onProgressChanged or
				// the outside listener.
				mSyncProgressBar.setOnProgressChangedListener(FinishMatchSyncView.this);
				mSyncProgressBar.setProgressColor(getResources().getColor(R.color.zepp_green_light));
				break;
			case 2:
				mRlSync.setVisibility(VISIBLE);
				mRlFailed.setVisibility(GONE);

				mIvIconPhone.setImageResource(R.drawable.bringsensorclosecomplete);
				mIvIconState.setImageResource(R.drawable.match_bringsensorclose_synccomplete);

				mTvDes.setText(R.string.s_sync_complete);
				mTvTitle.setText(R.string.finishmatch_syncdata_title);

				// Stops the rotation started by the syncing state.
				mIvIconState.clearAnimation();

				// Fills the bar to its own maximum, whatever value was last reported.
				mSyncProgressBar.setProgress(mSyncProgressBar.getMax());
				break;
			case 3:
				mRlSync.setVisibility(GONE);
				mRlFailed.setVisibility(VISIBLE);

				mTvTitle.setText(R.string.syncfail_title);

				// Passes the stored listeners as they are now; a null listener leaves the button
				// with no click action.
				mTvDiscard.setOnClickListener(discardListener);
				mTvRetry.setOnClickListener(retryListener);

				showFailedUsers();
				break;
		}
	}

	private void showFailedUsers()
	{
		// Cleared first so entering the failed state again does not stack a second set of avatars.
		mLlNoConnectUsers.removeAllViews();

		if (failedUsers != null && failedUsers.size() > 0)
		{
			for (int i = 0; i < failedUsers.size(); i++)
			{
				String address = failedUsers.get(i);

				// An address with no matching player is only logged and gets no avatar.
				PlayerState matchUserWithSensor = MatchSessionManager.getInstance().findPlayerBySensorAddress(address);
				Logger.logDebug("FinishGameTopView", "matchUserWithSensor == null ? " + (matchUserWithSensor == null));

				if (matchUserWithSensor != null)
				{
					View view = View.inflate(context, R.layout.layout_user_avatar, null);

					ImageView imageView = (ImageView) view.findViewById(R.id.iv_avatar);
					TextView tvName = (TextView) view.findViewById(R.id.tv_name);
					tvName.setText(matchUserWithSensor.displayName);
					String portraitURL = matchUserWithSensor.avatarUrl;
					// Normalizes an empty URL to null before handing it to the loader.
					portraitURL = TextUtils.isEmpty(portraitURL) ? null : portraitURL;
					AvatarLoader.loadSmallAvatar(getContext(), imageView, portraitURL, MatchSessionManager.getInstance().getPlayerFullName(matchUserWithSensor));

					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

					// Avatars are spaced 20 dp apart. The last-item test below uses the address
					// index, so if the final address has no player, the last avatar actually shown
					// keeps its margin.
					int margin = DisplayUtil.dpToPx(context, 20.0F);

					// no trailing margin after the last avatar
					if (i == failedUsers.size() - 1)
					{
						margin = 0;
					}

					layoutParams.setMargins(0, 0, margin, 0);
					view.setLayoutParams(layoutParams);

					mLlNoConnectUsers.addView(view);
				}
			}
		}
	}

	public void setProgress(int progress)
	{
		mSyncProgressBar.setProgress(progress);
		// The 100 threshold is compared with the raw argument, not with the bar's max. For
		// example, setProgress(100) fills the bar, and 500 ms later the view enters state 2.
		if (progress >= 100)
		{
			// The timer emits once after 500 ms and is observed on the main thread so view changes
			// run on the UI thread. Each call at or above 100 schedules its own switch.
			Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>()
			{
				@Override
				public void call(Long integer)
				{
					setViewType(2);
				}
			}, new Action1<Throwable>()
			{
				@Override
				public void call(Throwable throwable)
				{
					// Timer errors are only printed; the state does not change.
					throwable.printStackTrace();
				}
			});
		}
	}

	public void setOnProgressChangedListener(BaseRoundCornerProgressBar.OnProgressChangedListener progressChangedListener)
	{
		this.progressChangedListener = progressChangedListener;
	}

	public void setOnDiscardListener(OnClickListener onDiscardListener)
	{
		discardListener = onDiscardListener;
	}

	public void setOnRetryListener(OnClickListener onRetryListener)
	{
		retryListener = onRetryListener;
	}

	@Override
	public void onProgressChanged(int max, float currentProgress, boolean progressIsFull, boolean progressHasChanged)
	{
		// No outside listener is required; without one, callbacks are dropped.
		if (progressChangedListener != null)
		{
			progressChangedListener.onProgressChanged(max, currentProgress, progressIsFull, progressHasChanged);
		}
	}

	public void setFailedUsers(List<String> failedUsers)
	{
		// Stored only; it is read at the next setViewType(3).
		this.failedUsers = failedUsers;
	}
}
