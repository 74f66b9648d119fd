/*
 * Wraps one SyncSwingDataType in a public field set at construction.
 */
package unnamed;

import com.ixbetia.baseapp.event.SyncSwingDataType;

public class SwingDataTypeHolder {
    public SyncSwingDataType type;

    public SwingDataTypeHolder(final SyncSwingDataType type) {
        this.type = type;
    }
}
