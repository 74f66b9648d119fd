/*
 * Values accepted by the native GraphicsConfiguration.setLogLevel, from LOG_VERBOSE through
 * LOG_NONE.
 */
package com.ixbetia.platform.graphics;

public enum GraphicsLogLevel {
    LOG_VERBOSE,
    LOG_DEBUG,
    LOG_INFO,
    LOG_WARN,
    LOG_ERROR,
    LOG_FATAL,
    LOG_NONE
}
