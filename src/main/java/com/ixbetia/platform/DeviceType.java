/*
 * Enumerates three device kinds, with PHONE first at ordinal 0, used by the golf and tennis
 * context objects.
 */
package com.ixbetia.platform;

public enum DeviceType {
    PHONE, WATCH, WATCH_HUAMI;
}
