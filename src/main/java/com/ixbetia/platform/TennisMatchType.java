/*
 * Match kinds (singles, doubles or practice); TennisGameConfig carries one of them.
 */
package com.ixbetia.platform;

public enum TennisMatchType {
    SINGLE_MATCH,
    DOUBLE_MATCH,
    TENNIS_PRACTICE;
}
