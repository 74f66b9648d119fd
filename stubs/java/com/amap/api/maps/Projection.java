package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

/**
 * Stand-in for AMap's Projection: converts between coordinates and view pixels for one camera
 * position, in Web Mercator (256 px world at zoom 0), the camera target at the view's centre
 * point.
 */
public class Projection {

    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final int centerX;
    private final int centerY;

    Projection(CameraPosition camera, int width, int height, int centerX, int centerY) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    static double worldSize(float zoom) {
        return 256.0 * Math.pow(2.0, zoom);
    }

    /** x in [0, 1) across the world. */
    static double xFraction(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** y in [0, 1] from north to south. */
    static double yFraction(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng fromFractions(double x, double y) {
        double longitude = x * 360.0 - 180.0;
        double latitude = 90.0 - 360.0 * Math.atan(Math.exp((y - 0.5) * 2 * Math.PI)) / Math.PI;
        return new LatLng(latitude, longitude);
    }

    /**
     * Ignores camera.tilt and camera.bearing, as do fromScreenLocation and getVisibleRegion.
     * Points are therefore mapped as if the camera were flat and north-up, unlike AMap, whose
     * projection follows both.
     */
    public Point toScreenLocation(LatLng latLng) {
        double size = worldSize(camera.zoom);
        double x = (xFraction(latLng.longitude) - xFraction(camera.target.longitude)) * size + centerX;
        double y = (yFraction(latLng.latitude) - yFraction(camera.target.latitude)) * size + centerY;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double size = worldSize(camera.zoom);
        double x = xFraction(camera.target.longitude) + (point.x - centerX) / size;
        double y = yFraction(camera.target.latitude) + (point.y - centerY) / size;
        return fromFractions(x, y);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng southwest = fromScreenLocation(new Point(0, height));
        LatLng northeast = fromScreenLocation(new Point(width, 0));
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }
}
