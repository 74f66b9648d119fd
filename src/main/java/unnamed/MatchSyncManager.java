/*
 * Coordinates a match's Bluetooth sensors in two phases: it connects every unbound sensor address
 * listed by the match session, then waits for each player's swing data to sync before reporting
 * the match data complete. All timing runs through one main-looper Handler whose message codes act
 * as timers. Codes 1 to 4 are per-position receive timeouts; the other codes drive connect
 * retries, the scan timeout, the connected check, retry timeouts and the enable-data-sync command.
 * The sensor sets, the per-position status map and the swing-index overrides carry state between
 * these steps, and clear() resets all of them together with every pending message. In
 * reconnect-only mode the scan timeout, the sync phase and the completion events are skipped.
 */
package unnamed;

import de.greenrobot.event.EventBus;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.dbentity.MatchUser;
import com.ixbetia.baseapp.data.dbentity.OriginalData;
import com.ixbetia.baseapp.event.SyncSwingDataType;
import com.ixbetia.ble.BleController;
import com.ixbetia.ble.ZeppSensor;
import com.ixbetia.ble.data.ConnState;
import com.ixbetia.tennis.app.ZeppApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public class MatchSyncManager implements SensorSettingsStore {
    /**
     * Created lazily by getInstance() and never reset, so the sets and maps below carry over
     * between rounds until clear() runs.
     */
    private static MatchSyncManager instance;
    private final String logTag = getClass().getSimpleName();
    /**
     * Bound to the main looper, so every handled message, including connect calls and status map
     * updates, runs on the UI thread.
     */
    private Handler handler = null;
    /**
     * A player's position is used directly as the message code, so these four codes are the
     * receive timeouts for positions 1 to 4.
     */
    private final int whatPosition1 = 1;
    private final int whatPosition2 = 2;
    private final int whatPosition3 = 3;
    private final int whatPosition4 = 4;
    private final int whatConnectSensor = 5;
    private final int whatEnableDataSync = 8;
    private final int timeoutMillis = 10 * 1000; // 10 seconds for each player.
    /**
     * Delay before onAllSensorsConnected runs after a scan timeout finds that every unbound
     * address already has a sensor object.
     */
    private final int scanOverTimeMillis = 50 * 1000;
    /**
     * Filled when a position's window ends unsynced while its sensor is still connected; on that
     * position's next timeout, such a sensor counts as synced.
     */
    private Set<String> connectedSensors = new HashSet<>();
    /**
     * Sensors that were not connected when all positions had timed out; they are disconnected and
     * reported in a failed SyncRequest.
     */
    private Set<String> failedSensors = new HashSet<>();
    /**
     * Swing index per sensor address, set through putOverride; a value of 1 or less marks that
     * sensor's position as synced on timeout.
     */
    private Map<String, Integer> swingIndexBySensor = new HashMap<>();
    /**
     * Per position: first becomes true once its receive window has ended, second once its data
     * counts as synced.
     */
    private Map<Integer, Pair<Boolean, Boolean>> syncStatusByPosition = new HashMap<>();
    private boolean onlyReconnectSensor;
    private static final int whatOnAllSensorConnected = 7;
    private static final int whatScanSensorOverTime = 10;
    private static final int whatReceiveDataOverTime = 11;

    public static MatchSyncManager getInstance() {
        if (instance == null) {
            instance = new MatchSyncManager();
        }
        return instance;
    }

    private MatchSyncManager() {
        initHandler();
    }

    private void initHandler() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case whatPosition1:
                    case whatPosition2:
                    case whatPosition3:
                    case whatPosition4:
                        onPositionTimeout(msg.what);
                        break;
                    case whatConnectSensor:
                        String sensor = (String) msg.obj;
                        // Connects only after the scanner has registered the address; otherwise
                        // the message is re-sent every second until the address appears or the
                        // handler is cleared.
                        if (SensorRegistry.getInstance().hasSensor(sensor)) {
                            SensorConnectionManager.getInstance().connectSensor(sensor);
                        } else {
                            sendDelayedMessage(whatConnectSensor, sensor, 1000);
                        }
                        break;
                    case whatOnAllSensorConnected:
                        onAllSensorsConnected();
                        break;
                    case whatEnableDataSync:
                        String address = (String) msg.obj;
                        enableDataSyncForSensor(address);
                        break;
                    case whatScanSensorOverTime:
                        // Collects the unbound addresses for which the scan still has no sensor
                        // object, whether the key is absent or mapped to null.
                        List<String> connectingSensors = new ArrayList<>();
                        Map<String, ZeppSensor> snapshot = SensorRegistry.getInstance().getSensorsSnapshot();
                        List<String> unboundSensors = MatchSessionManager.getInstance().getUnboundSensorAddresses();
                        for (String sensorAddress : unboundSensors) {
                            ZeppSensor zeppSensor = snapshot.get(sensorAddress);
                            if (!snapshot.containsKey(sensorAddress) || (zeppSensor == null)) {
                                connectingSensors.add(sensorAddress);
                            }
                        }

                        // Any missing sensor fails the connect phase: it is disconnected, every
                        // pending message (retries and timers) is cancelled, and a failed
                        // SyncRequest lists the missing addresses.
                        if (connectingSensors.size() > 0) {
                            for (String connectingSensor : connectingSensors) {
                                SensorConnectionManager.getInstance().disconnectSensor(connectingSensor);
                            }
                            handler.removeCallbacksAndMessages(null);
                            Logger.logDebug(logTag, "match data .. reconnect sensor scan over time " + connectingSensors.size());
                            EventBus.getDefault().post(new SyncRequest(false).withItems(connectingSensors));
                        } else {
                            Logger.logDebug(logTag, "match data .. scan over time sendConnectState() ");
                            // Every unbound address was found, so the connected check runs 50
                            // seconds later instead of a failure being reported.
                            handler.sendEmptyMessageDelayed(whatOnAllSensorConnected, scanOverTimeMillis);
                        }
                        break;
                    case whatReceiveDataOverTime:
                        // The retry timeout carries the position as its payload and reuses the
                        // normal per-position timeout path.
                        onPositionTimeout((int) msg.obj);
                        break;
                }
            }
        };
    }

    @Override
    public boolean isSupported(Context context) {
        boolean supported = true;
        // Returns false at once when Bluetooth is off or either permission is missing, and the
        // system enable-Bluetooth prompt is still launched one second later. It is started from
        // the application context, which is why FLAG_ACTIVITY_NEW_TASK is needed. The delayed
        // prompt does not change the return value.
        if (!SensorConnectionManager.getInstance().isBluetoothEnabled()
                || !PermissionRequester.getInstance().hasPermissions(context,
                Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_FINE_LOCATION)) {
            Observable.timer(1000L, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    enableBtIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ZeppApplication.c().startActivity(enableBtIntent);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
            supported = false;
        }
        return supported;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The flag persists across clear() and also controls the later timeout and completion
        // handlers.
        this.onlyReconnectSensor = enabled;
        connectUnconnectedSensors();
    }

    public void connectUnconnectedSensors() {
        // clear() runs after the scanner starts and before any message is queued, so timers and
        // retries left from an earlier round cannot fire into this one.
        BleScanner.getInstance().start();
        clear();

        List<String> list = MatchSessionManager.getInstance().getUnboundSensorAddresses();
        Logger.logDebug(logTag, "match data .. initUnConnectSensor size() = " + list.size() + " isOnlyReconnectSensor " + onlyReconnectSensor);
        // With nothing left to connect, the method goes straight to the connected check, which
        // starts the data sync.
        if (list.size() == 0) {
            onAllSensorsConnected();
            Logger.logDebug(logTag + " debugrally", "match data .. all sensor connect complete ... ");
        } else {
            for (int i = 0; i < list.size(); i++) {
                // Each address gets a connect message with no delay; the handler keeps retrying
                // every second until the sensor has been scanned.
                sendDelayedMessage(whatConnectSensor, list.get(i), 0);
            }
            if (!onlyReconnectSensor) {
                if (handler.hasMessages(whatScanSensorOverTime)) {
                    handler.removeMessages(whatScanSensorOverTime);
                }
                // Re-arms a single 20-second scan timeout, replacing any earlier one; in
                // reconnect-only mode none is set.
                handler.sendEmptyMessageDelayed(whatScanSensorOverTime, 20 * 1000);
            }
        }
    }

    /**
     * Success means the session reports no unbound addresses at this moment, and only then does
     * the data-sync phase start; the scan timeout is cancelled either way.
     */
    public void onAllSensorsConnected() {
        if (handler.hasMessages(whatScanSensorOverTime)) {
            handler.removeMessages(whatScanSensorOverTime);
        }
        List<String> list = MatchSessionManager.getInstance().getUnboundSensorAddresses();
        boolean connectSuccess = true;
        if (list.size() > 0) {
            connectSuccess = false;
        } else {
            startSyncSensorData();
        }

        // Outside reconnect-only mode, posts the result with the still-unbound addresses. On
        // failure it also empties the handler, so no connect retry or timer outlives the failed
        // round.
        if (!onlyReconnectSensor) {
            EventBus.getDefault().post(new SyncRequest(connectSuccess).withItems(list));
            if (!connectSuccess) {
                handler.removeCallbacksAndMessages(null);
            }
        }
        // SensorConnectionManager's own pending messages are cancelled whether the round succeeded
        // or failed.
        SensorConnectionManager.getInstance().cancelPendingMessages();
    }

    /**
     * Init match data and wait to receive. sync data when all connected to send
     * enable sensor.
     */
    private void startSyncSensorData() {
        Logger.logDebug(logTag, "isOnlyReconnectSensor " + onlyReconnectSensor);
        // The scan stops in every mode, before the reconnect-only check.
        BleScanner.getInstance().stop();
        if (!onlyReconnectSensor) {
            List<PlayerState> matchPlayers = MatchSessionManager.getInstance().getPlayerList();
            // empty task.
            if (matchPlayers == null || matchPlayers.size() == 0) {
                removeIndex(80);
            } else {
                int configNumber = 0;
                for (PlayerState player : matchPlayers) {
                    if (TextUtils.isEmpty(player.matchUser.getSensorAddress())) {
                        configNumber++;
                    }
                }
                // If no player has a sensor address, configNumber equals the list size and the
                // match is reported complete immediately.
                if (configNumber == matchPlayers.size()) {
                    removeIndex(80);
                } else {
                    for (PlayerState player : matchPlayers) {
                        if (!TextUtils.isEmpty(player.matchUser.getSensorAddress())) {
                            int position = player.matchUser.getPosition();
                            Logger.logDebug(logTag, "match data .. startSyncSensorData user position = " + position);
                            // Example: players at positions 1 and 3 have sensors and position 2
                            // has none; messages 1 and 3 are queued ten seconds out, and both
                            // positions map to (false, false).
                            handler.sendEmptyMessageDelayed(position, timeoutMillis);
                            syncStatusByPosition.put(position, new Pair<>(false, false));
                        }
                    }
                    EventBus.getDefault().post(new SwingDataTypeHolder(SyncSwingDataType.DATA_START));
                }
            }
        }
    }

    /**
     * Upgrades a timed-out position to (true, true) on the first check that holds: an override
     * swing index of 1 or less, a stored record newer than the session's last update time, or the
     * sensor already being in connectedSensors. Otherwise the (true, false) set by
     * onPositionTimeout stays.
     */
    private void updateSyncStatus(int overTimePosition) {
        MatchUser matchUser = findUserByPosition(overTimePosition);
        if (matchUser != null) {
            String sensor = matchUser.getSensorAddress();
            Integer swingIndex = swingIndexBySensor.get(sensor);

            long startTime = MatchSessionManager.getInstance().getStartTime();
            // Latest stored record for this sensor, match and user since the session start; null
            // when none exists.
            OriginalData last = DBManager.getInstance().queryLastedOriginData(sensor, matchUser.getLMatchId(), matchUser.getUserId(), startTime);
            Logger.logDebug(logTag, "match data .. swingIndex " + swingIndex + " sensor " + sensor + " isOverGameTime " + (last == null ? 0 : last.getHappenedTime() + " endTime " + MatchSessionManager.getInstance().getLastUpdateTime()));

            if (swingIndex != null && swingIndex <= 1) {
                syncStatusByPosition.put(overTimePosition, new Pair<>(true, true));
            } else if (last != null && last.getHappenedTime() > MatchSessionManager.getInstance().getLastUpdateTime()) {
                syncStatusByPosition.put(overTimePosition, new Pair<>(true, true));
            }
            //默认接受超时成功
            else if (connectedSensors.contains(matchUser.getSensorAddress())) {
                Logger.logDebug(logTag, "match data .. receive swing data over time default to sync complete " + sensor);
                syncStatusByPosition.put(overTimePosition, new Pair<>(true, true));

            }
        }
    }

    /**
     * Runs on each position timeout and each retry timeout. Nothing beyond the status update
     * happens until the number of ended windows reaches the number of players with sensors.
     * Example with positions 1 and 2, where 2 is connected but unsynced: after both time out, 2
     * joins connectedSensors and a retry is queued; on that retry updateSyncStatus marks 2 synced,
     * and if 1 is synced too the match completes.
     */
    private void onPositionTimeout(int overTimePosition) {
        // Marks the window as ended before updateSyncStatus may mark it synced, so
        // countFinishedPositions counts it straight away.
        syncStatusByPosition.put(overTimePosition, new Pair<>(true, false));
        updateSyncStatus(overTimePosition);
        //收集时间到达的数量
        int overTimeSensorCnt = countFinishedPositions();
        int hasSensorCnt = getCurrentIndex();
        Logger.logDebug(logTag, "match data .. overTimeSensorCnt " + overTimeSensorCnt + " ,hasSensorCnt " + hasSensorCnt + " mConnectFailSensorIds " + failedSensors.size() + " " + connectedSensors.size());
        if (overTimeSensorCnt >= hasSensorCnt) {
            //遍历所有的数据同步数据
            Iterator<Map.Entry<Integer, Pair<Boolean, Boolean>>> entryIterator = syncStatusByPosition.entrySet().iterator();
            int completeSensorCnt = 0;
            boolean isFailSync = false;
            while (entryIterator.hasNext()) {
                // Once a failure has been reported, the method returns at the next entry without
                // checking the remaining ones.
                if (isFailSync) {
                    return;
                }
                Map.Entry<Integer, Pair<Boolean, Boolean>> statusEntry = entryIterator.next();
                Logger.logDebug(logTag, "match data .. position= " + overTimePosition + " ,value= " + statusEntry.getValue().first + " " + statusEntry.getValue().second);
                Pair<Boolean, Boolean> sensorStatus = statusEntry.getValue();
                int position = statusEntry.getKey();
                boolean isRcvDataOk = sensorStatus.first;
                boolean isSyncComplete = sensorStatus.second;
                MatchUser matchUser = findUserByPosition(position);
                Logger.logDebug(logTag, "match data .. isSyncComplete " + isSyncComplete + " sensor " + (matchUser != null ? matchUser.getSensorAddress() : null));
                if (!isSyncComplete) {
                    if (matchUser != null) {
                        String sensor = matchUser.getSensorAddress();
                        ConnState connState = SensorConnectionManager.getInstance().getConnState(sensor);
                        // Unsynced positions are split by live connection state: connected sensors
                        // get another window, the others are treated as failed.
                        if (connState == ConnState.CONNECTED) {
                            connectedSensors.add(sensor);
                        } else {
                            failedSensors.add(sensor);
                        }
                    }
                    //每人都超时了，还没有收到数据同步数据才进行如下处理。
                    if (overTimeSensorCnt == hasSensorCnt) {
                        if (handler.hasMessages(whatScanSensorOverTime)) {
                            handler.removeMessages(whatScanSensorOverTime);
                        }
                        // A single failed sensor fails the whole sync: every failed sensor is
                        // disconnected, all pending messages are dropped, and one
                        // SyncRequest(false) carries a copy of the set, taken because the set is
                        // cleared right after.
                        if (failedSensors.size() > 0) {
                            for (String disconnectFailedSensor : failedSensors) {
                                SensorConnectionManager.getInstance().disconnectSensor(disconnectFailedSensor);
                            }
                            handler.removeCallbacksAndMessages(null);
                            EventBus.getDefault().post(new SyncRequest(false).withItems(new ArrayList<>(failedSensors)));
                            failedSensors.clear();
                            isFailSync = true;
                        } else {
                            if (connectedSensors.size() > 0) {
                                for (String successSensor : connectedSensors) {
                                    Logger.logDebug(logTag, "matcha data .. send receive data message .. " + successSensor);
                                    // Queues a retry timeout 10 seconds out that runs this method
                                    // again with the entry's position as payload.
                                    Message message = new Message();
                                    message.what = whatReceiveDataOverTime;
                                    message.obj = position;
                                    handler.sendMessageDelayed(message, 10 * 1000);
                                }
                            }
                        }
                    }
                } else {
                    // Synced entries leave connectedSensors and count toward completion.
                    if ((matchUser != null) && (connectedSensors.contains(matchUser.getSensorAddress()))) {
                        connectedSensors.remove(matchUser.getSensorAddress());
                    }
                    completeSensorCnt++;
                }
            }

            //切换成数据同步完成的状态
            if (completeSensorCnt == hasSensorCnt) {
                Logger.logDebug(logTag, "match data .. sync data over time= " + overTimePosition);
                // All positions with sensors are synced: completion is reported and any retry
                // timeouts still queued are dropped.
                removeIndex(80);
                if (handler.hasMessages(whatReceiveDataOverTime)) {
                    handler.removeMessages(whatReceiveDataOverTime);
                }
            }
        }

    }

    /**
     * Does nothing when no controller matches the address, such as after the sensor disconnected.
     * This runs from the handler.
     */
    private void enableDataSyncForSensor(String address) {
        BleController bleController = SensorConnectionManager.getInstance().findControllerByAddress(address);
        if (bleController == null) {
            Logger.logDebug(logTag, "Can not find connected blecontroller.. " + address);
            return;
        }
        String controllerAddress = bleController.getAddress();

        // The player is looked up by the controller's own address, not by the address that was
        // queued.
        PlayerState player = MatchSessionManager.getInstance().findPlayerBySensorAddress(controllerAddress);
        MatchUser matchUser = player != null ? player.matchUser : null;

        if (matchUser != null) {
            long startTime = MatchSessionManager.getInstance().getStartTime();
            OriginalData originalData = DBManager.getInstance().queryLastedOriginData(controllerAddress, matchUser.getLMatchId(), matchUser.getUserId(), startTime);
            if (originalData != null) {
                Integer originalSwingIndex = originalData.getSwingIndex();
                // Resumes after the last stored swing: a last index of 40 with a controller
                // minimum of 0 gives 41. A missing index or one below the minimum falls back to
                // 127, as does a missing record or player.
                int index = (originalSwingIndex != null && originalSwingIndex >= bleController.getMinIndex())
                        ? originalSwingIndex + 1 : 127;
                bleController.enableDataSync(index, false);
                Logger.logDebug(logTag, "match data .. enableDataSyncWithIndex originalData is not null index = " + index);
            } else {
                bleController.enableDataSync(127, false);
                Logger.logDebug(logTag, "match data .. enableDataSyncWithIndex originalData is null");
            }
        } else {
            bleController.enableDataSync(127, false);
            Logger.logDebug(logTag, "match data .. enableDataSyncWithIndex game user == null ");
        }

    }

    /**
     * Posts the config value as a count event. A value of 80 or more is treated as completion: it
     * posts DATA_COMPLETE, starts match data collection and stops the reconnect service. Nothing
     * is posted in reconnect-only mode.
     */
    @Override
    public void removeIndex(int config) {
        if (!onlyReconnectSensor) {
            EventBus.getDefault().post(new CountHolder(config));
            if (config >= 80) {
                EventBus.getDefault().post(new SwingDataTypeHolder(SyncSwingDataType.DATA_COMPLETE));
                Logger.logDebug(logTag, "match data .. progress == 100, sync data complete .. ");
                SwingDataSyncManager.getInstance().setDebugRally(true);
                SwingDataSyncManager.getInstance().collectMatchData();
                AppNavigator.stopReconnectService(ZeppApplication.c());
            }
        }
    }

    /**
     * Number of players with a non-empty sensor address, or 0 when the session has no player list;
     * onPositionTimeout compares the count of ended windows against it.
     */
    @Override
    public int getCurrentIndex() {
        int totalConfigSensor = 0;
        List<PlayerState> unboundSensors = MatchSessionManager.getInstance().getPlayerList();
        if (unboundSensors != null) {
            for (PlayerState player : unboundSensors) {
                if (!TextUtils.isEmpty(player.matchUser.getSensorAddress())) {
                    totalConfigSensor++;
                }
            }
        }
        return totalConfigSensor;
    }

    /**
     * Read by updateSyncStatus; a later put for the same address replaces the earlier value.
     */
    @Override
    public void putOverride(String address, int index) {
        swingIndexBySensor.put(address, index);
    }

    /**
     * Counts positions whose window has ended, whether or not their data is synced.
     */
    private int countFinishedPositions() {
        int complete = 0;
        for (Map.Entry<Integer, Pair<Boolean, Boolean>> entry : syncStatusByPosition.entrySet()) {
            Pair<Boolean, Boolean> status = entry.getValue();
            boolean isReceived = status.first;
            boolean isSyncComplete = status.second;
            if (isReceived) {
                complete++;
            }
        }
        return complete;
    }

    /**
     * First player at that position, or null when none matches or the player list is null.
     */
    private MatchUser findUserByPosition(int position) {
        List<PlayerState> unboundSensors = MatchSessionManager.getInstance().getPlayerList();
        if (unboundSensors != null) {
            for (PlayerState player : unboundSensors) {
                if (position == player.matchUser.getPosition()) {
                    return player.matchUser;
                }
            }
        }
        return null;
    }

    /**
     * Position of the first player with this sensor address, or 0 when no player matches.
     */
    @Override
    public int indexOf(String address) {
        List<PlayerState> unboundSensors = MatchSessionManager.getInstance().getPlayerList();
        if (unboundSensors != null) {
            for (PlayerState player : unboundSensors) {
                if (!TextUtils.isEmpty(player.matchUser.getSensorAddress()) &&
                        player.matchUser.getSensorAddress().equals(address)) {
                    return player.matchUser.getPosition();
                }
            }
        }
        return 0;
    }

    private void sendDelayedMessage(int what, Object obj, int delayMillis) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        handler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * Removes any pending timeout for this position and queues a fresh one, so each call restarts
     * the 10-second window.
     */
    @Override
    public void setCurrentIndex(int position) {
        if (handler.hasMessages(position)) {
            handler.removeMessages(position);
        }
        handler.sendEmptyMessageDelayed(position, timeoutMillis);

    }

    /**
     * Queues the enable-data-sync command, and the handler calls enableDataSyncForSensor after the
     * delay.
     */
    @Override
    public void putIndex(String address, int delayMillis) {
        Message message = new Message();
        message.what = whatEnableDataSync;
        message.obj = address;
        handler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * Resets all sensor and status state and drops every pending handler message, including
     * connect retries and timeouts; onlyReconnectSensor is kept.
     */
    @Override
    public void clear() {
        connectedSensors.clear();
        failedSensors.clear();
        syncStatusByPosition.clear();
        swingIndexBySensor.clear();

        handler.removeCallbacksAndMessages(null);
    }
}
