/*
 * Built from a ZeppSensor that may be null; address is taken from the sensor's getName, so it
 * holds whatever name the sensor reports.
 */
package unnamed;

import com.ixbetia.ble.ZeppSensor;

/**
 * Bus event from the scanner: a sensor was seen (address is its MAC, enabled that it was shaken),
 * or, built with null, the scan timed out with address null and enabled false.
 */
public class SensorInfo {
    public final String address;
    public final boolean enabled;

    public SensorInfo(ZeppSensor sensor) {
        this.address = sensor != null ? sensor.getName() : null;
        this.enabled = sensor != null && sensor.isEnabled();
    }
}
