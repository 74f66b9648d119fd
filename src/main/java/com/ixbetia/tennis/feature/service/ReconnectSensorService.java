/*
 * Tracks sensor connections and data-sync progress during a match, reacting to events on the main
 * thread. onCreate registers with EventBus and takes MatchSyncManager as sensorHelper, and
 * onStartCommand reads the reconnect-only flag and applies it. DeviceState events collect
 * addresses, failed BleBoolIntCommand results lead to at most five putIndex calls, NameCount
 * events record starting counts and set the progress scale, and LabelTotal events turn remaining
 * totals into a summed progress value. onDestroy clears sensorHelper, resets autoAdvance and
 * unregisters.
 */
package com.ixbetia.tennis.feature.service;

import de.greenrobot.event.EventBus;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ixbetia.ble.data.ConnState;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.SensorConnectionManager;
import unnamed.BleBoolIntCommand;
import unnamed.NameCount;
import unnamed.LabelTotal;
import unnamed.DeviceState;
import unnamed.NewOriginalDataEvent;
import unnamed.SensorSettingsStore;
import unnamed.MatchSessionManager;
import unnamed.MatchSyncManager;
import unnamed.Logger;

public class ReconnectSensorService extends Service {

    private final String tag = getClass().getSimpleName();

    /**
     * Set only from the start intent; it decides whether DeviceState events go to
     * MatchSessionManager and whether ERROR and NewOriginalDataEvent handling touches
     * sensorHelper.
     */
    boolean onlyReconnectSensor;
    private int retryCount;

    /**
     * Shared limit for the ERROR retry check and the resend counter.
     */
    private int maxRetryCount = 5;
    private int resendCount = 0;

    /**
     * Points per sensor: 100 until the first NameCount, then 80 divided by the current index.
     */
    private float progressScale = 100;

    private SensorSettingsStore sensorHelper;
    private Set<String> connectedAddresses;

    /**
     * Starting count per label from NameCount; LabelTotal measures against it, so a LabelTotal
     * arriving before its NameCount gets the full scale.
     */
    private Map<String, Integer> originalCounts = new HashMap<>();

    private Map<String, Integer> progressCounts = new HashMap<>();

    /**
     * Read in the ERROR branch; an address without an entry counts as 0 retries.
     */
    private Map<String, Integer> retryCounts = new ConcurrentHashMap<>();

    @Override
    public void onCreate() {

        super.onCreate();

        initSensors();
    }

    private void initSensors() {
        EventBus.getDefault().register(this);
        sensorHelper = MatchSyncManager.getInstance();
        // connectedAddresses is created only when sensorHelper reports support.
        if (sensorHelper.isSupported(this)) {
            connectedAddresses = new HashSet<>();
            MatchSessionManager.getInstance().autoAdvance = false;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent leaves both fields at their current values.
        if (intent != null) {
            onlyReconnectSensor = intent.getBooleanExtra("only_connect_sensor", false);
            retryCount = intent.getIntExtra("retry_cnt", 0);
        }
        Logger.logDebug(tag,"match data .. isOnlyReconnectSensor " + onlyReconnectSensor);
        sensorHelper.setEnabled(onlyReconnectSensor);
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * EventBus calls each method named onEventMainThread on the main thread for its event type,
     * for as long as the service is registered.
     */
    public void onEventMainThread(DeviceState ds) {
        Logger.logDebug(tag,"match data .. addr= " + ds.address + " ,state= " + ds.state +" , name " + SensorConnectionManager.getInstance().resolveName(ds.address) +" "+ ds);
        if (onlyReconnectSensor) {
            MatchSessionManager.getInstance().onSensorStateChanged(ds);
        }
        // Every state other than CONNECTING and ERROR adds the address. Only CONNECTED also resets its index
        // to 0. The set ignores repeated addresses.
        if (ds.state != ConnState.CONNECTING && ds.state != ConnState.ERROR) {
            if (ds.state == ConnState.CONNECTED) {
                sensorHelper.putIndex(ds.address, 0);
            }
            connectedAddresses.add(ds.address);
        } else if (ds.state == ConnState.ERROR){
            if (!onlyReconnectSensor) {
                int retried = 0;
                Integer count = retryCounts.get(ds.address);
                if (count != null) {
                    retried = count;
                }
                if (retried < maxRetryCount) {
                    sensorHelper.setEnabled(onlyReconnectSensor);
                }
            }
        }
        // E.g. with the current index at 2, the second distinct address brings the set size to 2
        // and sets the index to 7.
        if (connectedAddresses.size() == sensorHelper.getCurrentIndex()) {
            sensorHelper.setCurrentIndex(7);
        }
    }

    public void onEventMainThread(BleBoolIntCommand results) {
        if (!results.enabled && results.count == 2) {
            // Post-increment: the first five matching results (counter 0 to 4) call putIndex, and
            // from the sixth on only the log line runs; the counter is not reset while the
            // instance lives.
            if (resendCount++ < maxRetryCount) {
                sensorHelper.putIndex(results.controller.getAddress(), 1000);
            }
            String nowAddr = results.controller.getAddress();
            Logger.logDebug(tag,"match data .. " + "resend Enable data sync: name = "+SensorConnectionManager.getInstance().resolveName(nowAddr) + " ,addr= " + nowAddr + ", result = " + results.enabled);
        }
    }

    public void onEventMainThread(NameCount nc) {
        if (nc != null) {
            originalCounts.put(nc.name, nc.count);
            sensorHelper.putOverride(nc.name, nc.count);
        }
        int current = sensorHelper.getCurrentIndex();
        // Guards the division below: an index of 0 is treated as 1, giving a scale of 80.
        if (current == 0) {
            current = 1;
        }
        // E.g. an index of 4 gives 80 / 4 = 20 points per sensor.
        progressScale = (float)80 / current;
    }

    public void onEventMainThread(LabelTotal tot) {
        int total = tot.total;
        sensorHelper.putOverride(tot.label, total);
        int progress;
        Integer count = originalCounts.get(tot.label);
        if (count != null && count != 0) {
            // Progress is the finished share of the starting count, scaled and rounded: count 100,
            // total 25, scale 20 gives (1 - 0.25) * 20 + 0.5 = 15.5, truncated to 15.
            progress = (int)((1F - total * 1F / count * 1F) * progressScale * 1F + 0.5F);
            progressCounts.put(tot.label, progress);
        } else {
            // Without a usable starting count the label is counted as complete, e.g. scale 20
            // gives 20.
            progress = (int)(progressScale + 0.5F);
            progressCounts.put(tot.label, progress);
        }
        // The sum covers every label seen so far, each holding its latest value, so repeated
        // totals for one label replace rather than add.
        int pro = sumProgress(progressCounts);
        sensorHelper.removeIndex(pro);
        Logger.logDebug(tag,"match data .. " + "progress= + " + (pro) + " ,update progress name " +
                SensorConnectionManager.getInstance().resolveName(tot.label) +" ,Cnt= " + count);
    }

    public void onEventMainThread(NewOriginalDataEvent event) {
        if (event != null) {
            String addr = event.address;
            int index = sensorHelper.indexOf(addr);
            Logger.logDebug(tag,"match data .. " +
                    "NewOriginalDataEvent " + addr + " swingTime "+event.swingTime+" EndGameTime " + MatchSessionManager.getInstance().getLastUpdateTime());
            // An index of 0 for the address ends the handler with an exception instead of updating
            // the current index.
            if (index != 0) {
                if (!onlyReconnectSensor) {
                    sensorHelper.setCurrentIndex(index);
                }
            } else {
                throw new IllegalArgumentException("sensor address not in game user");
            }
        }
    }

    private int sumProgress(Map<String, Integer> datas) {
        int sum = 0;
        for (Map.Entry<String, Integer> entry : datas.entrySet()) {
            sum += entry.getValue();
        }
        return sum;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sensorHelper.clear();
        MatchSessionManager.getInstance().autoAdvance = false;
        Logger.logDebug(tag,"match data .. service onDestroy .. ");
        EventBus.getDefault().unregister(this);
    }
}
