/*
 * Six stroke kinds, from ground strokes to serve, volley and smash.
 */
package com.ixbetia.platform;

public enum TennisSwingType {
    SLICE,
    FLAT,
    TOPSPIN,
    SERVE,
    VOLLEY,
    SMASH;
}
