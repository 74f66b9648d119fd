/*
 * Builds camera moves that the map works out later from its current camera and view size. Each
 * move keeps the current tilt and bearing, and every zoom given or fitted is clamped to 3..19 in
 * this stub.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Stand-in for AMap's CameraUpdateFactory. Zoom stays within AMap's 3..19.
 */
public class CameraUpdateFactory {

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 19f;

    static float clampZoom(double zoom) {
        return (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(latLng, current.zoom, current.tilt, current.bearing);
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(latLng, clampZoom(zoom), current.tilt, current.bearing);
            }
        };
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(current.target, clampZoom(zoom), current.tilt, current.bearing);
            }
        };
    }

    /**
     * Centres the bounds and zooms so they fit the view less padding on each side. With no view
     * size yet only the centre moves.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                double west = Projection.xFraction(bounds.southwest.longitude);
                double east = Projection.xFraction(bounds.northeast.longitude);
                double north = Projection.yFraction(bounds.northeast.latitude);
                double south = Projection.yFraction(bounds.southwest.latitude);
                LatLng center = Projection.fromFractions((west + east) / 2, (north + south) / 2);
                float zoom = current.zoom;
                int w = width - 2 * padding;
                int h = height - 2 * padding;
                if (w > 0 && h > 0) {
                    double spanX = Math.max(east - west, 1e-9);
                    double spanY = Math.max(south - north, 1e-9);
                    zoom = clampZoom(Math.min(Math.log(w / (256.0 * spanX)), Math.log(h / (256.0 * spanY)))
                            / Math.log(2));
                }
                return new CameraPosition(center, zoom, current.tilt, current.bearing);
            }
        };
    }
}
