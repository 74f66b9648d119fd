/*
 * Single-constant enum; the default racquet model is its only value.
 */
package com.ixbetia.platform;

public enum TennisRacquetModelType {
    DEFAULT_RACQUET_MODEL_TYPE;
}
