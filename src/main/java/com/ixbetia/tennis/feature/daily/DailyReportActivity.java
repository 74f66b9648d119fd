/*
 * Adds sensor-manager access and a connection-failure notice to the shared report screen. A tap on
 * the status image first runs the base handling, then opens the sensor manager for the current
 * user's id and the stored sensor address. A returned result can then ask for a long snackbar
 * saying the sensor could not connect.
 */
package com.ixbetia.tennis.feature.daily;

import android.app.Activity;
import android.content.Intent;

import com.ixbetia.bleui.activity.SensorManagerActivity;
import com.ixbetia.tennis.R;

import unnamed.AppNavigator;
import unnamed.SnackbarUtil;
import unnamed.UserSessionManager;

public class DailyReportActivity extends DailyReportBaseActivity {

    @Override
    public void onStatusImageClick() {
        super.onStatusImageClick();
        AppNavigator.openSensorManager(this, UserSessionManager.getInstance().getCurrentUser().getSId(), sensorAddress, SensorManagerActivity.FROM_MANAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three checks must pass. A cancelled result or a missing intent shows nothing, and an
        // absent flag counts as false.
        if(requestCode == 20 && resultCode == Activity.RESULT_OK && data != null) {
            boolean showToast = data.getBooleanExtra("is_show_connect_fail_toast", false);
            if(showToast) {
                SnackbarUtil.showSnackbarWithDuration(SnackbarUtil.LONG_DURATION, this, getString(R.string.str_sensor_unable_connect_tip));
            }
        }
    }

}
