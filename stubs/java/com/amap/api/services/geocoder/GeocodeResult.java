package com.amap.api.services.geocoder;

/**
 * Stand-in for AMap search's GeocodeResult (address to coordinates); the stand-in only does
 * reverse geocoding, so none is ever produced.
 */
public class GeocodeResult {
}
