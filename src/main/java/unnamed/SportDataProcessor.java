package unnamed;

/**
 * Receives one sensor's data on the algorithm thread.
 */
public interface SportDataProcessor {
    /**
     * Real-time calibrated samples.
     */
    void onDataInformation(SensorMessage msgObj);

    /**
     * Tracking data of one swing.
     */
    void onTrackingData(SensorMessage msgObj);

    /**
     * 3D data of one swing.
     */
    void on3DData(SensorMessage msgObj);

    /**
     * Ends the current game's open rally.
     */
    void reset();
}
