/*
 * Runs on the looper it is given and routes each SensorMessage to the SportDataProcessor that the
 * current ProcessorRegistry holds for the message's sensor address. The registry is looked up on
 * every message, so a replaced registry takes effect at once.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixbetia.ble.BleController;

/**
 * Algorithm thread handler of one controller: hands each SensorMessage to the processor of its
 * sensor. what 1 is real-time samples, 3 tracking data, 4 3D data.
 */
public class SportDataHandler extends Handler {
    private final String tag = SportDataHandler.class.getSimpleName();
    private BleController controller;

    public SportDataHandler(Looper looper) {
        super(looper);
    }

    public void setController(BleController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (!(msg.obj instanceof SensorMessage)) {
            return;
        }
        SensorMessage sensorMessage = (SensorMessage) msg.obj;
        ProcessorRegistry registry = SensorConnectionManager.getInstance().getAlgorithm();
        if (registry == null) {
            // The controller is read only here, so setController must have run before any message
            // can arrive while no registry exists.
            Logger.logDebug(tag, "no processor registry, data of " + controller.getAddress() + " dropped");
            return;
        }
        SportDataProcessor processor = registry.getProcessor(sensorMessage.address);
        // Other what values fall through and the message is dropped.
        switch (msg.what) {
            case 1:
                processor.onDataInformation(sensorMessage);
                break;
            case 3:
                processor.onTrackingData(sensorMessage);
                break;
            case 4:
                processor.on3DData(sensorMessage);
                break;
        }
    }
}
