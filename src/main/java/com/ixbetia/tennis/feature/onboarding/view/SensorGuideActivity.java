/*
 * Shows how to wake the sensor during onboarding. ButterKnife fills the view fields in onCreate.
 * Connect starts pairing for the current user, and the result comes back in onActivityResult.
 * Skip, or a successful pairing, both lead to finishOnboarding, which opens the main screen and
 * ends this screen with RESULT_OK.
 */
package com.ixbetia.tennis.feature.onboarding.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ixbetia.baseapp.activity.BaseActivity;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.bleui.activity.SensorManagerActivity;
import com.ixbetia.fonts.FontButton;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

import unnamed.AppNavigator;
import unnamed.UserSessionManager;

/**
 * Onboarding step after choosing the Zepp sensor: tells how to wake the sensor, then connect opens
 * the sensor pairing screen, and skip goes straight to the main screen. Pairing done or skipped,
 * the main screen opens and this returns RESULT_OK, which also closes the device choice.
 */
public class SensorGuideActivity extends BaseActivity {

    /**
     * The request code AppNavigator.openSensorManager starts pairing with from an activity.
     */
    private static final int REQUEST_PAIR_SENSOR = 20;

    /**
     * Filled in by ButterKnife.bind in onCreate, so they are empty before that call.
     */
    ImageView mIvTopBarLeft;
    FontTextView mTvTopBarTitle;
    FontTextView mTvTopBarRight;
    FontButton mConnectBtn;
    FontTextView mTvPressBtnDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_guide);
        // The binding is kept in the unbinder field the base activity provides.
        unbinder = ButterKnife.bind(this);
        mTvTopBarTitle.setText(R.string.s_sensor_guide);
        mTvTopBarRight.setVisibility(View.GONE);
    }

    public void onBackClick(View view) {
        finish();
    }

    public void onConnectSensorClick(View view) {
        User user = UserSessionManager.getInstance().getCurrentUser();
        // With no signed-in user, -1 is passed as the user id.
        long userId = user == null ? -1 : user.getSId();
        AppNavigator.openSensorManager(this, userId, null, SensorManagerActivity.FROM_ONBOARDING);
    }

    public void onSkipClick(View view) {
        finishOnboarding();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled pairing, leaves this screen open.
        if (requestCode == REQUEST_PAIR_SENSOR && resultCode == RESULT_OK) {
            finishOnboarding();
        }
    }

    private void finishOnboarding() {
        AppNavigator.openMainActivity(this, 2);
        // The result is set before finish so the caller receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }
}
