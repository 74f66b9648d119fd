package com.amap.api.maps.model;

/**
 * Stand-in for AMap's VisibleRegion: the part of the world the map view shows.
 */
public final class VisibleRegion {

    /**
     * Only the bounds here, while AMap also gives the four corner points.
     */
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
