/*
 * Two-constant enum with no data, one constant per impact region.
 */
package com.ixbetia.platform;

/**
 * Where the ball met the strings: the sweet spot or off it.
 */
public enum TennisImpactResgion {
    CENTER,
    OFF_CENTER;
}
