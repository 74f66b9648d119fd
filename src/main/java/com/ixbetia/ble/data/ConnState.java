/*
 * Connection states used by the BLE code, each with a numeric code from getValue: 1 to 4 in
 * declaration order, then 5.
 */
package com.ixbetia.ble.data;

/**
 * Enumerated list of ZeppSensor states
 */
public enum ConnState {
    AVAILABLE,
    CONNECTED,
    CONNECTING,
    DISCONNECTED,
    ERROR;

    public int getValue() {
        switch (this) {
            case AVAILABLE:
                return 1;
            case CONNECTED:
                return 2;
            case CONNECTING:
                return 3;
            case DISCONNECTED:
                return 4;
        }
        // ERROR has no case, so it reaches this fallback.
        return 5;
    }
}
