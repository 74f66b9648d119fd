/*
 * An immutable bus event that names the controller and gives the raw type and address bytes of the
 * dropped command.
 */
package unnamed;

import com.ixbetia.ble.BleController;

/**
 * Bus event: the command of this type (and register address) got no answer and was dropped.
 */
public class BleByteCommand {
    public final BleController controller;
    public final byte type;
    public final byte address;

    public BleByteCommand(BleController controller, byte type, byte address) {
        this.controller = controller;
        this.type = type;
        this.address = address;
    }
}
