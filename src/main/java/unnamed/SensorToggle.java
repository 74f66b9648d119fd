/*
 * An immutable payload whose single flag tells subscribers which way the sensors were switched.
 */
package unnamed;

/**
 * Bus event: sensors switched on or off; off disconnects them all.
 */
public class SensorToggle {
    public final boolean enabled;

    public SensorToggle(boolean enabled) {
        this.enabled = enabled;
    }
}
