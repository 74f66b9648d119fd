/*
 * Reports sensor device info and sensor error lists for upload, each with a creation time in epoch
 * milliseconds. Info is uploaded only when both MAC halves are present; error lists are uploaded
 * without any check, even when null or empty.
 */
package unnamed;

import android.text.TextUtils;

import com.ixbetia.baseapp.hardware.DeviceInfoContent;
import com.ixbetia.baseapp.hardware.SensorDeviceInfoRequest;
import com.ixbetia.baseapp.hardware.SensorErrorLogRequest;

import java.util.List;

/**
 * Builds sensor log requests stamped with the phone's brand, model and OS, and hands them to
 * ZeppRequestManager for upload.
 */
public class SensorLogReporter {

    private static SensorLogReporter instance;

    public static SensorLogReporter getInstance() {
        if(instance == null) {
            instance = new SensorLogReporter();
        }
        return instance;
    }

    public void reportSensorInfo(String mac_address, DeviceInfoContent.SensorInfo content) {
        SensorDeviceInfoRequest request = new SensorDeviceInfoRequest();
        request.log_item = new DeviceInfoContent();
        request.log_item.client_created = System.currentTimeMillis();
        request.log_item.content = content;
        // The request is already built, but when content is null or mac_high or mac_low is null or
        // empty it is dropped and nothing is sent.
        if(content!=null && !TextUtils.isEmpty(content.mac_high) && !TextUtils.isEmpty(content.mac_low)) {
            request.log_item.mac_address = mac_address;
            request.log_item.phone_model = DeviceInfo.getBrand() + " " + DeviceInfo.getDeviceModel();
            request.log_item.phone_os = DeviceInfo.getOsDisplayName();
            request.log_item.trigger = 0;
            ZeppRequestManager.getInstance().uploadSensorDeviceInfo(request);
        }
    }

    public void reportSensorErrors(String mac_address, List<SensorErrorLogRequest.LogItem.Content> content) {
        SensorErrorLogRequest request = new SensorErrorLogRequest();

        // log_item is used without being created here, so it must already be non-null after
        // construction or this line throws NullPointerException.
        request.log_item.client_created = System.currentTimeMillis();
        request.log_item.mac_address = mac_address;
        request.log_item.phone_model = DeviceInfo.getBrand() + " "+ DeviceInfo.getDeviceModel();
        request.log_item.phone_os = DeviceInfo.getOsDisplayName();
        request.log_item.content = content;
        ZeppRequestManager.getInstance().uploadSensorErrorLog(request);
    }
}
