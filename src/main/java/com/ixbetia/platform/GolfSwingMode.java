/*
 * Single-constant enum; FULL_SWING is the only swing mode.
 */
package com.ixbetia.platform;

/**
 * Golf swing mode held by GolfSwingAlgoContext.
 */
public enum GolfSwingMode {
    FULL_SWING;
}
