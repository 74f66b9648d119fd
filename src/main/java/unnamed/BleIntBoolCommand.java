/*
 * An immutable bus event that pairs a controller with the battery level and charging flag it
 * reported.
 */
package unnamed;

import com.ixbetia.ble.BleController;

/**
 * Bus event: the sensor reported its battery level and whether it is charging.
 */
public class BleIntBoolCommand {
    public final BleController controller;
    public final int battery;
    public final boolean charging;

    public BleIntBoolCommand(BleController controller, int battery, boolean charging) {
        this.controller = controller;
        this.battery = battery;
        this.charging = charging;
    }
}
