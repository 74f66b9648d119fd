/*
 * Dialog-styled screen that asks what to do with strokes the connected sensor recorded while
 * offline. onCreate reads the offline count for sensorAddress and closes at once if there is none.
 * Sync hands the count to SyncManager, records it in analytics, reconfigures the controller with a
 * false flag, posts a NameCount event and closes. Discard reconfigures the controller with a true
 * flag and closes. Any connection state other than CONNECTED also closes the screen.
 */
package com.ixbetia.tennis.feature.home;

import de.greenrobot.event.EventBus;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbetia.baseapp.base.ZPApplication;
import com.ixbetia.ble.data.ConnState;
import com.ixbetia.bleui.activity.MainUserSensorBaseActivity;
import com.ixbetia.tennis.R;

import unnamed.SensorConnectionManager;
import unnamed.NameCount;
import unnamed.DeviceState;
import unnamed.SyncManager;
import unnamed.Analytics;

public class OfflineDataActivity extends MainUserSensorBaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.btn_1)
    Button mBtn1;
    @BindView(R.id.btn_2)
    Button mBtn2;

    /**
     * Set only when the offline count is positive, and then used by onClickSync().
     */
    private int syncedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog);
        ButterKnife.bind(this);

        refreshTexts();
    }

    private void refreshTexts() {
        Integer strokeCount = SensorConnectionManager.getInstance().getOfflineCount(sensorAddress);
        // A null, zero or negative count closes the screen.
        if (null != strokeCount && strokeCount > 0) {
            syncedCount = strokeCount;
            mTvContent.setText(getString(R.string.zt_sensor_data_synced, String.valueOf(strokeCount)));
        } else {
            // finish() does not end this method, so the title and button texts below are still
            // set.
            finish();
        }
        mTvTitle.setText(ZPApplication.getAppContext().getString(R.string.zt_sensor_data));
        mBtn1.setText(ZPApplication.getAppContext().getString(R.string.zt_sync_as_practice));
        mBtn2.setText(ZPApplication.getAppContext().getString(R.string.str_common_discard));
    }

    @OnClick(R.id.btn_1)
    public void onClickSync() {
        // sensorAddress comes from the base activity and identifies the same sensor whose count
        // was read.
        SyncManager.getInstance().syncOfflineData(sensorAddress, syncedCount);
        Analytics.trackLongProperty("event.sensor_offline_data_sync", "z_stroke_count", syncedCount);

        // The same call and arguments as discard, except that the last flag is false here.
        SensorConnectionManager.getInstance().configureController(sensorAddress, 127, false);

        // Subscribers on the default EventBus receive the sensor address and the synced count.
        EventBus.getDefault().post(new NameCount(sensorAddress, syncedCount));

        finish();
    }

    @OnClick(R.id.btn_2)
    public void onClickDiscard() {
        SensorConnectionManager.getInstance().configureController(sensorAddress, 127, true);
        finish();
    }

    @Override
    public void onEventMainThread(DeviceState event) {
        super.onEventMainThread(event);
        // The base class handles the event first, and then any other state closes the dialog.
        if (event.state != ConnState.CONNECTED) {
            finish();
        }
    }
}
