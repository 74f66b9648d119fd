/*
 * Drives a three-state screen for switching one sensor into its firmware update mode. onCreate
 * picks the starting state: update mode if the registry's sensor is already the alternate type,
 * switching if gotoDfu returns true, and not connected otherwise. While switching, two EventBus
 * events can each move the screen on to update mode: a FirmwareChangeEvent, or a disconnect of
 * this very address. showState is the only method that writes state and its matching views, and
 * both event handlers read state, so any new path that changes state has to go through it.
 */
package com.ixbetia.bleui.activity;

import de.greenrobot.event.EventBus;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixbetia.baseapp.activity.WakeLockActivity;
import com.ixbetia.ble.ZeppSensor;
import com.ixbetia.ble.data.ConnState;
import com.ixbetia.tennis.R;

import unnamed.DeviceState;
import unnamed.FirmwareChangeEvent;
import unnamed.SensorConnectionManager;
import unnamed.SensorRegistry;

/**
 * Firmware update of the sensor at the "device_address" extra. A connected sensor is told to go
 * to its update mode (gotoDfu); its acknowledgement and the disconnect that follows show it
 * restarting there. A sensor already advertising in update mode (an alternate type) is shown as
 * such. The image transfer in update mode is the update library's part, which the app does not
 * carry.
 */
public class FirmwareUpdateActivity extends WakeLockActivity {

    /**
     * Values of state, written only through showState and read back by getState.
     */
    public static final int STATE_NOT_CONNECTED = 0;
    public static final int STATE_SWITCHING = 1;
    public static final int STATE_UPDATE_MODE = 2;

    private TextView mTvTitle;
    private TextView mTvStatus;
    private ProgressBar mPbUpdate;
    private Button mBtnDone;
    private String deviceAddress;
    private int state = STATE_NOT_CONNECTED;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmware_update);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvStatus = (TextView) findViewById(R.id.tv_update_message);
        mPbUpdate = (ProgressBar) findViewById(R.id.pb_loading);
        mBtnDone = (Button) findViewById(R.id.btn_start_update);
        mTvTitle.setText(R.string.str_common_firmware_update);
        mBtnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A missing extra leaves deviceAddress null; the registry and gotoDfu then receive null,
        // and the disconnect handler can never match it.
        deviceAddress = getIntent().getStringExtra("device_address");
        // Registering before gotoDfu lets an event posted in answer to the switch reach this
        // activity.
        EventBus.getDefault().register(this);

        ZeppSensor sensor = SensorRegistry.getInstance().getSensor(deviceAddress);
        // The alternate-type check comes first, so a sensor already in update mode is never sent
        // gotoDfu.
        if (sensor != null && sensor.isAlternateType()) {
            showState(STATE_UPDATE_MODE);
        } else if (SensorConnectionManager.getInstance().gotoDfu(deviceAddress)) {
            showState(STATE_SWITCHING);
        } else {
            showState(STATE_NOT_CONNECTED);
        }
    }

    public int getState() {
        return state;
    }

    private void showState(int newState) {
        state = newState;
        // The spinner shows only while switching, the one state that waits for an event.
        mPbUpdate.setVisibility(newState == STATE_SWITCHING ? View.VISIBLE : View.GONE);
        if (newState == STATE_SWITCHING) {
            mTvStatus.setText(R.string.firmware_update_switching);
        } else if (newState == STATE_UPDATE_MODE) {
            mTvStatus.setText(R.string.firmware_update_mode);
        } else {
            mTvStatus.setText(R.string.firmware_update_not_connected);
        }
    }

    /**
     * The sensor accepted the switch; it restarts in update mode.
     */
    public void onEventMainThread(FirmwareChangeEvent event) {
        // Outside switching the event is ignored, so a late or repeated acknowledgement leaves the
        // screen unchanged.
        if (state == STATE_SWITCHING) {
            showState(STATE_UPDATE_MODE);
        }
    }

    /**
     * A disconnect while switching is the sensor restarting in update mode.
     */
    public void onEventMainThread(DeviceState deviceState) {
        // The address is compared null-safely; a disconnect of another sensor, or one arriving
        // after the acknowledgement has already moved the screen on, changes nothing.
        if (deviceState.address != null && deviceState.address.equals(deviceAddress)
                && deviceState.state == ConnState.DISCONNECTED && state == STATE_SWITCHING) {
            showState(STATE_UPDATE_MODE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the bus from holding or calling into a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
