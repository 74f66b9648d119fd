/*
 * Hosts the sensor management screens as four cached fragments in one container: a no-permission
 * page, a sensor list, an operate page and a firmware update page, chosen by index 0 to 3 through
 * switchFragment. On creation it reads the intent extras. With Bluetooth on, both permissions
 * granted and location on, it opens the firmware page for sensor_type 3 and the list otherwise.
 * Otherwise it shows the no-permission page and walks through enabling Bluetooth, granting
 * location permission and turning location on. A receiver for location provider changes advances
 * from the no-permission page to the list once all of these hold.
 */
package com.ixbetia.bleui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixbetia.baseapp.activity.WakeLockActivity;
import com.ixbetia.baseapp.base.ZPApplication;
import com.ixbetia.ble.R;
import com.ixbetia.bleui.fragment.FirmwareUpdateFragment;
import com.ixbetia.bleui.fragment.NoPermissionFragment;
import com.ixbetia.bleui.fragment.SensorListFragment;
import com.ixbetia.bleui.fragment.SensorOperateFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppInfo;
import unnamed.AppSettingsNavigator;
import unnamed.DialogUtils;
import unnamed.Logger;
import unnamed.Permission;
import unnamed.PermissionRequester;
import unnamed.SensorConnectionManager;
import unnamed.WebUtils;

public class SensorManagerActivity extends WakeLockActivity {
    /**
     * Registered in onCreate on this activity, unregistered in onDestroy.
     */
    private LocationReceiver locationReceiver;
    private ArrayList<String> deviceAddressList = null;
    private String deviceAddress = "";
    private long userId = -1;
    private String userName;
    private int sensorType;
    /**
     * Index into fragmentClasses of the visible fragment; -1 before the first switch, which skips
     * the animation and hide step.
     */
    private int currentPosition = -1;
    /**
     * Values for the from_where extra, forwarded unchanged in the list fragment's arguments.
     */
    public static int FROM_DEFAULT = 0, FROM_ONBOARDING = 1, FROM_MANAGE = 2, FROM_OTHER_USER = 3, FROM_PAIRING = 4, FROM_NO_MOUNT_PROMPT = 5;
    private int fromWhere = FROM_DEFAULT;
    private boolean onlyShowHeadSensor = false;
    @BindView(R.id.container)
    FrameLayout mContainer;

    /**
     * One instance per index, created on first use and afterwards only hidden and shown.
     */
    private Map<Integer, Fragment> fragmentCache = new HashMap<>();
    /**
     * Order matters: 0 no-permission, 1 list, 2 operate, 3 firmware. Animation direction and the
     * back steps in releaseWakeLock compare these indices.
     */
    private Class[] fragmentClasses = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.ixbetia.tennis.R.layout.activity_sensormanager);
        ButterKnife.bind(this);

        registerLocationReceiver(this);
        deviceAddress = getIntent().getStringExtra("device_address");
        userName = getIntent().getStringExtra("user_name");
        fromWhere = getIntent().getIntExtra("from_where", FROM_DEFAULT);
        onlyShowHeadSensor = getIntent().getBooleanExtra("only_show_head_sensor", false);
        userId = getIntent().getLongExtra("user_id", -1);
        // Unchecked cast of a Serializable extra; null when absent, which joinAddresses handles.
        deviceAddressList = (ArrayList<String>) getIntent().getSerializableExtra("device_address_list");
        Logger.logDebug(tag, "othersensors " + joinAddresses(deviceAddressList));

        setupFragments();
    }

    private void setupFragments() {
        fragmentClasses = new Class[]{NoPermissionFragment.class, SensorListFragment.class, SensorOperateFragment.class, FirmwareUpdateFragment.class};
        // Defaults to 1; only the value 3 changes the path, opening the firmware page directly.
        sensorType = getIntent().getIntExtra("sensor_type", 1);

        // Needs Bluetooth on and both BLUETOOTH and ACCESS_FINE_LOCATION granted; whether location
        // is switched on is checked separately below.
        boolean hasPermission = SensorConnectionManager.getInstance().isBluetoothEnabled()
                && PermissionRequester.getInstance().hasPermissions(this, Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_FINE_LOCATION);

        if (hasPermission && isLocationOn()) {// 有权限
            if (sensorType == 3) {
                String sensorName = SensorConnectionManager.getInstance().resolveName(deviceAddress);
                showFirmwareUpdate(deviceAddress, sensorName);// choose device address you want to update
            } else {
                acquireWakeLock();
            }
        } else {// 没权限
            // Shown before the prompt chain starts: Bluetooth enable, then location permission,
            // then location settings.
            showNoPermissionPage();
            requestBluetoothEnable();// 开启 蓝牙 和 定位
        }
    }

    private void requestBluetoothEnable() {
        if (!SensorConnectionManager.getInstance().isBluetoothEnabled()) {
            // Request code 20 comes back through onActivityResult, which continues only on
            // RESULT_OK; a refusal leaves the no-permission page.
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 20);
        } else {
            requestLocationPermission();
        }
    }

    private void showNoPermissionPage() {
        switchFragment(0, new Bundle());
    }

    public void showSensorOperate(String sensorMac, String sensorId) {
        switchFragment(2, buildSensorArgs(sensorMac, sensorId));
    }

    /**
     * Arguments shared by the operate and firmware pages: address, display name and user id.
     */
    @NonNull
    private Bundle buildSensorArgs(String deviceAddress, String name) {
        Bundle args = new Bundle();
        args.putString("device_address", deviceAddress);
        args.putString("name", name);
        args.putLong("user_id", userId);
        return args;
    }


    /**
     * Shows the sensor list with the intent extras passed through; like any cached fragment, these
     * arguments apply only when the list is first created.
     */
    public void acquireWakeLock() {

        Bundle arguments = new Bundle();
        arguments.putString("device_address", deviceAddress);
        arguments.putSerializable("device_address_list", deviceAddressList);
        arguments.putLong("user_id", userId);
        arguments.putString("user_name", userName);
        arguments.putInt("from_where", fromWhere);
        arguments.putBoolean("only_show_head_sensor", onlyShowHeadSensor);
        switchFragment(1, arguments);
    }


    public void showFirmwareUpdate(String deviceAddress, String name) {
        switchFragment(3, buildSensorArgs(deviceAddress, name));
    }

    /**
     * @param position 1:sensorlist , 2:sensoroperate , 3:firmwareupdate
     */
    public void switchFragment(int position, Bundle args) {
        // Switching to the visible index does nothing, so repeated calls neither animate nor
        // re-add.
        if (currentPosition == position) {
            return;
        }

        Logger.logDebug(tag, "message .. position= " + position + " ,currentSelect= " + currentPosition);

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        try {
            // A higher index slides in from the right (1 to 2), a lower one from the left (2 to
            // 1), and the current fragment is hidden.
            if (currentPosition != -1) {

                // set animation to ft
                if (position > currentPosition) {//1 -> 2
                    ft.setCustomAnimations(com.ixbetia.im_lib.R.animator.slide_in_right, com.ixbetia.im_lib.R.animator.slide_out_left);
                } else {//2 -> 1
                    ft.setCustomAnimations(com.ixbetia.im_lib.R.animator.slide_in_left, com.ixbetia.im_lib.R.animator.slide_out_right);
                }

                // hide
                Fragment fragmentToHide = fragmentCache.get(currentPosition);
                ft.hide(fragmentToHide);
                Logger.logDebug(tag, "message .. hide old fragment= " + fragmentToHide);
            }

            // First visit instantiates the class by reflection, attaches args when given, caches
            // it and adds it tagged with its simple class name. Later visits show the cached
            // instance and ignore args.
            if (!fragmentCache.containsKey(position)) {// none , then newInstance then putInto cache then .commit
                Fragment newFragment = (Fragment) fragmentClasses[position].newInstance();

                if (args != null) {
                    newFragment.setArguments(args);
                }

                fragmentCache.put(position, newFragment);
                ft.add(R.id.container, newFragment, newFragment.getClass().getSimpleName()).commit();
                Logger.logDebug(tag, "message .. instance new fragment= " + newFragment + " ,position= " + position);
            } else {// already cached , hide the current & show position
                Fragment fragmentToShow = fragmentCache.get(position);
                ft.show(fragmentToShow);
                ft.commit();// 在这儿commit后才会有show出的动画
                Logger.logDebug(tag, "message .. show old fragment= " + fragmentToShow + " ,position= " + position);
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
            Logger.logDebug(tag, "message .. " + e.getMessage());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Logger.logDebug(tag, "message .. " + e.getMessage());
        }

        currentPosition = position;
    }


    // State is not saved, so fragments are not restored when the activity is recreated
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Steps back one page: firmware (3) returns to operate for deviceAddress, operate (2) returns
     * to the list (1); at 0 or 1 nothing happens. Example: starting at 3, two calls reach 2 and
     * then 1.
     */
    public void releaseWakeLock() {
        if (currentPosition == 3) {
            showSensorOperate(deviceAddress, SensorConnectionManager.getInstance().resolveName(deviceAddress));
        } else if (currentPosition > 1) {
            switchFragment(currentPosition - 1, null);
        }
    }

    /**
     * Delegates to AppInfo.isLocationEnabled; the runtime permission is checked elsewhere.
     */
    public boolean isLocationOn() {
        boolean bPermission = AppInfo.isLocationEnabled(this);
        return bPermission;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reached after the Bluetooth enable request; RESULT_OK means Bluetooth was turned on, so
        // the chain moves on to the location permission.
        if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            requestLocationPermission();
        }
    }


    /**
     * Log string with a trailing comma: ["A", "B"] gives "A,B,", and null gives "".
     */
    private String joinAddresses(ArrayList<String> addrList) {
        String connectedList = "";
        if (addrList == null) {
            return connectedList;
        }
        for (String address : addrList) {
            connectedList = connectedList + address + ",";
        }
        return connectedList;
    }

    /**
     * Checks both BLUETOOTH and ACCESS_FINE_LOCATION but requests only ACCESS_FINE_LOCATION. Once
     * everything is granted, now or already, it continues with the location check. The
     * per-permission callback shows a dialog whose onCancel opens the app settings, while
     * onConfirm does nothing.
     */
    public void requestLocationPermission() {
        boolean locPermission = PermissionRequester.getInstance().hasPermissions(this,
                Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_FINE_LOCATION);
        if (!locPermission) {
            String useSensorMessage = getString(com.ixbetia.tennis.R.string.s_use_sensor_with_zepp);
            String allowConnectMessage = getString(com.ixbetia.tennis.R.string.s_allow_the_zepp_app_to_connect);
            PermissionRequester.getInstance(this).requestPermissions(this,
                    new PermissionRequester.PermissionCallback() {
                        @Override
                        public void onAllGranted() {
                            proceedAfterLocationCheck();
                        }

                        @Override
                        public void onPermissionResult(Permission permission) {

                            DialogUtils.showConfirmDialogSwapped(SensorManagerActivity.this, useSensorMessage,
                                    allowConnectMessage,
                                    ZPApplication.getAppContext().getString(com.ixbetia.tennis.R.string.s_cancel).toUpperCase(),
                                    ZPApplication.getAppContext().getString(com.ixbetia.tennis.R.string.str_grant_go_setting).toUpperCase(),
                                    new DialogUtils.ConfirmCallback() {

                                        @Override
                                        public void onConfirm() {

                                        }

                                        @Override
                                        public void onCancel() {
                                            AppSettingsNavigator.openAppSettings(getApplicationContext());
                                        }
                                    });
                        }
                    }, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            proceedAfterLocationCheck();
        }
    }

    /**
     * With location off this opens location settings, and LocationReceiver shows the list once
     * location turns on.
     */
    private void proceedAfterLocationCheck() {
        boolean isLocationOpen = AppInfo.isLocationEnabled(this);
        if (!isLocationOpen) {
            AppSettingsNavigator.openLocationSettings(this);
        } else {
            acquireWakeLock();
        }
    }

    /**
     * Listens for location provider changes on the given context; a registration exception is
     * printed and otherwise ignored.
     */
    public void registerLocationReceiver(Context mContext) {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);

            locationReceiver = new LocationReceiver();
            mContext.registerReceiver(locationReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the list only from the no-permission page, once Bluetooth, both permissions and
     * location are on.
     */
    class LocationReceiver extends BroadcastReceiver {
        private LocationReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared even though the filter holds only this one.
            if (intent.getAction().equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                if (currentPosition == 0 && isLocationOn()
                        && SensorConnectionManager.getInstance().isBluetoothEnabled()
                        && PermissionRequester.getInstance().hasPermissions(SensorManagerActivity.this, Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_FINE_LOCATION)) {// 开启了
                    acquireWakeLock();
                }
            }
        }
    }

    /**
     * 判断GPS是否开启
     */
    private boolean isGpsEnabled(Context context) {
        // Tests only the GPS provider, which is narrower than the AppInfo check behind
        // isLocationOn.
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate.
        if (null != locationReceiver) {
            unregisterReceiver(locationReceiver);
        }
    }
}
