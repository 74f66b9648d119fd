package unnamed;

/**
 * Bus event: the sensor acknowledged a rename.
 */
public class SensorRenameEvent {
}
