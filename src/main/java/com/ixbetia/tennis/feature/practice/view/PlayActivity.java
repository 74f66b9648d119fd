/*
 * Drives the practice start screen, where the user waits for the sensor before starting a practice
 * session. onCreate binds the views, sets up the top bar, fills in the fixed texts and configures
 * the stats view. The sensor's connection state comes in two ways: onResume asks
 * SensorConnectionManager for the current state, and DeviceState events report changes for the
 * current user's sensor. Both paths pass through updateConnectState, which enables the start
 * button only when the state is CONNECTED. A TimedSample event loads a swing into `session` and
 * shows its stats, and the focus dialog later re-renders from that same field.
 */
package com.ixbetia.tennis.feature.practice.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixbetia.baseapp.data.dbentity.Swing;
import com.ixbetia.ble.data.ConnState;
import com.ixbetia.bleui.activity.MainUserSensorBaseActivity;
import com.ixbetia.bleui.activity.SensorManagerActivity;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

import unnamed.DeviceState;
import unnamed.SensorConnectionManager;
import unnamed.TimedSample;
import unnamed.AppNavigator;
import unnamed.SwingManager;
import unnamed.PlaySessionMapper;
import unnamed.SwingMetricUtil;
import unnamed.Analytics;
import unnamed.StringUtil;
import unnamed.UserSessionManager;

public class PlayActivity extends MainUserSensorBaseActivity
{
    /**
     * Kept so that onDestroy can undo the binding made in onCreate, which clears the view fields
     * and their click listeners.
     */
    private Unbinder unbinder3;

    @BindView(R.id.iv_top_bar_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_top_bar_title)
    FontTextView mTvTitle;
    @BindView(R.id.iv_top_bar_right)
    ImageView mIvRight;
    @BindView(R.id.iv_waiting)
    ImageView mIvWaiting;
    @BindView(R.id.tv_connect_sensor)
    ConnectSensorTv mTvConnectSensor;
    @BindView(R.id.tv_start)
    TextView mTvStart;
    @BindView(R.id.tv_start_tip)
    TextView mTvStartTip;
    @BindView(R.id.rl_center_1)
    RelativeLayout mRlCenter1;
    @BindView(R.id.rl_center_2)
    RelativeLayout mRlCenter2;
    @BindView(R.id.stats_view)
    PlaySwingStatsView mPlaySwingStatsView;

    /**
     * Created on the first long-click and reused afterwards, so the done listener is attached only
     * once.
     */
    private CustomFocusesDialog customFocusesDialog;
    /**
     * Stays null until a TimedSample event arrives. While it is null, the focus dialog's done
     * button resets the stats view instead of filling it.
     */
    private Swing session;

    private void initTopBar()
    {
        mIvLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.topnav_back_white);
        mIvRight.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(getResources().getString(R.string.zt_practice));
        setStatusImage(mIvRight);
    }


    @Override
    public void onEventMainThread(DeviceState event)
    {
        super.onEventMainThread(event);
        // Only events whose address matches the current user's sensor address change the UI.
        // Events with a null address, or for other sensors, are ignored.
        if (event.address != null && event.address.equals(UserSessionManager.getInstance().getCurrentUser().getSensorAddress()))
        {
            updateConnectState(event.state);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        // Has to run after setContentView and before initTopBar, because both initTopBar and
        // refreshSensorAddress use the bound view fields.
        unbinder3 = ButterKnife.bind(this);
        initTopBar();
        refreshSensorAddress();
    }


    /**
     * Sets the start button label, the tip text and the connect view's prepared text, then
     * configures the stats panel. It does not read or change any sensor address.
     */
    private void refreshSensorAddress()
    {
        mTvConnectSensor.setColor(R.color.grey_black_6);
        mTvStart.setText(R.string.zt_start_practice);
        mTvStartTip.setText(getString(R.string.ht_start_session_when));
        mTvConnectSensor.setPreparedContent(getString(R.string.ht_warm_up));
        initStatsView();
    }

    private void initStatsView()
    {
        mPlaySwingStatsView.setStatsItemsStyle(1);
        mPlaySwingStatsView.hideEnterArrows();
        mPlaySwingStatsView.setOnFocusLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v)
            {
                // The dialog and its done listener are built only once. Later long-clicks just
                // show the existing dialog again.
                if (customFocusesDialog == null)
                {
                    customFocusesDialog = new CustomFocusesDialog(PlayActivity.this);
                    customFocusesDialog.populateOptions(R.string.pref_play_arrange);

                    customFocusesDialog.setDoneClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            customFocusesDialog.dismiss();
                            if(session == null)
                            {
                                // No swing has been loaded yet, so the stats view is cleared
                                // rather than filled from a null session.
                                mPlaySwingStatsView.reset();
                            }
                            else
                            {
                                mPlaySwingStatsView.setData(PlaySessionMapper.convertSwingToViewModel(session));
                            }
                            // The clicked view's tag is unboxed to an int, so it has to be a
                            // non-null Integer. Any other tag throws here.
                            int focusType = (int) view.getTag();
                            String parameter = SwingMetricUtil.englishLabel(focusType);
                            Analytics.trackStringProperty("click.play_change_focus_parameter", "z_parameter_changed_to", StringUtil.capitalizeWords(parameter));
                        }
                    });
                }

                customFocusesDialog.show();
                // Returning true consumes the long-click, so no ordinary click is delivered
                // afterwards.
                return true;
            }
        });
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Re-reads the connection state each time the screen comes back, so the button and panel
        // match it even if no DeviceState event arrived in the meantime.
        updateConnectState(SensorConnectionManager.getInstance().getConnState(sensorAddress));
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unbinder3.unbind();
    }

    @Override
    public void onStatusImageClick()
    {
        super.onStatusImageClick();
        AppNavigator.openSensorManager(this, UserSessionManager.getInstance().getCurrentUser().getSId(),sensorAddress , SensorManagerActivity.FROM_MANAGE);
    }


    /**
     * CONNECTED enables start and hides mRlCenter2. CONNECTING and every other state disable it,
     * dim its text colour and show mRlCenter2, with identical handling in both branches.
     */
    private void updateConnectState(ConnState connState)
    {
        if (connState == ConnState.CONNECTED)
        {
            mTvStart.setTextColor(getResources().getColor(R.color.grey_black_6));
            mTvStart.setEnabled(true);
            mRlCenter2.setVisibility(View.GONE);
        }
        else if(connState == ConnState.CONNECTING)
        {
            mTvStart.setTextColor(getResources().getColor(R.color.grey_black_6_alpha_20));
            mTvStart.setEnabled(false);
            mRlCenter2.setVisibility(View.VISIBLE);
        }
        else
        {
            mTvStart.setTextColor(getResources().getColor(R.color.grey_black_6_alpha_20));
            mTvStart.setEnabled(false);
            mRlCenter2.setVisibility(View.VISIBLE);
        }
        // The connect-sensor view receives the raw state in every branch.
        mTvConnectSensor.setState(connState);
    }

    @Override
    public int getTransitionType() {
        return 10001;
    }

    @OnClick(R.id.tv_start)
    public void onStartClick()
    {
        AppNavigator.openPlayTrack(this);
        // Finishing right after launching the tracking screen removes this screen from the back
        // stack.
        finish();
        Analytics.trackEvent("event.play_session_start");
    }

    @OnClick(R.id.iv_top_bar_left)
    public void onClickLeft()
    {
        finish();
    }

    @OnClick(R.id.tv_connect_sensor)
    public void onConnectSensorTvClick(View view) {
        // Opens the sensor manager only when the connection manager does not know this address.
        // Otherwise the click does nothing.
        if (!SensorConnectionManager.getInstance().containsAddress(sensorAddress)) {
            AppNavigator.openSensorManager(this, UserSessionManager.getInstance().getCurrentUser().getSId(), sensorAddress, SensorManagerActivity.FROM_MANAGE);
        }
    }

    public void onEventMainThread(TimedSample event)
    {
        // The sample's start time holds the id of the swing to look up.
        long sessionId = event.startTime;
        // Replaces the stored swing, so the focus dialog's done button re-renders from the latest
        // one.
        session = new SwingManager().querySwing(sessionId);
        mPlaySwingStatsView.setData(PlaySessionMapper.convertSwingToViewModel(session));

        // INVISIBLE hides the connect view but keeps its layout space, unlike GONE.
        mTvConnectSensor.setVisibility(View.INVISIBLE);
    }
}
