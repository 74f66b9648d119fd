/*
 * Stroke side enum with two constants, BACKHAND and FORHAND.
 */
package com.ixbetia.platform;

public enum TennisSwingSide {
    BACKHAND,
    FORHAND;
}
