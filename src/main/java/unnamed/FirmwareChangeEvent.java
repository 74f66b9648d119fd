package unnamed;

/**
 * Bus event: the sensor acknowledged the switch to its firmware update mode.
 */
public class FirmwareChangeEvent {
}
