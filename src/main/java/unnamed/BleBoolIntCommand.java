/*
 * An immutable bus event that ties a command outcome to the controller that sent it, so
 * subscribers can tell which sensor it concerns.
 */
package unnamed;

import com.ixbetia.ble.BleController;

/**
 * Bus event: a controller's command result. count is the command kind (2: enable data sync) and
 * enabled whether it went out.
 */
public class BleBoolIntCommand {
    public final BleController controller;
    public final int count;
    public final boolean enabled;

    public BleBoolIntCommand(BleController controller, int count, boolean enabled) {
        this.controller = controller;
        this.count = count;
        this.enabled = enabled;
    }
}
