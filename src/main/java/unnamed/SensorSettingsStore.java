/*
 * Interface for storing a per-sensor index keyed by MAC address, together with a current index,
 * per-sensor overrides, an enable switch and a Context-based support check.
 */
package unnamed;

import android.content.Context;

public interface SensorSettingsStore {

    int indexOf(String sensorMac);

    int getCurrentIndex();

    void setCurrentIndex(int index);

    void putIndex(String sensorMac, int index);

    void putOverride(String sensorMac, int index);

    void setEnabled(boolean enabled);

    boolean isSupported(Context context);

    void clear();

    void removeIndex(int index);
}
