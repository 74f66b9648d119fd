/*
 * Base activity that keeps a status icon in step with the logged-in user's sensor connection and
 * retries the connection while the screen is in front. On each resume, the sensor address is
 * re-read from the user session and releaseWakeLock starts a BLE scan. It also queues a reconnect
 * attempt every second and a 30-second timeout on reconnectHandler; onPause stops the scan and
 * drops every queued message. EventBus delivers DeviceState events, which update the icon and the
 * connecting flag, and on connection open mount selection. Subclasses supply the icon view through
 * setStatusImage and react through the empty hook methods.
 */
package com.ixbetia.bleui.activity;

import de.greenrobot.event.EventBus;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.ixbetia.baseapp.activity.WakeLockActivity;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.ble.ZeppSensor;
import com.ixbetia.ble.data.ConnState;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.onboarding.view.SelectMountActivity;

import unnamed.AppNavigator;
import unnamed.BleScanner;
import unnamed.BleBoolIntCommand;
import unnamed.BleByteCommand;
import unnamed.BleIntBoolCommand;
import unnamed.BleIntIntCommand;
import unnamed.DeviceState;
import unnamed.LabelTotal;
import unnamed.Logger;
import unnamed.NameCount;
import unnamed.PermissionRequester;
import unnamed.SensorConnectionManager;
import unnamed.SensorIconResolver;
import unnamed.SensorRegistry;
import unnamed.SensorToggle;
import unnamed.SnackbarUtil;
import unnamed.UserSessionManager;

public class MainUserSensorBaseActivity extends WakeLockActivity {

    /**
     * Tries the mount selection screen first; when AppNavigator reports it cannot open it, falls
     * back to the complete-profile screen. Requires a logged-in user, since the result of
     * getCurrentUser is used directly.
     */
    public void showMountSelection(String macAddress, String sensorName) {
        User currentUser = UserSessionManager.getInstance().getCurrentUser();

        boolean canOpenMountSelection = AppNavigator.tryOpenSelectMount(this,
                currentUser.getSId(),
                currentUser.getMountType(),
                macAddress,
                sensorName,
                SelectMountActivity.FROM_ONBOARDING);

        if (!canOpenMountSelection) {
            AppNavigator.tryOpenCompleteProfile(this, currentUser, 1);
        }

    }

    /**
     * Set by a CONNECTING DeviceState and cleared by CONNECTED, DISCONNECTED or ERROR; while set,
     * onResume shows the connecting icon whatever the manager reports.
     */
    protected boolean connecting;
    protected Unbinder unbinder2;
    /**
     * Uses the runtime class, so a subclass named Foo logs as "MainUserSensorBaseActivity - Foo".
     */
    protected String logTag = MainUserSensorBaseActivity.class.getSimpleName() + " - " + this.getClass().getSimpleName();
    /**
     * Kept non-null: missing addresses are stored as "", and an empty address makes
     * releaseWakeLock queue nothing.
     */
    protected String sensorAddress = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // False unless acquireWakeLock ran first; by default registration happens in onStart
        // instead.
        if (registerOnCreate) {
            EventBus.getDefault().register(this);
        }

        refreshSensorAddress();
    }


    /**
     * Moves EventBus registration from the onStart/onStop pair to the onCreate/onDestroy pair; it
     * only has effect if called before onCreate reads registerOnCreate.
     */
    public void acquireWakeLock() {
        this.registerOnCreate = true;
        this.registerOnStart = false;

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (registerOnStart) {
            EventBus.getDefault().register(this);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so releaseWakeLock and the icon lookup use the address currently
        // stored for the user.
        refreshSensorAddress();
        releaseWakeLock();

        // Connected when the manager already holds the address; otherwise connecting when the
        // manager reports CONNECTING or the connecting flag is set; disconnected in every other
        // case.
        if (SensorConnectionManager.getInstance().containsAddress(this.sensorAddress)) {
            this.updateConnectionState(ConnState.CONNECTED);
            return;
        }

        ConnState connState = SensorConnectionManager.getInstance().getConnState(this.sensorAddress);
        if (connState != ConnState.CONNECTING && !this.connecting) {
            this.updateConnectionState(ConnState.DISCONNECTED);
        } else {
            this.updateConnectionState(ConnState.CONNECTING);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Scanning and retries run only while resumed; clearing every queued message stops
        // MSG_RECONNECT from re-posting itself after the pause.
        BleScanner.getInstance().stop();
        if (reconnectHandler.hasMessages(MSG_RECONNECT)) {
            reconnectHandler.removeMessages(MSG_RECONNECT);
        }
        if (reconnectHandler.hasMessages(MSG_RECONNECT_TIMEOUT)) {
            reconnectHandler.removeMessages(MSG_RECONNECT_TIMEOUT);
        }

        reconnectHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (registerOnStart) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (registerOnCreate) {
            EventBus.getDefault().unregister(this);
        }
        // Not assigned in this class; unbound only when something has set it.
        if (unbinder2 != null) {
            unbinder2.unbind();
        }
    }

    /**
     * Maps no user, a null address and "" all to "".
     */
    private void refreshSensorAddress() {
        String sensor = null;
        if (UserSessionManager.getInstance().getCurrentUser() != null) {
            sensor = UserSessionManager.getInstance().getCurrentUser().getSensorAddress();
        }
        this.sensorAddress = TextUtils.isEmpty(sensor) ? "" : sensor;
    }


    /**
     * what codes for reconnectHandler; each message carries the sensor MAC in obj.
     */
    protected final int MSG_RECONNECT = 1;
    protected final int MSG_RECONNECT_TIMEOUT = 2;
    /**
     * Defaults register in onStart and unregister in onStop; acquireWakeLock flips both.
     */
    private boolean registerOnCreate = false, registerOnStart = true;

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that creates the activity.
     */
    protected Handler reconnectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String mac = (String) msg.obj;
            switch (msg.what) {
                case MSG_RECONNECT:
                    Logger.logDebug(logTag, "try to reconnect sensor " + mac);
                    // An empty MAC skips every check and simply re-posts the attempt 1000 ms
                    // later.
                    if (!TextUtils.isEmpty(mac)) {
                        boolean canReconnect = SensorConnectionManager.getInstance().isBluetoothEnabled() && PermissionRequester.getInstance().hasPermissions(
                                MainUserSensorBaseActivity.this,
                                Manifest.permission.BLUETOOTH,
                                Manifest.permission.ACCESS_FINE_LOCATION);
                        if (canReconnect) {
                            // Connects only when the manager reports the address as not idle and
                            // the registry knows the sensor, cancelling the timeout; the connect
                            // call is skipped when wasInBackground is set. Otherwise control falls
                            // through to another attempt.
                            if (!SensorConnectionManager.getInstance().isAddressIdle(mac) && SensorRegistry.getInstance().hasSensor(mac)) {
                                Logger.logDebug(logTag, " connecting sensor .. ");
                                BleScanner.getInstance().stop();
                                reconnectHandler.removeMessages(MSG_RECONNECT_TIMEOUT);
                                if (!wasInBackground)
                                    SensorConnectionManager.getInstance().connectSensor(mac);
                                return;
                            }
                        } else {
                            BleScanner.getInstance().stop();
                            reconnectHandler.removeMessages(MSG_RECONNECT_TIMEOUT);
                            return;
                        }
                    }
                    // Self-rescheduling: with the 30000 ms timeout from releaseWakeLock, a sensor
                    // that never qualifies is tried about once a second for about 30 seconds.
                    sendReconnectMessage(MSG_RECONNECT, mac, 1000);
                    break;
                // Ends the loop by removing any queued attempt and the timeout, then stopping the
                // scan.
                case MSG_RECONNECT_TIMEOUT:
                    Logger.logDebug(logTag, " reconnect sensor time out. ");
                    reconnectHandler.removeMessages(MSG_RECONNECT);
                    reconnectHandler.removeMessages(MSG_RECONNECT_TIMEOUT);
                    BleScanner.getInstance().stop();
                    break;
            }
        }
    };

    /**
     * Starts the reconnect cycle when the address is non-empty and not held by the manager: a BLE
     * scan, a first attempt at 1000 ms and a give-up timeout at 30000 ms. Earlier queued messages
     * are not removed, so a second call adds a second pair.
     */
    public void releaseWakeLock() {

        String mac = this.sensorAddress;
        if (!TextUtils.isEmpty(mac)) {
            boolean connected = SensorConnectionManager.getInstance().containsAddress(mac);
            if (!connected) {
                BleScanner.getInstance().start();
                sendReconnectMessage(MSG_RECONNECT, mac, 1000);
                sendReconnectMessage(MSG_RECONNECT_TIMEOUT, mac, 30000);
            }
        }
    }

    /**
     * The delay is in milliseconds; handleMessage reads the MAC back from obj.
     */
    private void sendReconnectMessage(int message_type, String sensorMac, int delay) {
        Message msgReconn = new Message();
        msgReconn.what = message_type;
        msgReconn.obj = sensorMac;
        reconnectHandler.sendMessageDelayed(msgReconn, delay);
    }

    /**
     * No-op until setStatusImage supplies a view. An address unknown to the registry is resolved
     * with SensorType.NONE, so the resolver still gets a type for the state.
     */
    public void updateConnectionState(ConnState state) {
        if (statusImage != null && sensorAddress != null) {
            ZeppSensor sensor = SensorRegistry.getInstance().getSensor(sensorAddress);
            ZeppSensor.SensorType sensorType = ZeppSensor.SensorType.NONE;
            if (sensor != null) {
                sensorType = sensor.getSensorType();
            }
            int stateIcon = SensorIconResolver.getInstance().getStateIcon(sensorType, sensorAddress, state);
            Drawable newIcon = getResources().getDrawable(stateIcon);
            Drawable oldIcon = statusImage.getDrawable();
            // The old animation is stopped before replacement, and an animated new icon must be
            // started explicitly, since setting it does not start it.
            if (oldIcon != null && oldIcon instanceof AnimationDrawable) {
                ((AnimationDrawable) oldIcon).stop();
            }

            statusImage.setImageDrawable(newIcon);

            if (newIcon instanceof AnimationDrawable) {
                ((AnimationDrawable) newIcon).start();
            }
            onStateIconChanged(stateIcon);
        }
    }

    /**
     * Called after each icon change with the drawable resource id; empty here.
     */
    public void onStateIconChanged(int stateIcon) {

    }

    /**
     * EventBus calls onEventMainThread methods on the main thread, chosen by parameter type. Only
     * a toggle with enabled false acts, dropping every sensor connection.
     */
    public void onEventMainThread(final SensorToggle toggle) {
        if (toggle != null && !toggle.enabled) {
            SensorConnectionManager.getInstance().disconnectAll();
        }
    }

    /**
     * Any BleIntBoolCommand switches the icon to connected, whatever its content.
     */
    public void onEventMainThread(final BleIntBoolCommand command) {
        updateConnectionState(ConnState.CONNECTED);
    }

    /**
     * Empty handlers; subclasses can override them to act on these event types.
     */
    public void onEventMainThread(final BleByteCommand command) {

    }

    public void onEventMainThread(final BleBoolIntCommand command) {

    }

    public void onEventMainThread(final BleIntIntCommand command) {

    }


    public void onEventMainThread(final NameCount command) {

    }

    public void onEventMainThread(final LabelTotal command) {

    }

    /**
     * Events are ignored while no user is logged in. Only events for that user's sensor address change state here.
     */
    public void onEventMainThread(final DeviceState deviceState) {

        if (deviceState != null && UserSessionManager.getInstance().getCurrentUser() != null) {
            // Matching uses the session user's address, so events for other sensors change
            // nothing; a match also adopts that address as sensorAddress.
            if (deviceState.address != null && deviceState.address.equals(UserSessionManager.getInstance().getCurrentUser().getSensorAddress())) {
                sensorAddress = deviceState.address;

                updateConnectionState(deviceState.state);

                // Disconnect or error clears the flag and, only in the foreground, restarts the
                // scan-and-retry cycle.
                if (deviceState.state == ConnState.DISCONNECTED || deviceState.state == ConnState.ERROR) {
                    connecting = false;
                    if (isInForeground()) {
                        releaseWakeLock();
                    }
                } else if (deviceState.state == ConnState.CONNECTED) {
                    // On connection the flag clears and, in the foreground only, mount selection
                    // opens.
                    connecting = false;
                    if (isInForeground()) {
                        showMountSelection(sensorAddress, deviceState.address);
                    }
                } else if (deviceState.state == ConnState.CONNECTING) {
                    connecting = true;
                }
            }

            // Runs for every event, matched or not: with no sensor stored for the user, the
            // address, icon and flag are all reset.
            if (TextUtils.isEmpty(UserSessionManager.getInstance().getCurrentUser().getSensorAddress())) {
                sensorAddress = "";
                updateConnectionState(ConnState.DISCONNECTED);
                connecting = false;
            }
        }
    }


    private ImageView statusImage;

    public void setStatusImage(ImageView statusImage) {
        this.statusImage = statusImage;

        if (this.statusImage != null) {
            this.statusImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A click cancels the queued attempt and the timeout, ending the retry loop,
                    // before the onStatusImageClick hook runs.
                    reconnectHandler.removeMessages(MSG_RECONNECT);
                    reconnectHandler.removeMessages(MSG_RECONNECT_TIMEOUT);

                    onStatusImageClick();
                }
            });
        }

    }

    public void onStatusImageClick() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 20 with RESULT_OK shows a long snackbar only when the result carries
        // is_show_connect_fail_toast set to true.
        if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getBooleanExtra("is_show_connect_fail_toast", false)) {
                SnackbarUtil.showSnackbarWithDuration(SnackbarUtil.LONG_DURATION, this, getString(R.string.str_sensor_unable_connect_tip));
            }

        }
    }
}
