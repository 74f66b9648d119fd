/*
 * Device choice screen. Tapping the sensor row opens the sensor guide, while tapping the no-device
 * row opens the main screen with 2 and closes this one. Its ButterKnife binding wires both rows to
 * these handlers, and a RESULT_OK under request code 100040 also closes the screen.
 */
package com.ixbetia.tennis.feature.onboarding.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbetia.baseapp.activity.BaseActivity;
import com.ixbetia.tennis.R;

import unnamed.AppNavigator;
import unnamed.Navigator;

public class ChooseDeviceActivity extends BaseActivity {

    @BindView(R.id.tv_top_bar_title) protected TextView mTvTitle;
    @BindView(R.id.layout_top_header) RelativeLayout mLayoutTopBar;
    @BindView(R.id.rl_zepp_sensor) RelativeLayout mRlZeppSensor;
    @BindView(R.id.rl_no_device) RelativeLayout mRlNoDevice;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_device);
        ButterKnife.bind(this);
        initTitle();
    }

    private void initTitle() {
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.s_choose_device);
    }

    @OnClick(R.id.rl_zepp_sensor)
    public void onSensorClick(View view) {
        Navigator.openSensorGuide(this);
    }

    @OnClick(R.id.rl_no_device)
    public void onNoDeviceClick(View view) {
        AppNavigator.openMainActivity(this, 2);
        finish();
    }

    /**
     * Only request code 100040 with RESULT_OK closes the screen. Other codes and results leave it
     * open.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100040:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
    }
}
