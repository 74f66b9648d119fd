/*
 * Runs BLE scans through the Nordic compat scanner in batched low-latency mode and turns each
 * batch's advertisements into ZeppSensor entries in SensorRegistry, posting a SensorInfo on
 * EventBus for each one. start and stop only post messages to a main-looper Handler, and startScan
 * and stopScan then make the scanner calls on new threads. The shared stopping flag lets a pending
 * check wait until a stop thread has finished before scanning again. Each scan that actually
 * starts schedules a SensorInfo(null) post 30 seconds later unless stop removes it first.
 */
package unnamed;

import de.greenrobot.event.EventBus;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ixbetia.ble.ZeppSensor;

import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanRecord;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

public class BleScanner {

    /**
     * Built on the first getInstance call, whose constructor reads the Bluetooth service through
     * SensorConnectionManager's context, so that context must already be set.
     */
    private static BleScanner instance;
    private String tag = BleScanner.class.getSimpleName();
    /**
     * Codes for handler messages: the timeout posts an empty SensorInfo, the check starts a scan
     * once no stop is running, and the stop runs stopScan.
     */
    private final int MSG_SCAN_TIMEOUT = 0x1;
    private final int MSG_CHECK_SCAN = 0x2;
    private final int MSG_STOP_SCAN = 0x3;
    private long scanDelay = 1000;

    /**
     * True only while a stop thread is inside the scanner's stopScan call; it is written on that
     * thread and read on the main looper.
     */
    private boolean stopping = false;
    private Handler handler;

    private BluetoothLeScannerCompat scanner;
    private ScanSettings scanSettings;
    private List<ScanFilter> scanFilters;
    private ScanCallback scanCallback;
    private BluetoothAdapter bluetoothAdapter;

    private BleScanner() {

        scanCallback = new ScanCallback() {

            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                Logger.logDebug(tag, "onScanResult === " + callbackType);
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                // Batches arrive roughly once per second because of the 1000 ms report delay in
                // scanSettings.
                Logger.logDebug(tag, "results size () = " + results.size() + " , currentTime = " + System.currentTimeMillis());
                for (ScanResult result : results) {
                    BluetoothDevice device = result.getDevice();
                    ScanRecord scanRecord = result.getScanRecord();
                    // A result lacking a device or scan record ends processing of the rest of this
                    // batch, not just this entry.
                    if (device == null || scanRecord == null) {
                        Logger.logDebug(tag, device + " = device, ScanRecord = " + scanRecord);
                        break;
                    }
                    byte[] advData = scanRecord.getBytes();
                    String addr = device.getAddress();

                    if (advData != null) {
                        boolean containsUuid = BleUtils.containsServiceUuid(addr, advData);
                        ZeppSensor sensor = null;
                        if (containsUuid) {
                            // Any sensor already registered under this address is passed in so
                            // parsing can build on it; the parse may return null.
                            ZeppSensor localSensor = SensorRegistry.getInstance().getSensorsSnapshot().get(addr);
                            sensor = BleUtils.parseAdvertisement(localSensor, advData);
                            if (sensor != null) {
                                sensor.setRssi(result.getRssi());
                            }

                            // Falls back to the advertised device name when the parsed sensor has
                            // no sort key.
                            if(sensor != null && TextUtils.isEmpty(sensor.getSortKey())){
                                String sortKey2 = result.getDevice().getName();
                                sensor.setSortKey(sortKey2);
                            }

                            if(sensor != null && SensorConnectionManager.getInstance().getReady()){
                                // Once the connection manager reports ready, the RSSI shifted by
                                // 127 is appended to the key. For example, key "A" with RSSI -60
                                // becomes "A|67".
                                String sortKey = sensor.getSortKey() + "|" + (sensor.getRssi() + 127);
                                sensor.setSortKey(sortKey);
                            }

                            boolean alternative = false;
                            if (sensor != null) {
                                alternative = sensor.isAlternateType();
                            }

                            // For alternate-type sensors, the address from SensorFirmware.prevMac
                            // on the sensor's name replaces the device address for the name, the
                            // registry key and the event, and any entry already stored under it is
                            // removed first.
                            if (alternative) {
                                String mac = SensorFirmware.prevMac(sensor.getName());
                                sensor.setName(mac);
                                SensorRegistry.getInstance().removeSensor(mac);
                                addr = mac;
                                containsUuid = true;
                            }

                        }

                        // Reached only when the service UUID check passed, or the alternate path
                        // set it, and parsing produced a sensor.
                        if (containsUuid && sensor != null) {
                            //保存sensor到本地的sensor list缓存
                            SensorRegistry.getInstance().addSensor(addr, sensor);
                            //分别扫描此次做事件通知
                            SensorInfo info = new SensorInfo(sensor);
                            EventBus.getDefault().post(info);
                        }
                    }
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                Logger.logDebug(tag, "onScanFailed --- " + errorCode);
            }

        };

        BluetoothManager bm = (BluetoothManager) SensorConnectionManager.getInstance().getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bm.getAdapter();
        scanner = BluetoothLeScannerCompat.getScanner();
        // Low-latency scanning with results delivered in one-second batches through
        // onBatchScanResults, and hardware batching turned off.
        scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setReportDelay(1000)
                .setUseHardwareBatchingIfSupported(false)
                .build();

        scanFilters = new ArrayList<>();
        // A single filter with no service UUID set, so service matching is left to
        // BleUtils.containsServiceUuid in the callback.
        ScanFilter scanFilter = new ScanFilter.Builder().setServiceUuid(null).build();
        scanFilters.add(scanFilter);

        // Handling messages on the main looper runs start, stop and timeout logic on one thread in
        // the order they were queued.
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case MSG_SCAN_TIMEOUT:
                        EventBus.getDefault().post(new SensorInfo(null));
                        break;
                    case MSG_CHECK_SCAN:
                        // While a stop thread is still running, the check is re-posted every
                        // second, so a scan is not started during that stop call.
                        if(stopping) {
                            handler.sendEmptyMessageDelayed(MSG_CHECK_SCAN, 1000);
                        }else{
                            startScan();
                        }
                        break;
                    case MSG_STOP_SCAN:
                        // Skipped while a stop thread is already running.
                        if(!stopping){
                            stopScan();
                        }
                        break;
                }
            }
        };
    }

    public static BleScanner getInstance() {
        if (instance == null) {
            instance = new BleScanner();
        }
        return instance;
    }

    /**
     * Drops any queued stop, stops the current scan directly, then schedules one check a second
     * later; repeated calls within that second keep a single pending check.
     */
    public void start(){
        if(handler.hasMessages(MSG_STOP_SCAN)){
            handler.removeMessages(MSG_STOP_SCAN);
        }

        stopScan();
        if(!handler.hasMessages(MSG_CHECK_SCAN)){
            handler.sendEmptyMessageDelayed(MSG_CHECK_SCAN, 1000);
        }
    }

    /**
     * Cancels the pending timeout and any pending start check, then queues at most one stop
     * message.
     */
    public void stop(){
        handler.removeMessages(MSG_SCAN_TIMEOUT);

        if(handler.hasMessages(MSG_CHECK_SCAN)) {
            handler.removeMessages(MSG_CHECK_SCAN);
        }

        if(!handler.hasMessages(MSG_STOP_SCAN)){
            handler.sendEmptyMessage(MSG_STOP_SCAN);
        }
    }

    private void startScan(){

        // In both failure cases the method only logs and returns, so no scan runs and no timeout
        // is scheduled.
        if (!isBleEnabled()) {
            Logger.logDebug(tag, "startScan() return! Not supoort ble!!!");
        } else if (!PermissionRequester.getInstance().hasPermissions(
                SensorConnectionManager.getInstance().getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            Logger.logDebug(tag, "startScan() return! Need location permission!!!");
        } else {
            Logger.logDebug(tag, "startScan()");
            // Exceptions from the scanner are logged and swallowed, and the 30-second timeout
            // below is scheduled whether or not this call succeeds.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    long t = System.currentTimeMillis();
                    try{
                        scanner.startScan(scanFilters, scanSettings, scanCallback);
                    }catch (Exception e){
                        e.printStackTrace();
                        Logger.logDebug(tag, "startScan() " + e.getMessage());
                    }
                    Logger.logDebug(tag, "startScan() consume time = " + (System.currentTimeMillis() - t));
                }
            });
            thread.start();

            handler.sendEmptyMessageDelayed(MSG_SCAN_TIMEOUT, 30 * 1000);
        }
    }

    private void stopScan(){
        // The stopping flag is only set once the new thread runs, so this check skips the call
        // only while an earlier stop thread is mid-call.
        if (!stopping) {

            Logger.logDebug(tag, "stopScan()");

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    long t = System.currentTimeMillis();
                    stopping = true;
                    try{
                        BleScanner.this.scanner.stopScan(scanCallback);
                    }catch(Exception e){
                        e.printStackTrace();
                        Logger.logDebug(tag, "stopScan() " + e.getMessage());
                    }
                    // Cleared after the catch, so a failing stopScan still releases waiting
                    // checks.
                    stopping = false;

                    Logger.logDebug(tag, "stopScan() consume time = " + (System.currentTimeMillis() - t));
                }
            });
            thread.start();
        }
    }

    /**
     * Requires BLE support reported by BleUtils, an adapter, and the adapter being switched on.
     */
    public boolean isBleEnabled(){
        return BleUtils.isBleSupported() && bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

}
