package com.ixbetia.platform;

/**
 * Record exchanged with the native processor. No code of this app reads or builds its fields.
 */
public final class GolfSwingResult {
}
