/*
 * The view drives it through package-private calls, and onDestroy turns my-location off,
 * deactivating the source, and clears the markers. Listeners run synchronously on the caller's
 * thread, and every pixel and LatLng conversion uses a Projection built fresh from the current
 * camera, the view's size and pointToCenter, so it follows each camera change.
 */
package com.amap.api.maps;

import android.graphics.Point;
import android.location.Location;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for AMap's AMap, the map of a MapView. No tiles are drawn: it keeps the camera, the
 * markers, the settings and the listeners, and answers the map's own events: loaded (once, after
 * the view's onCreate), camera moves (a change and a finish for each move; animations end at
 * once), taps on markers or on the map, long presses and pans from the view's touches, and fixes
 * from the location source while my-location is on.
 */
public class AMap implements Marker.Owner {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NIGHT = 3;
    public static final int MAP_TYPE_NAVI = 4;

    /** How far from a marker's point, in pixels, a tap still hits it. */
    private static final int MARKER_HIT_RADIUS = 40;

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private int nextMarkerId = 1;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private Point pointToCenter;
    private boolean loaded;
    private boolean panning;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private Location myLocation;
    private MyLocationStyle myLocationStyle;
    private OnMapLoadedListener onMapLoadedListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnCameraChangeListener onCameraChangeListener;
    private OnMapClickListener onMapClickListener;
    private OnMapLongClickListener onMapLongClickListener;
    private OnMyLocationChangeListener onMyLocationChangeListener;

    private final LocationSource.OnLocationChangedListener locationChangedListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (!myLocationEnabled) {
                        return;
                    }
                    myLocation = location;
                    if (onMyLocationChangeListener != null) {
                        onMyLocationChangeListener.onMyLocationChange(location);
                    }
                }
            };

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setLocationSource(LocationSource source) {
        if (myLocationEnabled && locationSource != null) {
            locationSource.deactivate();
        }
        locationSource = source;
        if (myLocationEnabled && locationSource != null) {
            locationSource.activate(locationChangedListener);
        }
    }

    /**
     * Turning it on activates the location source, turning it off deactivates it.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) {
                locationSource.activate(locationChangedListener);
            } else {
                locationSource.deactivate();
            }
        }
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public Location getMyLocation() {
        return myLocation;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        onMapLoadedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        onMyLocationChangeListener = listener;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    /**
     * The view pixel the camera target is drawn at, instead of the view's middle.
     */
    public void setPointToCenter(int x, int y) {
        pointToCenter = new Point(x, y);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        int width = mapView.getWidth();
        int height = mapView.getHeight();
        int centerX = pointToCenter != null ? pointToCenter.x : width / 2;
        int centerY = pointToCenter != null ? pointToCenter.y : height / 2;
        return new Projection(camera, width, height, centerX, centerY);
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, mapView.getWidth(), mapView.getHeight());
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(camera);
            onCameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * durationMs is ignored: the move and both camera callbacks complete, then onFinish runs
     * before this returns, and onCancel is never called, whereas AMap animates over the given
     * duration.
     */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, "Marker" + nextMarkerId++, options);
        markers.add(marker);
        return marker;
    }

    @Override
    public void removeMarker(Marker marker) {
        markers.remove(marker);
    }

    /**
     * The markers whose point lies within the view, in the order they were added; a new list the
     * caller may change.
     */
    public List<Marker> getMapScreenMarkers() {
        Projection projection = getProjection();
        List<Marker> onScreen = new ArrayList<>();
        for (Marker marker : markers) {
            Point p = projection.toScreenLocation(marker.getPosition());
            if (p.x >= 0 && p.y >= 0 && p.x <= mapView.getWidth() && p.y <= mapView.getHeight()) {
                onScreen.add(marker);
            }
        }
        return onScreen;
    }

    void onLoaded() {
        if (!loaded) {
            loaded = true;
            if (onMapLoadedListener != null) {
                onMapLoadedListener.onMapLoaded();
            }
        }
    }

    void onDestroy() {
        setMyLocationEnabled(false);
        markers.clear();
    }

    /**
     * A tap on a visible marker (the topmost) goes to the marker listener; unless it returns true,
     * the map centres on the marker and shows its info window. A tap elsewhere is a map click.
     */
    void handleTap(int x, int y) {
        Marker hit = markerAt(x, y);
        if (hit != null) {
            if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(hit)) {
                moveCamera(CameraUpdateFactory.newLatLng(hit.getPosition()));
                hit.showInfoWindow();
            }
        } else if (onMapClickListener != null) {
            onMapClickListener.onMapClick(getProjection().fromScreenLocation(new Point(x, y)));
        }
    }

    void handleLongPress(int x, int y) {
        if (onMapLongClickListener != null) {
            onMapLongClickListener.onMapLongClick(getProjection().fromScreenLocation(new Point(x, y)));
        }
    }

    void handlePan(float distanceX, float distanceY) {
        if (!uiSettings.isScrollGesturesEnabled()) {
            return;
        }
        Projection projection = getProjection();
        Point center = projection.toScreenLocation(camera.target);
        LatLng target = projection.fromScreenLocation(
                new Point(center.x + Math.round(distanceX), center.y + Math.round(distanceY)));
        camera = new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing);
        panning = true;
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(camera);
        }
    }

    void endPan() {
        if (panning) {
            panning = false;
            if (onCameraChangeListener != null) {
                onCameraChangeListener.onCameraChangeFinish(camera);
            }
        }
    }

    private Marker markerAt(int x, int y) {
        Projection projection = getProjection();
        List<Marker> candidates = new ArrayList<>(markers);
        Collections.sort(candidates, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return Float.compare(b.getZIndex(), a.getZIndex());
            }
        });
        for (Marker marker : candidates) {
            if (!marker.isVisible()) {
                continue;
            }
            Point p = projection.toScreenLocation(marker.getPosition());
            double dx = p.x - x;
            double dy = p.y - y;
            if (Math.sqrt(dx * dx + dy * dy) <= MARKER_HIT_RADIUS) {
                return marker;
            }
        }
        return null;
    }
}
