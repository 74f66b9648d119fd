/*
 * An immutable bus event that carries the controller and both swing indexes, so subscribers can
 * see how far the stream is out of order.
 */
package unnamed;

import com.ixbetia.ble.BleController;

/**
 * Bus event: a swing arrived out of order; expected is the index waited for, received the one sent.
 */
public class BleIntIntCommand {
    public final BleController controller;
    public final int expected;
    public final int received;

    public BleIntIntCommand(BleController controller, int expected, int received) {
        this.controller = controller;
        this.expected = expected;
        this.received = received;
    }
}
