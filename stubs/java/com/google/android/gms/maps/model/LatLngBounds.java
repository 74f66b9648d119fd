package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' LatLngBounds: the box between a south-west and a north-east corner.
 */
public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    /**
     * There is no check that south lies below north; Maps throws IllegalArgumentException for
     * that.
     */
    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    /**
     * The middle of the box; across the antimeridian when west lies east of east.
     */
    public LatLng getCenter() {
        double latitude = (southwest.latitude + northeast.latitude) / 2;
        double west = southwest.longitude;
        double east = northeast.longitude;
        double longitude = west <= east ? (west + east) / 2 : (west + east + 360) / 2;
        if (longitude >= 180) {
            longitude -= 360;
        }
        return new LatLng(latitude, longitude);
    }
}
