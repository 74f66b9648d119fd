/*
 * Decides whether a sensor's firmware update may start and hands off to the update screen. When
 * the view is created, and each time the fragment is shown again, refreshUpdateState asks
 * SensorConnectionManager about charging, swing activity and battery for the address taken from
 * the arguments. showUpdateState then switches between two views: the update offer with its start
 * button, or a low-battery prompt that shows the sensor name. Starting the update launches
 * FirmwareUpdateActivity with the address and finishes the host activity. Pausing also finishes
 * the host, so this screen is never resumed after it is left.
 */
package com.ixbetia.bleui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixbetia.bleui.activity.FirmwareUpdateActivity;
import com.ixbetia.bleui.activity.SensorManagerActivity;
import com.ixbetia.tennis.R;

import unnamed.BaseFragment2;
import unnamed.DisplayUtil;
import unnamed.SensorConnectionManager;

public class FirmwareUpdateFragment extends BaseFragment2 {

    private final String tag = getClass().getSimpleName();
    @BindView(com.ixbetia.ble.R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_firmware_sensor)
    ImageView mIvFirmwareSensor;
    @BindView(R.id.tv_update_message)
    TextView mTvUpdateMessage;
    @BindView(R.id.btn_start_update)
    Button mBtnStartUpdate;
    @BindView(R.id.tv_sensorName)
    TextView mTvSensorName;
    @BindView(R.id.iv_sensor_left)
    ImageView mIvLeft;

    /**
     * Stays empty when no arguments bundle is present; the manager is then queried with an empty
     * address.
     */
    private String deviceAddress = "";
    private String deviceName = "";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_firmwareupdate, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIvLeft.setImageResource(R.drawable.topnav_back_dark);
        mTvTitle.setText(R.string.str_common_firmware_update);

        // The keys "device_address" and "name" must match what the caller put in; a missing key
        // leaves null in the field.
        Bundle bundle = getArguments();
        if (bundle != null) {
            deviceAddress = bundle.getString("device_address");
            deviceName = bundle.getString("name");
        }

        refreshUpdateState();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Re-evaluated on each reveal, so the view follows the current charging and battery state
        // rather than the state at creation.
        if (!hidden) {
            refreshUpdateState();
        }
    }


    /**
     * Charging always allows the update, and so does not being in a swing session. During a swing
     * the battery must exceed a threshold: 2 when getReady() is true, 50 otherwise. Example: not
     * charging, swinging, not ready, battery 30 gives 30 > 50 false, so the low-battery view
     * shows; at 51 the offer shows. A battery equal to the threshold counts as too low.
     */
    private void refreshUpdateState() {
        int battey = SensorConnectionManager.getInstance().getBattery(deviceAddress);
        boolean available = true;
        if (SensorConnectionManager.getInstance().isCharging(deviceAddress)) {
            showUpdateState(true);
        } else {
            boolean isInSwing = SensorConnectionManager.getInstance().isSwingActive(deviceAddress);
            if (isInSwing) {
                // the update is only offered above this battery level
                int threshold = SensorConnectionManager.getInstance().getReady() ? 2 : 50;
                available = battey > threshold;
                showUpdateState(available);
            } else {
                showUpdateState(true);
            }
        }
    }


    /**
     * Both branches build fresh layout params, so the message margins follow the state: 41dp on
     * both sides in either case, plus a 48dp top margin only in the low-battery case. The start
     * button and the sensor name label are never visible together.
     */
    private void showUpdateState(boolean can) {
        if (can) {
            mIvFirmwareSensor.setImageResource(R.drawable.sensorfirmwareupdate);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(dpToPx(41), 0, dpToPx(41), 0);
            mTvUpdateMessage.setLayoutParams(params);

            mTvUpdateMessage.setText(R.string.sensor_firmware_desc);
            mTvSensorName.setVisibility(View.GONE);
            mBtnStartUpdate.setVisibility(View.VISIBLE);

        } else {
            mIvFirmwareSensor.setImageResource(R.drawable.putsensoroncharger);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(dpToPx(41), dpToPx(48), dpToPx(41), 0);
            mTvUpdateMessage.setLayoutParams(params);

            mTvUpdateMessage.setText(R.string.sensor_battery_low);
            mBtnStartUpdate.setVisibility(View.GONE);
            mTvSensorName.setVisibility(View.VISIBLE);
            mTvSensorName.setText(deviceName);
        }
    }


    private int dpToPx(int dp) {
        return DisplayUtil.dpToPx(getActivity(), dp);
    }


    /**
     * The host must be a SensorManagerActivity, otherwise the cast throws ClassCastException; the
     * back icon only releases that activity's wake lock.
     */
    @OnClick(R.id.iv_sensor_left)
    public void onLeftClick() {
        ((SensorManagerActivity) getActivity()).releaseWakeLock();
    }


    /**
     * Passes the address under the same "device_address" key this fragment reads, then finishes
     * the host so back navigation does not return to it.
     */
    @OnClick(R.id.btn_start_update)
    public void onStartUpdateClick() {
        Intent intent = new Intent(getActivity(), FirmwareUpdateActivity.class);
        intent.putExtra("device_address", deviceAddress);
        startActivity(intent);
        getActivity().finish();
    }


    /**
     * Any pause, including the app moving to the background, ends the host activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        getActivity().finish();
    }
}
