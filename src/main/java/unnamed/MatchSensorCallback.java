/*
 * Holds no state: each callback from MatchSessionManager is passed on to the
 * SensorConnectionManager singleton, so any instance behaves the same as any other.
 */
package unnamed;

import com.ixbetia.ble.data.ConnState;
import com.ixbetia.tennis.app.ZeppApplication;

import java.util.List;

/**
 * The match session's sensor side, backed by SensorConnectionManager: sensor states and the
 * connected ("bound") sensors come from it, released sensors are disconnected, sensors that
 * dropped out are connected again, and once the match data is synced the algorithm ends the game
 * and the reconnect service stops.
 */
public class MatchSensorCallback implements MatchSessionManager.Callback {

    @Override
    public void onReset(List<String> list) {
        // Addresses the session releases are all disconnected in one call.
        SensorConnectionManager.getInstance().disconnectSensors(list);
    }

    @Override
    public void onFinished() {
        // the algorithm ends the game, which writes its last rally
        SensorConnectionManager.getInstance().stopAlgorithm();
        AppNavigator.stopReconnectService(ZeppApplication.getAppContext());
    }

    /**
     * Sensors already connecting are left to finish.
     */
    @Override
    public void onReconnectNeeded() {
        for (String address : MatchSessionManager.getInstance().getUnboundSensorAddresses()) {
            // Any state other than CONNECTING triggers connectSensor, so a repeated call does not
            // start a second attempt for a sensor that is still connecting.
            if (SensorConnectionManager.getInstance().getConnState(address) != ConnState.CONNECTING) {
                SensorConnectionManager.getInstance().connectSensor(address);
            }
        }
    }

    @Override
    public ConnState getSensorState(String sensorAddress) {
        return SensorConnectionManager.getInstance().getConnState(sensorAddress);
    }

    @Override
    public List<String> getBoundAddresses() {
        // The bound list is the connection manager's controller addresses, not a list kept by the
        // match session.
        return SensorConnectionManager.getInstance().getControllerAddresses();
    }
}
