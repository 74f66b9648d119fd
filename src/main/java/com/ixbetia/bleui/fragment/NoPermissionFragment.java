/*
 * Inflates the no-permission layout and sets its title text; it holds no state and asks for
 * nothing itself.
 */
package com.ixbetia.bleui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixbetia.tennis.R;

import unnamed.BaseFragment2;

/**
 * Page of the sensor manager shown while Bluetooth, the location permission or location services
 * are off; the activity asks for them meanwhile.
 */
public class NoPermissionFragment extends BaseFragment2 {

    /**
     * The id comes from the BLE module's resources while the layout and string come from the
     * app's, so the layout must contain a view with that id.
     */
    @BindView(com.ixbetia.ble.R.id.tv_title)
    TextView mTvTitle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nopermission, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvTitle.setText(getString(R.string.s_allow_the_zepp_app_to_connect));
    }
}
