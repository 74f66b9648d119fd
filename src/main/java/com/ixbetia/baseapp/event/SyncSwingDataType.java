/*
 * Three constants for the start, progress and completion stages of swing data syncing.
 */
package com.ixbetia.baseapp.event;

public enum SyncSwingDataType {
    DATA_START,
    DATA_PROCESS,
    DATA_COMPLETE
}
