package unnamed;

/**
 * Change notification plus a way to read the current state as an int.
 */
public interface SensorCallback {
    void notifyChanged();

    int getState();
}
